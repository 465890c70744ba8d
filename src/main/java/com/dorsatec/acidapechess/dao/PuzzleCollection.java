/*
 * Row holder for the PuzzleCollection table: a generated id, a name the table requires to be
 * non-null, and a stock flag stored as 0 or 1 that defaults to false.
 */
package com.dorsatec.acidapechess.dao;

/**
 * Entity mapped to table "PuzzleCollection".
 */
public class PuzzleCollection {

    private Long id;
    private String name;
    private boolean isStock;

    public PuzzleCollection() {
    }

    public PuzzleCollection(Long id, String name, boolean isStock) {
        this.id = id;
        this.name = name;
        this.isStock = isStock;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isStock() {
        return isStock;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStock(boolean isStock) {
        this.isStock = isStock;
    }

}
