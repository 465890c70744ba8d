/*
 * Holds one DAO per entity for a single unit of work, each backed by its own copy of the
 * configuration DaoMaster registered. The constructor clones each DaoConfig before giving it an
 * identity scope of the requested type, so entity caches are not shared between sessions. It then
 * registers each DAO under its entity class for the session's generic entity methods.
 */
package com.dorsatec.acidapechess.dao;

import java.util.Map;

public class DaoSession extends org.greenrobot.greendao.AbstractDaoSession {

    private final org.greenrobot.greendao.internal.DaoConfig puzzleCollectionIdentityScope;
    private final org.greenrobot.greendao.internal.DaoConfig puzzleIdentityScope;
    private final org.greenrobot.greendao.internal.DaoConfig engineEloIdentityScope;

    private final PuzzleCollectionDao puzzleCollectionDao;
    private final PuzzleDao puzzleDao;
    private final EngineEloDao engineEloDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, org.greenrobot.greendao.identityscope.IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null, and this line throws, if DaoMaster did not register
        // PuzzleCollectionDao; the same holds for the other two DAOs below.
        puzzleCollectionIdentityScope = daoConfigMap.get(PuzzleCollectionDao.class).clone();
        puzzleCollectionIdentityScope.initIdentityScope(type);

        puzzleIdentityScope = daoConfigMap.get(PuzzleDao.class).clone();
        puzzleIdentityScope.initIdentityScope(type);

        engineEloIdentityScope = daoConfigMap.get(EngineEloDao.class).clone();
        engineEloIdentityScope.initIdentityScope(type);

        puzzleCollectionDao = new PuzzleCollectionDao(puzzleCollectionIdentityScope, this);
        puzzleDao = new PuzzleDao(puzzleIdentityScope, this);
        engineEloDao = new EngineEloDao(engineEloIdentityScope, this);

        registerDao(PuzzleCollection.class, puzzleCollectionDao);
        registerDao(Puzzle.class, puzzleDao);
        registerDao(EngineElo.class, engineEloDao);
    }
    
    public PuzzleCollectionDao getPuzzleCollectionDao() {
        return puzzleCollectionDao;
    }

    public PuzzleDao getPuzzleDao() {
        return puzzleDao;
    }

    public EngineEloDao getEngineEloDao() {
        return engineEloDao;
    }

}
