package com.dorsatec.acidapechess.dao;

import java.util.Map;

public class DaoSession extends h.a.a.c_2 {

    private final h.a.a.i.a puzzleCollectionIdentityScope;
    private final h.a.a.i.a puzzleIdentityScope;
    private final h.a.a.i.a engineEloIdentityScope;

    private final PuzzleCollectionDao puzzleCollectionDao;
    private final PuzzleDao puzzleDao;
    private final EngineEloDao engineEloDao;

    public DaoSession(h.a.a.g.a db, h.a.a.h.d_2 type, Map<Class<? extends h.a.a.a<?, ?>>, h.a.a.i.a>
            daoConfigMap) {
        super(db);

        // Each config is fetched by DAO class. A class not registered in DaoMaster makes get
        // return null, and the clone call then throws NullPointerException.
        puzzleCollectionIdentityScope = daoConfigMap.get(PuzzleCollectionDao.class).clone();
        puzzleCollectionIdentityScope.c(type);

        puzzleIdentityScope = daoConfigMap.get(PuzzleDao.class).clone();
        puzzleIdentityScope.c(type);

        engineEloIdentityScope = daoConfigMap.get(EngineEloDao.class).clone();
        engineEloIdentityScope.c(type);

        // The DAOs are built only after their configs are prepared, and each one receives this
        // session.
        puzzleCollectionDao = new PuzzleCollectionDao(puzzleCollectionIdentityScope, this);
        puzzleDao = new PuzzleDao(puzzleIdentityScope, this);
        engineEloDao = new EngineEloDao(engineEloIdentityScope, this);

        // Registers each entity class with its DAO in the superclass.
        a(PuzzleCollection.class, puzzleCollectionDao);
        a(Puzzle.class, puzzleDao);
        a(EngineElo.class, engineEloDao);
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
