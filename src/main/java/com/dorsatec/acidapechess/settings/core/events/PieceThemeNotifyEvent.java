package com.dorsatec.acidapechess.settings.core.events;

/**
 * Event posted on the settings event bus; the board widget subscribes to it.
 */
public final class PieceThemeNotifyEvent {
}
