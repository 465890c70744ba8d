/*
 * Declares a single getTitle method for objects that expose a title string.
 */
package com.dorsatec.acidapechess;

public interface Titled {
    String getTitle();
}
