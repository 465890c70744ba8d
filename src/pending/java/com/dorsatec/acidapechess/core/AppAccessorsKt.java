package com.dorsatec.acidapechess.core;

import app.chess.board.EcoDatabase;
import app.ui.widget.App;
import app.ui.widget.AppKt;
import app.ui.widget.AppScoped;
import app.ui.widget.ViewHostBase;
import com.pelnoria.apeapp.android.ui.ScreenContextKt;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable.ObservableSet;
import com.dorsatec.acidapechess.AacActivity;
import com.dorsatec.acidapechess.ChessAccountManager;
import com.dorsatec.acidapechess.EngineEloDatabase;
import com.dorsatec.acidapechess.EngineManager;
import com.dorsatec.acidapechess.FileLocations;
import com.dorsatec.acidapechess.physicalboard.PhysicalBoardSupport;
import com.dorsatec.acidapechess.PuzzleRepository;
import com.dorsatec.acidapechess.ResourceDimensions;
import com.dorsatec.acidapechess.TaskScheduler;
import com.dorsatec.acidapechess.arrows.settings.MoveArrowDefaults;
import com.dorsatec.acidapechess.arrows.settings.SquareHighlights;
import com.dorsatec.acidapechess.board.theme.PieceThemeRegistry;
import com.dorsatec.acidapechess.board.theme.ReliefBlueBoardTheme;
import com.dorsatec.acidapechess.flow.core.FlowRunner;
import com.dorsatec.acidapechess.gamepage.subpageslayout.core.SubpagesLayoutManager;
import com.dorsatec.acidapechess.otb.core.PlayerPictureCache;
import com.dorsatec.acidapechess.otb.core.OtbPlayerIdentity;
import com.dorsatec.acidapechess.personality.option.EnginePersonalityOptions;
import com.dorsatec.acidapechess.playdialog.core.RecentGameSettingsManager;
import com.dorsatec.acidapechess.player.core.HumanAacPlayerManager;
import com.dorsatec.acidapechess.settings.core.AppSettings;

import java.util.Arrays;
import java.util.Locale;

/**
 * Static accessors that resolve an App or AppScoped to the hosting activity or ChessPageHost and
 * return one of its components.
 */
public final class AppAccessorsKt {
   /**
    * Fails with ClassCastException if the scoped app is not a ChessPageHost.
    */
   public static final EnginePersonalityOptions getAnalysisManager(AppScoped $this$analysisManager) {
      return requireChessApp($this$analysisManager).getAnalysisManager();
   }

   public static final PhysicalBoardSupport getSessionState(AppScoped $this$sessionState) {
      return getAacActivity($this$sessionState).getPhysicalBoard();
   }

   public static final PieceThemeRegistry getGameBoardState(App $this$gameBoardState) {
      AacActivity activity = ActivityLookup.findActivity($this$gameBoardState);
      return activity.getPieceThemes();
   }

   public static final PieceThemeRegistry getGameBoardStateOf(AppScoped $this$gameBoardState) {
      App app = $this$gameBoardState.getApp();
      return getGameBoardState(app);
   }

   public static final PlayerPictureCache getOtbManager(AppScoped $this$otbManager) {
      return requireChessApp($this$otbManager).getOtbManager();
   }

   public static final RecentGameSettingsManager getRecentGameSettings(AppScoped $this$recentGameSettings) {
      return requireChessApp($this$recentGameSettings).getRecentGameSettings();
   }

   public static final FlowRunner getPageLayout(AppScoped $this$pageLayout) {
      return getAacActivity($this$pageLayout).getFlowRunner();
   }

   public static final SquareHighlights getPlayerSettings(AppScoped $this$playerSettings) {
      return getAacActivity($this$playerSettings).getSquareHighlights();
   }

   public static final SubpagesLayoutManager getSubpagesLayout(AppScoped $this$subpagesLayout) {
      return getAacActivity($this$subpagesLayout).getSubpagesLayoutManager();
   }

   /**
    * Uses the current app instead of a receiver, so it only works once an app is current.
    */
   public static final int getThemeColor(int colorId) {
      ViewHostBase app = AppKt.currentApp();
      return ResourceDimensions.getColor2(ScreenContextKt.getContext(app), colorId);
   }

   /**
    * Resolves through the current app's context. DurationFormatter depends on this for its unit
    * formats.
    */
   public static final String getStringById(int stringId) {
      return ScreenContextKt.getContext(AppKt.currentApp()).getResources().getString(stringId);
   }

