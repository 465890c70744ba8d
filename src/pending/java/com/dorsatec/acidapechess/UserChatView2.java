package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.eventbus.EventBus;
import com.pelnoria.apeapp.core.eventbus.EventBusFactory;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import kotlin.text.StringsKt;

import java.util.Date;
import java.util.List;

/**
 * Private chat with one peer. Events from the account bus that concern this peer are shown as
 * lines. Incoming messages from the peer are also reposted on this view's own bus.
 */
public final class UserChatView2 extends KeyboardInputView {
    private final ChessAccount account;
    private final String myName;
    private final String peerName;
    private final EventBus eventBus;
    private boolean greeted;
    private final RunnableActionButton keyboardButton2;

	@Subscribe
	public final void onEvent(ChessAccount.EventEntryEvent event) {
		// Only messages from the peer are shown and forwarded. Listeners on this view's bus
		// therefore never see other senders.
		if (kotlin.jvm.internal.Intrinsics.areEqual(event.getMessage().getSender(), this.peerName)) {
			this.showMessage(false, event.getMessage().getSender(), event.getMessage().getText(), false);
			this.eventBus.post(event);
		}

	}

	@Subscribe
	public final void onEvent(ChessAccount.StateChangedEvent event) {
		// Both keyboard buttons follow the login state on every account event.
		this.setKeyboardButtonEnabled(this.account.isLoggedIn());
		this.keyboardButton2.setEnabled(this.account.isLoggedIn());
	}

	@Subscribe
	public final void onEvent(ChessAccount.StringEvent event) {
		if (kotlin.jvm.internal.Intrinsics.areEqual(event.getNick(), this.peerName)) {
			Context context = this.getContext();
			String text = AppAccessorsKt.formatString(2131624035, this.peerName);
			this.appendLine(ScoreHeaderFormatter.smallText(context, text), false);
		}

	}

	@Subscribe
	public final void onEvent(ChessAccount.StringEventB event) {
		// Empty text uses a fixed message. Otherwise the text is inserted into a formatted one.
		this.appendLine(ScoreHeaderFormatter.smallText(this.getContext(), event.getText().length() > 0 ? AppAccessorsKt.formatString(2131624161, event.getText()) : AppAccessorsKt.getStringById(2131624160)), false);
	}

	@Subscribe
	public final void onEvent(ChessAccount.StringEventC event) {
		if (kotlin.jvm.internal.Intrinsics.areEqual(event.getNick(), this.peerName)) {
			Context context = this.getContext();
			String text = AppAccessorsKt.formatString(2131624361, this.peerName);
			this.appendLine(ScoreHeaderFormatter.smallText(context, text), false);
		}

	}

	@Subscribe
	public final void onEvent(ChessAccount.StringEventD event) {
		if (StringsKt.equals(event.getNick(), this.peerName, true)) {
			Context context = this.getContext();
			String text = AppAccessorsKt.formatString(2131624369, this.peerName);
			this.appendLine(ScoreHeaderFormatter.smallText(context, text), false);
		}

	}

	@Subscribe
	public final void onEvent(ChessAccount.StringEventE event) {
		int messageId;
		// greeted is never reset. Only the first notification in this view's lifetime that arrives
		// while the engine is ready is skipped. Notifications while the engine is not ready are
		// always shown.
		if (this.account.isLoggedIn()) {
			// The first notification after connecting is not shown.
			if (!this.greeted) {
				this.greeted = true;
				return;
			}

			messageId = 2131624141;
		} else {
			messageId = 2131624142;
		}

		this.appendLine(ScoreHeaderFormatter.buildTimeTitle(this.getContext(), this.account, false, new Date(), this.peerName, AppAccessorsKt.getStringById(messageId)), false);
	}

	private final void appendLine(CharSequence line, boolean force) {
		this.getAutoScrollTextView().append(line, force);
	}

	private final void sendTo(String line) {
		this.account.sendPair(this.peerName, line);
	}

	public final void showMessage(boolean mine, String name, String text, boolean autoScroll) {
		this.appendLine(ScoreHeaderFormatter.buildPlainTitle(this.getContext(), this.account, mine, new Date(), name, text), autoScroll);
	}

	public final ChessAccount getChessAccount() {
		return this.account;
	}

	public final EventBus getEventBus() {
		return this.eventBus;
	}

	/**
	 * Leaves the account bus that the constructor joined. Without this, a discarded view keeps
	 * receiving account events.
	 */
	public final void unregister() {
		this.account.getEventBus().unregister(this);
	}

	@Override
	public List<View> getButtons() {
		List<View> base = super.getButtons();
		base.add(this.keyboardButton2);
		return base;
	}

	/**
	 * Only action id 4 sends. Any other action returns false, so the event is not consumed.
	 */
	private static final boolean onEditorAction2(UserChatView2 view, TextView v, int actionId, KeyEvent event) {
		boolean retVal = true;
		if (actionId == 4) {
			String text = v.getText().toString();
			// The field is cleared first. The line is echoed locally with forced scrolling and
			// then sent to the peer.
			v.setText("");
			view.showMessage(true, view.myName, text, true);
			view.sendTo(text);
		} else {
			retVal = false;
		}

		return retVal;
	}

	public UserChatView2(Context context, ChessAccount account, String myName, String peerName) {
		super(context);
		this.account = account;
		this.myName = myName;
		this.peerName = peerName;
		this.eventBus = EventBusFactory.createEventBus(this);
		// This button sends a command to the account carrying the peer's name.
		this.keyboardButton2 = new RunnableActionButton(context, 2131165277, 2131230815, new kotlin.jvm.functions.Function0() {
			@Override
			public Object invoke() {
				UserChatView2.this.getChessAccount().sendCommand(UserChatView2.this.peerName);
				return kotlin.Unit.INSTANCE;
			}
		});
		this.setKeyboardButtonContentDescription(TextUtils2.unchanged("Toggle user chat keyboard"));
		this.getEditText().setContentDescription(TextUtils2.unchanged("User chat entry"));
		this.getEditText().setOnEditorActionListener((v, actionId, event) -> onEditorAction2(this, v, actionId, event));
		// Registration comes last, after every field the handlers read has been set.
		account.getEventBus().register2(this);
	}
}
