package com.dorsatec.acidapechess.clock;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.Observable;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.storage.SettingsGroup;

import app.chess.board.Position;
import app.ui.widget.App;
import app.ui.widget.AppScoped;

import kotlin.Unit;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializersKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shared clock base. It holds the display list, the saved sound setting, and the flipped and
 * finished flags; subclasses supply updateDisplay.
 */
abstract public class AbstractClockGame implements ClockGame, AppScoped {

	private final BaseComponent appContext;

	public AbstractClockGame(BaseComponent gameComponent) {
		appContext = gameComponent;
		this.tickEvent = new Observable<>();
		this.flagEvent = new Observable<>();
		// getApp() is called here, so appContext must be assigned before this line.
		this.beeper = new ClockBeeper(getApp());
		displays = new ArrayList<>();
		settings = new SettingsGroup(getApp().getStyle(), "gameClock", null, 4, null);
		// Changing flipped or finished refreshes every connected display through the given
		// callback.
		this.flippedSetting = ValueStates.booleanState(this, false, DisplayRefresher.INSTANCE);
		this.gameFinishedSetting = ValueStates.booleanState(this, false, DisplayRefreshTrigger.INSTANCE);
		this.isFlaggingAllowed = true;
		this.ticking = true;


		// Sound enabled is saved in the "gameClock" settings group and defaults to true.
		this._soundEnabledSetting = settings.new SettingDelegate<>(
				"soundEnabled", true, (KSerializer<Boolean>) (KSerializer) SerializersKt.serializer(Reflection.typeOf(Boolean.TYPE)), null);
		// The flow reads and writes through isSoundEnabled and setSoundEnabled, so writes through
		// it have the same side effects.
		this.soundEnabledFlow = ObservableFactoryKt.createFlowProperty(new AbstractClockGame.FlowPropertiesenabledState(this, "soundEnabled", "getSoundEnabled()Z", 0));
	}


	@Nullable private Position board;

	protected void setBoard(@NotNull Position board) {
		this.board = board;
	}

	private final boolean loadSoundEnabled() {
		// Index 2 of settingProperties belongs to this setting. Indices 0 and 1 are flipped and
		// finished.
		return (Boolean)this._soundEnabledSetting.getValue(this, settingProperties[2]);
	}

	private final void saveSoundEnabled(boolean enabled) {
		this._soundEnabledSetting.setValue(this, settingProperties[2], enabled);
	}

	private boolean ticking = true;
	private boolean isFlaggingAllowed;

	private final SettingsGroup.SettingDelegate<Boolean> _soundEnabledSetting;
	private final MutableObservable<Boolean> soundEnabledFlow;
	private final ObservableBooleanDelegate flippedSetting;
	private final ObservableBooleanDelegate gameFinishedSetting;

	@Override
	public void setTicking(boolean ticking) {
		this.ticking = ticking;
	}

	public boolean isTicking() {
		return this.ticking;
	}

	@Override
	public boolean isSoundEnabled() {
		return this.loadSoundEnabled();
	}

	public boolean isFlaggingAllowed() {
		return this.isFlaggingAllowed;
	}


	@Override
	public int scaleToPixels(int dp) {
		return AppScoped.DefaultDelegates.toPixelsInt(this, dp);
	}


	@Override
	public int scaleToDp(int pixels) {
		return AppScoped.DefaultDelegates.toDpInt(this, pixels);
	}

	@Override
	public App getApp() {
		return AppScoped.DefaultDelegates.appOf(this);
	}

	@Override
	public BaseComponent getAppContext() {
		return appContext;
	}

	public boolean isFlipped() {
		return this.flippedSetting.getValue(this, settingProperties[0]);
	}

	public boolean isGameFinished() {
		return this.gameFinishedSetting.getValue(this, settingProperties[1]);
	}


	@NotNull
	private final ClockBeeper beeper;

	@NotNull
	protected final ClockBeeper getBeeper() {
		return this.beeper;
	}

	@NotNull private final SettingsGroup settings;

