/*
 * Kotlin no-argument function that builds, only when invoked, an error message quoting the moves
 * of the EcoDatabase entry captured at construction.
 */
package app.chess.board;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InvalidEntryMessage extends Lambda<String> implements Function0<String> {
    final EcoDatabase.EcoEntry entry;

    @Override
    public final String invoke() {
        return "EcoDatabase: invalid entry \"" + entry.moves() + "\"";
    }

    InvalidEntryMessage(EcoDatabase.EcoEntry entry) {
        super(0);
        this.entry = entry;
    }
}
