/*
 * Builds the app's main menu: a scrollable dock of four collapsible sections (game, position,
 * online, settings), followed by a shared content frame. Each section has a row of large buttons
 * and sub sections of smaller buttons. Every button hides the menu first and then runs its action,
 * and most actions read the active page's board state and pass it to GameCommands, the core state
 * or a new page. Selecting a section through set_currentSection removes the other sections and
 * docks only that section's sub sections; clearing the selection restores all headers in creation
 * order. updateButtons and two event-bus handlers keep enabled states in step with the active
 * page, clipboard, accounts and engine session, and the dock's layout transition drives the
 * transitioning flag that GameSection reads.
 */
package com.dorsatec.acidapechess;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.chess.board.FenParser;
import app.chess.board.FenWriter;
import app.chess.board.Position;
import app.chess.board.ValidationKt;
import app.ui.widget.App;
import app.ui.widget.AppScoped;

import com.dorsatec.acidapechess.ui2.ContextUtils;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.core.CurrentPosition;
import com.dorsatec.acidapechess.core.VideoLinks;
import com.dorsatec.acidapechess.dialogs.ScratchGameDialog;
import com.dorsatec.acidapechess.enginemanager.EngineManagerPage;
import com.dorsatec.acidapechess.gameactions.commands.GameCommands;
import com.dorsatec.acidapechess.pages.NewGamePage;
import com.dorsatec.acidapechess.pages.NewsPage;
import com.dorsatec.acidapechess.pages.PositionEditor;
import com.dorsatec.acidapechess.pages.SettingsPage;
import com.dorsatec.acidapechess.physicalboard.session.events.SessionChangedEvent;
import com.dorsatec.acidapechess.playdialog.dialogs.PlayDialog;

