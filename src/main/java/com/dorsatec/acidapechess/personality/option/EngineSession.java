/*
 * Closeable engine session tied to one PersonalityOption; analyze is a Kotlin suspend function
 * that takes a position and a move list and completes with a Move through its continuation.
 */
package com.dorsatec.acidapechess.personality.option;

import app.chess.board.Move;
import app.chess.board.Position;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.Closeable;
import java.util.List;

public interface EngineSession extends Closeable {
    @Nullable
    Object analyze(@NotNull Position position, @NotNull List<Move> moves, @NotNull Continuation<? super Move> continueCont);

    @NotNull PersonalityOption getPersonality();
}
