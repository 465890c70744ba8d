/*
 * Maps Android key codes to the widget layer's KeyCode for a fixed set of keys: the two soft keys,
 * space, enter, digits, letters and back; any other code is UNKNOWN.
 */
package com.pelnoria.apeapp.android.ui;

import android.view.KeyEvent;

import app.ui.widget.KeyCode;

public final class KeyCodeMapper {
	private KeyCodeMapper() {}

	/**
	 * Uses the key code only, so case and modifiers are not seen here; a letter maps to the same
	 * KeyCode with or without shift, and the typed character has to come from elsewhere, such as
	 * KeyEventWrapper.getChar32.
	 */
	public final KeyCode toKey(int type) {
		KeyCode type2;

		switch (type) {
			// The soft left and right keys, not the directional pad, map to LEFT and RIGHT;
			// DPAD_LEFT and DPAD_RIGHT are not listed and fall to UNKNOWN.
			case KeyEvent.KEYCODE_SOFT_LEFT:
				type2 = KeyCode.LEFT;
				break;
			case KeyEvent.KEYCODE_SOFT_RIGHT:
				type2 = KeyCode.RIGHT;
				break;
			case KeyEvent.KEYCODE_SPACE:
				type2 = KeyCode.SPACE;
				break;
			case KeyEvent.KEYCODE_ENTER:
				type2 = KeyCode.ENTER;
				break;
			// Only the top-row digit codes are listed; numeric keypad codes such as NUMPAD_0
			// become UNKNOWN.
			case KeyEvent.KEYCODE_0:
				type2 = KeyCode.DIGIT0;
				break;
			case KeyEvent.KEYCODE_1:
				type2 = KeyCode.DIGIT1;
				break;
			case KeyEvent.KEYCODE_2:
				type2 = KeyCode.DIGIT2;
				break;
			case KeyEvent.KEYCODE_3:
				type2 = KeyCode.DIGIT3;
				break;
			case KeyEvent.KEYCODE_4:
				type2 = KeyCode.DIGIT4;
				break;
			case KeyEvent.KEYCODE_5:
				type2 = KeyCode.DIGIT5;
				break;
			case KeyEvent.KEYCODE_6:
				type2 = KeyCode.DIGIT6;
				break;
			case KeyEvent.KEYCODE_7:
				type2 = KeyCode.DIGIT7;
				break;
			case KeyEvent.KEYCODE_8:
				type2 = KeyCode.DIGIT8;
				break;
			case KeyEvent.KEYCODE_9:
				type2 = KeyCode.DIGIT9;
				break;
			// Each letter key maps to the KeyCode of the same name, for example KEYCODE_Q to Q.
			case KeyEvent.KEYCODE_A:
				type2 = KeyCode.A;
				break;
			case KeyEvent.KEYCODE_B:
				type2 = KeyCode.B;
				break;
			case KeyEvent.KEYCODE_C:
				type2 = KeyCode.C;
				break;
			case KeyEvent.KEYCODE_D:
				type2 = KeyCode.D;
				break;
			case KeyEvent.KEYCODE_E:
				type2 = KeyCode.E;
				break;
			case KeyEvent.KEYCODE_F:
				type2 = KeyCode.F;
				break;
			case KeyEvent.KEYCODE_G:
				type2 = KeyCode.G;
				break;
			case KeyEvent.KEYCODE_H:
				type2 = KeyCode.H;
				break;
			case KeyEvent.KEYCODE_I:
				type2 = KeyCode.I;
				break;
			case KeyEvent.KEYCODE_J:
				type2 = KeyCode.J;
				break;
			case KeyEvent.KEYCODE_K:
				type2 = KeyCode.K;
				break;
			case KeyEvent.KEYCODE_L:
				type2 = KeyCode.L;
				break;
			case KeyEvent.KEYCODE_M:
				type2 = KeyCode.M;
				break;
			case KeyEvent.KEYCODE_N:
				type2 = KeyCode.N;
				break;
			case KeyEvent.KEYCODE_O:
				type2 = KeyCode.O;
				break;
			case KeyEvent.KEYCODE_P:
				type2 = KeyCode.P;
				break;
			case KeyEvent.KEYCODE_Q:
				type2 = KeyCode.Q;
				break;
			case KeyEvent.KEYCODE_R:
				type2 = KeyCode.R;
				break;
			case KeyEvent.KEYCODE_S:
				type2 = KeyCode.S;
				break;
			case KeyEvent.KEYCODE_T:
				type2 = KeyCode.T;
				break;
			case KeyEvent.KEYCODE_U:
				type2 = KeyCode.U;
				break;
			case KeyEvent.KEYCODE_V:
				type2 = KeyCode.V;
				break;
			case KeyEvent.KEYCODE_W:
				type2 = KeyCode.W;
				break;
			case KeyEvent.KEYCODE_X:
				type2 = KeyCode.X;
				break;
			case KeyEvent.KEYCODE_Y:
				type2 = KeyCode.Y;
				break;
			case KeyEvent.KEYCODE_Z:
				type2 = KeyCode.Z;
				break;
			case KeyEvent.KEYCODE_BACK:
				type2 = KeyCode.BACK;
				break;
			// Unlisted codes yield UNKNOWN rather than null, so callers need no null check.
			default:
				type2 = KeyCode.UNKNOWN;
				break;
		}

		return type2;
	}

	public static final KeyCodeMapper INSTANCE = new KeyCodeMapper();
}
