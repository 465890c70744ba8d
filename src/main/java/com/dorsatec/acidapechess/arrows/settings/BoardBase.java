/*
 * Empty public class with no fields, constructors or methods beyond the default ones.
 */
package com.dorsatec.acidapechess.arrows.settings;

public class BoardBase {
}
