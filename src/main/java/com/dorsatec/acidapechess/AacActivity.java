package com.dorsatec.acidapechess;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ui.widget.SliderHost;
import com.pelnoria.apeapp.android.ui.ApeAppActivity;
import com.pelnoria.apeapp.core.eventbus.EventBus;
import com.pelnoria.apeapp.core.BaseComponent;
import com.dorsatec.acidapechess.core.ChessPageHost;
import com.dorsatec.acidapechess.core.SettingsBroadcaster;
import com.dorsatec.acidapechess.pages.PositionEditor;
import com.dorsatec.acidapechess.arrows.settings.MoveArrowDefaults;
import com.dorsatec.acidapechess.arrows.settings.SquareHighlights;
import com.dorsatec.acidapechess.board.theme.PieceThemeRegistry;
import com.dorsatec.acidapechess.board.theme.ReliefBlueBoardTheme;
import com.dorsatec.acidapechess.gamepage.subpageslayout.core.SubpagesLayoutManager;
import com.dorsatec.acidapechess.otb.core.OtbPlayerIdentity;
import com.pelnoria.apeapp.core.observable.ObservableHashSet;
import com.pelnoria.apeapp.core.observable.ObservableSet;
import app.chess.board.EcoDatabase;
import com.dorsatec.acidapechess.physicalboard.PhysicalBoardSupport;
import com.dorsatec.acidapechess.flow.core.FlowRunner;
import com.dorsatec.acidapechess.settings.core.AppSettings;
import com.dorsatec.acidapechess.script.ScriptInterpreter;

import java.util.ArrayList;
import java.util.List;

/**
 * The main activity: builds the app root (ChessPageHost), lays out the menu bar, the page area,
 * the overlays and the main menu, and keeps the stack of open pages, one of them active.
 */
public class AacActivity extends ApeAppActivity<ChessPageHost> implements PageManager {
    /** Child index of the content column in the main layout; overlays go right above it. */
    private static final int OVERLAY_INDEX = 1;
    /** addView index that appends on top of everything. */
    private static final int APPEND_INDEX = -1;
    /** Request code of the app's runtime permission requests. */
    private static final int PERMISSION_REQUEST_CODE = 1;

    public static final Companion Companion = new Companion();

    private final ArrayList<ChessPage> pages = new ArrayList<>();
    private ChessPage activePage;
    private MainLayout mainLayout;
    private FrameLayout pageFrame;
    private MainMenuBar menuBar;
    private MainMenuView mainMenu;
    private SideArrows joypad;
    private InsetTracker insetTracker;
    private EventBus eventBus;
    private boolean menuShown;
    private AppSettings settings;
    private SoundPlayer soundPlayer;
    private PopupMenuView pageMenu;
    private PageStrip panelController;

    @Override
    public ChessPageHost onCreateApp(SliderHost sliderView) {
        return new ChessPageHost(sliderView);
    }

