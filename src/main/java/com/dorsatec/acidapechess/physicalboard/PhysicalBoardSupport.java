package com.dorsatec.acidapechess.physicalboard;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.eventbus.EventBus;

/**
 * The session with an electronic chess board (and the engine some boards carry). No such board
 * can be connected here, so the session stays empty: no board engine, nothing that restricts a
 * game to the board. Changes of the session would be posted as SessionChangedEvent on its bus.
 */
public final class PhysicalBoardSupport {
    /** The main menu's board engine tile (mipmap ic_menu_board_engine). */
    private static final int BOARD_ENGINE_ICON = 2131492889;

    private final EventBus eventBus;

    public PhysicalBoardSupport(BaseComponent appContext) {
        this.eventBus = new EventBus(appContext, this);
    }

    public final EventBus getEventBus() {
        return this.eventBus;
    }

    /** Whether a connected board offers its engine. */
    public final boolean isBoardEngineAvailable() {
        return false;
    }

    /** Switches the board's engine on or off; without a board there is none to switch. */
    public final void toggleBoardEngine() {
    }

    public final int getBoardEngineIcon() {
        return BOARD_ENGINE_ICON;
    }

    /** Whether the connected board allows only games at the board. */
    public final boolean isLocalOnly() {
        return false;
    }
}
