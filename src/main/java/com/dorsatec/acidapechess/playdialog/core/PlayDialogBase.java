/*
 * Declares an empty, non-final public class without any declared members.
 */
package com.dorsatec.acidapechess.playdialog.core;

public class PlayDialogBase {
}