    @Override
    public void onAppReady() {
        this.eventBus = new EventBus(getCore(), this);
        this.mainLayout = new MainLayout(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        this.menuBar = new MainMenuBar(this);
        content.addView(this.menuBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The page panel: the active page's icon and title, its close buttons, the open pages' strip.
        content.addView(new ChallengePanel(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.pageFrame = new FrameLayout(this);
        content.addView(this.pageFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        this.mainLayout.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.mainMenu = new MainMenuView(this);
        this.mainMenu.setVisibility(View.GONE);
        // The side panel at the window's end: the menu bar's button stays beside it (MainMenuBar narrows its actions by its width).
        this.mainLayout.addView(this.mainMenu, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, android.view.Gravity.END));
        setContentView(this.mainLayout);
        this.insetTracker = new InsetTracker(this.mainLayout);
        this.joypad = new SideArrows(getCore());
        // The main page: the board with a fresh game.
        addPage(new GamePage(this, new PositionModel((BaseComponent) getCore())));
        // A PGN another app shares with or opens in this one goes to the game import.
        com.dorsatec.acidapechess.pgn.PgnIntentExtensionsKt.openPgnStartFile(getApp(), data -> {
            if (data != null) {
                com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(getApp()).importGame(data.getText());
            }
            return kotlin.Unit.INSTANCE;
        });
        // Asks the app's server for a newer version now, then every two hours.
        getCore().getVersionChecker().forceCheck();
        // Another edition may start this one to receive its settings.
        new SettingsBroadcaster(getCore()).broadcastSettingsIfRequested(getIntent());
    }

    /** The app root; the same object as getApp(). */
    public final ChessPageHost getCore() {
        return getApp();
    }

    public final MainLayout getMainLayout() {
        return this.mainLayout;
    }

    /** Overlays are added to the main layout above the pages. */
    public final MainLayout getOverlayLayout() {
        return this.mainLayout;
    }

    public final MainLayout getOverlayContainer() {
        return this.mainLayout;
    }

    public final SideArrows getJoypad() {
        return this.joypad;
    }

    public final InsetTracker getInsetTracker() {
        return this.insetTracker;
    }

    public final EventBus getEventBus() {
        return this.eventBus;
    }

    /** The page strip shown over the pages (an open strip sits in the overlay layout), or null. */
    public final PageStrip getOpenPageStrip() {
        for (int i = 0; i < this.mainLayout.getChildCount(); i++) {
            if (this.mainLayout.getChildAt(i) instanceof PageStrip) {
                return (PageStrip) this.mainLayout.getChildAt(i);
            }
        }
        return null;
    }

    public final AppSettings getSettings() {
        if (this.settings == null) {
            this.settings = new AppSettings(getCore());
        }
        return this.settings;
    }

    // ---- the managers the accessors hand out; each is built on first use ----

    private ChessAccountManager accountManager;
    private TaskScheduler taskScheduler;
    private ReliefBlueBoardTheme boardThemes;
    private PieceThemeRegistry pieceThemes;
    private PuzzleRepository puzzleRepository;
    private EngineEloDatabase eloDatabase;
    private FileLocations fileLocations;
    private SquareHighlights squareHighlights;
    private MoveArrowDefaults moveArrows;
    private SubpagesLayoutManager subpagesLayoutManager;
    private EcoDatabase ecoDatabase;
    private EngineManager engineManager;
    private final ObservableSet<OtbPlayerIdentity> otbPlayers = new ObservableHashSet<>();

    public final ChessAccountManager getAccountManager() {
        if (this.accountManager == null) {
            this.accountManager = new ChessAccountManager(getCore());
            // Turns the accounts' events into dialogs and pages (challenges, games, failures).
            new ChessEventHandler(getCore());
        }
        return this.accountManager;
    }

    /** Holds back intensive tasks while a page asks for it. */
    public final TaskScheduler getTaskScheduler() {
        if (this.taskScheduler == null) {
            this.taskScheduler = new TaskScheduler();
        }
        return this.taskScheduler;
    }

    public final ReliefBlueBoardTheme getBoardThemes() {
        if (this.boardThemes == null) {
            this.boardThemes = new ReliefBlueBoardTheme(getCore());
        }
        return this.boardThemes;
    }

    public final PieceThemeRegistry getPieceThemes() {
        if (this.pieceThemes == null) {
            this.pieceThemes = new PieceThemeRegistry(getCore());
        }
        return this.pieceThemes;
    }

    /** The puzzle collections and the solved puzzles. */
    public final PuzzleRepository getDataRegistry() {
        if (this.puzzleRepository == null) {
            this.puzzleRepository = new PuzzleRepository(getCore());
        }
        return this.puzzleRepository;
    }

    public final EngineEloDatabase getEloDatabase() {
        if (this.eloDatabase == null) {
            this.eloDatabase = new EngineEloDatabase(getCore());
        }
        return this.eloDatabase;
    }

    public final FileLocations getFileLocations() {
        if (this.fileLocations == null) {
            this.fileLocations = new FileLocations(getCore());
        }
        return this.fileLocations;
    }

    public final SquareHighlights getSquareHighlights() {
        if (this.squareHighlights == null) {
            this.squareHighlights = new SquareHighlights(getCore());
        }
        return this.squareHighlights;
    }

    public final MoveArrowDefaults getMoveArrows() {
        if (this.moveArrows == null) {
            this.moveArrows = new MoveArrowDefaults(getCore());
        }
        return this.moveArrows;
    }

    public final SubpagesLayoutManager getSubpagesLayoutManager() {
        if (this.subpagesLayoutManager == null) {
            this.subpagesLayoutManager = new SubpagesLayoutManager(getCore());
        }
        return this.subpagesLayoutManager;
    }

    public final EcoDatabase getEcoDatabase() {
        if (this.ecoDatabase == null) {
            this.ecoDatabase = new EcoDatabase();
        }
        return this.ecoDatabase;
    }

    public final EngineManager getEngineManager() {
        if (this.engineManager == null) {
            this.engineManager = new EngineManager(getCore(), false, false);
            this.engineManager.restoreState(() -> kotlin.Unit.INSTANCE);
        }
        return this.engineManager;
    }

    private PhysicalBoardSupport physicalBoard;
    private FlowRunner flowRunner;

    public final FlowRunner getFlowRunner() {
        if (this.flowRunner == null) {
            this.flowRunner = new FlowRunner(this);
        }
        return this.flowRunner;
    }

    /** The session with an electronic board. */
    public final PhysicalBoardSupport getPhysicalBoard() {
        if (this.physicalBoard == null) {
            this.physicalBoard = new PhysicalBoardSupport(getCore());
        }
        return this.physicalBoard;
    }

    /** The over-the-board players picked in the player lists. */
    public final ObservableSet<OtbPlayerIdentity> getOtbPlayers() {
        return this.otbPlayers;
    }

    public final SoundPlayer getSoundPlayer() {
        if (this.soundPlayer == null) {
            this.soundPlayer = new SoundPlayer(getCore());
        }
        return this.soundPlayer;
    }

    /** The sound pool is held while the activity is in front; each effect still asks the sounds setting. */
    @Override
    protected void onResume() {
        super.onResume();
        getSoundPlayer().setEnabled(true);
    }

    @Override
    protected void onPause() {
        getSoundPlayer().setEnabled(false);
        super.onPause();
    }

    // ---- pages ----

    public final ChessPage getActivePage() {
        return this.activePage;
    }

    public final ChessPage getCurrentPage() {
        return this.activePage;
    }

    /** The open pages in the order they were opened; a copy. */
    public final List<ChessPage> getPages() {
        return new ArrayList<>(this.pages);
    }

    /** Opens the page and makes it the active one. */
    public final void addPage(ChessPage page) {
        openPage(page, PageManager.PageNavigationSource.OTHER);
    }

    @Override
    public final List<BasePageView> getPageBases() {
        return new ArrayList<>(this.pages);
    }

    /** The activity's pages are never pinned. */
    @Override
    public final BasePageView getPinnedPage() {
        return null;
    }

    /** A page closing itself leaves the activity; with destroy it is destroyed here too. */
    @Override
    public final void removePage(BasePageView page, boolean destroy) {
        closePage((ChessPage) page, destroy);
    }

    public final <T extends ChessPage> T findPage(Class<T> pageClass) {
        for (ChessPage page : this.pages) {
            if (pageClass.isInstance(page)) {
                return pageClass.cast(page);
            }
        }
        return null;
    }

    /** Brings the open page of this class to the front, or opens a new one built on this activity. */
    public final <T extends ChessPage> T showPage(Class<T> pageClass) {
        T page = findPage(pageClass);
        if (page != null) {
            showPage(page, PageManager.PageNavigationSource.USER);
            return page;
        }
        try {
            page = pageClass.getConstructor(android.content.Context.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot open page " + pageClass.getName(), e);
        }
        addPage(page);
        return page;
    }

    /** Makes an open page the active one: it fills the page area and the others leave it. */
    public final void showPage(ChessPage page, PageManager.PageNavigationSource source) {
        if (page == this.activePage) {
            return;
        }
        ChessPage old = this.activePage;
        if (old != null) {
            old.leave();
            this.pageFrame.removeView(old);
        }
        this.activePage = page;
        this.pageFrame.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // A list attached again marks its data changed and takes no tap until it is laid out, which
        // nothing asks for: each view of the page asks (findChildView visits all, matching none).
        ViewGroupsKt.findChildView(page, view -> {
            view.requestLayout();
            return false;
        });
        page.enter();
        // The page's own actions go into the menu bar's action row.
        if (page.getUseToolbar()) {
            this.menuBar.setMainPageToolbar(page.getToolbar());
        } else {
            this.menuBar.setExtraActions(page.getActions());
        }
        this.eventBus.post(new PageManager.PageChangeEvent(page, source));
        if (this.menuShown) {
            this.mainMenu.updateButtons();
        }
    }

    public final void navigateTo(ChessPage page, PageManager.PageNavigationSource source) {
        showPage(page, source);
    }

    public final void openPage(ChessPage page, PageManager.PageNavigationSource source) {
        if (!this.pages.contains(page)) {
            this.pages.add(page);
            page.attachToParent(this);
            // The bar follows the shown page's actions as they change.
            page.getActionsNotifyEvent().addCallback(unit -> {
                if (page == this.activePage) {
                    this.menuBar.setExtraActions(page.getActions());
                }
                return kotlin.Unit.INSTANCE;
            });
            this.eventBus.post(new PageManager.PageOpenedEvent(page));
        }
        showPage(page, source);
    }

    public final boolean canCloseCurrentPage() {
        return this.activePage != null && this.pages.size() > 1 && this.activePage.getCanClose();
    }

    public final boolean canCloseAllPages() {
        for (ChessPage page : this.pages) {
            if (page != this.pages.get(0) && page.getCanClose()) {
                return true;
            }
        }
        return false;
    }

    /** Closes the active page; the one opened before it becomes active. The first page stays. */
    public final void closeCurrentPage() {
        if (canCloseCurrentPage()) {
            closePage(this.activePage, true);
        }
    }

    /** Closes every page that can be closed, save the first. */
    public final void closeAllPages() {
        for (ChessPage page : getPages()) {
            if (page != this.pages.get(0) && page.getCanClose()) {
                closePage(page, true);
            }
        }
    }

    private void closePage(ChessPage page, boolean destroy) {
        int index = this.pages.indexOf(page);
        if (index < 0) {
            return;
        }
        if (page == this.activePage && this.pages.size() > 1) {
            showPage(this.pages.get(index > 0 ? index - 1 : 1), PageManager.PageNavigationSource.OTHER);
        } else if (page == this.activePage) {
            page.leave();
            this.pageFrame.removeView(page);
            this.activePage = null;
        }
        this.pages.remove(index);
        page.detachFromParent();
        if (destroy) {
            page.destroy();
        }
        this.eventBus.post(new PageManager.PageClosedEvent(page));
    }

    /**
     * The strip of open pages over the page area; the challenge panel's page list opens and
     * closes it, and a page picked in it becomes the active one.
     */
    public final PageStrip getPanelController() {
        if (this.panelController == null) {
            PageStrip strip = new PageStrip(this, this, false) {
                @Override
                public void onActivated() {
                    getOverlayLayout().addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }

                @Override
                public void onDeactivating() {
                    getOverlayLayout().removeView(this);
                }
            };
            strip.setWhenPageActivated(page -> {
                showPage((ChessPage) page, PageManager.PageNavigationSource.USER);
                return kotlin.Unit.INSTANCE;
            });
            this.panelController = strip;
        }
        return this.panelController;
    }

    // ---- main menu ----

    /** The menu bar's button: shows the menu, or hides it while it shows. */
    public final void showMainMenu() {
        if (this.menuShown) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    public final void showMenu() {
        this.mainMenu.updateButtons();
        this.menuShown = true;
        this.mainMenu.setVisibility(View.VISIBLE);
        this.mainMenu.bringToFront();
        // Measured now: a menu that was gone has no width until the next layout.
        this.mainMenu.measure(View.MeasureSpec.makeMeasureSpec(this.mainLayout.getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(this.mainLayout.getHeight(), View.MeasureSpec.EXACTLY));
        this.mainLayout.setSidePanel(true, this.mainMenu.getMeasuredWidth());
    }

    public final void hideMenu() {
        this.menuShown = false;
        this.mainMenu.collapseSection();
        this.mainMenu.setVisibility(View.GONE);
        this.mainLayout.setSidePanel(false, 0);
    }

    public final boolean isMenuShown() {
        return this.menuShown;
    }

    /** The menu shows and hides at once, so it never is in the middle of sliding. */
    public final boolean isMenuAnimating() {
        return false;
    }

    /** The page's popup menu while it is open, else null. */
    public final PopupMenuView getPageMenu() {
        return this.pageMenu;
    }

    public final void setPageMenu(PopupMenuView menu) {
        this.pageMenu = menu;
    }

    /** A new view for a layout script's `new Type`: the page frame's views by class name; null for any other. */
    public final Object createNamedView(String typeName) {
        switch (typeName) {
        case "PageViewPager":
            return new PageViewPager(this);
        case "MainMenuBar":
            return new MainMenuBar(this);
        case "MainMenuView":
            return new MainMenuView(this);
        default:
            return null;
        }
    }

    /** A layout script's global `%name`: the main layout, the menu bar, the main menu; null for any other. */
    public final ScriptInterpreter.Variable createPageDelegate(String name) {
        final Object value;
        switch (name) {
        case "%mainLayout":
            value = this.mainLayout;
            break;
        case "%menuBar":
            value = this.menuBar;
            break;
        case "%mainMenu":
            value = this.mainMenu;
            break;
        default:
            return null;
        }
        return new ScriptInterpreter.LambdaVariable<Object>(() -> value, it -> {
            throw new IllegalStateException("global variable " + name + " is read-only");
        });
    }

    /** Back closes an open page strip, else goes to the main menu while it shows, else to the position editor, else closes the page as its Close does; else the app closes. */
    @Override
    public void onBackPressed() {
        if (getOpenPageStrip() != null) {
            getOpenPageStrip().onBackPressed();
            return;
        }
        if (this.menuShown) {
            this.mainMenu.goBack();
            return;
        }
        if (this.activePage instanceof PositionEditor) {
            ((PositionEditor) this.activePage).onBackPressed();
            return;
        }
        if (canCloseCurrentPage()) {
            closeCurrentPage();
            return;
        }
        super.onBackPressed();
    }

    public static final class Companion {
        private Companion() {
        }

        public final int getOverlayIndex() {
            return OVERLAY_INDEX;
        }

        public final int getAppendIndex() {
            return APPEND_INDEX;
        }

        public final int getPermissionRequestCode() {
            return PERMISSION_REQUEST_CODE;
        }
    }
}
