/*
 * Singleton that supplies the client's Lichess server endpoints, identity strings and request
 * headers. It also turns a game status string from the server into a GameResult. buildHeaders
 * starts each request with the agent, a versioned Accept type and an Origin, and adds the session
 * cookie only when one is given. parseGameStatus keeps no state and depends only on its arguments.
 */
package com.dorsatec.acidapechess;

import app.chess.board.GameOutcome;
import app.chess.board.GameResult;
import app.chess.board.Position;
import app.chess.board.Termination;
import com.pelnoria.apeapp.core.http.HttpHeaders;
import com.pelnoria.apeapp.core.http.HttpRequest;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LichessApi {
    public static final LichessApi INSTANCE = new LichessApi();
    private static final String BASE_URL = "https://lichess.org";
    /**
     * Embedded in the Accept header, giving "application/vnd.lichess.v2+json".
     */
    private static final int API_VERSION = 2;
    private static final String SOCKET_URL = "wss://socket.lichess.org";
    private static final String USER_AGENT = "ExampleChess/1.11.4";
    private static final String VARIANT_STANDARD = "standard";
    private static final String VARIANT_CHESS960 = "chess960";
    private static final String ANONYMOUS_NAME = "Anonymous";

    private LichessApi() {
    }

    public final HttpRequest buildHeaders(SessionCookie sessionCookie) {
        HttpRequest header = new HttpRequest().header(HttpHeaders.instance.getUserAgent(), USER_AGENT).header(HttpHeaders.instance.getAccept(), "application/vnd.lichess.v" + API_VERSION + "+json").header(HttpHeaders.instance.getOrigin(), "http://localhost");
        // Without a session the request goes out with no cookie header at all.
        if (sessionCookie != null) {
            header.header(HttpHeaders.instance.getCookie(), sessionCookie.getCookie().toString());
        }
        return header;
    }

    public final String getAnonymousName() {
        return ANONYMOUS_NAME;
    }

    /** The system properties lichess.baseUrl and lichess.socketUrl point the client at another server. */
    public final String getBaseUrl() {
        return System.getProperty("lichess.baseUrl", BASE_URL);
    }

    public final int getApiVersion() {
        return API_VERSION;
    }

    public final String getSocketUrl() {
        return System.getProperty("lichess.socketUrl", SOCKET_URL);
    }

    public final String getUserAgent() {
        return USER_AGENT;
    }

    public final String getChess960Variant() {
        return VARIANT_CHESS960;
    }

    public final String getStandardVariant() {
        return VARIANT_STANDARD;
    }

    /**
     * str is the status and str2 the winning colour as "white" or "black"; the boolean chooses
     * between a plain draw and one built from the position list. Each hashCode case still checks
     * equals, since distinct strings can share a hash, and any unmatched status drops to the
     * fallback below.
     */
    public final GameResult parseGameStatus(String str, String str2, List<? extends Position> positions, boolean z10) {
        if (str != null) {
            switch (str.hashCode()) {
                case 2133203442:
                    if (str.equals("outoftime")) {
                        // A flag fall with no recognised winner, for example str2 null, is scored
                        // as a draw with FLAG_DRAW rather than as unfinished.
                        return Intrinsics.areEqual(str2, "white") ? new GameResult(GameOutcome.WHITE_WINS, Termination.FLAG) : Intrinsics.areEqual(str2, "black") ? new GameResult(GameOutcome.BLACK_WINS, Termination.FLAG) : new GameResult(GameOutcome.DRAW, Termination.FLAG_DRAW);
                    }
                    break;
                case -1897185151:
                    if (str.equals("started")) {
                        return null;
                    }
                    break;
                case -1194777649:
                    if (str.equals("aborted")) {
                        return new GameResult(GameOutcome.UNFINISHED, Termination.ABORT);
                    }
                    break;
                case -934438288:
                    if (str.equals("resign")) {
                        // Unlike a flag fall, resign, mate and timeout with no recognised winner
                        // return null.
                        return Intrinsics.areEqual(str2, "white") ? new GameResult(GameOutcome.WHITE_WINS, Termination.RESIGN) : Intrinsics.areEqual(str2, "black") ? new GameResult(GameOutcome.BLACK_WINS, Termination.RESIGN) : null;
                    }
                    break;
                case 3091780:
                    if (str.equals("draw")) {
                        // When z10 is false, GameResult's factory builds the draw result from the
                        // positions instead of using a fixed DRAW termination.
                        return z10 ? new GameResult(GameOutcome.DRAW, Termination.DRAW) : GameResult.Companion.create$default(GameResult.COMPANION, positions, GameOutcome.DRAW, true, null, 8, null);
                    }
                    break;
                case 3344133:
                    if (str.equals("mate")) {
                        return Intrinsics.areEqual(str2, "white") ? new GameResult(GameOutcome.WHITE_WINS, Termination.CHECKMATE) : Intrinsics.areEqual(str2, "black") ? new GameResult(GameOutcome.BLACK_WINS, Termination.CHECKMATE) : null;
                    }
                    break;
                case 1980782110:
                    if (str.equals("stalemate")) {
                        return new GameResult(GameOutcome.DRAW, Termination.STALEMATE);
                    }
                    break;
                case -1313911455:
                    // timeout maps to a DISCONNECT win for the named side.
                    if (str.equals("timeout")) {
                        if (Intrinsics.areEqual(str2, "white")) {
                            return new GameResult(GameOutcome.WHITE_WINS, Termination.DISCONNECT);
                        }
                        return Intrinsics.areEqual(str2, "black") ? new GameResult(GameOutcome.BLACK_WINS, Termination.DISCONNECT) : null;
                    }
                    break;
            }
            // A non-empty unknown status gives UNFINISHED with UNKNOWN; the empty string gives
            // null, the same as "started".
            return !Intrinsics.areEqual(str, "") ? new GameResult(GameOutcome.UNFINISHED, Termination.UNKNOWN) : null;
        }
        // A null status is not equal to "", so it also yields UNFINISHED with UNKNOWN rather than
        // null.
        return !Intrinsics.areEqual(str, "") ? new GameResult(GameOutcome.UNFINISHED, Termination.UNKNOWN) : null;
    }
}
