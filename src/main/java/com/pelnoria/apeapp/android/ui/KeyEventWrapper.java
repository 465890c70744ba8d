/*
 * Presents an Android KeyEvent as a KeyEvent2, converting its action, key code and character
 * through the mappers on each call.
 */
package com.pelnoria.apeapp.android.ui;

import android.view.KeyEvent;

import app.ui.widget.KeyCode;
import app.ui.widget.KeyEvent2;

public final class KeyEventWrapper extends KeyEvent2 {
	/**
	 * The getters read this at call time, so replacing it changes every later result; while it is
	 * null they throw NullPointerException.
	 */
	public KeyEvent event;

	@Override
	public KeyEvent2.KeyAction getAction2() {
		return ActionMapper.INSTANCE.toActionType(getEvent().getAction());
	}

	@Override
	public KeyCode getKeyCode2() {
		return KeyCodeMapper.INSTANCE.toKey(getEvent().getKeyCode());
	}

	@Override
	public int getChar32() {
		return getEvent().getUnicodeChar();
	}

	public final KeyEvent getEvent() {
		KeyEvent e = event;
		return e;
	}

	public final void setEvent(KeyEvent event) {
		this.event = event;
	}

	public KeyEventWrapper(KeyEvent key) {
		this();
		setEvent(key);
	}

	public KeyEventWrapper() {
	}
}
