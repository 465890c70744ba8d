package com.dorsatec.acidapechess;

import android.content.Context;

import com.pelnoria.apeapp.core.eventbus.EventBus;
import com.pelnoria.apeapp.core.eventbus.EventBusFactory;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import kotlin.text.StringsKt;

import java.util.Date;

/**
 * Chat panel for one user: shows that user's messages and status lines, and sends typed text to
 * them through the chess account.
 */
public final class UserChatController extends ChatInputView {

    private final String user;
    private final EventBus eventBus;

    public final EventBus getEventBus() {
        return this.eventBus;
    }

    public final String getUser() {
        return this.user;
    }

    public UserChatController(Context context, ChessAccount chessAccount, String user) {
        super(context, chessAccount);
        this.user = user;
        this.eventBus = EventBusFactory.createEventBus(this);
    }

    /**
     * MessageAppended is posted only after the message is on screen, so subscribers see the
     * updated view.
     */
    public final void appendResult(ChessAccount.EventEntry result) {
        this.appendMessage(result.getDate(), result.getSender(), result.getText());
        this.eventBus.post(new MessageAppended());
    }

    @Override
    protected void onSend(String text) {
        // Local echo: the text is shown under the engine name before being handed to sendPair.
        this.appendMessage(new Date(), this.getChessAccount().getEngineName(), text);
        this.getChessAccount().sendPair(this.user, text);
    }

    @Subscribe
    public final void onEvent(ChessAccount.EventEntryEvent event) {
        // Entries from any sender other than this controller's user are ignored.
        ChessAccount.EventEntry entry = event.getEntry();
        if (kotlin.jvm.internal.Intrinsics.areEqual(entry.getSender(), this.user)) {
            this.appendResult(entry);
        }

    }

    @Subscribe
    public final void onEvent(ChessAccount.StringEvent event) {
        String user = event.getUser();
        if (kotlin.jvm.internal.Intrinsics.areEqual(user, this.user)) {
            this.setMessageText(ScoreHeaderFormatter.smallText(this.getContext(),
                    AppAccessorsKt.formatString(R.string.thinking_on, this.user)));
        }

    }

    /**
     * No user check here, so every controller shows this text. An empty text selects the plain
     * thinking message instead of the formatted waiting one.
     */
    @Subscribe
    public final void onEvent(ChessAccount.StringEventB event) {
        Context context = this.getContext();
        String text;
        String text2 = event.getText();
        if (text2.length() > 0) {
            text = AppAccessorsKt.formatString(R.string.waiting_on_ponder_move, text2);
        }else {
            text = AppAccessorsKt.getStringById(R.string.thinking_on_ponder_move);
        }

        this.setMessageText(ScoreHeaderFormatter.smallText(context, text));
    }

    @Subscribe
    public final void onEvent(ChessAccount.StringEventC event) {
        String user = event.getUser();
        if (kotlin.jvm.internal.Intrinsics.areEqual(user, this.user)) {
            this.setMessageText(ScoreHeaderFormatter.smallText(this.getContext(),
                    AppAccessorsKt.formatString(R.string.opponent_turn, this.user)));
        }

    }

    @Subscribe
    public final void onEvent(ChessAccount.StringEventD event) {
        String user = event.getUser();
        if (StringsKt.equals(user, this.user, true)) {
            this.setMessageText(ScoreHeaderFormatter.smallText(this.getContext(),
                    AppAccessorsKt.formatString(R.string.opponent_got_disconnected, this.user)));
        }

    }

    /**
     * Also applies regardless of user; the status word reflects engine readiness at the moment the
     * event arrives.
     */
    @Subscribe
    public final void onEvent(ChessAccount.StringEventE event) {
        this.setMessageText(
         ScoreHeaderFormatter.buildDateTitle(
                 this.getContext(), this.getChessAccount(), false, new Date(), this.user,
                 AppAccessorsKt.getStringById(this.getChessAccount().isLoggedIn() ? R.string.ready : R.string.connecting)));
    }

    public static final class MessageAppended {
    }
}
