/*
 * Keeps a socket session for one online game in step with the server: decoded messages are routed
 * by onEvent to handlers that update state and post events on the connection's own event bus,
 * while public methods send commands back. The moves list, never empty, holds the known positions
 * with the current one last, and is shared by move handling, resync and result parsing. Game end
 * takes two steps: an end message starts a timeout, and either the end-data message or the timeout
 * posts the outcome. After a reconnect the game is fetched again and missing positions are
 * appended.
 */
package com.dorsatec.acidapechess;

import app.chess.board.GameOutcome;
import app.chess.board.GameResult;
import app.chess.board.Move;
import app.chess.board.PieceType;
import app.chess.board.Position;
import app.chess.board.Termination;

import com.dorsatec.acidapechess.online.lichess.core.CrowdMessage;
import com.dorsatec.acidapechess.online.lichess.core.EndDataMessage;
import com.dorsatec.acidapechess.online.lichess.core.EndMessage;
import com.dorsatec.acidapechess.online.lichess.core.GamePongMessage;
import com.dorsatec.acidapechess.online.lichess.core.GenericMessage;
import com.dorsatec.acidapechess.online.lichess.core.GoneMessage;
import com.dorsatec.acidapechess.online.lichess.core.Message;
import com.dorsatec.acidapechess.online.lichess.core.MoveCommand;
import com.dorsatec.acidapechess.online.lichess.core.MoveMessage;
import com.dorsatec.acidapechess.online.lichess.core.RedirectMessage;

import com.pelnoria.apeapp.core.eventbus.EventBus;
import com.pelnoria.apeapp.core.eventbus.EventBusFactory;
import com.pelnoria.apeapp.core.eventbus.HasEventBus;
import com.pelnoria.apeapp.core.host.Debouncer;
import com.pelnoria.apeapp.core.host.DebouncerKt;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.observable2.ObservableProperty;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.modules.PolymorphicModuleBuilder;

public final class LichessGameConnection extends LichessSocketConnection implements HasEventBus {

    private final LichessApiClient apiClient;
    private final String gameId;
    private final String playerId;
    private final String endpointOverride;
    private final EventBus eventBus;
    /**
     * Positions in play order, starting from the list given to the constructor; only addMove
     * appends to it, and it is read for the current position and for result parsing.
     */
    private final List<Position> moves;
    /**
     * Presence flags of each side, created by the event bus with false as the initial value and a
     * factory for the matching presence event; read and written through presenceProperties.
     */
    private final ObservableProperty whitePresent;
    private final ObservableProperty blackPresent;
    /**
     * Debouncer for the wait between the end message and the end-data message; cancelled on end
     * data, on reconnect and on close.
     */
    private final Debouncer endDataTimer;

    /**
     * Notices from the "lichess" user, kept so onEndData can tell whether a draw offer was
     * accepted; nothing in this class removes entries.
     */
    private final ArrayList<GenericMessage> genericMessages;
    /**
     * When true, notices from other users are not posted as UnhandledMessageEvent.
     */
    private boolean spectator;
    /**
     * Set by declineRematch so the next "Rematch offer declined" notice is consumed once instead
     * of posted as RematchDeclineEvent.
     */
    private boolean rematchDeclined;
    /**
     * Set by acceptRematch so the next "Rematch offer sent" notice is consumed once instead of
     * posted as RematchOfferEvent.
     */
    private boolean rematchAccepted;
    /**
     * Set when the end-data wait times out; any end data that arrives later is then ignored, so
     * the outcome is not posted twice.
     */
    private boolean endTimedOut;

