package com.dorsatec.acidapechess;

import f.m0.c.p;
import f.m0.d.s;

/**
 * Passed to the fics AccountDetails. Creates a FicsConnection for an account from its settings.
 */
final class FicsAccountFactory extends s<AbstractChessAccount> implements p<ChessAccount, ChessAccountSettings, AbstractChessAccount> {
    public static final FicsAccountFactory INSTANCE = new FicsAccountFactory();

    FicsAccountFactory() {
        super(2);
    }

    @Override
    public final AbstractChessAccount invoke(ChessAccount chessAccount, ChessAccountSettings chessAccountSettings) {
        return new FicsConnection(chessAccount, chessAccountSettings);
    }
}
