package com.dorsatec.acidapechess;

import f.m0.c.p;
import f.m0.d.s;

/**
 * Passed to the lichess AccountDetails. Creates a LichessConnection for an account from its
 * settings.
 */
final class LichessAccountFactory extends s<AbstractChessAccount> implements p<ChessAccount, ChessAccountSettings, AbstractChessAccount> {
    public static final LichessAccountFactory INSTANCE = new LichessAccountFactory();

    LichessAccountFactory() {
        super(2);
    }

    @Override
    public final AbstractChessAccount invoke(ChessAccount chessAccount, ChessAccountSettings chessAccountSettings) {
        return new LichessConnection(chessAccount, chessAccountSettings);
    }
}