    public LichessGameConnection(LichessApiClient client, SessionCookie sessionCookie, String sri,
                                 String gameId, String playerId,
                                 String endpointOverride, List<? extends Position> moves) {
        super(client.getApp(), sessionCookie, sri);

        this.apiClient = client;
        this.gameId = gameId;
        this.playerId = playerId;
        this.endpointOverride = endpointOverride;
        eventBus = EventBusFactory.createEventBus(this);
        // Copied into a mutable list so later positions can be appended without changing the
        // caller's list.
        this.moves = CollectionsKt.toMutableList(moves);

        whitePresent = getEventBus().bind(false, () -> new WhitePresenceEvent(this));
        blackPresent = getEventBus().bind(false, () -> new BlackPresenceEvent(this));

        endDataTimer = DebouncerKt.createDebouncer(this);

        genericMessages = new ArrayList<>();

        // The check runs after the fields are set, yet an empty list still fails construction;
        // getLastPosition relies on at least one position being present.
        if (moves.isEmpty()) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    /**
     * Always valid, because the constructor rejects an empty list and positions are only ever
     * added.
     */
    private Position getLastPosition() {
        return CollectionsKt.last(moves);
    }

    /**
     * Copies both flags from a crowd message, each through its event-bus-bound property.
     */
    private void updatePresence(CrowdMessage message) {
        setWhitePresent(message.getData().getWhite());
        setBlackPresent(message.getData().getBlack());
    }

    /**
     * Called on an end message: if no end data cancels the debouncer within 3000 ms, the game is
     * declared over as UNFINISHED with no clocks, and endTimedOut makes any later end data be
     * dropped.
     */
    private void startEndDataTimeout() {
        endDataTimer.debounce(3000L, () -> {
            Log2.INSTANCE.debug(() -> getLogTag() + " timeout while waiting for endData message, declaring game end");
            endTimedOut = true;
            // mask 8: the last argument takes its default value
            finishGame(GameResult.Companion.create$default(GameResult.COMPANION, moves, GameOutcome.UNFINISHED, false, null, 8, null), null, null);
            return Unit.INSTANCE;
        });
    }

    /**
     * Common exit for results: abort, timeout, end data and resync all post their outcome here,
     * with clocks that may be null.
     */
    private void finishGame(GameResult result, Integer whiteClock, Integer blackClock) {
        Log2.INSTANCE.trace(() -> getLogTag() + " " + "onEnd(): result=" + result);
        getEventBus().post(new GameOutcomeEvent(this, result, whiteClock, blackClock));
    }

    private void onEndData(EndDataMessage message) {
        // Cancels the timeout first so it cannot fire after a real result; if it has already
        // fired, this message is dropped.
        endDataTimer.cancel();
        if (endTimedOut) {
            Log2.INSTANCE.debug(() -> getLogTag() + " endData message received too late");
            return;
        }
        boolean lichessDrawApplied = false;
        // A "Draw offer accepted" notice from the "lichess" user makes parseGameStatus receive
        // true for the draw flag.
        for (GenericMessage genericMessage : genericMessages) {
            if ("lichess".equals(genericMessage.getData().getUser())
                    && "Draw offer accepted".equals(genericMessage.getData().getText())) {
                lichessDrawApplied = true;
                break;
            }
        }
        // End-data clocks are scaled by 10, e.g. 600 becomes 6000; a missing clock stays null.
        Number white = message.getData().getClock().getWhiteClock();
        Integer whiteClock = white != null
                ? Integer.valueOf(white.intValue() * 10)
                : null;
        Number black = message.getData().getClock().getBlackClock();
        Integer blackClock = black != null
                ? Integer.valueOf(black.intValue() * 10)
                : null;
        GameResult result = LichessApi.INSTANCE.parseGameStatus(
                message.getData().getStatus().getName(),
                message.getData().getWinner(),
                moves,
                lichessDrawApplied
        );
        finishGame(result, whiteClock, blackClock);
    }

    /**
     * Notices from the "lichess" user are stored for onEndData and mapped to draw and rematch
     * events by exact text; other texts are stored but post nothing. Notices from other users go
     * out as UnhandledMessageEvent unless spectating.
     */
    private void onGenericMessage(GenericMessage message) {
        if ("lichess".equals(message.getData().getUser())) {
            genericMessages.add(message);
            switch (message.getData().getText()) {
                case "Black declines draw":
                    getEventBus().post(new BlackDrawDeclineEvent(this));
                    break;
                case "Black offers draw":
                    getEventBus().post(new BlackDrawOfferEvent(this));
                    break;
                case "White declines draw":
                    getEventBus().post(new WhiteDrawDeclineEvent(this));
                    break;
                case "White offers draw":
                    getEventBus().post(new WhiteDrawOfferEvent(this));
                    break;
                case "Rematch offer declined":
                    // A pending local decline consumes this notice once and resets the flag;
                    // otherwise RematchDeclineEvent is posted.
                    if (rematchDeclined) {
                        rematchDeclined = false;
                    } else {
                        getEventBus().post(new RematchDeclineEvent(this));
                    }
                    break;
                case "Rematch offer sent":
                    if (rematchAccepted) {
                        rematchAccepted = false;
                    } else {
                        getEventBus().post(new RematchOfferEvent(this));
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (!spectator) {
                getEventBus().post(
                    new UnhandledMessageEvent(this,
                        new ServerNotice(message.getData().getUser(), message.getData().getText())
                    )
                );
            }
        }
    }

    private void onGone(GoneMessage message) {
        Log2.INSTANCE.trace(() -> getLogTag() + " onGone(): d=" + message.getDone());
        // Only a gone message marked done sends resign-force; otherwise it is just logged.
        if (message.getDone()) {
            forceResign();
        }
    }

    /**
     * Every appended position, live or from resync, is announced with a MoveEvent.
     */
    private void addMove(Position position) {
        moves.add(position);
        getEventBus().post(new MoveEvent(this, position));
    }

    /**
     * Checks a server move against the current position before appending; a parse, promotion or
     * legality failure aborts the game rather than skipping the move.
     */
    private void onMove(MoveMessage message) {
        Log2.INSTANCE.trace(() -> getLogTag() + " current position: " + getLastPosition());
        Number ply = message.getData().getPly();
        // With the last position at ply 10, a message with ply 9 or less is ignored and ply 10 or
        // more goes on to parsing; a missing ply skips this check.
        if (ply != null) {
            int plyValue = ply.intValue();
            if (plyValue <= getLastPosition().getPly() - 1) {
                Log2.INSTANCE.trace(
                    () -> getLogTag() +
                        " ignoring already known move " + message.getData().getUci() +
                        " (ply " + plyValue + ")"
                    );
                return;
            }
        }
        String uci = message.getData().getUci();
        Move move = Move.factory.parseOrNull(uci, getLastPosition());
        if (move == null) {
            abortGame("cannot parse move " + uci);
            return;
        }
        // The promotion piece is rebuilt in the colour of the side to move, since parsePromotion
        // returns a colourless type; an unknown class yields NONE and aborts.
        if (message.getData().getPromotion() != null &&
                        message.getData().getPromotion().getPieceClass() != null) {
            String promotion = message.getData().getPromotion().getPieceClass();
            PieceType piece = parsePromotion(promotion);
            if (piece != PieceType.NONE) {
                move = new Move(move.getFrom(), move.getTo(), getLastPosition().isWhiteToMove() ? piece.getWhitePiece() : piece.getBlackPiece());
            } else {
                abortGame("cannot parse promotion piece " + promotion);
                return;
            }
        }
        boolean legal = move.isLegal(getLastPosition());
        if (!legal) {
            abortGame("illegal move " + uci);
            return;
        }
        // mask 2: the ply offset argument takes its default value
        Position position = getLastPosition().withMove(move, false);
        // Message clocks are scaled by 1000 before storing, e.g. 59.5 becomes 59500.
        position = position.withClocks(
                (int)(message.getData().getClock().getWhite() * 1000),
                (int)(message.getData().getClock().getBlack() * 1000)
        );
        addMove(position);
    }

    private void onGamePong() {
        onPong();
    }

    /**
     * Posts an UNFINISHED result with ABORT termination and no clocks; the connection itself stays
     * open.
     */
    private void abortGame(String message) {
        Log2.INSTANCE.info(() -> getLogTag() + " " + message);
        finishGame(new GameResult(GameOutcome.UNFINISHED, Termination.ABORT), null, null);
    }

    private void onRedirect(RedirectMessage message) {
        Log2.INSTANCE.trace(() -> getLogTag() + " onRedirect(): id=" + message.getData().getId());
        // Passes the target id from the server on as a RedirectEvent.
        getEventBus().post(new RedirectEvent(this, new GameRedirect(message.getData().getId())));
    }

    private PieceType parsePromotion(String piece) {
        switch (piece) {
            case "bishop":
                return PieceType.BISHOP;
            case "rook":
                return PieceType.ROOK;
            case "knight":
                return PieceType.KNIGHT;
            case "queen":
                return PieceType.QUEEN;
            default:
                return PieceType.NONE;
        }
    }

    /**
     * Fetches the game over the API; a result is handed to the dispatcher so applySync runs there,
     * while a null result aborts the game directly from the callback.
     */
    private void syncGame() {
        apiClient.fetchGame(getListener(), gameId, info -> {
            if (info != null) {
                getDispatcher().post(() -> {
                    applySync(info);
                    return Unit.INSTANCE;
                });
            } else {
                abortGame("cannot sync game");
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Appends only positions past the current ply, in the order fetched: at ply 12 with fetched
     * plies 11 to 14, plies 13 and 14 are added. A non-null getProfile result then ends the game
     * with the fetched times.
     */
    private void applySync(LichessApiClient.GameInfo info) {
        int currentPly = getLastPosition().getPly();
        List<Position> newPositions = new ArrayList<>();
        // Each item is cast to Position; an item of another type would throw ClassCastException.
        for (Object item : info.getUser().getPositions()) {
            if (((Position) item).getPly() > currentPly) {
                newPositions.add((Position) item);
            }
        }
        for (Position position : newPositions) {
            addMove(position);
        }
        GameResult result = info.getProfile();
        if (result != null) {
            finishGame(result, info.getUser().getWhiteTime(), info.getUser().getBlackTime());
        }
    }

    public boolean isBlackPresent() {
        return (Boolean) blackPresent.readValue(this, presenceProperties[1]);
    }

    public String getPlayerId() {
        return playerId;
    }

    public boolean isSpectator() {
        return spectator;
    }

    public String getGameId() {
        return gameId;
    }

    public boolean isWhitePresent() {
        return (Boolean) whitePresent.readValue(this, presenceProperties[0]);
    }

    /**
     * Sends the same draw-yes command as acceptDraw.
     */
    public void confirmDraw() {
        sendCommand("draw-yes", isVersioned());
    }

    public void acceptDraw() {
        sendCommand("draw-yes", isVersioned());
    }

    public void declineDraw() {
        sendCommand("draw-no", isVersioned());
    }

    /**
     * Sends rematch-yes without setting rematchAccepted, so the next "Rematch offer sent" notice
     * is still posted as RematchOfferEvent.
     */
    public void sendRematchYes() {
        sendCommand("rematch-yes", isVersioned());
    }

    public void acceptRematch() {
        rematchAccepted = true;
        sendCommand("rematch-yes", isVersioned());
    }

    public void declineRematch() {
        rematchDeclined = true;
        sendCommand("rematch-no", isVersioned());
    }

    /**
     * An override path wins; otherwise the path is built from the game id and API version, e.g.
     * game "abc" with version 5 gives "play/abc/v5".
     */
    @Override
    public String getApiPath() {
        String override = endpointOverride;
        if (override != null) {
            return override;
        }
        return "play/" + gameId + "/v" + LichessApi.INSTANCE.getApiVersion();
    }

    @Override
    protected String getDescription() {
        return "ws lichess game " + playerId;
    }

    /**
     * Cancels a pending end-data timeout before the base reconnect steps, then resyncs so
     * positions missed while disconnected are appended.
     */
    @Override
    protected void onReconnected() {
        endDataTimer.cancel();
        super.onReconnected();
        syncGame();
    }

    public void sendOutOfTime() {
        sendCommand("outoftime", isVersioned());
    }

    public void forceDraw() {
        sendCommand("draw-force", isVersioned());
    }

    public void sendAbort() {
        sendCommand("abort", isVersioned());
    }

    public void forceResign() {
        sendCommand("resign-force", isVersioned());
    }

    /**
     * Routes each of the eight registered message types to its handler; an end message only starts
     * the timeout, and any other type is ignored.
     */
    @Override
    protected void onEvent(Message event) {
        if (event instanceof GamePongMessage) {
            onGamePong();
        } else if (event instanceof CrowdMessage) {
            updatePresence((CrowdMessage) event);
        } else if (event instanceof GenericMessage) {
            onGenericMessage((GenericMessage) event);
        } else if (event instanceof MoveMessage) {
            onMove((MoveMessage) event);
        } else if (event instanceof EndMessage) {
            startEndDataTimeout();
        } else if (event instanceof EndDataMessage) {
            onEndData((EndDataMessage) event);
        } else if (event instanceof RedirectMessage) {
            onRedirect((RedirectMessage) event);
        } else if (event instanceof GoneMessage) {
            onGone((GoneMessage) event);
        }
    }

    /**
     * Registers a serializer for each message subclass handled in onEvent, so polymorphic decoding
     * can produce them.
     */
    @Override
    protected void registerMessageTypes(PolymorphicModuleBuilder<? super Message> pmb) {
        pmb.subclass(
                Reflection.getOrCreateKotlinClass(GamePongMessage.class),
                GamePongMessage.Companion.serializer()
        );
        pmb.subclass(
                Reflection.getOrCreateKotlinClass(CrowdMessage.class),
                CrowdMessage.Companion.serializer()
        );
        pmb.subclass(
                Reflection.getOrCreateKotlinClass(GenericMessage.class),
                GenericMessage.Companion.serializer()
        );
        pmb.subclass(
                Reflection.getOrCreateKotlinClass(MoveMessage.class),
                MoveMessage.Companion.serializer()
        );
        pmb.subclass(
                Reflection.getOrCreateKotlinClass(EndMessage.class),
                EndMessage.Companion.serializer()
        );
        pmb.subclass(
                Reflection.getOrCreateKotlinClass(EndDataMessage.class),
                EndDataMessage.Companion.serializer()
        );
        pmb.subclass(
                Reflection.getOrCreateKotlinClass(RedirectMessage.class),
                RedirectMessage.Companion.serializer()
        );
        pmb.subclass(
                Reflection.getOrCreateKotlinClass(GoneMessage.class),
                GoneMessage.Companion.serializer()
        );
    }

    /**
     * Cancels the timeout first so it cannot post a result after the connection is closed.
     */
    @Override
    public void close() {
        endDataTimer.cancel();
        super.close();
    }

    public void resign() {
        sendCommand("resign", isVersioned());
    }

    /**
     * Sends the move itself, then, when draw is true, a draw-yes command right after it.
     */
    public void sendMove(Move move, boolean draw) {
        MoveCommand command = new MoveCommand(move);
        boolean versioned = isVersioned();
        sendSerialized(
            MoveCommand.Companion.serializer(),
            command,
            versioned
        );
        if (draw) {
            acceptDraw();
        }
    }

    public void setBlackPresent(boolean p0) {
        blackPresent.writeValue(this, presenceProperties[1], p0);
    }

    public void setSpectator(boolean p0) {
        spectator = p0;
    }

    public void setWhitePresent(boolean p0) {
        whitePresent.writeValue(this, presenceProperties[0], p0);
    }

    @Override
    public EventBus getEventBus() {
        return eventBus;
    }

    public void sendChat(String text) {
        sendCommandWithArgument("talk", text, isVersioned());
    }

    /**
     * Property descriptors passed to the presence properties on each read and write: index 0 for
     * white, 1 for black.
     */
    static final KProperty<?>[] presenceProperties = {
            Reflection.mutableProperty1(
                new MutablePropertyReference1Impl(
                    LichessGameConnection.class,
                    "whitePresent",
                    "getWhitePresent()Z",
                    0
                )
            ),
            Reflection.mutableProperty1(
                new MutablePropertyReference1Impl(
                    LichessGameConnection.class,
                    "blackPresent",
                    "getBlackPresent()Z",
                    0
                )
            )
    };

    /**
     * Base of every event posted here, carrying the connection that posted it so listeners can
     * tell games apart.
     */
    public static abstract class GameEvent {

        private final LichessGameConnection game;

        public GameEvent(LichessGameConnection game) {
            this.game = game;
        }

        public final LichessGameConnection getGame() {
            return game;
        }
    }

    public static final class MoveEvent extends GameEvent {

        private final Position position;

        public MoveEvent(LichessGameConnection game, Position position) {
            super(game);
            this.position = position;
        }

        public final Position getPosition() {
            return position;
        }
    }

    /**
     * Clocks are null after an abort or timeout; from end data they hold the scaled values, from
     * resync the fetched times.
     */
    public static final class GameOutcomeEvent extends GameEvent {

        private final GameResult outcome;
        private final Integer whiteClock;
        private final Integer blackClock;

        public GameOutcomeEvent(LichessGameConnection game, GameResult outcome, Integer whiteClock, Integer blackClock) {
            super(game);
            this.outcome = outcome;
            this.whiteClock = whiteClock;
            this.blackClock = blackClock;
        }

        public final GameResult getOutcome() {
            return outcome;
        }

        public final Integer getWhiteClock() {
            return whiteClock;
        }

        public final Integer getBlackClock() {
            return blackClock;
        }
    }

    public static final class WhitePresenceEvent extends GameEvent {

        public WhitePresenceEvent(LichessGameConnection game) {
            super(game);
        }
    }

    public static final class BlackPresenceEvent extends GameEvent {

        public BlackPresenceEvent(LichessGameConnection game) {
            super(game);
        }
    }

    public static final class WhiteDrawOfferEvent extends GameEvent {

        public WhiteDrawOfferEvent(LichessGameConnection game) {
            super(game);
        }
    }

    public static final class WhiteDrawDeclineEvent extends GameEvent {

        public WhiteDrawDeclineEvent(LichessGameConnection game) {
            super(game);
        }
    }

    public static final class BlackDrawOfferEvent extends GameEvent {

        public BlackDrawOfferEvent(LichessGameConnection game) {
            super(game);
        }
    }

    public static final class BlackDrawDeclineEvent extends GameEvent {

        public BlackDrawDeclineEvent(LichessGameConnection game) {
            super(game);
        }
    }

    public static final class RematchOfferEvent extends GameEvent {

        public RematchOfferEvent(LichessGameConnection game) {
            super(game);
        }
    }

    public static final class RematchDeclineEvent extends GameEvent {

        public RematchDeclineEvent(LichessGameConnection game) {
            super(game);
        }
    }

    /**
     * Carries a notice from a user other than "lichess"; posted only when not spectating.
     */
    public static final class UnhandledMessageEvent extends GameEvent {

        private final ServerNotice message;

        public UnhandledMessageEvent(LichessGameConnection game, ServerNotice message) {
            super(game);
            this.message = message;
        }

        public final ServerNotice getMessage() {
            return message;
        }
    }

    public static final class RedirectEvent extends GameEvent {

        private final GameRedirect redirect;

        public RedirectEvent(LichessGameConnection game, GameRedirect redirect) {
            super(game);
            this.redirect = redirect;
        }

        public final GameRedirect getRedirect() {
            return redirect;
        }
    }

    /**
     * Sender name and text of such a notice, as received.
     */
    public static final class ServerNotice {

        private final String source;
        private final String text;

        public ServerNotice(String source, String text) {
            this.source = source;
            this.text = text;
        }

        public final String getSource() {
            return source;
        }

        public final String getText() {
            return text;
        }
    }
}
