package com.dorsatec.acidapechess;

import f.m0.c.p;
import f.m0.d.s;
import f.s0.m;

/**
 * Sort order for the account list: getUsername first, with getUserName used only to break ties
 * between equal results.
 */
final class AccountOrdering extends s<Integer> implements p<ChessAccount, ChessAccount, Integer> {
    public static final AccountOrdering INSTANCE = new AccountOrdering();

    AccountOrdering() {
        super(2);
    }

    @Override
    public final Integer invoke(ChessAccount chessAccount, ChessAccount chessAccount2) {
        int r = m.r(chessAccount.getUsername(), chessAccount2.getUsername(), true);
        return r == 0 ? m.r(chessAccount.getUserName(), chessAccount2.getUserName(), true) : r;
    }
}