import com.pelnoria.apeapp.core.Assertions;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.eventbus.Subscribe;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MainMenuView extends FrameLayout implements AppScoped, PressTargets {

    /**
     * Single instance that serves only as the receiver for colorFor, which resolves the one
     * background color shared by the content frame, the sections and the sub sections.
     */
    public static final ThemeColors Companion = new ThemeColors(null);
    private final AppScoped appDelegate;
    private final FrameLayout contentFrame;
    /**
     * Section currently shown alone at the top of the dock, or null while every section header is
     * listed; only set_currentSection changes it.
     */
    private SectionLayout currentSection;
    private final MenuButton deleteButton;
    private final VerticalMenuButton enginesButton;
    private final MenuButton copyButton;
    private final MenuButton pasteFenButton;
    private final MenuButton pasteButton;
    private final MenuButton shareButton;
    private final MenuButton resetButton;
    private final MenuButton printButton;
    /**
     * Sections in creation order; when the selection is cleared, set_currentSection reinserts
     * headers at their index in this list, so this order is the on-screen order.
     */
    private final ArrayList<SectionLayout> sections;
    private final MenuButton copyFenButton;
    private final MenuButton exportButton;
    private final VerticalMenuButton toolButton;
    private final MenuButton analyzeButton;
    /**
     * Vertical dock inside the scroll view; it holds section headers, the sub sections of the
     * selected section, and contentFrame, which is kept as the last child.
     */
    private final AacLinearLayout dockContainer;
    private final MenuButton closeAllButton;
    private final VerticalMenuButton startAnalysisButton;
    private final SectionLayout onlineSection;
    private final MenuButton stopAnalysisButton;
    /**
     * True between the start and end callbacks of the dock's layout transition; GameSection reads
     * it through isTransitioning to pause press-state updates.
     */
    private boolean transitioning;

    public static final class ThemeColors {
        private ThemeColors() {
        }

        public static final int colorFor(ThemeColors m1, Context context) {
            return m1.resolveColor(context);
        }

        public ThemeColors(DefaultConstructorMarker marker) {
            this();
        }

        private final int resolveColor(Context context) {
            return ResourceDimensions.getColor2(context, 2131034207);
        }
    }

    public MainMenuView(Context context) {
        super(context);
        // Delegate behind the AppScoped methods scaleToPixels, scaleToDp, getApp and getAppContext
        // at the end of the class.
        this.appDelegate = ContextUtils.createContextHost(context);
        this.sections = new ArrayList<>();
        AppUtils.addIconView$default(this, 2131165377, null, 2, null);
        int largePadding = ResourceDimensions.getXLargePadding(context);
        addView(ImageViewExtensionsKt.withAdjustViewBounds(ImageViewExtensionsKt.withImageResource(new ImageView(context), 2131165378), true), LayoutParamsKt.withRightMargin(LayoutParamsKt.withTopMargin(LayoutParamsKt.gravityTopEnd(LayoutParamsKt.newFrameParams()), largePadding), largePadding));
        this.contentFrame = ViewHelper.withBackgroundColor(new FrameLayout(context), ThemeColors.colorFor(Companion, context));
        int cornerRadius = ResourceDimensions.getCornerRadius(context);
        // Created before setupLayoutTransition runs, because that method installs the transition
        // on this container.
        this.dockContainer = AppUtils.setVertical(new SectionDockLayout(context, this, cornerRadius));
        setupLayoutTransition();
        // Each createSection call appends to sections and wires the section's expand, tap and
        // deactivate actions to set_currentSection.
        SectionLayout gameSection = createSection(2131165338, 2131624125);
        SectionLayout.addMenuButton$default(gameSection, 2131492894, 2131624152, null, new Function0() {
            public final Unit invoke() {
                AppAccessorsKt.requireChessApp(MainMenuView.this).getOrCreateSingletonPage(NewGamePage.class);
                return Unit.INSTANCE;
            }
        }, 4, null);
        // toolButton runs saveAnalysis; updateButtons sets its enabled state from the undo
        // snapshot and the analysis controller.
        this.toolButton = SectionLayout.addMenuButton$default(gameSection, 2131492899, 2131624293, null, new Function0() {
            public final Unit invoke() {
                MainMenuView.runSaveAnalysis(MainMenuView.this);
                return Unit.INSTANCE;
            }
        }, 4, null);
        gameSection.addMenuButton(2131492901, 2131624341, TextUtils2.unchanged("Game / Tactics"), new Function0() {
            public final Unit invoke() {
                AppAccessorsKt.getAacActivity(MainMenuView.this).showPage(PuzzleCollectionPage2.class);
                return Unit.INSTANCE;
            }
        });
        gameSection.addMenuButton(2131492896, 2131624116, TextUtils2.unchanged("Game / Explorer"), new Function0() {
            public final Unit invoke() {
                com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(MainMenuView.this).showExplorer();
                return Unit.INSTANCE;
            }
        });
        // Sub sections are kept by their section but not docked here; set_currentSection attaches
        // them only while their section is selected. The first addSubSection call also turns the
        // header into an expand toggle.
        SubSectionLayout gameActionGroup = gameSection.addSubSection();
        this.exportButton = gameActionGroup.addButton(2131165446, 2131624294, new Function0() {
            public final Unit invoke() {
                MainMenuView.runExportPgnAction(MainMenuView.this);
                return Unit.INSTANCE;
            }
        });
        this.printButton = gameActionGroup.addButton(2131165455, 2131624322, new Function0() {
            public final Unit invoke() {
                MainMenuView.runPrintBoard(MainMenuView.this);
                return Unit.INSTANCE;
            }
        });
        SubSectionLayout gameActionGroup2 = gameSection.addSubSection();
        // copyButton runs copyBoard and pasteButton runs pasteBoard.
        this.copyButton = gameActionGroup2.addButton(2131165293, 2131624077, new Function0() {
            public final Unit invoke() {
                MainMenuView.runCopyFenAction(MainMenuView.this);
                return Unit.INSTANCE;
            }
        });
        this.pasteButton = gameActionGroup2.addButton(2131165294, 2131624201, new Function0() {
            public final Unit invoke() {
                MainMenuView.runPasteBoard(MainMenuView.this);
                return Unit.INSTANCE;
            }
        });
        SubSectionLayout gameActionGroup3 = gameSection.addSubSection();
        // shareButton runs removePage and deleteButton runs storePage; updateButtons enables them
        // from the core state's isRemovable and isSaveable checks on the active game page, which
        // those casts to GamePage rely on.
        this.shareButton = gameActionGroup3.addButton(2131165270, 2131623990, new Function0() {
            public final Unit invoke() {
                MainMenuView.runRemovePage(MainMenuView.this);
                return Unit.INSTANCE;
            }
        });
        this.deleteButton = gameActionGroup3.addButton(2131165438, 2131624286, new Function0() {
            public final Unit invoke() {
                MainMenuView.runStorePage(MainMenuView.this);
                return Unit.INSTANCE;
            }
        });
        // resetButton runs takeBack.
        this.resetButton = gameSection.addSubSection().addButton(2131165454, 2131624245, new Function0() {
            public final Unit invoke() {
                MainMenuView.runTakeBack(MainMenuView.this);
                return Unit.INSTANCE;
            }
        });
        SubSectionLayout gameActionGroup4 = gameSection.addSubSection();
        // analyzeButton runs analyze, and stopAnalysisButton below runs showHelp; both are enabled
        // only for finished games.
        this.analyzeButton = gameActionGroup4.addButton(2131165474, 2131624358, new Function0() {
            public final Unit invoke() {
                MainMenuView.runAnalyze(MainMenuView.this);
                return Unit.INSTANCE;
            }
        });
        this.stopAnalysisButton = gameActionGroup4.addButton(2131165324, 2131624170, new Function0() {
            public final Unit invoke() {
                MainMenuView.runShowHelp(MainMenuView.this);
                return Unit.INSTANCE;
            }
        });
        SectionLayout positionSection = createSection(2131165427, 2131624240);
        positionSection.addMenuButton(2131492895, 2131624152, TextUtils2.unchanged("Position / New"), new Function0() {
            public final Unit invoke() {
                MainMenuView.runEditPosition(MainMenuView.this);
                return Unit.INSTANCE;
            }
        });
        // Calls analyzePosition on the active page directly, without the board-state assertion
        // that analyze makes; updateButtons enables it from the page's getCanStartAnalysis.
        this.startAnalysisButton = SectionLayout.addMenuButton$default(positionSection, 2131492887, 2131623985, null, new Function0() {
            public final Unit invoke() {
                AppAccessorsKt.getAacActivity(MainMenuView.this).getActivePage().analyzePosition();
                return Unit.INSTANCE;
            }
        }, 4, null);
        // The button labelled "Position / Edit" opens the position editor through runPlayPosition.
        positionSection.addMenuButton(2131492890, 2131624107, TextUtils2.unchanged("Position / Edit"), new Function0() {
            public final Unit invoke() {
                MainMenuView.runPlayPosition(MainMenuView.this);
                return Unit.INSTANCE;
            }
        });
        positionSection.addMenuButton(2131492897, 2131624204, TextUtils2.unchanged("Position / Play"), new Function0() {
            public final Unit invoke() {
                new PlayDialog(MainMenuView.this.getApp()).show();
                return Unit.INSTANCE;
            }
        });
        SubSectionLayout positionActionGroup = positionSection.addSubSection();
        this.copyFenButton = positionActionGroup.addButton(2131165293, 2131624076, new Function0() {
            public final Unit invoke() {
                MainMenuView.runExportPosition(MainMenuView.this);
                return Unit.INSTANCE;
            }
        });
        this.pasteFenButton = positionActionGroup.addButton(2131165294, 2131624200, new Function0() {
            public final Unit invoke() {
                MainMenuView.runPasteFen(MainMenuView.this);
                return Unit.INSTANCE;
            }
        });
        // Kept in a field, unlike the other three sections, which stay local variables.
        this.onlineSection = createSection(2131165346, 2131624186);
        this.onlineSection.addMenuButton(2131492892, 2131624131, TextUtils2.unchanged("Online / OTB / Games"), new Function0() {
            public final Unit invoke() {
                com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(MainMenuView.this).showOtbGames();
                return Unit.INSTANCE;
            }
        });
        this.onlineSection.addMenuButton(2131492902, 2131624205, TextUtils2.unchanged("Online / OTB / Players"), new Function0() {
            public final Unit invoke() {
                com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(MainMenuView.this).showOtbPlayers();
                return Unit.INSTANCE;
            }
        });
        SectionLayout.addMenuButton$default(this.onlineSection, 2131492898, 2131624270, null, new Function0() {
            public final Unit invoke() {
                com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(MainMenuView.this).showOnlineEvents();
                return Unit.INSTANCE;
            }
        }, 4, null);
        SectionLayout.addMenuButton$default(this.onlineSection, 2131492888, 2131624042, null, new Function0() {
            public final Unit invoke() {
                com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(MainMenuView.this).connect();
                return Unit.INSTANCE;
            }
        }, 4, null);
        this.onlineSection.addSubSection().addButton(2131165430, 2131624171, new Function0() {
            public final Unit invoke() {
                AppAccessorsKt.getAacActivity(MainMenuView.this).showPage(ProfilePage.class);
                return Unit.INSTANCE;
            }
        });
        SubSectionLayout createSection2 = this.onlineSection.addSubSection();
        createSection2.addButton(2131165435, 2131624279, new Function0() {
            public final Unit invoke() {
                com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(MainMenuView.this).showAccounts();
                return Unit.INSTANCE;
            }
        });
        createSection2.addButton(2131165388, 2131624318, new Function0() {
            public final Unit invoke() {
                AppAccessorsKt.getAacActivity(MainMenuView.this).showPage(ServerNotificationsPage.class);
                return Unit.INSTANCE;
            }
        });
        SubSectionLayout createSection3 = this.onlineSection.addSubSection();
        createSection3.addButton(2131165323, 2131624074, new Function0() {
            public final Unit invoke() {
                com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(MainMenuView.this).showAllAccounts();
                return Unit.INSTANCE;
            }
        });
        // Disconnects every account the account manager lists; updateTargetEnabled disables the
        // button when none is still connected.
        this.closeAllButton = createSection3.addButton(2131165326, 2131624093, new Function0() {
            public final Unit invoke() {
                Iterator<ChessAccount> i = AppAccessorsKt.getChessAccount(MainMenuView.this).getAccounts().iterator();
                while (i.hasNext()) {
                    i.next().disconnect();
                }
                return Unit.INSTANCE;
            }
        });
        // Runs only after closeAllButton is assigned, which gives the button a correct initial
        // enabled state before any AccountStatusChanged event arrives.
        updateTargetEnabled();
        SectionLayout settingsSection = createSection(2131165454, 2131624321);
        SectionLayout.addMenuButton$default(settingsSection, 2131492900, 2131624133, null, new Function0() {
            public final Unit invoke() {
                AppAccessorsKt.requireChessApp(MainMenuView.this).getOrCreateSingletonPage(SettingsPage.class);
                return Unit.INSTANCE;
            }
        }, 4, null);
        settingsSection.addMenuButton(2131492891, 2131624114, TextUtils2.unchanged("Settings and help / Engines"), new Function0() {
            public final Unit invoke() {
                AppAccessorsKt.requireChessApp(MainMenuView.this).getOrCreateSingletonPage(EngineManagerPage.class);
                return Unit.INSTANCE;
            }
        });
        // enginesButton's enabled state and icon follow the session state through
        // updateEngineButton.
        this.enginesButton = SectionLayout.addMenuButton$default(settingsSection, 2131492889, 2131624106, null, new Function0() {
            public final Unit invoke() {
                AppAccessorsKt.getSessionState(MainMenuView.this).toggleBoardEngine();
                return Unit.INSTANCE;
            }
        }, 4, null);
        SectionLayout.addMenuButton$default(settingsSection, 2131492893, 2131624143, null, new Function0() {
            public final Unit invoke() {
                // The manual URL comes from whichever page is active when the button is tapped.
                com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(MainMenuView.this).showManual(AppAccessorsKt.getAacActivity(MainMenuView.this).getActivePage().getManualUrl());
                return Unit.INSTANCE;
            }
        }, 4, null);
        SubSectionLayout createSection4 = settingsSection.addSubSection();
        // ShowDialogAction opens the about page with the context passed to this constructor.
        createSection4.addButton(2131165352, 2131623968, new ShowDialogAction(context));
        createSection4.addButton(2131165385, 2131624174, new Function0() {
            public final Unit invoke() {
                AppAccessorsKt.requireChessApp(MainMenuView.this).getOrCreateSingletonPage(NewsPage.class);
                return Unit.INSTANCE;
            }
        });
        createSection4.addButton(2131165482, 2131624269, new Function0() {
            public final Unit invoke() {
                MainMenuView.this.getApp().openLocation(VideoLinks.instance.getVideoUrl());
                return Unit.INSTANCE;
            }
        });
        createSection4.addButton(2131165429, 2131624243, new Function0() {
            public final Unit invoke() {
                MainMenuView.this.getApp().openLocation(StandardEditionConfig.INSTANCE.getPrivacyPolicyUrl());
                return Unit.INSTANCE;
            }
        });
        settingsSection.addSubSection().addButton(2131165376, 2131624075, new Function0() {
            public final Unit invoke() {
                try {
                    // Builds a mailto location whose subject is the app name, URL-encoded as UTF-8
                    // so that spaces and symbols survive in the query string.
                    MainMenuView.this.getApp().openLocation("mailto:contact@studio.example?subject=" + URLEncoder.encode(StandardEditionConfig.INSTANCE.getAppName(), "UTF-8"));
                } catch (Throwable thrown) {
                    // URLEncoder.encode declares a checked UnsupportedEncodingException that
                    // invoke cannot declare; rethrow passes the same throwable on unchanged.
                    throw rethrow(thrown);
                }
                return Unit.INSTANCE;
            }

            // Rethrows a checked exception without declaring it
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        // Registration on both buses comes after enginesButton and closeAllButton are assigned,
        // because the onEvent handlers update them.
        AppAccessorsKt.getChessAccount(this).getEventBus().register2(this);
        AppAccessorsKt.getSessionState(this).getEventBus().register2(this);
        ScrollView scrollView = new ScrollView(context);
        // Lets the dock stretch to fill the viewport when its content is shorter than the visible
        // area.
        scrollView.setFillViewport(true);
        scrollView.addView(this.dockContainer);
        LinearLayout contentColumn = AppUtils.setVertical(new LinearLayout(context));
        // Zero height with weight 1 makes the scroll view take all the remaining height of the
        // column.
        contentColumn.addView(scrollView, LayoutParamsKt.withWeight(LayoutParamsKt.withHeight(LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()), 0), 1.0f));
        addView(contentColumn);
        // At start only section headers are docked, in creation order; contentFrame is added after
        // them so it sits below them.
        for (SectionLayout section : this.sections) {
            addDockView$default(this, section, 0, 2, null);
        }
        this.dockContainer.addView(this.contentFrame, LayoutParamsKt.matchParent(LayoutParamsKt.newLinearParams()));
    }

    /**
     * Static bridges like this one let the anonymous button actions reach the private action
     * methods.
     */
    public static final void runPrintBoard(MainMenuView menu) {
        menu.printBoard();
    }

    public static final void runTakeBack(MainMenuView menu) {
        menu.takeBack();
    }

    /**
     * Asserts that the active page has board state; an invalid position gets an error dialog
     * instead of a PGN export.
     */
    private final void exportPgn() {
        CurrentPosition boardState = AppAccessorsKt.getAacActivity(this).getActivePage().getBoardState();
        Assertions.check(boardState != null);
        if (!ValidationKt.isValid(boardState.getPosition())) {
            new MessageDialog(getContext(), AppAccessorsKt.getStringById(2131624031), AppAccessorsKt.getStringById(2131624084), 0, 0, 0, 0, 120, null).show();
            return;
        }
        GameCommands.exportPgn(boardState.getGame());
    }

    /**
     * Animates the dock whenever set_currentSection adds or removes headers and sub sections.
     */
    private final void setupLayoutTransition() {
        LayoutTransition transition = new LayoutTransition();
        // Type 3 is LayoutTransition.DISAPPEARING, so removed headers and sub sections vanish at
        // once instead of animating out.
        transition.disableTransitionType(3);
        transition.setDuration(100L);
        // APPEARING (2) and CHANGE_DISAPPEARING (1) start without delay; with the 100 ms duration,
        // a section switch animates in about a tenth of a second.
        transition.setStartDelay(2, 0L);
        transition.setStartDelay(1, 0L);
        // Each start callback sets the flag and each end callback clears it.
        transition.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                MainMenuView.setTransitioning(MainMenuView.this, false);
            }

            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                MainMenuView.setTransitioning(MainMenuView.this, true);
            }
        });
        this.dockContainer.setLayoutTransition(transition);
    }

    public static final void runAnalyze(MainMenuView menu) {
        menu.analyze();
    }

    /**
     * Each dock child spans the container's full width.
     */
    private final void addDockView(View view, int index) {
        this.dockContainer.addView(view, index, LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()));
    }

    /**
     * Same guard as exportPgn, with its own dialog title, before the game is handed to
     * GameCommands.printGame.
     */
    private final void printBoard() {
        CurrentPosition boardState = AppAccessorsKt.getAacActivity(this).getActivePage().getBoardState();
        Assertions.check(boardState != null);
        if (!ValidationKt.isValid(boardState.getPosition())) {
            new MessageDialog(getContext(), AppAccessorsKt.getStringById(2131624033), AppAccessorsKt.getStringById(2131624084), 0, 0, 0, 0, 120, null).show();
            return;
        }
        GameCommands.printGame(boardState.getGame());
    }

    public static final void runPlayPosition(MainMenuView menu) {
        menu.openPositionEditor();
    }

    /**
     * No position validity check here; the assertion is the only guard. updateButtons enables
     * resetButton only for finished read-only games, which implies board state, and calls takeBack
     * with 1.
     */
    private final void takeBack() {
        CurrentPosition boardState = AppAccessorsKt.getAacActivity(this).getActivePage().getBoardState();
        Assertions.check(boardState != null);
        boardState.getGame().takeBack(1);
    }

    /**
     * Bit 2 of mask means index was omitted, so the view is appended after the current last child.
     * Example: with two children and mask 2, the view goes to index 2.
     */
    static void addDockView$default(MainMenuView menu, View view, int index, int mask, Object unused) {
        menu.addDockView(view, (mask & 2) != 0 ? menu.dockContainer.getChildCount() : index);
    }

    /**
     * Expand toggles the selection: tapping the selected section's header clears it, and tapping
     * another header selects that section. Tap (activate) always selects, and deactivate always
     * clears.
     */
    private final SectionLayout createSection(int icon, int title) {
        Context context = getContext();
        final GameSection section = new GameSection(icon, title, this, context);
        section.setExpandAction(new Function0() {
            public final Unit invoke() {
                MainMenuView menu = MainMenuView.this;
                MainMenuView.setCurrentSection(menu, !Intrinsics.areEqual(MainMenuView.getCurrentSection(menu), section) ? section : null);
                return Unit.INSTANCE;
            }
        });
        section.setTapAction(new Function0() {
            public final Unit invoke() {
                MainMenuView.setCurrentSection(MainMenuView.this, section);
                return Unit.INSTANCE;
            }
        });
        section.setDeactivateAction(new Function0() {
            public final Unit invoke() {
                MainMenuView.setCurrentSection(MainMenuView.this, null);
                return Unit.INSTANCE;
            }
        });
        this.sections.add(section);
        return section;
    }

    /**
     * Casts the active page to GamePage; shareButton, the caller, is enabled only when the active
     * page is a removable GamePage.
     */
    private final void removePage() {
        com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(this).removeBoard((GamePage) AppAccessorsKt.getAacActivity(this).getActivePage());
    }

    /**
     * Asserts board state only as a precondition; the analysis itself is started by the active
     * page.
     */
    private final void analyze() {
        CurrentPosition boardState = AppAccessorsKt.getAacActivity(this).getActivePage().getBoardState();
        Assertions.check(boardState != null);
        AppAccessorsKt.getAacActivity(this).getActivePage().analyzePosition();
    }

    /**
     * Writes the position as FEN text into the app clipboard under the label "FEN position"; an
     * invalid position gets an error dialog and nothing is copied.
     */
    private final void copyFenToClipboard() {
        CurrentPosition boardState = AppAccessorsKt.getAacActivity(this).getActivePage().getBoardState();
        Assertions.check(boardState != null);
        if (!ValidationKt.isValid(boardState.getPosition())) {
            new MessageDialog(getContext(), AppAccessorsKt.getStringById(2131624020), AppAccessorsKt.getStringById(2131624084), 0, 0, 0, 0, 120, null).show();
            return;
        }
        String fen = FenWriter.toFen(boardState.getPosition());
        getApp().getClipboard().setText(TextUtils2.unchanged("FEN position"), fen);
    }

    public static final void runEditPosition(MainMenuView menu) {
        menu.showNewPositionDialog();
    }

    /**
     * Validates the position first, then passes the whole game, not just the position, to
     * GameCommands.copyBoard.
     */
    private final void copyBoard() {
        CurrentPosition boardState = AppAccessorsKt.getAacActivity(this).getActivePage().getBoardState();
        Assertions.check(boardState != null);
        if (!ValidationKt.isValid(boardState.getPosition())) {
            new MessageDialog(getContext(), AppAccessorsKt.getStringById(2131624021), AppAccessorsKt.getStringById(2131624084), 0, 0, 0, 0, 120, null).show();
            return;
        }
        GameCommands.copyBoard(boardState.getGame());
    }

    /**
     * With no board state on the active page, the editor starts from a new CurrentPosition that
     * holds the standard start position.
     */
    private final void openPositionEditor() {
        CurrentPosition boardState = AppAccessorsKt.getAacActivity(this).getActivePage().getBoardState();
        CurrentPosition state = boardState == null
                ? new CurrentPosition(getApp(), AppAccessorsKt.getStringById(2131624108), Position.Companion.startPosition())
                : boardState;
        AppAccessorsKt.getAacActivity(this).addPage(new PositionEditor(state));
    }

    /**
     * Action of the "Position / New" button.
     */
    private final void showNewPositionDialog() {
        new ScratchGameDialog(getApp()).show();
    }

    /**
     * stopAnalysisButton's action; it hands the game to GameCommands.showHelp.
     */
    private final void showHelp() {
        CurrentPosition boardState = AppAccessorsKt.getAacActivity(this).getActivePage().getBoardState();
        Assertions.check(boardState != null);
        GameCommands.showHelp(boardState.getGame());
    }

    public static final SectionLayout getCurrentSection(MainMenuView menu) {
        return menu.currentSection;
    }

    public static final FrameLayout getContentFrame(MainMenuView menu) {
        return menu.contentFrame;
    }

    public static final boolean isTransitioning(MainMenuView menu) {
        return menu.transitioning;
    }

    public static final void runShowHelp(MainMenuView menu) {
        menu.showHelp();
    }

    public static final void runPasteFen(MainMenuView menu) {
        menu.pasteFen();
    }

    /**
     * Current children of the dock, in on-screen order.
     */
    private final List<View> getDocks() {
        return ViewGroupsKt.getChildViews(this.dockContainer);
    }

    public static final void runPasteBoard(MainMenuView menu) {
        menu.pasteBoard();
    }

    public static final void runRemovePage(MainMenuView menu) {
        menu.removePage();
    }

    public static final void runStorePage(MainMenuView menu) {
        menu.storePage();
    }

    /**
     * A null clipboard gets an error dialog. Otherwise the text is trimmed and parsed as FEN, and
     * a parse failure gets a second, different message.
     */
    private final void pasteFen() {
        CharSequence text = getApp().getClipboard().getText();
        if (text == null) {
            new MessageDialog(getContext(), AppAccessorsKt.getStringById(2131624029), AppAccessorsKt.getStringById(2131624045), 0, 0, 0, 0, 120, null).show();
            return;
        }
        FenParser parser = FenParser.INSTANCE;
        // Trim characters up to and including the space from both ends
        int end = text.length() - 1;
        // Example: for "  x \n" (length 5), start skips two blanks to 2, then end moves from 4
        // past '\n' and ' ' to 2, and the parsed text is "x".
        int start = 0;
        boolean startFound = false;
        while (start <= end) {
            boolean isBlank = Intrinsics.compare(text.charAt(!startFound ? start : end), 32) <= 0;
            if (!startFound) {
                if (!isBlank) {
                    startFound = true;
                    continue;
                }
                start++;
                continue;
            }
            if (!isBlank) {
                break;
            }
            end--;
        }
        // When the text is all blanks, start ends at end + 1 and the subsequence is empty.
        Position position = parser.parse(text.subSequence(start, end + 1).toString(), true);
        if (position == null) {
            new MessageDialog(getContext(), AppAccessorsKt.getStringById(2131624029), AppAccessorsKt.getStringById(2131624046), 0, 0, 0, 0, 120, null).show();
            return;
        }
        CurrentPosition state = new CurrentPosition(getApp(), AppAccessorsKt.getStringById(2131624241), position);
        // A valid position opens straight into a game page; a position that parses but is invalid
        // goes to the position editor so it can be corrected.
        if (ValidationKt.isValid(position)) {
            GamePage.Companion.open(state);
        } else {
            AppAccessorsKt.getAacActivity(this).addPage(new PositionEditor(state));
        }
    }

    public static final void runSaveAnalysis(MainMenuView menu) {
        menu.saveAnalysis();
    }

    /**
     * Passes the raw clipboard text, untrimmed, to the core state's importGame; unlike pasteFen,
     * no parsing happens here.
     */
    private final void pasteBoard() {
        String text = getApp().getClipboard().getText();
        if (text == null) {
            new MessageDialog(getContext(), AppAccessorsKt.getStringById(2131624030), AppAccessorsKt.getStringById(2131624045), 0, 0, 0, 0, 120, null).show();
            return;
        }
        com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(this).importGame(text);
    }

    public static final void runExportPosition(MainMenuView menu) {
        menu.copyFenToClipboard();
    }

    public static final void runExportPgnAction(MainMenuView menu) {
        menu.exportPgn();
    }

    /**
     * The cast needs a GamePage; deleteButton, the caller, is enabled only when isSaveable holds
     * for the active game page.
     */
    private final void storePage() {
        com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(this).storeBoard((GamePage) AppAccessorsKt.getAacActivity(this).getActivePage());
    }

    public static final void setCurrentSection(MainMenuView menu, SectionLayout section) {
        menu.set_currentSection(section);
    }

    // Shows all section headers when nothing is selected, otherwise only the selected section with its sub sections
    private final void set_currentSection(SectionLayout section) {
        SectionLayout previous = this.currentSection;
        int index = 0;
        // Collapsing the old section first also re-enables its header's touch handler; if the same
        // section is passed again, it is expanded again below.
        if (previous != null) {
            previous.setExpanded(false);
        }
        this.currentSection = section;
        if (section == null) {
            // Clearing the selection: every dock child that is neither a section nor contentFrame,
            // that is the sub sections, is collected first and removed in a second pass.
            ArrayList<View> toRemove = new ArrayList<>();
            for (View view : getDocks()) {
                if (!(view instanceof SectionLayout) && !Intrinsics.areEqual(view, this.contentFrame)) {
                    toRemove.add(view);
                }
            }
            for (View view : toRemove) {
                removeDockView(view);
            }
            // Headers that were removed are reinserted at their list index. Example: with only the
            // position section docked at 0, game goes in at 0, position (now at 1) is skipped,
            // online goes in at 2 and settings at 3, which leaves contentFrame at 4.
            for (SectionLayout item : this.sections) {
                int next = index + 1;
                // Guards the counter against wrapping negative past Integer.MAX_VALUE.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                if (item.getParent() == null) {
                    addDockView(item, index);
                }
                index = next;
            }
        } else {
            section.setExpanded(true);
            ArrayList<View> toRemove = new ArrayList<>();
            // Keeps only the chosen section, its own sub sections and contentFrame; any other kind
            // of view is treated as unreachable.
            for (View view : getDocks()) {
                boolean remove;
                if (view instanceof SectionLayout) {
                    remove = !Intrinsics.areEqual(view, section);
                } else if (view instanceof SubSectionLayout) {
                    remove = !section.getSubSections().contains(view);
                } else if (!Intrinsics.areEqual(view, this.contentFrame)) {
                    remove = Assertions.unreachableValue(Boolean.FALSE).booleanValue();
                } else {
                    remove = false;
                }
                if (remove) {
                    toRemove.add(view);
                }
            }
            for (View view : toRemove) {
                removeDockView(view);
            }
            // A section that was not docked, as when switching straight from another selected
            // section, is put at the top.
            if (section.getParent() == null) {
                addDockView(section, 0);
            }
            // Sub sections go directly below the header at index + 1. Example: the game section's
            // five sub sections land at positions 1 to 5, with contentFrame after them.
            for (SubSectionLayout subSection : section.getSubSections()) {
                int next = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                if (subSection.getParent() == null) {
                    addDockView(subSection, next);
                }
                index = next;
            }
        }
    }

    public static final void setTransitioning(MainMenuView menu, boolean transitioning) {
        menu.transitioning = transitioning;
    }

    private final void removeDockView(View view) {
        this.dockContainer.removeView(view);
    }

    public static final void runCopyFenAction(MainMenuView menu) {
        menu.copyBoard();
    }

    /**
     * Same guard and the same dialog title as exportPgn, then GameCommands.saveAnalysis.
     */
    private final void saveAnalysis() {
        CurrentPosition boardState = AppAccessorsKt.getAacActivity(this).getActivePage().getBoardState();
        Assertions.check(boardState != null);
        if (!ValidationKt.isValid(boardState.getPosition())) {
            new MessageDialog(getContext(), AppAccessorsKt.getStringById(2131624031), AppAccessorsKt.getStringById(2131624084), 0, 0, 0, 0, 120, null).show();
            return;
        }
        GameCommands.saveAnalysis(boardState.getGame());
    }

    /**
     * Does nothing when no section is selected.
     */
    public final void collapseSection() {
        if (this.currentSection != null) {
            set_currentSection(null);
        }
    }

    /**
     * Back first leaves a selected section for the full header list; a second back hides the menu.
     */
    public final void goBack() {
        if (this.currentSection != null) {
            set_currentSection(null);
        } else {
            AppAccessorsKt.getAacActivity(this).hideMenu();
        }
    }

    @Override
    public void activate() {
        AppAccessorsKt.getAacActivity(this).showMenu();
    }

    @Override
    public void deactivate() {
        AppAccessorsKt.getAacActivity(this).hideMenu();
    }

    @Override
    public boolean getEnableTargetIsPressedUpdate() {
        // Press-state updates pause while the activity animates the menu in or out.
        return !AppAccessorsKt.getAacActivity(this).isMenuAnimating();
    }

    /**
     * Compact button used inside sub sections; gravity 3 is Gravity.LEFT, so icon and text sit at
     * the left edge.
     */
    private static final class MenuButton extends IconTextView {
        public MenuButton(Context context, int icon, int text) {
            super(context, icon, text, null, 8, null);
            ViewBuildersKt.withPaddingEnd(this);
            setIconSize(ResourceDimensions.getSmallSpacing(context));
            setGravity(3);
        }
    }

    /**
     * Button for a section's top row, with a larger icon and no spacing between icon and text.
     */
    private static final class VerticalMenuButton extends IconTextView {
        public VerticalMenuButton(Context context, int icon, int text) {
            super(context, icon, text, null, 8, null);
            setIconSize(ResourceDimensions.getXLargeSpacing(context));
            setOrientation(1);
            setSpacing(0);
        }
    }

    @Override
    public List<View> getTargets() {
        // Collects only each section's top-row buttons; SectionLayout.getTargets also adds the
        // sub-section buttons.
        ArrayList<View> targets = new ArrayList<>();
        for (SectionLayout section : this.sections) {
            CollectionsKt.addAll(targets, section.getMenuItems());
        }
        return targets;
    }

    @Subscribe
    public final void onEvent(ChessAccountManager.AccountStatusChanged event) {
        // A status change may connect or disconnect accounts, so the close-all button is checked
        // again.
        updateTargetEnabled();
    }

    /**
     * Vertical block of MenuButtons that shows below its section's header only while that section
     * is selected; it uses the shared theme background.
     */
    private static final class SubSectionLayout extends LinearLayout implements AppScoped {
        private final AppScoped appDelegate;

        public SubSectionLayout(Context context) {
            super(context);
            this.appDelegate = ContextUtils.createContextHost(context);
            AppUtils.setVertical(this);
            ViewHelper.withBackgroundColor(this, MainMenuView.ThemeColors.colorFor(MainMenuView.Companion, context));
        }

        @Override
        public int scaleToPixels(int value) {
            return this.appDelegate.scaleToPixels(value);
        }

        @Override
        public int scaleToDp(int value) {
            return this.appDelegate.scaleToDp(value);
        }

        @Override
        public App getApp() {
            return this.appDelegate.getApp();
        }

        @Override
        public BaseComponent getAppContext() {
            return this.appDelegate.getAppContext();
        }

        /**
         * The click handler hides the menu before it runs action.
         */
        public final MenuButton addButton(int icon, int text, final Function0<Unit> action) {
            MenuButton button = new MenuButton(getContext(), icon, text);
            ViewHelper.withClickListener(button, new Function1<MenuButton, Unit>() {
                @Override
                public final Unit invoke(MenuButton it) {
                    AppAccessorsKt.getAacActivity(SubSectionLayout.this).hideMenu();
                    action.invoke();
                    return Unit.INSTANCE;
                }
            });
            addView(button, LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()));
            return button;
        }

        public final List<MenuButton> getButtons() {
            List<View> children = ViewGroupsKt.getChildViews(this);
            // Casts every child to MenuButton, which holds because addButton is the only code here
            // that adds children; the list is presized from the child count.
            ArrayList<MenuButton> buttons = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(children, 10));
            for (View view : children) {
                buttons.add((MenuButton) view);
            }
            return buttons;
        }
    }

    /**
     * Section card made of a header (icon, bold title and, once sub sections exist, a chevron) and
     * a row of equal-width VerticalMenuButtons; the sub sections it owns are docked by
     * MainMenuView, not added as its children.
     */
    abstract static class SectionLayout extends LinearLayout implements AppScoped, PressTargets {
        private final AppScoped appDelegate;
        private final LinearLayout header;
        /**
         * Chevron view; it stays null until the first addSubSection, so a section without sub
         * sections gets neither a chevron nor a header click handler.
         */
        private ImageView icon;
        private final TextView titleView;
        private final ArrayList<SubSectionLayout> subSections;
        private final LinearLayout menuRow;
        private boolean expanded;
        private Function0<Unit> expandAction;
        private Function0<Unit> tapAction;
        private Function0<Unit> deactivateAction;

        public SectionLayout(Context context, int icon, int title) {
            super(context);
            this.appDelegate = ContextUtils.createContextHost(context);
            this.subSections = new ArrayList<>();
            AppUtils.setVertical(this);
            ViewHelper.withBackgroundColor(this, MainMenuView.ThemeColors.colorFor(MainMenuView.Companion, context));
            int largePadding = ResourceDimensions.getXLargePadding(context);
            this.header = ViewHelper.withCenteredContent(new AacLinearLayout(context, (android.util.AttributeSet) null));
            this.header.addView(ImageViewExtensionsKt.withImageResource(new ImageView(context), icon), LayoutParamsKt.addCenterVertical(LayoutParamsKt.withSize(LayoutParamsKt.newLinearParams(), ResourceDimensions.getSmallSpacing(context))));
            this.titleView = new TextView(context);
            setTitle(title);
            this.header.addView(this.titleView, LayoutParamsKt.withWeight(LayoutParamsKt.withWidth(LayoutParamsKt.addCenterVertical(LayoutParamsKt.newLinearParams()), 0), 1.0f));
            addView(this.header, LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()));
            this.menuRow = new LinearLayout(context);
            // The button row is inset by the large padding on the left, right and top.
            addView(this.menuRow, LayoutParamsKt.withTopMargin(LayoutParamsKt.withRightMargin(LayoutParamsKt.withLeftMargin((ViewGroup.MarginLayoutParams) LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()), largePadding), largePadding), largePadding));
        }

        @Override
        public int scaleToPixels(int value) {
            return this.appDelegate.scaleToPixels(value);
        }

        @Override
        public int scaleToDp(int value) {
            return this.appDelegate.scaleToDp(value);
        }

        @Override
        public App getApp() {
            return this.appDelegate.getApp();
        }

        @Override
        public BaseComponent getAppContext() {
            return this.appDelegate.getAppContext();
        }

        /**
         * A non-null description becomes the button's content description; zero width with weight
         * 1 makes all buttons in the row share its width equally.
         */
        public final VerticalMenuButton addMenuButton(int icon, int text, final String description, final Function0<Unit> action) {
            VerticalMenuButton button = new VerticalMenuButton(getContext(), icon, text);
            if (description != null) {
                button.setContentDescription(description);
            }
            ViewHelper.withClickListener(button, new Function1<VerticalMenuButton, Unit>() {
                @Override
                public final Unit invoke(VerticalMenuButton it) {
                    AppAccessorsKt.getAacActivity(SectionLayout.this).hideMenu();
                    action.invoke();
                    return Unit.INSTANCE;
                }
            });
            this.menuRow.addView(button, LayoutParamsKt.withWeight(LayoutParamsKt.withWidth(LayoutParamsKt.newLinearParams(), 0), 1.0f));
            return button;
        }

        public final void setExpandAction(Function0<Unit> action) {
            this.expandAction = action;
        }

        public final void setTapAction(Function0<Unit> action) {
            this.tapAction = action;
        }

        public final void setDeactivateAction(Function0<Unit> action) {
            this.deactivateAction = action;
        }

        public final void setExpanded(boolean expanded) {
            this.expanded = expanded;
            // When expanded, the header's touch handler, if one is tagged on it, is disabled;
            // collapsing enables it again.
            Object tag = this.header.getTag(R.id.touch_target_handler);
            TouchTargetHandler touchTargetHandler = tag instanceof TouchTargetHandler ? (TouchTargetHandler) tag : null;
            if (touchTargetHandler != null) {
                touchTargetHandler.setEnabled(!expanded);
            }
            updateIcon();
        }

        public final boolean getExpanded() {
            return this.expanded;
        }

        private final void updateIcon() {
            ImageView iconView = this.icon;
            if (iconView != null) {
                // The chevron image follows expanded; before the first sub section exists there is
                // no icon view and nothing changes.
                iconView.setImageResource(this.expanded ? 2131165300 : 2131165334);
            }
        }

        public final SubSectionLayout addSubSection() {
            // The first sub section turns the header into an expand toggle: it gets a tag holder,
            // a click listener that calls expandAction, and a chevron at its end. Later calls only
            // add sub sections.
            if (this.subSections.isEmpty()) {
                ViewTagBinder2.attachTagHolder(this.header, this);
                ViewHelper.withClickListener(this.header, new Function1<LinearLayout, Unit>() {
                    @Override
                    public final Unit invoke(LinearLayout it) {
                        Function0 action = SectionLayout.getExpandAction(SectionLayout.this);
                        if (action != null) {
                            action.invoke();
                        }
                        return Unit.INSTANCE;
                    }
                });
                this.icon = new ImageView(getContext());
                updateIcon();
                this.header.addView(this.icon, LayoutParamsKt.addCenterVertical(LayoutParamsKt.withSize(LayoutParamsKt.newLinearParams(), ResourceDimensions.getSmallSpacing(getContext()))));
            }
            SubSectionLayout subSection2 = new SubSectionLayout(getContext());
            this.subSections.add(subSection2);
            return subSection2;
        }

        /**
         * Bit 4 of mask leaves description out (null); a non-null last argument means an
         * unsupported super call and throws.
         */
        public static VerticalMenuButton addMenuButton$default(SectionLayout sectionLayout, int icon, int text, String description, Function0 action, int mask, Object unused) {
            if (unused != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addMenuItem");
            }
            return sectionLayout.addMenuButton(icon, text, (mask & 4) != 0 ? null : description, action);
        }

        public static final Function0 getExpandAction(SectionLayout sectionLayout) {
            return sectionLayout.expandAction;
        }

        public final void setTitle(int text) {
            this.titleView.setText(new StyledText(AppAccessorsKt.getStringById(text)).bold());
        }

        public final void setTitle(String title) {
            this.titleView.setText(new StyledText(title).bold());
        }

        /**
         * Called as a press target's deactivate; deactivateAction clears the menu's selection.
         */
        @Override
        public void deactivate() {
            Function0<Unit> function0 = this.deactivateAction;
            if (function0 != null) {
                function0.invoke();
            }
        }

        /**
         * Filters the row's children by type, so any child that is not a VerticalMenuButton is
         * skipped.
         */
        public final List<VerticalMenuButton> getMenuItems() {
            ArrayList<VerticalMenuButton> items = new ArrayList<>();
            for (View view : ViewGroupsKt.getChildViews(this.menuRow)) {
                VerticalMenuButton button = view instanceof VerticalMenuButton ? (VerticalMenuButton) view : null;
                if (button != null) {
                    items.add(button);
                }
            }
            return items;
        }

        /**
         * Called as a press target's activate; tapAction selects this section.
         */
        @Override
        public void activate() {
            Function0<Unit> function0 = this.tapAction;
            if (function0 != null) {
                function0.invoke();
            }
        }

        @Override
        public List<View> getTargets() {
            // Top-row buttons come first, then sub-section buttons in sub-section order.
            List<VerticalMenuButton> menuItems = getMenuItems();
            ArrayList<View> buttons = new ArrayList<>();
            for (SubSectionLayout subSection : this.subSections) {
                CollectionsKt.addAll(buttons, subSection.getButtons());
            }
            return CollectionsKt.plus(menuItems, buttons);
        }

        public final List<SubSectionLayout> getSubSections() {
            // Returns the field itself; set_currentSection reads it to decide which sub sections
            // stay docked and where they go.
            return this.subSections;
        }
    }

    @Subscribe
    public final void onEvent(SessionChangedEvent event) {
        // Session changes can alter engine availability and icon, so the engine button is
        // refreshed.
        updateEngineButton();
    }

    // The disconnect button is enabled while at least one account is still connected
    private final void updateTargetEnabled() {
        MenuButton button = this.closeAllButton;
        List<ChessAccount> accounts = AppAccessorsKt.getChessAccount(this).getAccounts();
        boolean anyConnected = false;
        // An empty account list leaves anyConnected false, which disables the button.
        if (!accounts.isEmpty()) {
            Iterator<ChessAccount> iterator = accounts.iterator();
            while (iterator.hasNext()) {
                if (!iterator.next().isDisconnected()) {
                    anyConnected = true;
                    break;
                }
            }
        }
        button.setEnabled(anyConnected);
    }

    private final void updateEngineButton() {
        // Enabled and icon both come from the session state, read at call time.
        this.enginesButton.setEnabled(AppAccessorsKt.getSessionState(this).isBoardEngineAvailable());
        this.enginesButton.setIcon(AppAccessorsKt.getSessionState(this).getBoardEngineIcon());
    }

    /**
     * Recomputes every conditional button from the active page. Actions that assert board state
     * are enabled only under conditions that imply it, so a menu tap cannot reach those assertions
     * with a null board state.
     */
    public final void updateButtons() {
        ChessPage page = AppAccessorsKt.getAacActivity(this).getActivePage();
        CurrentPosition boardState = page.getBoardState();
        boolean hasBoardState = boardState != null;
        // readOnly, finished and hasUndo can each be true only when board state is present, so the
        // buttons that depend on them also require it.
        boolean readOnly = boardState != null && boardState.isReadOnly();
        Game game;
        boolean finished = boardState != null && (game = boardState.getGame()) != null && game.isFinished();
        boolean hasUndo = boardState != null && (game = boardState.getGame()) != null && game.getHasUndoSnapshot();
        // The analysis running on a game page, if any.
        AnalysisController analysisView = page instanceof GamePage ? ((GamePage) page).getAnalysisController() : null;
        // The paste buttons follow whether the clipboard held text at refresh time; pasteFen and
        // pasteBoard check again when tapped.
        boolean pastePossible = getApp().getClipboard().getText() != null;
        boolean isGamePage = page instanceof GamePage;
        boolean saveable = isGamePage && com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(this).isSaveable((GamePage) page);
        boolean removeable = isGamePage && com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(this).isRemovable((GamePage) page);
        // Example: a game page with no undo snapshot and a running AnalysisController disables
        // toolButton; without the controller it is enabled whenever board state exists.
        this.toolButton.setEnabled(hasUndo || (hasBoardState && analysisView == null));
        this.exportButton.setEnabled(hasBoardState);
        this.printButton.setEnabled(hasBoardState);
        this.copyButton.setEnabled(hasBoardState);
        this.resetButton.setEnabled(readOnly && finished);
        this.analyzeButton.setEnabled(readOnly && finished && hasUndo);
        // Needs a finished game and an analysis controller, so it stays disabled on pages that are
        // not game pages.
        this.stopAnalysisButton.setEnabled(finished && analysisView != null);
        MenuButton menuButton = this.stopAnalysisButton;
        // The label is set to the same string on every refresh.
        menuButton.setText(2131624170);
        this.startAnalysisButton.setEnabled(page.getCanStartAnalysis());
        this.copyFenButton.setEnabled(hasBoardState);
        this.pasteButton.setEnabled(pastePossible);
        this.pasteFenButton.setEnabled(pastePossible);
        this.shareButton.setEnabled(removeable);
        this.deleteButton.setEnabled(saveable);
        updateEngineButton();
    }

    @Override
    public int scaleToPixels(int value) {
        return this.appDelegate.scaleToPixels(value);
    }

    @Override
    public int scaleToDp(int value) {
        return this.appDelegate.scaleToDp(value);
    }

    @Override
    public App getApp() {
        return this.appDelegate.getApp();
    }

    @Override
    public BaseComponent getAppContext() {
        return this.appDelegate.getAppContext();
    }
}
