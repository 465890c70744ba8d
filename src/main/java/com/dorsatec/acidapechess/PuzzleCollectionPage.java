/*
 * Shows the puzzles of one collection as a single-choice list, with a play button and a blindfold
 * toggle whose state is bound into a settings group. On construction the page registers on the
 * navigation state's event bus and starts a background load. That load returns the collection, the
 * last unlocked puzzle id and a cursor of the collection's puzzles. Only the newest load's result
 * is applied: it fills the fields, refreshes titles and actions, and hands the cursor to the list.
 * Selection changes re-check the unlock rule to enable play, and play starts the selected puzzle
 * through the core state. Collection events reload the page, puzzle-id events close it, and
 * Companion.open reuses an open page for the same collection id instead of adding a duplicate.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsatec.acidapechess.core.ActivityLookup;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.dao.PuzzleDao;

import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.storage.ObservableSettingProperty;
import com.pelnoria.apeapp.core.storage.SettingsGroup;

import app.chess.board.GameOutcome;
import app.chess.board.GameResult;
import app.chess.board.Position;
import app.ui.widget.App;
import app.ui.widget.DialogsKt;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlinx.serialization.SerializersKt;

/**
 * A page that lists the puzzles of a puzzle collection.
 */
public final class PuzzleCollectionPage extends ChessPage {
    public static final Companion Companion = new Companion();

    /**
     * The puzzle collection.
     */
    private final long collectionId;

    public final long getCollectionId() {
        return collectionId;
    }

    /**
     * The puzzle collection being displayed.
     */
    private PlayerCache collection;

    /**
     * The list of puzzles.
     */
    private final PuzzleAdapter puzzleList;

    /**
     * "Play" button.
     */
    private final IconTextView playButton;

    /**
     * Toggle switch for blindfold mode.
     */
    private final ToggleSwitch blindfoldToggle;

    /**
     * The "last unlocked puzzle id". Identifies the highest puzzle in the selected collection that
     * the player is allowed to play; -1 unlocks all puzzles.
     */
    private long lastUnlockedId;

    /**
     * Field initializers run after the ChessPage super constructor returns, so getApp() is called
     * on an already constructed superclass; the blindfold toggle is bound into this group in the
     * constructor.
     */
    private final SettingsGroup settings = new SettingsGroup(getApp().getStyle(), "puzzleCollectionPage", null);

    /**
     * A readable database from the navigation state, used only by the puzzle query in
     * loadCollection's background work.
     */
    private final SQLiteDatabase database;

    /**
     * Incremented for every loadCollection call; only the result of the latest call is applied.
     */
    private int loadGeneration;

    /**
     * Private so that pages are created through Companion.open, which first looks for an open page
     * showing the same collection.
     */
    private PuzzleCollectionPage(Context context, long collectionId) {
        super(context);
        this.collectionId = collectionId;

        AppUtils.addIconView(this, R.drawable.icon_puzzles, createLayoutParams());

        database = AppAccessorsKt.getNavigationState(this).getReadableDatabase();

        LinearLayout main = AppUtils.setVertical(new LinearLayout(context));

        puzzleList = ViewHelper.applyInputSettings(ViewHelper.withBackgroundColor(AppUtils.setSingleChoice(new PuzzleAdapter(context)), ResourceDimensions.getDividerColor(context)));
        // Each selection change re-applies the unlock rule, so the play button follows the
        // selected row.
        puzzleList.setOnSelectionChangedListener(id -> {
            updatePlayButton();
            return null;
        });
        main.addView(puzzleList, LayoutParamsKt.withWeight(LayoutParamsKt.withHeight(LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()), 0), 1.0f));

