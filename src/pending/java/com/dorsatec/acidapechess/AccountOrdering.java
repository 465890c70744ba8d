package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * Sort order for the account list: getDisplayName first, with getUserName used only to break ties
 * between equal results.
 */
final class AccountOrdering extends Lambda<Integer> implements Function2<ChessAccount, ChessAccount, Integer> {
    public static final AccountOrdering INSTANCE = new AccountOrdering();

    AccountOrdering() {
        super(2);
    }

    @Override
    public final Integer invoke(ChessAccount chessAccount, ChessAccount chessAccount2) {
        int r = StringsKt.compareTo(chessAccount.getDisplayName(), chessAccount2.getDisplayName(), true);
        return r == 0 ? StringsKt.compareTo(chessAccount.getUserName(), chessAccount2.getUserName(), true) : r;
    }
}
