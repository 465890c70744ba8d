package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;

import app.ui.widget.App;

import com.pelnoria.apeapp.android.ui.WidgetContextKt;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.dorsatec.acidapechess.core.ActivityLookup;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Page showing one user's profile on a chess account, together with that profile's actions. It
 * nests the profile view inside an account status view and listens on both the account's and the
 * profile's event buses. Each event it handles republishes an action change through
 * notifyActionsChanged. detachFromParent closes both views and unregisters from both buses.
 * Companion.openUserInfo focuses an open page for the same account name and nick, or adds a new
 * page.
 */
public final class UserInfoView extends ChessPage {
	public static final Companion Companion = new Companion(null);

	/** Static entry for Kotlin callers. */
	public static void openUserInfo(ChessAccount account, String nick) {
		Companion.openUserInfo(account, nick);
	}
	private final ChessAccount account;
	private final UserInfoView2 profileView;
	private final AccountStatusView chatView;

	@Subscribe
	public final void onEvent(UserInfoView2.Placeholder m) {
		notifyActionsChanged();
	}

	@Subscribe
	public final void onEvent(ChessAccount.StateChangedEvent e) {
		notifyActionsChanged();
	}

	@Subscribe
	public final void onEvent(ChessAccount.SettingsChangedEvent e) {
		notifyActionsChanged();
	}

	@Subscribe
	public final void onEvent(ChessAccount.FriendsChangedEvent e) {
		notifyActionsChanged();
	}

	private UserInfoView(Context context, ChessAccount account, String profileInfo) {
		super(context);
		this.account = account;
		this.profileView = new UserInfoView2(context, this.getChessAccount(), profileInfo);
		this.chatView = new AccountStatusView(context, this.profileView, this.getChessAccount(), false);
		this.getChessAccount().getEventBus().register2(this);
		this.profileView.getEventBus().register2(this);
		// The status view fills the page with margins clearing the corners. retry() starts its
		// work only after it has been added.
		this.addView(this.chatView, createLayoutParams());
		this.chatView.retry();
	}

	public final boolean getEnableAllActions() {
		return this.profileView.getEnableAllActions();
	}

	public final void setEnableAllActions(boolean enabled) {
		// Notifies because the action list depends on this flag.
		this.profileView.setEnableAllActions(enabled);
		this.notifyActionsChanged();
	}

	@Override
	public void detachFromParent() {
		// Both views are closed and both buses unregistered before the base detach, which closes
		// the status overlay.
		this.profileView.close();
		this.chatView.close();
		this.getChessAccount().getEventBus().unregister(this);
		this.profileView.getEventBus().unregister(this);
		super.detachFromParent();
	}

	@Override
	public List<View> getActions() {
		// The base list is new and empty, so the profile's actions make up the whole list.
		List<View> base = super.getActions();
		base.addAll(this.profileView.getActions());
		return base;
	}

	@Override
	public int getIcon() {
		return this.profileView.isSelf() ? 2131165430 : 2131165352;
	}

	@Override
	protected String getAnalyticsScreenClass() {
		return "UserInfo";
	}

	@Override
	public ChessAccount getChessAccount() {
		return this.account;
	}

	@Override
	public String getTitle() {
		// For example, on the user's own profile this gives "My profile (me)". Another nick gives
		// "User info: them (me)", where "me" is the account's user name.
		return this.profileView.isSelf()
				? String.format(TextUtils2.unchanged("My profile (%s)"),
				Arrays.copyOf(new Object[]{this.getChessAccount().getUserName()}, 1))
				: String.format(TextUtils2.unchanged("User info: %s (%s)"),
				Arrays.copyOf(new Object[]{this.profileView.getNick(), this.getChessAccount().getUserName()}, 2));
	}

	@Override
	public String getManualPageName() {
		return "userInfo";
	}

	@Override
	public String getCompactTitle() {
		return this.profileView.isSelf() ? AppAccessorsKt.getStringById(2131624171)
				: AppAccessorsKt.formatString(2131624367, this.profileView.getNick());
	}

	public static final UserInfoView2 profileOf(UserInfoView view) {
		return view.profileView;
	}

	/**
	 * Public form of the private constructor. It ignores marker and is used by
	 * Companion.openUserInfo.
	 */
	public UserInfoView(Context context, ChessAccount account, String profileInfo, DefaultConstructorMarker marker) {
		this(context, account, profileInfo);
	}

	public static void getActions$annotations() {
	}

	public static final class Companion {
		/** Returns an already open user info page for the same account and nick, if any. */
		private final UserInfoView findExisting(ChessAccount account, String nick) {
			Iterator<ChessPage> iterator = ActivityLookup.findActivity(account.getApp()).getPages().iterator();

			while (iterator.hasNext()) {
				ChessPage page = iterator.next();
				if (page instanceof UserInfoView) {
					UserInfoView view = (UserInfoView) page;
					// Needs an equal account name and an equal nick. A null nick matches only
					// pages whose nick is also null.
					if (kotlin.jvm.internal.Intrinsics.areEqual(view.getChessAccount().getAccountName(), account.getAccountName())
							&& kotlin.jvm.internal.Intrinsics.areEqual(UserInfoView.profileOf(view).getNick(), nick)) {
						return view;
					}
				}
			}

			return null;
		}

		public final void openUserInfo(ChessAccount account, String nick) {
			App app = account.getApp();
			// A null nick on a logged-in account is replaced by the account's engine name. When
			// logged out, it stays null.
			String profileInfo = nick == null && account.isLoggedIn() ? account.getEngineName() : nick;
			// The lookup uses the replaced value, so opening the same profile again focuses the
			// existing page instead of adding a second one.
			UserInfoView existing = this.findExisting(account, profileInfo);
			if (existing != null) {
				ActivityLookup.findActivity(app).showPage(existing, PageManager.PageNavigationSource.USER);
			} else {
				ActivityLookup.findActivity(app).addPage(new UserInfoView(WidgetContextKt.getContext(app), account, profileInfo, null));
			}
		}

		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
