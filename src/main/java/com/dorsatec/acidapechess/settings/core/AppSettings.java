/*
 * Holds the app's global user settings, persisted in a SettingsGroup named globalSettings, and
 * exposes each one as a typed getter or setter plus its underlying delegate so callers can observe
 * changes. Each persisted value is a SettingDelegate built from a storage key, a default, a
 * kotlinx serializer and an optional event class, and every accessor hands it the KProperty at the
 * matching index of $$delegatedProperties. useLightTheme and scaleOnLargeDisplays are held instead
 * by properties bound on this instance's event bus. Three MutableObservable2 adapters turn stored
 * id strings into board theme, piece theme and engine objects, with fallbacks. Switching advanced
 * options off resets the settings that switch gates.
 */
package com.dorsatec.acidapechess.settings.core;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.eventbus.EventBus;
import com.pelnoria.apeapp.core.eventbus.EventBusFactory;
import com.pelnoria.apeapp.core.eventbus.HasEventBus;
import com.dorsatec.acidapechess.settings.core.events.BoardThemeNotifyEvent;
import com.dorsatec.acidapechess.settings.core.events.CoordinatesNotifyEvent;
import com.dorsatec.acidapechess.settings.core.events.PieceThemeNotifyEvent;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.Observable;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ObservableProperty;
import com.pelnoria.apeapp.core.storage.SettingsGroup;
import com.dorsatec.acidapechess.appcommon.FlagHolder;
import com.dorsatec.acidapechess.board.theme.BoardTheme;
import com.dorsatec.acidapechess.board.theme.BoardThemesKt;
import com.dorsatec.acidapechess.board.theme.PieceTheme;
import com.dorsatec.acidapechess.board.theme.PieceThemesKt;
import com.dorsatec.acidapechess.board.theme.ThemeRegistry;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.appcommon.LogSettings;
import com.dorsatec.acidapechess.core.ChessApplication;
import app.ui.widget.AppKt;
import com.dorsatec.acidapechess.personality.option.PersonalityOption;

import kotlin.Unit;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.io.File;

import kotlinx.serialization.SerializersKt;

