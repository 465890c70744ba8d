/*
 * Empty marker interface; implementing it adds no methods or behavior.
 */
package com.dorsatec.acidapechess;

public interface SingletonPage {
}
