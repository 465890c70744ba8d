package com.dorsatec.acidapechess.settings.core.events;

/**
 * Posted on the app's event bus when the piece theme setting changes; boards that follow the
 * settings redraw on it.
 */
public final class PieceThemeNotifyEvent {
}
