/*
 * Declares no members, so implementing it only tags a type.
 */
package com.dorsatec.acidapechess.core;

public interface SingletonPageNg {
}
