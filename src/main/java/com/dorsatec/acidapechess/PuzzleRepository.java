/*
 * Stores puzzle collections and their puzzles in games.db, through one greenDAO session and raw
 * SQL, and turns rows into PuzzleData and PlayerCache models. The constructor opens the writable
 * database through GamesDbHelper, which runs the SQL asset scripts on creation and migrates older
 * schemas. Read methods query on the caller's thread. The remove, reset and update methods do
 * their writes in a BackgroundTask, and that task's post action sends a PuzzleIdEvent or
 * CollectionEvent on this repository's EventBus. Puzzle rows become models only when their FEN
 * start and PGN moves parse; rows that fail are skipped.
 */
package com.dorsatec.acidapechess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.chess.board.FenParser;
import app.chess.board.GameOutcome;
import app.chess.board.GameResult;
import app.chess.board.GameTreeKt;
import app.chess.board.PgnParseException;
import app.chess.board.PgnParser;
import app.chess.board.Position;
import app.chess.board.Termination;
import app.ui.widget.App;
import app.ui.widget.AppScoped;

import com.pelnoria.apeapp.android.ui.AppContextKt;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.TreeNode;
import com.pelnoria.apeapp.core.eventbus.EventBus;
import com.pelnoria.apeapp.core.eventbus.EventBusFactory;
import com.pelnoria.apeapp.core.logging.Log2;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.ui2.ContextUtils;
import com.dorsatec.acidapechess.dao.DaoMaster;
import com.dorsatec.acidapechess.dao.DaoSession;
import com.dorsatec.acidapechess.dao.EngineEloDao;
import com.dorsatec.acidapechess.dao.Puzzle;
import com.dorsatec.acidapechess.dao.PuzzleCollection;
import com.dorsatec.acidapechess.dao.PuzzleCollectionDao;
import com.dorsatec.acidapechess.dao.PuzzleDao;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PuzzleRepository implements AppScoped {
    /**
     * Returned by getAppContext.
     */
    private final BaseComponent context;

    /**
     * Carries the events that the async write methods post; it is created per repository from this
     * instance.
     */
    private final EventBus eventBus;

    /**
     * The raw-SQL methods get a database handle from this helper on every call instead of keeping
     * one.
     */
    private final SQLiteOpenHelper dbHelper;

    /**
     * All three DAOs come from the single session bound to the writable database opened in the
     * constructor.
     */
    private final PuzzleCollectionDao collectionDao;

    private final PuzzleDao puzzleDao;

    private final EngineEloDao engineEloDao;

    /**
     * Open helper for games.db. It runs the SQL asset scripts when the database is first created
     * and steps old schemas forward in onUpgrade. Its AppScoped methods delegate to a host built
     * from the Android context, which is what executeAssetSql passes when it reads assets.
     */
    static final class GamesDbHelper extends DaoMaster.OpenHelper implements AppScoped {
        private final AppScoped appDelegate;

        public GamesDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
            this.appDelegate = ContextUtils.createContextHost(context);
        }

        private final void createTables(Database db) {
            executeAssetSql(db, "puzzles/PuzzleCollection.sql");
            executeAssetSql(db, "puzzles/Puzzle.sql");
        }

        /**
         * DROP TABLE without IF EXISTS fails when the table is absent. The failure is logged and
         * swallowed so that the other drops and the rest of the upgrade still run.
         */
        private final void dropTable(Database db, String tableName) {
            try {
                db.execSQL("DROP TABLE " + tableName);
            } catch (Exception exception) {
                Log2.INSTANCE.info(new DropTableErrorLog(tableName, exception));
            }
        }

        /**
         * When the asset cannot be read, the error is logged and no statement runs for that file,
         * with no exception reaching the caller. Otherwise the whole script text goes to
         * ViewUtils.feedStatements with db.
         */
        private final void executeAssetSql(Database db, String fileName) {
            String readAsset;
            try {
                readAsset = ViewUtils.readAsset(AppContextKt.getContext(this), fileName);
            } catch (IOException exception) {
                Log2.INSTANCE.info(new AssetReadErrorLog(fileName, exception));
                return;
            }

            ViewUtils.feedStatements(db, readAsset);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            DaoMaster.createAllTables(db, true);
            if (oldVersion < 4) {
                createTables(db);
            }

            if (oldVersion < 5) {
                Property eventName = PuzzleDao.Properties.EventName;
                // This applies only to puzzles whose parent collection has IsStock = 1: their
                // event name 'Fernpartie' becomes 'Correspondence game'. Puzzles in other
                // collections keep the name. Column names come from the DAO properties so that the
                // SQL matches the generated schema.
                db.execSQL((((("UPDATE Puzzle SET " + eventName.columnName) + "='Correspondence game' WHERE " + eventName.columnName) + "='Fernpartie' AND " + PuzzleDao.Properties.ParentId.columnName) + " IN (SELECT " + PuzzleCollectionDao.Properties.Id.columnName) + " FROM PuzzleCollection WHERE " + PuzzleCollectionDao.Properties.IsStock.columnName + "=1);");
            }

            if (oldVersion < 9) {
                dropTable(db, "GameCache");
                dropTable(db, "Game");
                dropTable(db, "Simul");
                dropTable(db, "SimulGame");
            }
        }

        @Override
        public void onCreate(Database db) {
            // greenDAO's onCreate creates the generated tables, and after that the asset scripts
            // run on the new database.
            super.onCreate(db);
            createTables(db);
        }

        /**
         * This and the three AppScoped methods below only forward to appDelegate.
         */
        @Override
        public int scaleToPixels(int i) {
            return appDelegate.scaleToPixels(i);
        }

        @Override
        public App getApp() {
            return appDelegate.getApp();
        }

        @Override
        public BaseComponent getAppContext() {
            return appDelegate.getAppContext();
        }

        @Override
        public int scaleToDp(int i) {
            return appDelegate.scaleToDp(i);
        }
    }

    /**
     * removeCollectionAsync posts this with the id of the deleted collection.
     */
    public static final class PuzzleIdEvent {
        private final long puzzleId;

        public PuzzleIdEvent(long puzzleId) {
            this.puzzleId = puzzleId;
        }

        public final long getPuzzleId() {
            return this.puzzleId;
        }
    }

    public static final class NoArgsEvent {
    }

    /**
     * Posted with a collection model after a reset or a puzzle update.
     */
    public static final class CollectionEvent {
        private final PlayerCache collection;

        public CollectionEvent(PlayerCache collection) {
            this.collection = collection;
        }

        public final PlayerCache getCollection() {
            return this.collection;
        }
    }

    public PuzzleRepository(BaseComponent context) {
        this.context = context;
        this.eventBus = EventBusFactory.createEventBus(this);
        this.dbHelper = new GamesDbHelper(AppContextKt.getContext(this), "games.db", null);
        // Getting the writable database here can run onCreate or onUpgrade on the thread that
        // builds the repository.
        DaoSession newSession = new DaoMaster(((GamesDbHelper)this.dbHelper).getWritableDatabase()).newSession();

        collectionDao = newSession.getPuzzleCollectionDao();
        puzzleDao = newSession.getPuzzleDao();
        engineEloDao = newSession.getEngineEloDao();
    }

    /**
     * Puzzles go first, then the collection row, in one transaction. If either delete throws,
     * endTransaction runs without the success flag and both deletes roll back.
     */
    private final void deleteCollection(long id) {
        SQLiteDatabase db = getWritableDatabase2();
        db.beginTransaction();

        try {
            db.delete("Puzzle", PuzzleDao.Properties.ParentId.columnName + " = " + id, null);
            db.delete("PuzzleCollection", PuzzleCollectionDao.Properties.Id.columnName + " = " + id, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * A puzzle counts as completed when EndTime is set, whatever StartTime holds.
     * getFinishedPuzzles needs both times.
     */
    private final int countCompletedPuzzles(long collectionId) {
        return countRows("Puzzle", PuzzleDao.Properties.ParentId.columnName + " = " + collectionId + " AND " + PuzzleDao.Properties.EndTime.columnName + " IS NOT NULL");
    }

    private final int countPuzzles(long collectionId) {
        return countRows("Puzzle", PuzzleDao.Properties.ParentId.columnName + " = " + collectionId);
    }

    /**
     * One UPDATE clears both times on every puzzle of the collection, which marks them all
     * unsolved again.
     */
    private final void resetPuzzleTimes(long id) {
        SQLiteDatabase db = getWritableDatabase2();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PuzzleDao.Properties.StartTime.columnName, (Long) null);
        contentValues.put(PuzzleDao.Properties.EndTime.columnName, (Long) null);
        db.update("Puzzle", contentValues, PuzzleDao.Properties.ParentId.columnName + " = " + id, null);
    }

    private final void writePuzzleTimes(PuzzleData puzzle) {
        SQLiteDatabase db = getWritableDatabase2();
        ContentValues contentValues = new ContentValues();
        // -1 marks an unset time and is stored as NULL
        contentValues.put(PuzzleDao.Properties.StartTime.columnName, puzzle.getStartTime() != -1L ? puzzle.getStartTime() : null);
        contentValues.put(PuzzleDao.Properties.EndTime.columnName, puzzle.getEndTime() != -1L ? puzzle.getEndTime() : null);
        // Only the two time columns of the row with this puzzle's id change.
        db.update("Puzzle", contentValues, PuzzleDao.Properties.Id.columnName + " = " + puzzle.getId(), null);
    }

    public final SQLiteDatabase getReadableDatabase() {
        return dbHelper.getReadableDatabase();
    }

    public final SQLiteDatabase getWritableDatabase2() {
        return dbHelper.getWritableDatabase();
    }

    public final EngineEloDao getEngineEloDao() {
        return engineEloDao;
    }

    /**
     * where is added verbatim after WHERE, and null counts the whole table: countRows("Puzzle",
     * null) runs SELECT COUNT(*) FROM Puzzle. COUNT(*) always yields one row, which is why
     * moveToFirst's result is not checked.
     */
    public final int countRows(String table, String where) {
        String whereClause = where == null ? "" : " WHERE " + where;
        Cursor cursor = AppUtils.rawQuery(getReadableDatabase(), "SELECT COUNT(*) FROM " + table + whereClause);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * The delete runs as the background action. The PuzzleIdEvent carrying collectionId is posted
     * from the post action.
     */
    public final void removeCollectionAsync(long collectionId) {
        BackgroundTask backgroundTask = new BackgroundTask();
        backgroundTask.setBackgroundAction(() -> {
            deleteCollection(collectionId);
            return Unit.INSTANCE;
        });
        backgroundTask.setPostAction(() -> {
            getEventBus().post(new PuzzleIdEvent(collectionId));
            return Unit.INSTANCE;
        });
        AppUtils.executeParallel(backgroundTask);
    }

    public final void resetCollectionAsync(long collectionId) {
        BackgroundTask backgroundTask = new BackgroundTask();
        backgroundTask.setBackgroundAction(() -> {
            resetPuzzleTimes(collectionId);
            return Unit.INSTANCE;
        });
        // The collection is loaded again so the event carries fresh counts; after a reset its
        // completed count is 0. If the collection no longer exists, getCollectionById returns null
        // and no event is posted.
        backgroundTask.setPostAction(() -> {
            PlayerCache collectionById = getCollectionById(collectionId);
            if (collectionById != null) {
                getEventBus().post(new CollectionEvent(collectionById));
            }
            return Unit.INSTANCE;
        });
        AppUtils.executeParallel(backgroundTask);
    }

    public final void updatePuzzleAsync(PuzzleData puzzle) {
        BackgroundTask backgroundTask = new BackgroundTask();
        backgroundTask.setBackgroundAction(() -> {
            writePuzzleTimes(puzzle);
            return Unit.INSTANCE;
        });
        // The event carries the collection model attached to the puzzle when it was read. Its
        // counts are not loaded again, unlike in resetCollectionAsync.
        backgroundTask.setPostAction(() -> {
            getEventBus().post(new CollectionEvent(puzzle.getSolutionTree()));
            return Unit.INSTANCE;
        });
        AppUtils.executeParallel(backgroundTask);
    }

    /**
     * Matches on the PuzzleIndex column. It returns null when no row matches or when the first
     * matching row cannot be turned into a model.
     */
    public final PuzzleData getPuzzleByIndex(PlayerCache solutionTree, int puzzleIndex) {
        Cursor cursor = AppUtils.rawQuery(getReadableDatabase(), "SELECT * from Puzzle WHERE " + PuzzleDao.Properties.ParentId.columnName + " = " + solutionTree.getId() + " AND " + PuzzleDao.Properties.PuzzleIndex.columnName + " = " + puzzleIndex);
        try {
            if (cursor.moveToFirst()) {
                return readPuzzle(cursor, solutionTree);
            }
        } finally {
            cursor.close();
        }

        return null;
    }

    /**
     * Walks the unsolved puzzles in PuzzleIndex order and returns the first one that converts.
     */
    public final PuzzleData getNextUnsolvedPuzzle(PlayerCache solutionTree) {
        Cursor cursor = AppUtils.rawQuery(getReadableDatabase(), "SELECT * from Puzzle WHERE " + PuzzleDao.Properties.ParentId.columnName + " = " + solutionTree.getId() + " AND " + PuzzleDao.Properties.EndTime.columnName + " IS NULL ORDER BY " + PuzzleDao.Properties.PuzzleIndex.columnName);
        // number of unsolved puzzles that could not be read
        int count = 0;

        try {
            if (cursor.moveToFirst()) {
                do {
                    PuzzleData puzzle = readPuzzle(cursor, solutionTree);
                    if (puzzle != null) {
                        return puzzle;
                    }

                    ++count;
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            // This runs in finally, so the dialog also appears when a puzzle is returned. For
            // example, two unreadable rows before a readable one give count 2: the plural string
            // pair is shown and the third puzzle is still returned. Exactly one failure selects
            // the other pair.
            if (count != 0) {
                new MessageDialog(AppContextKt.getContext(this),
                        AppAccessorsKt.getStringById(count != 1 ? 2131624266 : 2131624258),
                        AppAccessorsKt.getStringById(count != 1 ? 2131624265 : 2131624257), 0, 0, 0, 0, 120, null).show();
            }
        }

        return null;
    }

    /**
     * The argument is a collection id. The result is the id of its lowest-index unsolved puzzle,
     * or -1 when there is none. The row is not parsed, so the id may belong to a puzzle that
     * toPuzzleModel rejects.
     */
    public final long findUnsolvedPuzzleId(long solutionTree) {
        Property idProperty = PuzzleDao.Properties.Id;
        Cursor cursor = AppUtils.rawQuery(getReadableDatabase(), "SELECT " + idProperty.columnName + " from Puzzle WHERE " + PuzzleDao.Properties.ParentId.columnName + " = " + solutionTree + " AND " + PuzzleDao.Properties.EndTime.columnName + " IS NULL ORDER BY " + PuzzleDao.Properties.PuzzleIndex.columnName);

        try {
            return cursor.moveToFirst() ? CursorHelpersKt.getLongByColumn(cursor, idProperty.columnName) : -1L;
        } finally {
            cursor.close();
        }
    }

    public final PuzzleData getPuzzleById(PlayerCache solutionTree, long puzzleId) {
        // Both the collection and the puzzle id must match, so an id from another collection gives
        // null.
        Cursor cursor = AppUtils.rawQuery(getReadableDatabase(), "SELECT * from Puzzle WHERE " + PuzzleDao.Properties.ParentId.columnName + " = " + solutionTree.getId() + " AND " + PuzzleDao.Properties.Id.columnName + " = " + puzzleId);
        try {
            return cursor.moveToFirst() ? readPuzzle(cursor, solutionTree) : null;
        } finally {
            cursor.close();
        }
    }

    public final List<PuzzleData> getFinishedPuzzles(PlayerCache solutionTree) {
        // There is no ORDER BY, so the order of the list is not defined.
        return readPuzzles(AppUtils.rawQuery(getReadableDatabase(), "SELECT * from Puzzle WHERE " + PuzzleDao.Properties.ParentId.columnName + " = " + solutionTree.getId() + " AND " + PuzzleDao.Properties.StartTime.columnName + " IS NOT NULL AND " + PuzzleDao.Properties.EndTime.columnName + " IS NOT NULL"), solutionTree);
    }

    /**
     * readEntity reads from column offset 0, so the cursor's columns must be in the DAO's order,
     * as the SELECT * queries here return them.
     */
    public final PuzzleData readPuzzle(Cursor cursor, PlayerCache solutionTree) {
        return this.toPuzzleModel(this.puzzleDao.readEntity(cursor, 0), solutionTree);
    }

    /**
     * The cursor is closed on every path, including an empty result. Rows that fail to convert are
     * dropped without notice, unlike in getNextUnsolvedPuzzle.
     */
    public final List<PuzzleData> readPuzzles(Cursor cursor, PlayerCache solutionTree) {
        ArrayList<PuzzleData> list;
        try {
            if (!cursor.moveToFirst()) {
                return CollectionsKt.emptyList();
            }
            list = new ArrayList<>();

            do {
                PuzzleData puzzle = readPuzzle(cursor, solutionTree);
                if (puzzle != null) {
                    list.add(puzzle);
                }
            } while (cursor.moveToNext());
        } finally {
            cursor.close();
        }

        return list;
    }

    /**
     * Returns null when the moves are null, the FEN does not parse, the PGN fails (which is
     * logged), or fewer than two positions result. The model takes PuzzleIndex as difficulty,
     * WhiteName as name, BlackName as fen and EventName as title.
     */
    public final PuzzleData toPuzzleModel(Puzzle entity, PlayerCache poetryPuzzleConst) {
        String moves = entity.getMoves();
        if (moves == null) {
            return null;
        }

        PuzzleData puzzle = new PuzzleData();
        puzzle.setId(entity.getId().longValue());
        puzzle.setDifficulty(entity.getPuzzleIndex().intValue());
        puzzle.setName(entity.getWhiteName());
        puzzle.setFen(entity.getBlackName());
        puzzle.setTitle(entity.getEventName());
        Position start = FenParser.parse$default(FenParser.INSTANCE, entity.getStartPosition(), false, 2, null);
        if (start == null) {
            return null;
        }

        // The tree starts from a null-valued root with the start position as its child, and the
        // parser receives this tree along with the move text.
        TreeNode solutionTree = new TreeNode((Object) null);
        solutionTree.addChild(start);

        try {
            // A result code that fromCode does not recognise gives null, and the parse then
            // proceeds as UNFINISHED.
            GameOutcome outcome = GameOutcome.COMPANION.fromCode(entity.getResult().intValue());
            PgnParser pgnParser = new PgnParser("<database>", moves, solutionTree, outcome == null ? GameOutcome.UNFINISHED : outcome, Termination.UNKNOWN);
            pgnParser.parse();
        } catch (PgnParseException exception) {
            Log2.INSTANCE.info(new PuzzleParseErrorLog(exception));
            return null;
        }

        List<Position> positions = GameTreeKt.getChildMoves(solutionTree);
        // A parse that yields a single position, for example, is rejected here.
        if (positions.size() < 2) {
            return null;
        }

        puzzle.setMoves(positions);
        GameResult.Companion resultCompanion = GameResult.COMPANION;
        List<Position> puzzleMoves = puzzle.getMoves();
        // The outcome is derived again, with the same UNFINISHED fallback as for the parser.
        GameOutcome result = GameOutcome.COMPANION.fromCode(entity.getResult().intValue());
        puzzle.setGame(GameResult.Companion.create$default(resultCompanion, puzzleMoves, result == null ? GameOutcome.UNFINISHED : result, false, null, 8, null));
        // The collection model is kept on the puzzle so that updatePuzzleAsync can name it in its
        // event.
        puzzle.setSolutionTree(poetryPuzzleConst);
        // missing times are kept as -1
        Long startTime = entity.getStartTime();
        puzzle.setStartTime(startTime == null ? -1L : startTime.longValue());
        Long endTime = entity.getEndTime();
        puzzle.setEndTime(endTime != null ? endTime.longValue() : -1L);
        return puzzle;
    }

    /**
     * A missing row gives null. A found one costs two COUNT queries through toCollectionModel.
     */
    public final PlayerCache getCollectionById(long id) {
        PuzzleCollection entity = collectionDao.load(id);
        return entity == null ? null : this.toCollectionModel(entity);
    }

    /**
     * Like readPuzzle, this reads from column offset 0 and needs all collection columns in DAO
     * order.
     */
    public final PlayerCache readCollection(Cursor cursor) {
        return this.toCollectionModel(this.collectionDao.readEntity(cursor, 0));
    }

    /**
     * count is the total number of puzzles, level is the number with an EndTime, and selected is
     * the stock flag. A collection with 10 puzzles, 3 of them ended, gives count 10 and level 3.
     */
    public final PlayerCache toCollectionModel(PuzzleCollection Struct) {
        PlayerCache soundPool = new PlayerCache(Struct.getName());
        soundPool.setId(Struct.getId().longValue());
        soundPool.setCount(countPuzzles(Struct.getId()));
        soundPool.setLevel(countCompletedPuzzles(Struct.getId()));
        soundPool.setSelected(Struct.isStock());
        return soundPool;
    }

    /**
     * Each collection costs two COUNT queries, so N collections mean 2N queries after loadAll.
     */
    public final List<PlayerCache> getCollections() {
        List<PuzzleCollection> iterable = collectionDao.loadAll();
        ArrayList<PlayerCache> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (PuzzleCollection entity : iterable) {
            list.add(toCollectionModel(entity));
        }
        return list;
    }

    public final EventBus getEventBus() {
        return this.eventBus;
    }

    /**
     * scaleToPixels, scaleToDp and getApp use AppScoped's default implementations with this
     * repository. getAppContext returns the constructor's component.
     */
    @Override
    public int scaleToPixels(int i) {
        return AppScoped.DefaultImpls.scaleToPixels(this, i);
    }

    @Override
    public int scaleToDp(int i) {
        return AppScoped.DefaultImpls.scaleToDp(this, i);
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultImpls.getApp(this);
    }

    @Override
    public BaseComponent getAppContext() {
        return this.context;
    }
}
