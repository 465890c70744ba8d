/*
 * Shows a chat with one user inside a subpage, swapping the content between the chat view and that
 * user's account row as account state changes. The page subscribes on both the chat view's and the
 * account's event buses when built; the handlers rebuild the content or refresh the titles.
 * detachFromParent undoes the subscriptions, and leave hides the keyboard first.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * Chat with one user. While logged in with that user blocked, his row (which unblocks him) is
 * shown instead.
 */
final public class UserChatPage extends SubpageBase {
    private final UserChatView2 chatView;
    private final FrameLayout container;
    private final String username;
    private final ChessAccount chessAccount;
    private final String chatKey;
    public UserChatPage (Context ctx, ChessAccount account, String chatKey, String username
    ) {
        super(ctx);
        this.chessAccount = account;
        this.chatKey = chatKey;
        this.username = username;
        this.container = new FrameLayout(ctx);
        this.chatView = new UserChatView2(ctx, account, chatKey, username);
        // Runs before setView, so the container already holds a child when it becomes the page
        // view.
        refreshContent();

        setView(container);

        this.chatView.getEventBus().register2(this);
        this.chessAccount.getEventBus().register2(this);
    }

    private void refreshContent() {
        // The reused chat view must leave the container before it is added again, because Android
        // refuses to add a view that already has a parent.
        this.container.removeAllViews();
        ChessAccount account = this.chessAccount;
        // A blocked user's row is created anew on each refresh, while the chat view is the same
        // instance every time.
        this.container.addView((account.isLoggedIn() && account.isBlocked(username)) ? new AccountRowView(getContext(), this.chessAccount, username) : this.chatView);
    }

    @Override
    protected List<View> getButtons() {
        List<View> result = super.getButtons();
        // The chat view's buttons are appended after the base page's buttons.
        CollectionsKt.addAll(result, chatView.getButtons());
        return result;
    }

    @Override
    public String getPageId() {
        return "userChat";
    }

    public final ChessAccount getChessAccount() {
        return this.chessAccount;
    }

    @Override
    public String getCompactTitle() { return getTitle(); }
    @Override
    public String getGenericName() { return TextUtils2.unchanged("Chat"); }
    @Override
    public String getSubpageButtonContentDescription() { return TextUtils2.unchanged("User chat subpage"); }
    @Override
    public String getTitle() { return AppAccessorsKt.formatString(R.string.userChatPageTitleFmt, this.username ); }

    @Override
    public int getIcon() { return R.drawable.ic_message; }

    public final UserChatView2 get_chatView() {
        return chatView;
    }

    @Override
    public void leave() {
        chatView.collapseKeyboard();
        super.leave();
    }

    @Override
    public void detachFromParent() {
        chatView.unregister();
        // Without this, account events would keep refreshing a page that is no longer shown.
        chessAccount.getEventBus().unregister(this);
        super.detachFromParent();
    }

    @Subscribe
    public final void onEvent(ChessAccount.StateChangedEvent event) {
        refreshContent();
    }

    @Subscribe
    public final void onEvent(ChessAccount.GamesChangedEvent event) {
        refreshContent();
    }

    /** Block and Unblock switch between the chat and the peer's row. */
    @Subscribe
    public final void onEvent(ChessAccount.CensorAddedEvent event) {
        refreshContent();
    }

    @Subscribe
    public final void onEvent(ChessAccount.CensorRemovedEvent event) {
        refreshContent();
    }

    @Subscribe
    public final void onEvent(ChessAccount.EventEntryEvent event) {
        // A new event entry changes only the titles; the content is left as is.
        this.updateTitles();
    }

}
