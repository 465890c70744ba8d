/*
 * Connection factory handed to the iccServer descriptor. Given the owning ChessAccount and its
 * settings, it returns a new IcsChessSession; the single shared INSTANCE holds no state.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class IccAccountFactory extends Lambda<AbstractChessAccount> implements Function2<ChessAccount, ChessAccountSettings, AbstractChessAccount> {
    public static final IccAccountFactory INSTANCE = new IccAccountFactory();

    IccAccountFactory() {
        super(2);
    }

    @Override
    public final AbstractChessAccount invoke(ChessAccount chessAccount, ChessAccountSettings chessAccountSettings) {
        return new IcsChessSession(chessAccount, chessAccountSettings);
    }
}
