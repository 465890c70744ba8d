package com.dorsatec.acidapechess.physicalboard.session.events;

/**
 * Posted on the board session's bus when a board connects, disconnects or switches its engine.
 */
public final class SessionChangedEvent {
}
