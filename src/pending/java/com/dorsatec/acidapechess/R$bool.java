/*
 * Holds nothing; its private constructor prevents creating any instance.
 */
package com.dorsatec.acidapechess;

public final class R$bool {

    private R$bool() {
    }
}