	@NotNull private final Observable<Unit> flagEvent;

	@NotNull
	public Observable<Unit> getFlagEvent() {
		return flagEvent;
	}

	@NotNull private final Observable<Unit> tickEvent;

	@NotNull
	public Observable<Unit> getTickEvent() {
		return this.tickEvent;
	}

	@NotNull private final List<ClockDisplay> displays;

	/**
	 * Refreshes displays in the order they were added.
	 */
	protected final void notifyDisplays() {
		Iterator<ClockDisplay> iterator = this.displays.iterator();

		while(iterator.hasNext()) {
			this.updateDisplay(iterator.next());
		}
	}

	@Nullable public Position getBoard() {
		return this.board;
	}

	@Override
	public void updateState(boolean whiteToMove, boolean running) {
		ClockGame.DefaultImpls.updateState(this, whiteToMove, running);
	}

	public abstract void updateDisplay(@NotNull ClockDisplay display);


	@Override
	public void setFlipped(boolean flipped) {
		this.flippedSetting.setValue(this, settingProperties[0], flipped);
	}

	public void setGameIsFinished(boolean gameIsFinished) {
		this.gameFinishedSetting.setValue(this, settingProperties[1], gameIsFinished);
	}


	@Override
	public void setSoundEnabled(boolean soundEnabled) {
		// Does nothing when the value is unchanged, so displays and listeners are told only about
		// real changes.
		if (soundEnabled != this.isSoundEnabled()) {
			this.saveSoundEnabled(soundEnabled);
			this.notifyDisplays();
			// Turning sound off also silences a one-second beep that is already playing.
			if (!soundEnabled) {
				ClockBeeper clockBeeper = this.beeper;
				clockBeeper.stopBeep();
			}

			EmittersKt.emitUnit(this.getSoundEnabledFlow().getOnChanged());
		}
	}

	@Override
	public MutableObservable<Boolean> getSoundEnabledFlow() {
		return this.soundEnabledFlow;
	}

	@Override
	public void addDisplay(@NotNull ClockDisplay display) {
		// Adding the same display twice throws. A new display gets the current state at once.
		if (!(!this.displays.contains(display))) {
			String message = "clock display " + display + " already connected";
			throw new IllegalArgumentException(message.toString());
		} else {
			this.displays.add(display);
			this.updateDisplay(display);
		}
	}

	@Override
	public void removeDisplay(@NotNull ClockDisplay display) {
		// Removing a display that is not connected throws.
		if (!this.displays.contains(display)) {
			String message = "clock display " + display + " not connected";
			throw new IllegalArgumentException(message.toString());
		} else {
			this.displays.remove(display);
		}
	}

	@Override
	public void setFlaggingAllowed(boolean isFlaggingAllowed) {
		this.isFlaggingAllowed = isFlaggingAllowed;
	}

	private final class FlowPropertiesenabledState extends MutablePropertyReference0Impl {
		FlowPropertiesenabledState(Object receiver, String name, String sig, int code) {
			super(receiver, AbstractClockGame.class, name, sig, code);
		}

		@Override
		public void set(Object value) {
			((AbstractClockGame)this.receiver).setSoundEnabled((Boolean)value);
		}

		@Override
		public Object get() {
			return ((AbstractClockGame)this.receiver).isSoundEnabled();
		}
	}

	/**
	 * Read by index elsewhere: 0 is flipped, 1 is gameIsFinished and 2 is sound. Keep this order.
	 */
	static final KProperty[] settingProperties = new KProperty[]{
			(KProperty)Reflection.mutableProperty1(new MutablePropertyReference1Impl(AbstractClockGame.class, "flipped", "getFlipped()Z", 0)),
			(KProperty)Reflection.mutableProperty1(new MutablePropertyReference1Impl(AbstractClockGame.class, "gameIsFinished", "getGameIsFinished()Z", 0)), (KProperty)Reflection.mutableProperty1(new MutablePropertyReference1Impl(AbstractClockGame.class, "_soundEnabledSetting", "get_soundEnabledSetting()Z", 0))};
}