public final class AppSettings extends FlagHolder implements HasEventBus {
    /**
     * Property metadata passed on every delegate read and write; accessors pick entries by
     * position (0 is enableSounds, 18 is _enableAdvancedOptions, 23 is maxThreads), so inserting
     * or reordering an entry shifts every later index and makes accessors hand the wrong property
     * to their delegate.
     */
    static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "enableSounds", "getEnableSounds()Z", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "enableVibrations", "getEnableVibrations()Z", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "boardThemeId", "getBoardThemeId()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "pieceThemeId", "getPieceThemeId()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "showCoordinates", "getShowCoordinates()Z", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "displayEvalGauge", "getDisplayEvalGauge()Z", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "autoFlag", "getAutoFlag()Z", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "displayLastMove", "getDisplayLastMove()Z", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "displayVariations", "getDisplayVariations()Z", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "playerName", "getPlayerName()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "alwaysAnnunciateMoves", "getAlwaysAnnunciateMoves()Z", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "chessServerNotifications", "getChessServerNotifications()Z", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "relativePgnOpenPath", "getRelativePgnOpenPath()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "relativePgnSavePath", "getRelativePgnSavePath()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "openingBookId", "getOpeningBookId()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "displayRelativeEval", "getDisplayRelativeEval()Z", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "multiPv", "getMultiPv()I", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "displayEvalGraphDots",
            "getDisplayEvalGraphDots()Lcom/dorsatec/acidapechess/settings/core/DisplayEvalGraphDots;", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "_enableAdvancedOptions", "get_enableAdvancedOptions()Z", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "forceBluetoothClassic", "getForceBluetoothClassic()Z", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "updateEnginesOnNextStartup", "getUpdateEnginesOnNextStartup()Z", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "useLightTheme", "getUseLightTheme()Z", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "scaleOnLargeDisplays", "getScaleOnLargeDisplays()Z", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettings.class, "maxThreads", "getMaxThreads()I", 0))
    };

    private final BaseComponent appContext;

    /**
     * Created per instance from this object; it backs the two bound properties, useLightTheme and
     * scaleOnLargeDisplays.
     */
    private final EventBus eventBus;

    /**
     * Every SettingDelegate below is an inner instance of this group (created with
     * settingsStore.new), so all of them read and write this one store.
     */
    private final SettingsGroup settingsStore;

    private final SettingsGroup.SettingDelegate<Boolean> enableSoundsSetting;
    /**
     * Each ...Alias field holds the same delegate object as the typed field above it; the plain
     * accessors go through the alias while the get...Setting methods return the typed field, so
     * both routes reach one stored value.
     */
    private final SettingsGroup.SettingDelegate enableSoundsSettingAlias;

    private final SettingsGroup.SettingDelegate<Boolean> enableVibrationsSetting;
    private final SettingsGroup.SettingDelegate enableVibrationsSettingAlias;

    private final SettingsGroup.SettingDelegate<String> boardThemeSetting;
    private final SettingsGroup.SettingDelegate boardThemeSettingAlias;

    private final SettingsGroup.SettingDelegate<String> pieceThemeSetting;
    private final SettingsGroup.SettingDelegate pieceThemeSettingAlias;

    private final SettingsGroup.SettingDelegate<Boolean> showCoordinatesSetting;
    private final SettingsGroup.SettingDelegate showCoordinatesSettingAlias;

    private final SettingsGroup.SettingDelegate<Boolean> displayEvalGaugeSetting;
    private final SettingsGroup.SettingDelegate displayEvalGaugeSettingAlias;

    private final SettingsGroup.SettingDelegate<Boolean> autoFlagSetting;
    private final SettingsGroup.SettingDelegate autoFlagSettingAlias;

    private final SettingsGroup.SettingDelegate<Boolean> displayLastMoveSetting;
    private final SettingsGroup.SettingDelegate displayLastMoveSettingAlias;

    private final SettingsGroup.SettingDelegate<Boolean> displayVariationsSetting;
    private final SettingsGroup.SettingDelegate displayVariationsSettingAlias;

    private SettingsGroup.SettingDelegate<String> playerNameSetting;
    private final SettingsGroup.SettingDelegate playerNameSettingAlias;

    private final SettingsGroup.SettingDelegate<Boolean> alwaysAnnunciateMovesSetting;
    private final SettingsGroup.SettingDelegate alwaysAnnunciateMovesSettingAlias;

    private final SettingsGroup.SettingDelegate<Boolean> chessServerNotificationsSetting;
    private final SettingsGroup.SettingDelegate chessServerNotificationsSettingAlias;

    private final SettingsGroup.SettingDelegate<String> pgnOpenPathSetting;
    private final SettingsGroup.SettingDelegate pgnOpenPathSettingAlias;

    private final SettingsGroup.SettingDelegate<String> pgnSavePathSetting;
    private final SettingsGroup.SettingDelegate pgnSavePathSettingAlias;

    private final SettingsGroup.SettingDelegate<String> openingBookSetting;
    private final SettingsGroup.SettingDelegate openingBookSettingAlias;

    private final SettingsGroup.SettingDelegate<Boolean> displayRelativeEvalSetting;
    private final SettingsGroup.SettingDelegate displayRelativeEvalSettingAlias;

    private final SettingsGroup.SettingDelegate<Integer> multiPvSetting;
    private final SettingsGroup.SettingDelegate multiPvSettingAlias;

    private final SettingsGroup.SettingDelegate<DisplayEvalGraphDots> displayEvalGraphDotsSetting;
    private final SettingsGroup.SettingDelegate displayEvalGraphDotsSettingAlias;

    /**
     * Has no alias and no public getter; only get_ and set_enableAdvancedOptions touch it, so
     * public writes must go through setEnableAdvancedOptions and its resets.
     */
    private final SettingsGroup.SettingDelegate advancedOptionsFlagSetting;

    private final SettingsGroup.SettingDelegate<Boolean> forceBluetoothClassicSetting;
    private final SettingsGroup.SettingDelegate forceBluetoothClassicSettingAlias;

    private final SettingsGroup.SettingDelegate<Boolean> updateEnginesOnNextStartupSetting;
    private final SettingsGroup.SettingDelegate updateEnginesOnNextStartupSettingAlias;

    /**
     * Empty type; AdvancedOptionsEventSupplier creates instances of it for the event-bus binding
     * of advancedOptionsFlow.
     */
    public static final class AdvancedOptionsEvent {}

    /**
     * Bound on the event bus with default false; getUseLightTheme and setUseLightTheme read and
     * write through its alias at index 21.
     */
    private final ObservableProperty<Boolean> advancedOptionsFlow;
    private final ObservableProperty advancedOptionsFlowAlias;

    /**
     * Empty type; ServerEventSupplier creates instances of it for the event-bus binding of
     * serverEventFlow.
     */
    public static final class ServerEvent {}

    /**
     * Bound on the event bus with default false; it holds scaleOnLargeDisplays, read and written
     * through its alias at index 22.
     */
    private final ObservableProperty<Boolean> serverEventFlow;
    private final ObservableProperty serverEventFlowAlias;

    private final SettingsGroup.SettingDelegate<Integer> maxThreadsSetting;
    private final SettingsGroup.SettingDelegate maxThreadsSettingAlias;

    /**
     * Observable view of enableAdvancedOptions; its onChanged is emitted by hand in
     * setEnableAdvancedOptions after a real change.
     */
    private final MutableObservable<Boolean> advancedOptionsDelegate;

    /**
     * Adapts the stored board theme id to BoardTheme objects: reads resolve the id, writes store
     * the theme's id.
     */
    private final MutableObservable2<BoardTheme> boardThemeProvider;

    private final MutableObservable2<PieceTheme> pieceThemeProvider;

    /**
     * Exposes the engine choice as a PersonalityOption, though it is stored as the opening book id
     * string.
     */
    private final MutableObservable2<PersonalityOption> engineProvider;

    /**
     * The event bus is created before anything calls getEventBus(), which the bind calls below
     * rely on; each delegate's default is computed once here from current app state, and the PGN
     * path check runs last because it reads delegates assigned earlier.
     */
    public AppSettings(BaseComponent appContext) {
        this.appContext = appContext;
        eventBus = EventBusFactory.createEventBus(this);
        // The group is built from the app style and owned by this instance; every key below is
        // stored inside it.
        settingsStore = new SettingsGroup(getApp().getStyle(), "globalSettings", this);

        // Stored under key enableSounds with default true; the null event class means no dedicated
        // change event type is given.
        enableSoundsSetting = settingsStore.new SettingDelegate<Boolean>(
            "enableSounds",
            true,
            (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(boolean.class)),
            null
        );
        enableSoundsSettingAlias = enableSoundsSetting;

        enableVibrationsSetting = settingsStore.new SettingDelegate<Boolean>(
            "enableVibrations",
            false,
            (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(boolean.class)),
            null
        );
        enableVibrationsSettingAlias = enableVibrationsSetting;

        // The default board theme id is taken from the live-state theme registry at construction,
        // and a change is tagged with BoardThemeNotifyEvent.
        boardThemeSetting = settingsStore.new SettingDelegate<String>(
            "boardTheme",
            AppAccessorsKt.getLiveState(this).getThemeId(),
            (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(String.class)),
            BoardThemeNotifyEvent.class
        );
        boardThemeSettingAlias = boardThemeSetting;

        // The default piece theme id comes from the game board state's registry, and a change is
        // tagged with PieceThemeNotifyEvent.
        pieceThemeSetting = settingsStore.new SettingDelegate<String>(
            "pieceTheme",
            AppAccessorsKt.getGameBoardStateOf(this).getThemeId(),
            (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(String.class)),
            PieceThemeNotifyEvent.class
        );
        pieceThemeSettingAlias = pieceThemeSetting;

        showCoordinatesSetting = settingsStore.new SettingDelegate<Boolean>(
            "showCoordinates",
            false,
            (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(boolean.class)),
            CoordinatesNotifyEvent.class
        );
        showCoordinatesSettingAlias = showCoordinatesSetting;

        displayEvalGaugeSetting = settingsStore.new SettingDelegate<Boolean>(
            "displayEvalGauge",
            true,
            (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(boolean.class)),
            EvalGaugeKey.class
        );
        displayEvalGaugeSettingAlias = displayEvalGaugeSetting;

        autoFlagSetting = settingsStore.new SettingDelegate<Boolean>(
            "autoFlag",
            true,
            (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(boolean.class)),
            AutoFlagKey.class
        );
        autoFlagSettingAlias = autoFlagSetting;

        displayLastMoveSetting = settingsStore.new SettingDelegate<Boolean>(
            "displayLastMove",
            true,
            (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(boolean.class)),
            LastMoveKey.class
        );
        displayLastMoveSettingAlias = displayLastMoveSetting;

        displayVariationsSetting = settingsStore.new SettingDelegate<Boolean>(
            "displayVariations",
            true,
            (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(boolean.class)),
            VariationsKey.class
        );
        displayVariationsSettingAlias = displayVariationsSetting;

        // The default is an empty string, so a name never set reads as "" rather than null.
        playerNameSetting = settingsStore.new SettingDelegate<String>(
            "playerName",
            "",
            (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(String.class)),
            PlayerNameKey.class
        );
        playerNameSettingAlias = playerNameSetting;

        alwaysAnnunciateMovesSetting = settingsStore.new SettingDelegate<Boolean>(
            "alwaysAnnunciateMoves",
            false,
            (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(boolean.class)),
            AnnunciateKey.class
        );
        alwaysAnnunciateMovesSettingAlias = alwaysAnnunciateMovesSetting;

        chessServerNotificationsSetting = settingsStore.new SettingDelegate<Boolean>(
            "chessServerNotifications",
            true,
            (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(boolean.class)),
            null
        );
        chessServerNotificationsSettingAlias = chessServerNotificationsSetting;

        // The default is the app's PGN directory path; the serializer is built for a platform type
        // that accepts String or String?.
        pgnOpenPathSetting = settingsStore.new SettingDelegate<String>(
            "pgnOpenPath",
            AppAccessorsKt.getAppState(this).getPgnDir().getPath(),
            (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.platformType(Reflection.typeOf(String.class), Reflection.nullableTypeOf(String.class))),
            null
        );
        pgnOpenPathSettingAlias = pgnOpenPathSetting;

        pgnSavePathSetting = settingsStore.new SettingDelegate<String>(
            "pgnSavePath",
            AppAccessorsKt.getAppState(this).getPgnDir().getPath(),
            (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.platformType(Reflection.typeOf(String.class), Reflection.nullableTypeOf(String.class))),
            null
        );
        pgnSavePathSettingAlias = pgnSavePathSetting;

        // The default key is the analysis manager's default option, so resolveEngine finds a match
        // for an unchanged setting.
        openingBookSetting = settingsStore.new SettingDelegate<String>(
            "openingBook",
            AppAccessorsKt.getAnalysisManager(this).getDefaultOption().getKey(),
            (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(String.class)),
            null
        );
        openingBookSettingAlias = openingBookSetting;

        displayRelativeEvalSetting = settingsStore.new SettingDelegate<Boolean>(
            "displayRelativeEval",
            false,
            (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(boolean.class)),
            RelativeEvalKey.class
        );
        displayRelativeEvalSettingAlias = displayRelativeEvalSetting;

        // The default is 1.
        multiPvSetting = settingsStore.new SettingDelegate<Integer>(
            "multiPv",
            1,
            (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(int.class)),
            null
        );
        multiPvSettingAlias = multiPvSetting;

        // The default is LARGE, written with the enum's generated serializer.
        displayEvalGraphDotsSetting = settingsStore.new SettingDelegate<DisplayEvalGraphDots>(
            "displayEvalGraphDots",
            DisplayEvalGraphDots.LARGE,
            (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(DisplayEvalGraphDots.class)),
            null
        );
        displayEvalGraphDotsSettingAlias = displayEvalGraphDotsSetting;

        // The storage key enableAdvancedOptions matches the public property name, while the
        // accessors use the entry named _enableAdvancedOptions at index 18.
        advancedOptionsFlagSetting = settingsStore.new SettingDelegate<Boolean>(
            "enableAdvancedOptions",
            false,
            (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(boolean.class)),
            AdvancedOptionsKey.class
        );

        forceBluetoothClassicSetting = settingsStore.new SettingDelegate<Boolean>(
            "forceBluetoothClassic",
            false,
            (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(boolean.class)),
            null
        );
        forceBluetoothClassicSettingAlias = forceBluetoothClassicSetting;

        updateEnginesOnNextStartupSetting = settingsStore.new SettingDelegate<Boolean>(
            "updateEnginesOnNextStartup",
            false,
            (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(boolean.class)),
            null
        );
        updateEnginesOnNextStartupSettingAlias = updateEnginesOnNextStartupSetting;

        // Bound on the event bus instead of being a SettingDelegate of settingsStore, with false
        // as its initial value and the shared supplier that builds its event objects.
        advancedOptionsFlow = getEventBus().bind(
            false,
            AdvancedOptionsEventSupplier.INSTANCE
        );
        advancedOptionsFlowAlias = advancedOptionsFlow;

        serverEventFlow = getEventBus().bind(
            false,
            ServerEventSupplier.INSTANCE
        );
        serverEventFlowAlias = serverEventFlow;

        // The default of 0 is the same value that setEnableAdvancedOptions(false) writes back.
        maxThreadsSetting = settingsStore.new SettingDelegate<Integer>(
            "maxThreads",
            0,
            (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(int.class)),
            null
        );
        maxThreadsSettingAlias = maxThreadsSetting;

        // Wraps a property reference to this instance, so a write through the delegate calls
        // setEnableAdvancedOptions and its resets.
        advancedOptionsDelegate = ObservableFactoryKt.createFlowProperty(new AdvancedOptionsProperty(this));

        boardThemeProvider = new MutableObservable2<BoardTheme>() {
            {
                AppSettings.this.getBoardThemeSetting();
            }

            @Override
            public Observable<Unit> getOnChanged() {
                // Forwards the setting's own onChanged, so observers of the theme also fire when
                // setBoardThemeId is called directly.
                return AppSettings.this.getBoardThemeSetting().getOnChanged();
            }

            @Override
            public BoardTheme getValue() {
                // Resolved afresh on each read rather than cached, so a registry change shows up
                // on the next read.
                return AppSettings.this.resolveBoardTheme();
            }

            @Override
            public void setValue(BoardTheme value) {
                // Only the theme id is stored; the object is looked up again on the next read.
                AppSettings.this.setBoardThemeEntry(value);
            }

            @Override
            public boolean hasValue() {
                // Always true because resolveBoardTheme falls back to the registry's current theme
                // when the lookup finds nothing.
                return true;
            }
        };

        pieceThemeProvider = new MutableObservable2<PieceTheme>() {
            {
                AppSettings.this.getPieceThemeSetting();
            }

            @Override
            public Observable<Unit> getOnChanged() {
                // Fires on piece theme id changes made through any path.
                return AppSettings.this.getPieceThemeSetting().getOnChanged();
            }

            @Override
            public PieceTheme getValue() {
                // Resolved on each read with the same fallback rule as board themes.
                return AppSettings.this.resolvePieceTheme();
            }

            @Override
            public void setValue(PieceTheme value) {
                AppSettings.this.setPieceThemeEntry(value);
            }

            @Override
            public boolean hasValue() {
                return true;
            }
        };

        engineProvider = new MutableObservable2<PersonalityOption>() {
            {
                AppSettings.this.getOpeningBookSetting();
            }

            @Override
            public Observable<Unit> getOnChanged() {
                // Engine observers fire whenever the opening book id changes, because both share
                // one stored value.
                return AppSettings.this.getOpeningBookSetting().getOnChanged();
            }

            @Override
            public PersonalityOption getValue() {
                // Unknown ids fall back to the analysis manager's default option.
                return AppSettings.this.resolveEngine();
            }

            @Override
            public void setValue(PersonalityOption value) {
                // Stores only the option's key.
                AppSettings.this.setOpeningBookFromEngine(value);
            }

            @Override
            public boolean hasValue() {
                return true;
            }
        };

        // Stored PGN paths are meant to be relative; absolute ones are reset to the default folder.
        if (new File(getRelativePgnOpenPath()).isAbsolute()) {
            // Writing through the setter stores the replacement; for example, an absolute stored
            // path such as /storage/games is replaced by getPgnDir().getPath(), while a relative
            // one such as games is kept.
            setRelativePgnOpenPath(
                AppAccessorsKt.getAppState(this).getPgnDir().getPath()
            );
        }

        // Checked on its own, so the open path and the save path can each be reset without the
        // other.
        if (new File(getRelativePgnSavePath()).isAbsolute()) {
            setRelativePgnSavePath(
                AppAccessorsKt.getAppState(this).getPgnDir().getPath()
            );
        }
    }

    /**
     * Raw read of the stored flag at index 18.
     */
    private final boolean get_enableAdvancedOptions() {
        return (Boolean) advancedOptionsFlagSetting.getValue(this, $$delegatedProperties[18]);
    }

    /**
     * Raw write with no resets and no change emission; used only inside setEnableAdvancedOptions.
     */
    private final void set_enableAdvancedOptions(boolean value) {
        advancedOptionsFlagSetting.setValue(this, $$delegatedProperties[18], value);
    }

    /**
     * Turning advanced options off resets what they gate: developer logging to logcat and to file,
     * forceBluetoothClassic, updateEnginesOnNextStartup, useLightTheme, scaleOnLargeDisplays, and
     * maxThreads (to 0). Turning them back on restores none of these.
     */
    public final void setEnableAdvancedOptions(boolean value) {
        // Returning early when nothing changes avoids a second store write, repeated resets and a
        // spurious onChanged emission.
        if (value == get_enableAdvancedOptions()) return;

        // The flag is stored before the resets run, so anything reacting to those writes already
        // sees the new flag value.
        set_enableAdvancedOptions(value);

        if (!value) {
            // A fresh LogSettings is built over the current app; the cast throws
            // ClassCastException if that app is not a ChessApplication.
            LogSettings developerSettings = new LogSettings((ChessApplication) AppKt.currentApp());
            developerSettings.setLogFileEnabled(false);
            developerSettings.setLogcatEnabled(false);

            setForceBluetoothClassic(false);
            setUpdateEnginesOnNextStartup(false);
            // These two reset through the event-bus-bound properties rather than the settings
            // store.
            setUseLightTheme(false);
            setScaleOnLargeDisplays(false);
            setMaxThreads(0);
        }

        // Emitted once per actual change, in either direction, and only after all resets, so
        // observers never see a half-reset state.
        EmittersKt.emitUnit(advancedOptionsDelegate.getOnChanged());
    }

    @Override
    public BaseComponent getAppContext() {
        return appContext;
    }

    @Override
    public EventBus getEventBus() {
        return eventBus;
    }

    @Override
    public boolean getEnableSounds() {
        // Overrides the inherited accessor and reads the stored value at index 0, which defaults
        // to true.
        return (Boolean) enableSoundsSettingAlias.getValue(this, $$delegatedProperties[0]);
    }

    @Override
    public boolean getEnableVibrations() {
        return (Boolean) enableVibrationsSettingAlias.getValue(this, $$delegatedProperties[1]);
    }

    public final boolean getEnableAdvancedOptions() {
        // Public read route; it returns the same raw flag as get_enableAdvancedOptions.
        return get_enableAdvancedOptions();
    }

    public final void setUseLightTheme(boolean value) {
        // Writes the property bound on advancedOptionsFlow, using the metadata at index 21.
        advancedOptionsFlowAlias.writeValue(this, $$delegatedProperties[21], value);
    }

    public final boolean getUseLightTheme() {
        return (Boolean) advancedOptionsFlowAlias.readValue(this, $$delegatedProperties[21]);
    }

    public final void setScaleOnLargeDisplays(boolean value) {
        // Writes the property bound on serverEventFlow, using the metadata at index 22.
        serverEventFlowAlias.writeValue(this, $$delegatedProperties[22], value);
    }

    public final boolean getScaleOnLargeDisplays() {
        return (Boolean) serverEventFlowAlias.readValue(this, $$delegatedProperties[22]);
    }

    public final void setMaxThreads(int value) {
        maxThreadsSettingAlias.setValue(this, $$delegatedProperties[23], value);
    }

    public final int getMaxThreads() {
        // The stored Integer is read as a Number and unboxed; it is 0 until it is set.
        return ((Number) maxThreadsSettingAlias.getValue(this, $$delegatedProperties[23])).intValue();
    }

    /**
     * The raw id may name a theme missing from the registry; resolveBoardTheme handles that case.
     */
    public final String getBoardThemeId() {
        return (String) boardThemeSettingAlias.getValue(this, $$delegatedProperties[2]);
    }

    public final void setBoardThemeId(String value) {
        boardThemeSettingAlias.setValue(this, $$delegatedProperties[2], value);
    }

    public final String getPieceThemeId() {
        return (String) pieceThemeSettingAlias.getValue(this, $$delegatedProperties[3]);
    }

    public final void setPieceThemeId(String value) {
        pieceThemeSettingAlias.setValue(this, $$delegatedProperties[3], value);
    }

    public final boolean getShowCoordinates() {
        return (Boolean) showCoordinatesSettingAlias.getValue(this, $$delegatedProperties[4]);
    }

    public final boolean getDisplayEvalGauge() {
        return (Boolean) displayEvalGaugeSettingAlias.getValue(this, $$delegatedProperties[5]);
    }

    public final boolean getAutoFlag() {
        return (Boolean) autoFlagSettingAlias.getValue(this, $$delegatedProperties[6]);
    }

    public final void setAutoFlag(boolean value) {
        autoFlagSettingAlias.setValue(this, $$delegatedProperties[6], value);
    }

    public final boolean getDisplayLastMove() {
        return (Boolean) displayLastMoveSettingAlias.getValue(this, $$delegatedProperties[7]);
    }

    public final boolean getDisplayVariations() {
        return (Boolean) displayVariationsSettingAlias.getValue(this, $$delegatedProperties[8]);
    }

    public final String getPlayerName() {
        return (String) playerNameSettingAlias.getValue(this, $$delegatedProperties[9]);
    }

    public final boolean getAlwaysAnnunciateMoves() {
        return (Boolean) alwaysAnnunciateMovesSettingAlias.getValue(this, $$delegatedProperties[10]);
    }

    public final boolean getChessServerNotifications() {
        return (Boolean) chessServerNotificationsSettingAlias.getValue(this, $$delegatedProperties[11]);
    }

    public final void setChessServerNotifications(boolean value) {
        chessServerNotificationsSettingAlias.setValue(this, $$delegatedProperties[11], value);
    }

    /**
     * The constructor replaces absolute paths only at startup; this setter and
     * setRelativePgnOpenPath store whatever they get.
     */
    public final String getRelativePgnOpenPath() {
        return (String) pgnOpenPathSettingAlias.getValue(this, $$delegatedProperties[12]);
    }

    public final void setRelativePgnOpenPath(String path) {
        pgnOpenPathSettingAlias.setValue(this, $$delegatedProperties[12], path);
    }

    public final String getRelativePgnSavePath() {
        return (String) pgnSavePathSettingAlias.getValue(this, $$delegatedProperties[13]);
    }

    public final void setRelativePgnSavePath(String path) {
        pgnSavePathSettingAlias.setValue(this, $$delegatedProperties[13], path);
    }

    public final String getOpeningBookId() {
        return (String) openingBookSettingAlias.getValue(this, $$delegatedProperties[14]);
    }

    /**
     * Also changes the engine reported by engineProvider, since both read this same value.
     */
    public final void setOpeningBookId(String book) {
        openingBookSettingAlias.setValue(this, $$delegatedProperties[14], book);
    }

    public final boolean getDisplayRelativeEval() {
        return (Boolean) displayRelativeEvalSettingAlias.getValue(this, $$delegatedProperties[15]);
    }

    /**
     * Read as a Number and unboxed; it defaults to 1.
     */
    public final int getMultiPv() {
        return ((Number) multiPvSettingAlias.getValue(this, $$delegatedProperties[16])).intValue();
    }

    /**
     * Reset to false whenever advanced options are switched off.
     */
    public final void setUpdateEnginesOnNextStartup(boolean value) {
        updateEnginesOnNextStartupSettingAlias.setValue(this, $$delegatedProperties[20], value);
    }

    public final boolean getUpdateEnginesOnNextStartup() {
        return (Boolean) updateEnginesOnNextStartupSettingAlias.getValue(this, $$delegatedProperties[20]);
    }

    /**
     * Reset to false whenever advanced options are switched off.
     */
    public final void setForceBluetoothClassic(boolean value) {
        forceBluetoothClassicSettingAlias.setValue(this, $$delegatedProperties[19], value);
    }

    public final MutableObservable2<PersonalityOption> getEngineProvider() {
        return engineProvider;
    }

    /**
     * Each get...Setting method returns the delegate itself, so callers can observe it or bind to
     * it instead of only reading its value.
     */
    public final SettingsGroup.SettingDelegate<Boolean> getEnableSoundsSetting() {
        return enableSoundsSetting;
    }

    public final SettingsGroup.SettingDelegate<Boolean> getEnableVibrationsSetting() {
        return enableVibrationsSetting;
    }

    public final SettingsGroup.SettingDelegate<String> getBoardThemeSetting() {
        return boardThemeSetting;
    }

    public final SettingsGroup.SettingDelegate<String> getPieceThemeSetting() {
        return pieceThemeSetting;
    }

    public final SettingsGroup.SettingDelegate<Boolean> getShowCoordinatesSetting() {
        return showCoordinatesSetting;
    }

    public final SettingsGroup.SettingDelegate<Boolean> getDisplayEvalGaugeSetting() {
        return displayEvalGaugeSetting;
    }

    public final SettingsGroup.SettingDelegate<Boolean> getAutoFlagSetting() {
        return autoFlagSetting;
    }

    public final SettingsGroup.SettingDelegate<Boolean> getDisplayLastMoveSetting() {
        return displayLastMoveSetting;
    }

    public final SettingsGroup.SettingDelegate<Boolean> getDisplayVariationsSetting() {
        return displayVariationsSetting;
    }

    public final SettingsGroup.SettingDelegate<Boolean> getAlwaysAnnunciateMovesSetting() {
        return alwaysAnnunciateMovesSetting;
    }

    public final SettingsGroup.SettingDelegate<String> getOpeningBookSetting() {
        return openingBookSetting;
    }

    public final SettingsGroup.SettingDelegate<Boolean> getDisplayRelativeEvalSetting() {
        return displayRelativeEvalSetting;
    }

    public final SettingsGroup.SettingDelegate<Integer> getMultiPvSetting() {
        return multiPvSetting;
    }

    public final SettingsGroup.SettingDelegate<Boolean> getForceBluetoothClassicSetting() {
        return forceBluetoothClassicSetting;
    }

    public final SettingsGroup.SettingDelegate<Boolean> getUpdateEnginesOnNextStartupSetting() {
        return updateEnginesOnNextStartupSetting;
    }

    /**
     * Returns the bound property that holds useLightTheme.
     */
    public final ObservableProperty<Boolean> getAdvancedOptionsFlow() {
        return advancedOptionsFlow;
    }

    /**
     * Returns the bound property that holds scaleOnLargeDisplays.
     */
    public final ObservableProperty<Boolean> getServerEventFlow() {
        return serverEventFlow;
    }

    public final SettingsGroup.SettingDelegate<Integer> getMaxThreadsSetting() {
        return maxThreadsSetting;
    }

    public final MutableObservable<Boolean> getAdvancedOptionsDelegate() {
        return advancedOptionsDelegate;
    }

    /**
     * Chooses which id to look up, then which theme to return: a non-null default id from the live
     * state wins over the stored id, and a lookup that yields null falls back to the registry's
     * current theme.
     */
    public final BoardTheme resolveBoardTheme() {
        ThemeRegistry themes = AppAccessorsKt.getLiveState(this);
        String defaultThemeId = BoardThemesKt.getDefaultThemeId(AppAccessorsKt.getLiveState(this));
        // For example, with no default id and a stored id of "wood", getById("wood") is tried; if
        // a default id exists, the stored id is ignored.
        BoardTheme currentTheme = (BoardTheme) themes.getById(
            defaultThemeId == null
            ? getBoardThemeId()
            : defaultThemeId
        );

        // A missing or unknown id ends here, returning the live state's current theme.
        return currentTheme == null ? AppAccessorsKt.getLiveState(this).getCurrent() : currentTheme;
    }

    /**
     * Uses the same rule as resolveBoardTheme, applied to the game board state's piece theme
     * registry.
     */
    public final PieceTheme resolvePieceTheme() {
        ThemeRegistry themes = AppAccessorsKt.getGameBoardStateOf(this);
        String defaultThemeId = PieceThemesKt.getDefaultThemeId(AppAccessorsKt.getGameBoardStateOf(this));
        PieceTheme currentTheme = (PieceTheme) themes.getById(
            defaultThemeId == null
            ? getPieceThemeId()
            : defaultThemeId
        );

        return currentTheme == null ? AppAccessorsKt.getGameBoardStateOf(this).getCurrent() : currentTheme;
    }

    /**
     * Looks up the option for the stored opening book id and, if forKey returns null (for example
     * after a stored key stops matching), uses the analysis manager's default option.
     */
    public final PersonalityOption resolveEngine() {
        PersonalityOption engine = PersonalityOption.Companion.forKey(getApp(), getOpeningBookId());
        if (engine == null) {
            engine = AppAccessorsKt.getAnalysisManager(this).getDefaultOption();
        }

        return engine;
    }

    /**
     * Calls value.getId(), so a null theme throws NullPointerException.
     */
    public final void setBoardThemeEntry(BoardTheme value) {
        setBoardThemeId(value.getId());
    }

    /**
     * Calls value.getId(), so a null theme throws NullPointerException.
     */
    public final void setPieceThemeEntry(PieceTheme value) {
        setPieceThemeId(value.getId());
    }

    /**
     * Calls value.getKey(), so a null option throws NullPointerException.
     */
    public final void setOpeningBookFromEngine(PersonalityOption value) {
        setOpeningBookId(value.getKey());
    }

    public static final class BoardThemeKey {}

    public static final class PieceThemeKey {}

    public static final class CoordinatesKey {}

    /**
     * Empty marker type whose Class object is passed as the event type of the autoFlag delegate;
     * the other Key types used in the constructor play the same role for their settings.
     */
    public static final class AutoFlagKey {}

    public static final class LastMoveKey {}

    public static final class VariationsKey {}

    public static final class PlayerNameKey {}

    public static final class AnnunciateKey {}

    public static final class RelativeEvalKey {}

    public static final class EvalGaugeKey {}

    /**
     * Marker type passed as the event type of the enableAdvancedOptions delegate.
     */
    public static final class AdvancedOptionsKey {}
}
