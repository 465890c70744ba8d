/*
 * Plain entity for one row of the Puzzle table. Every column is boxed so each can be null,
 * including id until PuzzleDao fills it after insert. PuzzleDao builds instances through the
 * eleven-argument constructor, whose parameter order matches the table's column order, and
 * attaches its session through attachDaoSession.
 */
package com.dorsatec.acidapechess.dao;

/**
 * Entity mapped to table "Puzzle".
 */
public class Puzzle {

    /**
     * Null before the first insert; PuzzleDao.updateKeyAfterInsert sets it to the generated rowId.
     */
    private Long id;
    /**
     * Indexed in the table, as is parentId.
     */
    private Integer puzzleIndex;
    private String whiteName;
    private String blackName;
    private String eventName;
    private String startPosition;
    private String moves;
    private Integer result;
    private Long parentId;
    private Long startTime;
    private Long endTime;

    /**
     * transient keeps the session and DAO out of Java serialization. Both are null until
     * attachDaoSession runs, and again after it is given null.
     */
    private transient DaoSession daoSession; 
    private transient PuzzleDao puzzleDao;

    public Puzzle() {
    }

    /**
     * Arguments follow column order 0 to 10. PuzzleDao.readEntity relies on this positional order,
     * so reordering the parameters would silently swap fields.
     */
    public Puzzle(Long id, Integer puzzleIndex, String whiteName, String blackName, String eventName, String startPosition, String moves, Integer result, Long parentId, Long startTime, Long endTime) {
        this.id = id;
        this.puzzleIndex = puzzleIndex;
        this.whiteName = whiteName;
        this.blackName = blackName;
        this.eventName = eventName;
        this.startPosition = startPosition;
        this.moves = moves;
        this.result = result;
        this.parentId = parentId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears the cached DAO, keeping the two fields in step.
        puzzleDao = daoSession != null ? daoSession.getPuzzleDao() : null;
    }

    public Long getId() {
        return id;
    }

    public Integer getPuzzleIndex() {
        return puzzleIndex;
    }

    public String getWhiteName() {
        return whiteName;
    }

    public String getBlackName() {
        return blackName;
    }

    public String getEventName() {
        return eventName;
    }

    public String getStartPosition() {
        return startPosition;
    }

    public String getMoves() {
        return moves;
    }

    public Integer getResult() {
        return result;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPuzzleIndex(Integer puzzleIndex) {
        this.puzzleIndex = puzzleIndex;
    }

    public void setWhiteName(String whiteName) {
        this.whiteName = whiteName;
    }

    public void setBlackName(String blackName) {
        this.blackName = blackName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public void setMoves(String moves) {
        this.moves = moves;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

}