        FrameLayout content = ViewHelper.withBackgroundColor(new FrameLayout(context), ResourceDimensions.getDividerColor(context));
        playButton = ViewHelper.withClickListener(ViewBuildersKt.withPaddingStart(new IconTextView(context, R.drawable.icon_play_arrow, R.string.play, null, 8, null)),
                it -> {
                    playSelectedPuzzle();
                    return null;
                });
        playButton.setContentDescription(TextUtils2.unchanged("Play puzzle"));
        content.addView(playButton, LayoutParamsKt.gravityCenter(LayoutParamsKt.matchParentWidth(LayoutParamsKt.newFrameParams())));
        blindfoldToggle = ViewBuildersKt.withIconSize(ViewBuildersKt.withIcon(new ToggleSwitch(context, null), R.raw.icon_blindfold), ResourceDimensions.getXLargeSpacing(context));
        content.addView(blindfoldToggle, LayoutParamsKt.withLeftMargin(LayoutParamsKt.gravityCenterVertical(LayoutParamsKt.newFrameParams()), ResourceDimensions.getXLargePadding(context)));
        main.addView(content, LayoutParamsKt.withTopMargin((ViewGroup.MarginLayoutParams) LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()), ResourceDimensions.getCornerRadius(context)));

        addView(main, createLayoutParams());

        // Binds the toggle's checked state to the boolean setting "blindfold"; the kotlinx
        // serializer for boolean encodes its value.
        settings.bind("blindfold", new ObservableSettingProperty<>(blindfoldToggle),
                SerializersKt.serializer(kotlin.jvm.internal.Reflection.typeOf(boolean.class)), null);

        // Subscribes the two onEvent handlers; detachFromParent unregisters them.
        AppAccessorsKt.getNavigationState(this).getEventBus().register2(this);
        // Until this load completes, collection is null: titles show the fallback strings and
        // getActions adds no manage button.
        loadCollection();
    }

    @Override
    public List<View> getActions() {
        // The manage action is added only after a load has set collection; notifyActionsChanged in
        // the load callback makes the actions get built again.
        List<View> actions = super.getActions();
        PlayerCache c = collection;
        if (c != null) {
            actions.add(new RunnableActionButton(getContext(), R.drawable.icon_list, R.id.action_manage,
                    new CollectionAction(c, this)));
        }
        return actions;
    }

    /**
     * Checks if the requested puzzle is unlocked.
     */
    private boolean isUnlocked(long puzzleId) {
        // -1 unlocks every puzzle; otherwise ids up to and including lastUnlockedId are unlocked.
        // For example, with 42 the id 42 is playable and 43 is not. Before the first load the
        // field holds 0, so only ids of 0 or less pass.
        return lastUnlockedId == -1L || puzzleId <= lastUnlockedId;
    }

    private boolean isPuzzleUnlocked(PuzzleData p) {
        return isUnlocked(p.getId());
    }

    /**
     * Loads the puzzle collection using a background task.
     */
    private void loadCollection() {
        Log2.INSTANCE.traceDefault();
        // The generation is captured in the callback closure and compared with the field when the
        // result arrives.
        final int generation = ++loadGeneration;
        AsyncCallbackTask<CollectionState> t = new AsyncCallbackTask<>();
        // All three values are computed in the work step: the collection, findUnsolvedPuzzleId as
        // the last unlocked id, and a cursor of this collection's puzzles ordered by puzzle index.
        t.setWork(() -> new CollectionState(
                AppAccessorsKt.getNavigationState(this).getCollectionById(collectionId),
                AppAccessorsKt.getNavigationState(this).findUnsolvedPuzzleId(collectionId),
                AppUtils.rawQuery(database,
                        "SELECT * " +
                                "from Puzzle " +
                                "WHERE " + PuzzleDao.Properties.ParentId.columnName + " = " + collectionId + " " +
                                "ORDER BY " + PuzzleDao.Properties.PuzzleIndex.columnName
                )
        ));
        t.setOnResult(collectionState -> {
            // A superseded result is dropped and its cursor closed, since no list will ever own
            // it. For example, if loads 3 and 4 overlap and 3 finishes last, 3 sees loadGeneration
            // 4 and is discarded.
            if (generation != loadGeneration) {
                Cursor stale = collectionState.getCursor();
                if (stale != null) {
                    stale.close();
                }
                return null;
            }
            // Both fields are set before updateTitles and notifyActionsChanged, because the title,
            // the compact title and getActions read them.
            collection = collectionState.getCollection();
            lastUnlockedId = collectionState.getLastUnlockedId();
            updateTitles();
            postActivatedEvent();
            notifyActionsChanged();
            // The list takes the cursor and preselects the row with the last unlocked id.
            puzzleList.setCursorWithSelection(collectionState.getCursor(), collectionState.getLastUnlockedId());
            return null;
        });
        // Reloads from collection events can overlap; results of superseded loads are discarded,
        // so the fields keep the result of the latest load.
        AppUtils.executeParallel(t);
    }

    @Override
    protected String getAnalyticsScreenClass() {
        return "PuzzleCollection";
    }

    @Override
    public String getCompactTitle() {
        // Falls back to the generic collection title when nothing has loaded yet or the collection
        // has no name.
        PlayerCache c = collection;
        if (c != null) {
            String name = c.getName();
            if (name != null) {
                return name;
            }
        }
        return AppAccessorsKt.getStringById(R.string.title_puzzle_collection);
    }

    @Override
    public int getIcon() {
        return R.drawable.icon_puzzle_collection;
    }

    @Override
    public String getManualPageName() {
        return "puzzleCollection";
    }

    @Override
    public String getTitle() {
        PlayerCache c = collection;
        if (c != null) {
            // For example, a collection named "Mates" with level 1200 and count 3500 gives "Mates
            // (1,200/3,500)"; %,d inserts the locale's grouping separators.
            return String.format("%s (%,d/%,d)", c.getName(), c.getLevel(), c.getCount());
        }
        return AppAccessorsKt.getStringById(R.string.title_puzzle_collection_loading);
    }

    /**
     * Closes this page when the event concerns its collection.
     */
    @Subscribe
    public final void onEvent(PuzzleRepository.PuzzleIdEvent evt) {
        // Compares the event's puzzle id with this page's collection id, and closes the page when
        // they match.
        if (evt.getPuzzleId() == collectionId) {
            close();
        }
    }

    /**
     * Reloads the collection when a collection event concerns it.
     */
    @Subscribe
    public final void onEvent(PuzzleRepository.CollectionEvent evt) {
        // A reload bumps loadGeneration, so any load still running for this page is discarded when
        // it finishes.
        if (evt.getCollection().getId() == collectionId) {
            loadCollection();
        }
    }

    @Override
    public void detachFromParent() {
        // Unregisters before the superclass detach so that no bus event reaches a page that has
        // left its parent.
        AppAccessorsKt.getNavigationState(this).getEventBus().unregister(this);
        super.detachFromParent();
    }

    /**
     * Enables the play button when an unlocked puzzle is selected.
     */
    private void updatePlayButton() {
        Long selection = puzzleList.getSelection();
        // Disabled when nothing is selected or the selected id fails isUnlocked.
        playButton.setEnabled(selection != null && isUnlocked(selection));
    }

    /**
     * Starts playing the focused puzzle.
     */
    private void playSelectedPuzzle() {

        // p stays null when nothing is selected, the collection has not loaded, or getPuzzleById
        // finds nothing; each of these cases shows the message dialog below.
        PuzzleData p = null;
        final Long id = puzzleList.getSelection();
        if (id != null) {
            PlayerCache c = collection;
            if (c != null) {
                p = AppAccessorsKt.getNavigationState(this).getPuzzleById(c, id);
            }
        }

        if (p != null) {
            playPuzzle(p);
        } else {
            // The message is built in a lambda, so the string is formed only if the trace is
            // emitted.
            Log2.INSTANCE.trace(() -> "puzzle not found; puzzleId=" + puzzleList.getSelection());
            DialogsKt.showMessage(this,
                    TextUtils2.unchanged("Cannot Play Puzzle"),
                    TextUtils2.unchanged("The selected puzzle has no moves."), null);
        }
    }

    private void playPuzzle(PuzzleData puzzle) {
        // The toggle is read when play is pressed, so the current switch position applies to this
        // puzzle.
        final boolean blindfold = blindfoldToggle.getChecked();
        com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(this).startPuzzle(puzzle, blindfold);
    }

    /**
     * Shows a row of content for a puzzle.
     */
    private final class PuzzleRowView extends GameInfoView {
        private final LinearLayout rowLayout;
        private final TextView detailView;
        private PuzzleData puzzle;

        public PuzzleRowView(Context context) {
            super(context);
            // Ratings are hidden; each row shows a clock icon and elapsed time in an extra row
            // built below.
            setRatingsVisible(false);

            rowLayout = new AacLinearLayout(context, ResourceDimensions.getMediumSpacing(context));

            rowLayout.addView(
                    ImageViewExtensionsKt.withImageResource(new ImageView(context), R.drawable.icon_clock),
                    LayoutParamsKt.addCenterVertical(LayoutParamsKt.withSize(LayoutParamsKt.newLinearParams(), ResourceDimensions.getMediumPadding(context))));

            detailView = new TextView(context);
            rowLayout.addView(
                    detailView,
                    LayoutParamsKt.addCenterVertical(LayoutParamsKt.newLinearParams()));
            addExtraView(rowLayout);
        }

        /**
         * Sets the puzzle being displayed.
         */
        public void bindPuzzle(PuzzleData n) {
            puzzle = n;

            final List<Position> moves = n != null ? n.getMoves() : null;

            // Falls back to the standard start position when the puzzle is null or its move list
            // is empty.
            Position p = moves != null ? CollectionsKt.firstOrNull(moves) : null;
            if (p == null) {
                p = Position.Companion.startPosition();
            }

            // The side to move in the first position sets both the board orientation and which
            // player name slot gets the puzzle name and FEN.
            final PlayerSide playerSide = p.isWhiteToMove() ? PlayerSide.WHITE : PlayerSide.BLACK;
            updateBoardState(p, playerSide);
            setPlayerNames(playerSide, n != null ? n.getName() : null, n != null ? n.getFen() : null);
            final GameResult result = n != null ? n.getGame() : null;
            final GameOutcome outcome = result != null ? result.getCode() : null;
            setResult(outcome != null ? outcome : GameOutcome.UNFINISHED);
            setEventName(n != null ? n.getTitle() : null);
            // Difficulty is offset by one for display; for example, difficulty 0 shows level 1,
            // and a null puzzle also shows level 1.
            final int level = (n != null ? n.getDifficulty() : 0) + 1;
            // WHITE_WINS selects the defeated text and BLACK_WINS the victory text; every other
            // outcome, including a missing one, shows the plain level.
            switch (outcome != null ? outcome : GameOutcome.UNFINISHED) {
                case WHITE_WINS:
                    setInfo1(AppAccessorsKt.formatString(R.string.text_level_defeated, level));
                    break;
                case BLACK_WINS:
                    setInfo1(AppAccessorsKt.formatString(R.string.text_level_victory, level));
                    break;
                default:
                    setInfo1(AppAccessorsKt.formatString(R.string.text_level, level));
                    break;
            }

            // show elapsed time, if set
            String s = null;
            if (n != null) {
                int time = n.getElapsedTime();
                // -1 marks a puzzle with no recorded elapsed time, and then the clock row is
                // hidden.
                if (time != -1) {
                    s = ViewUtils.formatClock(getContext(), time);
                }
            }

            if (s != null) {
                detailView.setText(new StyledText(s)
                        .setRelativeSize(0.8f));
                ViewHelper.setVisible(rowLayout, true);
            } else {
                ViewHelper.setVisible(rowLayout, false);
            }
            // A row is disabled when it has no puzzle or when its puzzle id fails isUnlocked.
            setEnabled(n != null && isPuzzleUnlocked(n));
        }
    }

    /**
     * Shows a puzzle list.
     */
    private final class PuzzleAdapter extends SelectableListView2<PuzzleRowView> {
        public PuzzleAdapter(Context context) {
            super(context, null);
        }

        @Override
        protected PuzzleRowView createItemView() {
            return new PuzzleRowView(getContext());
        }

        @Override
        protected void bindItemView(PuzzleRowView view, Cursor cursor) {
            PlayerCache c = collection;
            // Rows bound before the collection loads get a null puzzle, so they show the start
            // position and stay disabled.
            view.bindPuzzle(c != null ? AppAccessorsKt.getNavigationState(PuzzleCollectionPage.this).readPuzzle(cursor, c) : null);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        @SuppressWarnings("ConstantConditions")
        private PuzzleCollectionPage findPage(App app, long id) {
            AacActivity activity = ActivityLookup.findActivity(app);
            PuzzleCollectionPage p;
            for (ChessPage m : activity.getPages()) {
                if ((m instanceof PuzzleCollectionPage)) {
                    p = (PuzzleCollectionPage) m;
                } else {
                    p = null;
                }
                if (p != null && p.getCollectionId() == id) {
                    return p;
                }
            }
            return null;
        }

        public void open(App app, long collectionId) {
            PuzzleCollectionPage p = findPage(app, collectionId);
            if (p != null) {
                // An open page for the same collection is brought to the front with USER as the
                // source, so no second copy is added.
                ActivityLookup.findActivity(app).showPage(p, PageManager.PageNavigationSource.USER);
            } else {
                // A new page uses the activity as its context and is added to the activity's
                // pages.
                p = new PuzzleCollectionPage(ActivityLookup.findActivity(app), collectionId);
                ActivityLookup.findActivity(app).addPage(p);
            }
        }

    }
}