   /**
    * Formats with the US locale, like DurationFormatter, so numbers look the same on every device.
    */
   public static final String formatString(int stringId, Object... args) {
      String format = getStringById(stringId);
      Locale locale = TextUtils2.getUsLocale();
      Object[] argsCopy = Arrays.copyOf(args, args.length);
      return String.format(locale, format, Arrays.copyOf(argsCopy, argsCopy.length));
   }

   /**
    * Unchecked cast, so any other App type throws ClassCastException.
    */
   public static final ChessPageHost asChessApp(App $this$asChessApp) {
      return (ChessPageHost)$this$asChessApp;
   }

   /**
    * Same cast as asChessApp, reached through getApp().
    */
   public static final ChessPageHost requireChessApp(AppScoped $this$requireChessApp) {
      return (ChessPageHost)$this$requireChessApp.getApp();
   }

   public static final FileLocations getAppState(App $this$appState) {
      return ActivityLookup.findActivity($this$appState).getFileLocations();
   }

   /**
    * Each AppScoped overload goes through getApp() and returns the same object as the App
    * overload.
    */
   public static final FileLocations getAppState(AppScoped $this$appState) {
      App app = $this$appState.getApp();
      return getAppState(app);
   }

   public static final AppSettings getSettingsManager(App $this$settingsManager) {
      return ActivityLookup.findActivity($this$settingsManager).getSettings();
   }

   public static final AppSettings getSettingsManager(AppScoped $this$settingsManager) {
      App app = $this$settingsManager.getApp();
      return getSettingsManager(app);
   }

   /**
    * Every activity-backed accessor funnels through ActivityLookup.findActivity on the app.
    */
   public static final AacActivity getAacActivity(AppScoped $this$aacActivity) {
      return ActivityLookup.findActivity($this$aacActivity.getApp());
   }

   public static final ReliefBlueBoardTheme getLiveState(App $this$liveState) {
      return ActivityLookup.findActivity($this$liveState).getBoardThemes();
   }

   public static final ReliefBlueBoardTheme getLiveState(AppScoped $this$liveState) {
      App app = $this$liveState.getApp();
      return getLiveState(app);
   }

   public static final ChessAccountManager getChessAccount(AppScoped $this$chessAccount) {
      return getAacActivity($this$chessAccount).getAccountManager();
   }

   public static final PuzzleRepository getNavigationState(App $this$navigationState) {
      AacActivity activity = ActivityLookup.findActivity($this$navigationState);
      return activity.getDataRegistry();
   }

   public static final PuzzleRepository getNavigationState(AppScoped $this$navigationState) {
      return getAacActivity($this$navigationState).getDataRegistry();
   }

   public static final EcoDatabase getGameStore(AppScoped $this$gameStore) {
      return getAacActivity($this$gameStore).getEcoDatabase();
   }

   public static final EngineEloDatabase getEloDatabase(AppScoped $this$eloDatabase) {
      return getAacActivity($this$eloDatabase).getEloDatabase();
   }

   public static final EngineManager getEngineManager(App $this$engineManager) {
      AacActivity activity = ActivityLookup.findActivity($this$engineManager);
      return activity.getEngineManager();
   }

   public static final EngineManager getEngineManager(AppScoped $this$engineManager) {
      App app = $this$engineManager.getApp();
      return getEngineManager(app);
   }

   public static final ObservableSet<OtbPlayerIdentity> getOtbPlayerSelection(AppScoped $this$otbPlayerSelection) {
      return getAacActivity($this$otbPlayerSelection).getOtbPlayers();
   }

   /**
    * The App form casts with asChessApp and the AppScoped form uses requireChessApp. Both need a
    * ChessPageHost.
    */
   public static final HumanAacPlayerManager getHumanPlayerManager(App $this$humanPlayerManager) {
      return asChessApp($this$humanPlayerManager).getPlayerManager();
   }

   public static final HumanAacPlayerManager getHumanPlayerManager(AppScoped $this$humanPlayerManager) {
      return requireChessApp($this$humanPlayerManager).getPlayerManager();
   }

   public static final TaskScheduler getGameSetup(AppScoped $this$gameSetup) {
      return getAacActivity($this$gameSetup).getTaskScheduler();
   }

   public static final MoveArrowDefaults getGameListState(App $this$gameListState) {
      return ActivityLookup.findActivity($this$gameListState).getMoveArrows();
   }

   public static final MoveArrowDefaults getGameListState(AppScoped $this$gameListState) {
      App app = $this$gameListState.getApp();
      return getGameListState(app);
   }

   public static final EnginePersonalityOptions getAnalysisManager(App $this$analysisManager) {
      return asChessApp($this$analysisManager).getAnalysisManager();
   }
}
