/*
 * Connection factory handed to the lichessServer descriptor. Given the owning ChessAccount and its
 * settings, it returns a new LichessConnection; the single shared INSTANCE holds no state.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class LichessAccountFactory extends Lambda<AbstractChessAccount> implements Function2<ChessAccount, ChessAccountSettings, AbstractChessAccount> {
    public static final LichessAccountFactory INSTANCE = new LichessAccountFactory();

    LichessAccountFactory() {
        super(2);
    }

    @Override
    public final AbstractChessAccount invoke(ChessAccount chessAccount, ChessAccountSettings chessAccountSettings) {
        return new LichessConnection(chessAccount, chessAccountSettings);
    }
}
