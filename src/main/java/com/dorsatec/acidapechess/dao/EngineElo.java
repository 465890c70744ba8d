/*
 * Plain row holder for the EngineElo table, keyed by the engine name string rather than a
 * generated id; elo may be null because its column allows NULL.
 */
package com.dorsatec.acidapechess.dao;

/**
 * Entity mapped to table "EngineElo".
 */
public class EngineElo {

    private String name;
    private Integer elo;

    public EngineElo() {
    }

    public EngineElo(String name, Integer elo) {
        this.name = name;
        this.elo = elo;
    }

    public String getName() {
        return name;
    }

    public Integer getElo() {
        return elo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setElo(Integer elo) {
        this.elo = elo;
    }

}
