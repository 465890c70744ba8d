package app.chess.board;

import com.pelnoria.apeapp.core.TextUtils2;

/**
 * Enum class for supported claimable draws
 */
public enum Companion {
    /**
     * No draw
     */
    NONE(null),

    /**
     * Threefold repetition
     */
    THREEFOLD_REPETITION(TextUtils2.unchanged("draw by repetition claimable")),

    /**
     * Fifty move rule
     */
    FIFTY_MOVE_RULE(TextUtils2.unchanged("draw by fifty-move rule claimable"));

    /**
     * Null for NONE, so check for null before showing it.
     */
    private final String message;

    Companion(String message) {
        this.message = message;
    }

    public final String getMessage() {
        return message;
    }

}
