/*
 * Decodes server socket frames from literal JSON with the message classes' generated serializers
 * and checks the mapped fields. It then encodes outgoing commands and compares the exact JSON
 * text. Frames use t for the type, v for an optional version and d for the payload. The shared
 * decoder skips keys a class does not declare, but a missing required field still fails.
 */
package com.dorsatec.acidapechess.online.lichess.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.chess.board.Move;
import app.chess.board.Piece;
import app.chess.board.Position;

import kotlin.Unit;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

import org.junit.Test;

/** Socket frames as the server sends them, decoded by the messages' own serializers. */
public class SocketMessagesTest {
    /**
     * Builds on Json.Default with ignoreUnknownKeys, so extra keys in a frame do not fail
     * decoding; written in Java, the Kotlin builder lambda must return Unit.INSTANCE.
     */
    private static final Json JSON = JsonKt.Json(Json.Default, b -> {
        b.setIgnoreUnknownKeys(true);
        return Unit.INSTANCE;
    });

    @Test
    public void challengesListBothDirections() {
        // The in list carries full challenge objects and the out list only ids; decoding both
        // shows that every challenge field but id may be absent.
        ChallengesMessage m = JSON.decodeFromString(ChallengesMessage.Companion.serializer(),
                "{\"t\":\"challenges\",\"d\":{\"in\":[{\"id\":\"c1\",\"challenger\":{\"name\":\"opponent\",\"rating\":1600},"
                        + "\"variant\":{\"key\":\"chess960\",\"name\":\"Chess960\"},\"rated\":true,"
                        + "\"timeControl\":{\"type\":\"clock\",\"limit\":300,\"increment\":3},\"color\":\"white\"}],"
                        + "\"out\":[{\"id\":\"c2\"},{\"id\":\"c3\"}]}}");
        ChallengesMessage.Data.Challenge in = m.getData().getIn().get(0);
        assertEquals("c1", in.getId());
        assertEquals("opponent", in.getChallenger().getName());
        assertEquals(1600, in.getChallenger().getRating());
        assertEquals("chess960", in.getVariant().getKey());
        assertTrue(in.getRated());
        assertEquals(300, in.getTimeControl().getLimit());
        assertEquals(3, in.getTimeControl().getIncrement());
        assertEquals(2, m.getData().getOut().size());
        assertEquals("c3", m.getData().getOut().get(1).getId());
    }

    @Test
    public void followingEntersNeedsItsName() {
        // Here the d payload is a bare string, mapped to username.
        FollowingEntersMessage m = JSON.decodeFromString(FollowingEntersMessage.Companion.serializer(),
                "{\"t\":\"following_enters\",\"v\":4,\"d\":\"Alice\"}");
        assertEquals("Alice", m.getUsername());
        assertEquals(Integer.valueOf(4), m.getVersion());
        // Without d the required field is missing, so decoding throws MissingFieldException rather
        // than leaving username null.
        try {
            JSON.decodeFromString(FollowingEntersMessage.Companion.serializer(), "{\"t\":\"following_enters\",\"v\":4}");
            fail("a frame without d was accepted");
        } catch (MissingFieldException expected) {
        }
    }

    @Test
    public void moveCarriesPlyClockAndPromotion() {
        // The clock values are fractional and decoded as floats; 12.5 and 3.25 are exact binary
        // fractions, so the zero delta in the comparisons holds.
        MoveMessage m = JSON.decodeFromString(MoveMessage.Companion.serializer(),
                "{\"t\":\"move\",\"v\":7,\"d\":{\"uci\":\"e7e8\",\"ply\":41,\"clock\":{\"white\":12.5,\"black\":3.25},"
                        + "\"promotion\":{\"pieceClass\":\"knight\"}}}");
        assertEquals("e7e8", m.getData().getUci());
        assertEquals(Integer.valueOf(41), m.getData().getPly());
        assertEquals(12.5f, m.getData().getClock().getWhite(), 0f);
        assertEquals(3.25f, m.getData().getClock().getBlack(), 0f);
        assertEquals("knight", m.getData().getPromotion().getPieceClass());
        // A minimal move frame: with ply and v absent, both decode as null, so both are optional.
        MoveMessage plain = JSON.decodeFromString(MoveMessage.Companion.serializer(), "{\"t\":\"move\",\"d\":{\"uci\":\"e2e4\"}}");
        assertNull(plain.getData().getPly());
        assertNull(plain.getVersion());
    }

    @Test
    public void endDataGivesStatusWinnerAndClocks() {
        EndDataMessage m = JSON.decodeFromString(EndDataMessage.Companion.serializer(),
                "{\"t\":\"endData\",\"v\":9,\"d\":{\"status\":{\"id\":31,\"name\":\"resign\"},\"winner\":\"black\","
                        + "\"clock\":{\"wc\":2900,\"bc\":2850}}}");
        assertEquals("resign", m.getData().getStatus().getName());
        assertEquals("black", m.getData().getWinner());
        // The short keys wc and bc map to whiteClock and blackClock.
        assertEquals(Integer.valueOf(2900), m.getData().getClock().getWhiteClock());
        assertEquals(Integer.valueOf(2850), m.getData().getClock().getBlackClock());
    }

    @Test
    public void lobbyPongGivesDelayAndLag() {
        // The pong frame has t "n", with the delay in d and the lag in r.
        LobbyPongMessage m = JSON.decodeFromString(LobbyPongMessage.Companion.serializer(), "{\"t\":\"n\",\"d\":12,\"r\":34}");
        assertEquals(12, m.getDelay());
        assertEquals(34, m.getLag());
    }

    /** Commands go out as LichessSocketConnection writes them: defaults included. */
    @Test
    public void commandsEncodeAsTheServerReadsThem() {
        // encodeDefaults writes properties even when they hold their default value, as
        // LichessSocketConnection's output does.
        Json out = JsonKt.Json(Json.Default, b -> {
            b.setEncodeDefaults(true);
            return Unit.INSTANCE;
        });
        // Squares are parsed into the board's int indices, which Move takes.
        int e7 = Position.Companion.parseSquare("e7");
        int e8 = Position.Companion.parseSquare("e8");
        // kotlinx writes properties in serial order, so the exact strings also pin d before t for
        // MoveCommand and t before d for CommandWithArgument.
        assertEquals("{\"d\":{\"from\":\"e7\",\"to\":\"e8\",\"promotion\":\"knight\"},\"t\":\"move\"}",
                out.encodeToString(MoveCommand.Companion.serializer(), new MoveCommand(new Move(e7, e8, Piece.WHITE_KNIGHT))));
        // Piece.NONE as the promotion comes out as a JSON null.
        assertEquals("{\"d\":{\"from\":\"e2\",\"to\":\"e4\",\"promotion\":null},\"t\":\"move\"}",
                out.encodeToString(MoveCommand.Companion.serializer(), new MoveCommand(new Move(Position.Companion.parseSquare("e2"),
                        Position.Companion.parseSquare("e4"), Piece.NONE))));
        // A bare Command has only t, with no d key at all.
        assertEquals("{\"t\":\"resign\"}", out.encodeToString(Command.Companion.serializer(), new Command("resign")));
        assertEquals("{\"t\":\"talk\",\"d\":\"good game\"}",
                out.encodeToString(CommandWithArgument.Companion.serializer(), new CommandWithArgument("talk", "good game")));
    }
}
