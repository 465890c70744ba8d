package com.dorsatec.acidapechess;

import f.m0.c.p;
import f.m0.d.s;

/**
 * Passed to the icc AccountDetails. Creates an IcsChessSession for an account from its settings.
 */
final class IccAccountFactory extends s<AbstractChessAccount> implements p<ChessAccount, ChessAccountSettings, AbstractChessAccount> {
    public static final IccAccountFactory INSTANCE = new IccAccountFactory();

    IccAccountFactory() {
        super(2);
    }

    @Override
    public final AbstractChessAccount invoke(ChessAccount chessAccount, ChessAccountSettings chessAccountSettings) {
        return new IcsChessSession(chessAccount, chessAccountSettings);
    }
}
