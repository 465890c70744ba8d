/*
 * Translates an Android key event action into the widget layer's KeyAction: down becomes PRESS, up
 * becomes RELEASE, and any other action becomes UNKNOWN.
 */
package com.pelnoria.apeapp.android.ui;

import android.view.KeyEvent;

import app.ui.widget.KeyEvent2;

public final class ActionMapper {
	private ActionMapper() {}

	public final KeyEvent2.KeyAction toActionType(int type) {
		KeyEvent2.KeyAction type2;

		switch (type) {
			case KeyEvent.ACTION_DOWN:
				type2 = KeyEvent2.KeyAction.PRESS;
				break;
			case KeyEvent.ACTION_UP:
				type2 = KeyEvent2.KeyAction.RELEASE;
				break;
			default:
				type2 = KeyEvent2.KeyAction.UNKNOWN;
				break;
		}

		return type2;
	}

	public static final ActionMapper INSTANCE = new ActionMapper();
}
