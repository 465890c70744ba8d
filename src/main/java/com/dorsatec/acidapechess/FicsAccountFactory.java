/*
 * Connection factory handed to the ficsServer descriptor. Given the owning ChessAccount and its
 * settings, it returns a new FicsConnection; the single shared INSTANCE holds no state.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class FicsAccountFactory extends Lambda<AbstractChessAccount> implements Function2<ChessAccount, ChessAccountSettings, AbstractChessAccount> {
    public static final FicsAccountFactory INSTANCE = new FicsAccountFactory();

    FicsAccountFactory() {
        super(2);
    }

    @Override
    public final AbstractChessAccount invoke(ChessAccount chessAccount, ChessAccountSettings chessAccountSettings) {
        return new FicsConnection(chessAccount, chessAccountSettings);
    }
}
