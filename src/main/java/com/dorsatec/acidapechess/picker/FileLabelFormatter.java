/*
 * Turns a stepper value into a file label: 0 shows "-" and 1 through 8 show "a" through "h".
 * charAt needs an index from 0 to 8, matching FileLabelBar's range.
 */
package com.dorsatec.acidapechess.picker;

final class FileLabelFormatter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
	public final String fileLabelAt(int index) {
		return String.valueOf("-abcdefgh".charAt(index));
	}

	public Object invoke(Object index) {
		return fileLabelAt(((Number) index).intValue());
	}

	public static final FileLabelFormatter INSTANCE = new FileLabelFormatter();

	FileLabelFormatter() {
		super(1);
	}
}
