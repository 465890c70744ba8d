package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.chess.board.ValidationKt;
import app.ui.widget.DialogsKt;

import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.Observable;
import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.core.CurrentPosition;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.overlay.OverlayManager;
import com.dorsatec.acidapechess.overlay.OverlaySource;
import com.dorsatec.acidapechess.overlay.StatusOverlay;
import com.dorsatec.acidapechess.picker.TimeControlLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Base page. It holds per-page flags for keep-screen-on and the joypad sides, and pushes them to
 * the app when the page is entered.
 */
public abstract class ChessPage extends BasePageView {
	private final Observable<kotlin.Unit> actionsNotifyEvent = new Observable<>();
	private final ObservableBooleanDelegate keepScreenOnProperty;
	private final ObservableBooleanDelegate joypadLeftProperty;
	private final ObservableBooleanDelegate joypadRightProperty;
	private final OverlayManager statusOverlay;
	private Integer automationOverlayDuration;
	private final TimeControlLayout toolbar;
	// Property references passed to the boolean delegates.
	static final kotlin.reflect.KProperty<Object>[] PROPERTIES = new kotlin.reflect.KProperty[]{
			kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(ChessPage.class, "pageKeepScreenOn", "getPageKeepScreenOn()Z", 0)),
			kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(ChessPage.class, "joypadLeftEnabled", "getJoypadLeftEnabled()Z", 0)),
			kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(ChessPage.class, "joypadRightEnabled", "getJoypadRightEnabled()Z", 0))};

	protected ChessPage(Context context) {
		super(context);
		// Defaults: the screen is not kept on, and both joypad sides are enabled. Each setter
		// object pushes a change to the app or joypad.
		this.keepScreenOnProperty = ValueStates.booleanState(this, false, KeepScreenOnSetter.INSTANCE);
		this.joypadLeftProperty = ValueStates.booleanState(this, true, JoypadLeftSetter.INSTANCE);
		this.joypadRightProperty = ValueStates.booleanState(this, true, JoypadRightSetter.INSTANCE);
		this.statusOverlay = new OverlayManager(this);
		this.toolbar = new TimeControlLayout(this.getApp());
	}

	protected abstract String getAnalyticsScreenClass();

	public boolean getUseToolbar() {
		return false;
	}

	public final TimeControlLayout getToolbar() {
		return this.toolbar;
	}

	@Override
	public boolean getCanClose() {
		return true;
	}

	@Override
	public int getIcon() {
		return 0;
	}

	public boolean getUseJoypad() {
		return false;
	}

	protected final boolean getJoypadLeftEnabled() {
		return this.joypadLeftProperty.getValue(this, PROPERTIES[1]);
	}

	protected final void setJoypadLeftEnabled(boolean enabled) {
		this.joypadLeftProperty.setValue(this, PROPERTIES[1], enabled);
	}

	protected final boolean getJoypadRightEnabled() {
		return this.joypadRightProperty.getValue(this, PROPERTIES[2]);
	}

	protected final void setJoypadRightEnabled(boolean enabled) {
		this.joypadRightProperty.setValue(this, PROPERTIES[2], enabled);
	}

	public final Observable<kotlin.Unit> getActionsNotifyEvent() {
		return this.actionsNotifyEvent;
	}

	public void notifyActionsChanged() {
		// Pages with useToolbar true must not call this, because it throws rather than emitting.
		if (!this.getUseToolbar()) {
			EmittersKt.emitUnit(this.actionsNotifyEvent);
		} else {
			throw new IllegalStateException("notifyActions() must not be called when useToolbar is true");
		}
	}

	public final boolean getPageKeepScreenOn() {
		return this.keepScreenOnProperty.getValue(this, PROPERTIES[0]);
	}

	public final void setPageKeepScreenOn(boolean keepScreenOn) {
		this.keepScreenOnProperty.setValue(this, PROPERTIES[0], keepScreenOn);
	}

	public String getManualPageName() {
		return null;
	}

	public String getManualUrl() {
		String pageName = this.getManualPageName();
		// Example: "userInfo" becomes "pages/userInfoPage/index.html". A page with no manual name
		// has no URL.
		String uri = pageName != null ? "pages/" + pageName + "Page/index.html" : null;
		return uri;
	}

	public final Integer getAutomationStatusOverlayDuration() {
		return this.automationOverlayDuration;
	}

	public final void setAutomationStatusOverlayDuration(Integer duration) {
		this.automationOverlayDuration = duration;
	}

	public final void showOverlay(OverlaySource source, StatusOverlay overlay, Integer closeAfter) {
		this.statusOverlay.showOverlay(source, overlay, closeAfter);
	}

	public final void hideOverlay(OverlaySource source) {
		this.statusOverlay.removeEntry(source);
	}

	public final void setStatusOverlayError(OverlaySource source, String message, Integer closeAfter) {
		// A null message hides the overlay for that source, and closeAfter must then also be null.
		// A non-null message shows an error overlay.
		if (message == null) {
			if (closeAfter != null) {
				throw new IllegalArgumentException("Failed requirement.");
			}

			this.hideOverlay(source);
		} else {
			this.showOverlay(source, new StatusOverlay(-2538942, ActionIcons.INSTANCE.getErrorIcon(), message, 0, null, null, 56, null), closeAfter);
		}

	}

	public void analyzePosition() {
		// Without board state nothing happens. An illegal position shows a message. Otherwise a
		// new game page opens, keeps the board's flip and starts analysing.
		CurrentPosition boardState = this.getBoardState();
		if (boardState != null) {
			if (!ValidationKt.isValid(boardState.getPosition())) {
				DialogsKt.showMessage$default(this, TextUtils2.unchanged("Cannot Analyze Position"), TextUtils2.unchanged("The current position is illegal."), null, 4, null);
			} else {
				PositionModel model = new PositionModel(boardState.getGame());
				GamePage pageView = new GamePage(this.getContext(), model, new int[]{0}, false);
				pageView.setFlipped(this instanceof BoardSplitPage && ((BoardSplitPage) this).getFlipped());
				pageView.analyzePosition();
				AppAccessorsKt.getAacActivity(this).addPage(pageView);
			}
		}
	}

	public ChessAccount getChessAccount() {
		return null;
	}

	public String getChessServerOpponent() {
		return null;
	}

	public CurrentPosition getBoardState() {
		return null;
	}

	protected final FrameLayout.LayoutParams createLayoutParams() {
		// Fills the parent, with top and bottom margins equal to the corner radius.
		return (FrameLayout.LayoutParams) LayoutParamsKt.withBottomMargin(LayoutParamsKt.withTopMargin((ViewGroup.MarginLayoutParams) LayoutParamsKt.matchParent(LayoutParamsKt.newFrameParams()), ResourceDimensions.getCornerRadius(this.getContext())), ResourceDimensions.getCornerRadius(this.getContext()));
	}

	@Override
	public void enter() {
		// keep-screen-on is applied only when set, because leave always clears it. Joypad state is
		// pushed only for pages that use the joypad.
		com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getGameMenu(this).logScreenView(this.getAnalyticsScreenClass(), null);
		if (this.getPageKeepScreenOn()) {
			this.getApp().setKeepScreenOn(true);
		}

		this.statusOverlay.showPanel();
		if (this.getUseJoypad()) {
			AppAccessorsKt.getAacActivity(this).getJoypad().setLeftEnabled(this.getJoypadLeftEnabled());
			AppAccessorsKt.getAacActivity(this).getJoypad().setRightEnabled(this.getJoypadRightEnabled());
		}

		super.enter();
	}

	public void onPageShown() {
	}

	/** The joypad's left arrow; pages that step through something override it. */
	public void navigateLeft() {
	}

	/** The joypad's right arrow. */
	public void navigateRight() {
	}

	public void onPageHidden() {
	}

	@Override
	public void leave() {
		// This clears the flag unconditionally, so the next page entered must set it again in
		// enter.
		this.getApp().setKeepScreenOn(false);
		this.statusOverlay.hidePanel();
		super.leave();
	}

	@Override
	public void detachFromParent() {
		this.statusOverlay.close();
		super.detachFromParent();
	}

	/**
	 * Returns a new list on every call, so overrides can append to it.
	 */
	public List<View> getActions() {
		return new ArrayList<>();
	}

	public boolean getCanStartAnalysis() {
		return false;
	}

	public static void setStatusOverlayErrorDefaults(ChessPage page, OverlaySource source, String message, Integer closeAfter, int mask, Object handler) {
		// A non-null last argument throws. If mask bit 4 is set, closeAfter was omitted and
		// becomes null.
		if (handler != null) {
			throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setStatusOverlayError");
		} else {
			if ((mask & 4) != 0) {
				closeAfter = null;
			}

			page.setStatusOverlayError(source, message, closeAfter);
		}
	}

	public static void getActionsNotifyEvent$annotations() {
	}

	public static void getActions$annotations() {
	}
}
