/*
 * A page holding a chat with one user on one chess account. Factory.open shows an existing page
 * for the same account and user if there is one, otherwise it adds a new page. The constructor
 * builds a UserChatController, wraps it in an AccountStatusView, subscribes to both the account's
 * and the controller's event buses, and calls retry on the container. Account state and censor
 * events swap the contents between the chat and an AccountRowView and refresh the action buttons;
 * detachFromParent tears the subscriptions and container down.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;

import com.dorsatec.acidapechess.core.ActivityLookup;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.playersearch.ChallengeDialog;
import com.pelnoria.apeapp.android.ui.WidgetContextKt;
import com.pelnoria.apeapp.core.eventbus.Subscribe;

import app.ui.widget.App;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Iterator;
import java.util.List;

public final class UserChatView extends ChessPage {

    public static final UserChatView.Factory Companion = new UserChatView.Factory(null);

    private final UserChatController chat;
    private final AccountStatusView container;
    private final ChessAccount chessAccount;

    public static final class Factory {
        private Factory() {
        }

        /**
         * Scans the activity's pages in order and returns the first UserChatView whose account and
         * user both match, or null if none does.
         */
        public final UserChatView find(ChessAccount account, String user) {
            List<ChessPage> pages = ActivityLookup.findActivity(account.getApp()).getPages();

            Object item = null;
            Iterator<ChessPage> iterator = pages.iterator();

            while (iterator.hasNext()) {
                Object element = iterator.next();
                ChessPage page = (ChessPage) element;
                boolean matches = false;
                // Intrinsics.areEqual is null-tolerant equals, so a null user only matches a page
                // whose user is also null.
                if (page instanceof UserChatView
                        && kotlin.jvm.internal.Intrinsics.areEqual(((UserChatView) page).getChessAccount(), account)
                        && kotlin.jvm.internal.Intrinsics.areEqual(((UserChatView) page).getUser(), user)) {
                    matches = true;
                }

                if (matches) {
                    item = element;
                    break;
                }
            }

            return (UserChatView) item;
        }

        public final void open(ChessAccount account, String user) {
            App app = account.getApp();
            UserChatView old = this.find(account, user);
            // Reusing the found page keeps a single chat page per account and user instead of
            // opening duplicates.
            if (old != null) {
                ActivityLookup.findActivity(app).showPage(old, PageManager.PageNavigationSource.USER);
            } else {
                ActivityLookup.findActivity(app).addPage(new UserChatView(WidgetContextKt.getContext(app), account, user, null));
            }
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
    
    public UserChatView(Context context, ChessAccount chessAccount, String username, ChessAccount.EventEntry obj) {
        super(context);
        this.chessAccount = chessAccount;
        // chessAccount is assigned first because getChessAccount is read here.
        this.chat = ViewHelper.applyPadding(new UserChatController(context, this.getChessAccount(), username));
        // An optional event entry is shown in the chat as its first content.
        if (obj != null) {
            this.chat.appendResult(obj);
        }

        // The account status is shown unless the account settings hide it. No server flag for
        // hiding it stands in AccountDetails yet, so a chat always asks for a registered login.
        this.container = new AccountStatusView(context, this.chat, this.getChessAccount(), true);
        // Must come after container is set, since updateContents writes into it, and before the
        // container is added to the page.
        this.updateContents();
        this.getChessAccount().getEventBus().register2(this);
        // The chat bus delivers MessageAppended; the account bus delivers the state and censor
        // events handled below.
        this.chat.getEventBus().register2(this);
        this.addView(this.container, this.createLayoutParams());
        // retry runs only after the container is attached to this page.
        this.container.retry();
    }

    @Override
    public ChessAccount getChessAccount() {
        return this.chessAccount;
    }

    /**
     * A new AccountRowView is created on each call while logged in with the user blocked; otherwise
     * the same chat view is reused.
     */
    private final void updateContents() {
        // Both conditions are required; a blocked user while logged out still gets the chat view.
        container.setContents(this.getChessAccount().isLoggedIn() && this.getChessAccount().isBlocked(this.getUser())
                ? new AccountRowView(this.getContext(), this.getChessAccount(), this.getUser()) : this.chat);
    }

    @Override
    public int getIcon() {
        return 2131165481;
    }

    @Override
    protected String getAnalyticsScreenClass() {
        return "UserChat";
    }

    @Override
    public String getCompactTitle() {
        return this.getTitle();
    }

    @Override
    public String getTitle() {
        return AppAccessorsKt.formatString(2131624364, this.getUser());
    }

    public final String getUser() {
        // The user is held by the chat controller, so it is only available once chat has been
        // built in the constructor.
        return this.chat.getUser();
    }


    @Subscribe
    public final void onEvent(ChessAccount.StateChangedEvent event) {
        // State changes can flip login or block status, so contents, titles and actions are all
        // refreshed, and an activated event is posted.
        this.updateContents();
        this.updateTitles();
        this.postActivatedEvent();
        this.notifyActionsChanged();
    }

    @Override
    public void detachFromParent() {
        // Unregisters from both buses and closes the container before the base detach, matching
        // the registrations made in the constructor.
        this.getChessAccount().getEventBus().unregister(this);
        this.chat.unregisterEvents();
        this.container.close();
        super.detachFromParent();
    }

    @Subscribe
    public final void onEvent(UserChatController.MessageAppended event) {
        BasePageView.requestAttentionDefaults(this, 0, 1, null);
    }

    public static void getActions$annotations() {
    }

    @Override
    public List<View> getActions() {
        // Buttons are appended to the base actions only while logged in, each further gated by an
        // account setting, a server capability, or the user not being blocked.
        List<View> actions = super.getActions();
        if (this.getChessAccount().isLoggedIn()) {
            if (this.getChessAccount().getSettings().canChallenge()) {
                actions.add(new RunnableActionButton(this.getContext(), 2131165384,  new UserChatView.ChallengeAction()));
            }

            if (this.getChessAccount().getSettings().getServer().canShowUserInfo()) {
                actions.add(new RunnableActionButton(this.getContext(), 2131165352,  new UserChatView.UserInfoAction()));
            }

            if (!this.getChessAccount().isBlocked(this.getUser())) {
                actions.add(new RunnableActionButton(this.getContext(), 2131165277,  new UserChatView.AccountAction()));
            }
        }

        return actions;
    }

    @Subscribe
    public final void onEvent(ChessAccount.CensorAddedEvent event) {
        this.updateContents();
        this.notifyActionsChanged();
    }

    @Subscribe
    public final void onEvent(ChessAccount.CensorRemovedEvent event) {
        this.updateContents();
        this.notifyActionsChanged();
    }

    private final class ChallengeAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

        private final void perform() {
            ChallengeDialog.Companion.challenge(UserChatView.this.getChessAccount(), UserChatView.this.getUser());
        }

        @Override
        public Object invoke() {
            this.perform();
            return kotlin.Unit.INSTANCE;
        }

        ChallengeAction() {
            super(0);
        }
    }

    private final class UserInfoAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

        private final void perform() {
            UserInfoView.Companion.openUserInfo(UserChatView.this.getChessAccount(), UserChatView.this.getUser());
        }

        @Override
        public Object invoke() {
            this.perform();
            return kotlin.Unit.INSTANCE;
        }

        UserInfoAction() {
            super(0);
        }
    }

    private final class AccountAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

        private final void perform() {
            // Sends a command to the account whose text is just this page's user name.
            UserChatView.this.getChessAccount().sendCommand(UserChatView.this.getUser());
        }

        @Override
        public Object invoke() {
            this.perform();
            return kotlin.Unit.INSTANCE;
        }

        AccountAction() {
            super(0);
        }
    }
}
