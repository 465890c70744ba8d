/*
 * Starts with login in onClose, which opens the lobby socket once a session cookie is set, or at
 * once for a guest. Lobby and game sockets call back into this object, which keeps the challenge
 * list, followed-players list and block set and reposts each change as an account event. A lobby
 * or game redirect fetches the game over HTTP and swaps in a new LichessGameConnection, whose bus
 * events this object relays. The same sri and cookie go into every socket and request, and game
 * commands do nothing while no game is open.
 */
package com.dorsatec.acidapechess;

import app.chess.board.Move;
import app.chess.board.Position;

import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.logging.Log2;
import com.dorsatec.acidapechess.net.socket.ConnectionException;
import com.dorsatec.acidapechess.net.socket.UserSearchResult;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * A lichess session: logs in through the HTTP client, keeps the lobby socket open (incoming
 * challenges, followed players online, redirects into a started game) and plays the running game
 * over its own game socket. Posts the same account events as the ICS sessions.
 */
public final class LichessConnection extends AbstractChessAccount {
    /**
     * Carries login, game fetches, seeks, challenge replies and user actions; close() closes it
     * after both sockets.
     */
    private final LichessApiClient client;
    // One socket id per session, shared by the lobby and the game sockets and sent with seeks.
    private final String sri = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    // Null for a guest: its requests and sockets go without a session, as LichessApi.buildHeaders allows.
    private SessionCookie cookie;
    /**
     * Non-null from openLobby until close(), and isConnected() reads only that; the connect
     * callback compares against it to ignore a socket that has been replaced or dropped.
     */
    private LobbySocket lobby;
    /**
     * The one open game connection, or null; every game command below is a no-op while it is null.
     */
    private LichessGameConnection game;
    /**
     * Full id, as redirects and challenge urls give it, used to skip a redirect for the game
     * already open.
     */
    private String gameFullId;
    /**
     * Short public id of the open game, taken from the fetched summary and put on the move and
     * result events.
     */
    private String gameId;
    // The posted seek's hook id, until it is met or withdrawn.
    private String seekId;
    /**
     * Always replaced by a new list, never changed in place, so a list already returned by
     * getIncomingChallenges keeps its contents.
     */
    private List<ChessAccount.ChallengeInfo> incomingChallenges = new ArrayList<>();
    /**
     * Changed in place by the lobby listeners; getOnlineFriends returns this same list.
     */
    private final List<String> onlineFriends = new ArrayList<>();
    /**
     * Filled only by censor and uncensor in this class; isCensored reads it.
     */
    private final Set<String> blocked = new HashSet<>();

    public LichessConnection(ChessAccount account, ChessAccountSettings settings) {
        super(account, settings);
        this.client = new LichessApiClient(account.getAppContext());
    }

    /**
     * Logs in (a guest goes to the lobby without a session), then opens the lobby socket. A
     * refused login posts LoginFailedEvent and ends the session.
     */
    @Override
    public void onClose() {
        // Set before the login request so the callback's DISCONNECTED check can tell that the
        // session ended while the request was pending.
        setConnectionState(ChessAccount.ConnectionState.CONNECTING);
        ChessAccountSettings settings = getSettings();
        // A guest keeps a null cookie and takes the server's login-as name as its username.
        if (settings.getLoginAsGuest()) {
            setUsername(settings.getServer().getLoginAs());
            openLobby();
            return;
        }
        client.login(settings.getUsername(), settings.getPassword(), result -> {
            // A session already ended drops the login result, so a late answer cannot reopen the
            // lobby.
            if (getConnectionState() == ChessAccount.ConnectionState.DISCONNECTED) {
                return Unit.INSTANCE;
            }
            if (result == null) {
                // Ended first, so the account's views hear the state change before the manager
                // drops the session on the failed login.
                disconnect();
                postLogout();
            } else {
                // Stored before openLobby because the lobby socket is built with it.
                cookie = result.getSession();
                setUsername(settings.getUsername());
                openLobby();
            }
            return Unit.INSTANCE;
        });
    }

    private void openLobby() {
        LobbySocket socket = new LobbySocket(getAccount(), cookie, sri);
        lobby = socket;
        // Each update carries the full set, so the stored list is replaced rather than merged.
        socket.setInboundChallengesListener(challenges -> {
            incomingChallenges = new ArrayList<>(challenges);
            getEventBus().post(new ChessAccount.ChallengesChangedEvent(getAccount()));
            return Unit.INSTANCE;
        });
        socket.setFollowingOnlinesListener(names -> {
            onlineFriends.clear();
            onlineFriends.addAll(names);
            getEventBus().post(new ChessAccount.FriendsChangedEvent(getAccount()));
            return Unit.INSTANCE;
        });
        // The contains check keeps a repeated enter message from adding the name twice; both
        // events are posted either way.
        socket.setFollowingEntersListener(name -> {
            if (!onlineFriends.contains(name)) {
                onlineFriends.add(name);
            }
            getEventBus().post(new ChessAccount.UserOnlineEvent(name));
            getEventBus().post(new ChessAccount.FriendsChangedEvent(getAccount()));
            return Unit.INSTANCE;
        });
        socket.setFollowingLeavesListener(name -> {
            // A name not in the list leaves it unchanged, yet the offline and changed events still
            // go out.
            onlineFriends.remove(name);
            getEventBus().post(new ChessAccount.UserOfflineEvent(name));
            getEventBus().post(new ChessAccount.FriendsChangedEvent(getAccount()));
            return Unit.INSTANCE;
        });
        socket.setRedirectListener(redirect -> {
            onRedirect(redirect.getId());
            return Unit.INSTANCE;
        });
        socket.connectAsync(connected -> {
            // close() sets lobby to null before closing the socket, so a callback from it, or from
            // an earlier socket, stops here.
            if (lobby != socket) {
                return Unit.INSTANCE;
            }
            if (connected) {
                // The state becomes LOGGED_IN only once the socket connects, so isLoggedIn stays
                // false during login and connect.
                setLoggedIn();
            } else {
                getEventBus().post(new ChessAccount.AccountEventB(getAccount()));
                disconnect();
            }
            return Unit.INSTANCE;
        });
    }

    /** A game started (a seek met, a challenge accepted): fetched and opened unless already open. */
    private void onRedirect(String fullId) {
        // Compared with the full id, so a repeated redirect for the open game skips the fetch; a
        // failed fetch (null info) opens nothing.
        if (fullId.equals(gameFullId)) {
            return;
        }
        client.fetchGame(cookie, fullId, info -> {
            if (info != null) {
                startGame(info, fullId);
            }
            return Unit.INSTANCE;
        });
    }

    private void startGame(LichessApiClient.GameInfo info, String fullId) {
        // Checked again because the fetch is asynchronous: the same game may have been opened, or
        // the session ended, while it ran.
        if (fullId.equals(gameFullId) || getConnectionState() == ChessAccount.ConnectionState.DISCONNECTED) {
            return;
        }
        // The old connection is unregistered and closed before the fields point at the new game,
        // so its late events are not relayed under the new game id.
        closeGame();
        ChessAccount.GameSummary summary = info.getUser();
        gameFullId = fullId;
        gameId = summary.getGameId();
        // A started game has met the seek, so the hook id and seek parameters are cleared.
        seekId = null;
        setSeekParams(null);
        // The full id is the game id followed by the player part: game id "abcdefgh" and full id
        // "abcdefgh1234" give "1234"; a full id no longer than the game id gives "".
        String playerId = fullId.length() > gameId.length() ? fullId.substring(gameId.length()) : "";
        LichessGameConnection connection = new LichessGameConnection(client, cookie, sri, fullId, playerId, null,
                summary.getPositions());
        game = connection;
        // Registered before connecting so events raised while the socket opens already reach the
        // handlers below.
        connection.getEventBus().register2(this);
        getEventBus().post(new ChessAccount.GameSummaryEvent(getAccount(), summary));
        connection.connectAsync(connected -> {
            // A failed connect is only logged, and only if this is still the current game; the
            // game field keeps the connection.
            if (!connected && game == connection) {
                Log2.INSTANCE.info(() -> "cannot open lichess game " + fullId);
            }
            return Unit.INSTANCE;
        });
    }

    private void closeGame() {
        // Unregistered before close so events raised while closing are not relayed.
        LichessGameConnection current = game;
        if (current != null) {
            current.getEventBus().unregister(this);
            current.close();
            game = null;
        }
    }

    @Subscribe
    public void onEvent(LichessGameConnection.MoveEvent event) {
        // Each move is reported as a MessageEvent carrying the open game's id and the new
        // position.
        getEventBus().post(new ChessAccount.MessageEvent(gameId, event.getPosition()));
    }

    @Subscribe
    public void onEvent(LichessGameConnection.GameOutcomeEvent event) {
        getEventBus().post(new ChessAccount.GameResultEvent(gameId, event.getOutcome(), event.getWhiteClock(),
                event.getBlackClock()));
    }

    @Subscribe
    public void onEvent(LichessGameConnection.UnhandledMessageEvent event) {
        // The game's chat echoes the user's own lines, which the chat views show as they are sent.
        if (event.getMessage().getSource().equalsIgnoreCase(getUsername())) {
            return;
        }
        // The entry is stamped with the local time it arrived, not a server time.
        ChessAccount.EventEntry entry = new ChessAccount.EventEntry(new Date(), event.getMessage().getSource(),
                event.getMessage().getText());
        getEventBus().post(new ChessAccount.EventEntryEvent(getAccount(), entry));
    }

    @Subscribe
    public void onEvent(LichessGameConnection.WhiteDrawOfferEvent event) {
        // Offers from either colour post the same event, so listeners cannot tell the side apart
        // from it.
        getEventBus().post(new ChessAccount.DrawOfferedEvent());
    }

    @Subscribe
    public void onEvent(LichessGameConnection.BlackDrawOfferEvent event) {
        getEventBus().post(new ChessAccount.DrawOfferedEvent());
    }

    @Subscribe
    public void onEvent(LichessGameConnection.WhiteDrawDeclineEvent event) {
        // As with offers, both colours' declines map to one event.
        getEventBus().post(new ChessAccount.DrawDeclinedEvent());
    }

    @Subscribe
    public void onEvent(LichessGameConnection.BlackDrawDeclineEvent event) {
        getEventBus().post(new ChessAccount.DrawDeclinedEvent());
    }

    @Subscribe
    public void onEvent(LichessGameConnection.RedirectEvent event) {
        // A redirect from the game socket takes the same fetch-and-open path as one from the
        // lobby.
        onRedirect(event.getRedirect().getId());
    }

    @Override
    public void close() {
        // The game closes first, then the lobby, then the HTTP client, and the base class last.
        closeGame();
        LobbySocket socket = lobby;
        lobby = null;
        if (socket != null) {
            socket.close();
        }
        client.close();
        super.close();
    }

    @Override
    public boolean isConnected() {
        // True as soon as the lobby socket exists, before it connects; isLoggedIn tracks the
        // connected state.
        return lobby != null;
    }

    @Override
    public List<ChessAccount.GameEntry> getGameEntries() {
        return CollectionsKt.emptyList();
    }

    @Override
    public String getServerName() {
        return "lichess";
    }

    @Override
    public void requestPlayerInfo(String name, Function1<? super ChessAccount.UserStats, Unit> callback) {
        client.fetchUserInfo(cookie, name, user -> {
            callback.invoke(user);
            return Unit.INSTANCE;
        });
    }

    @Override
    public boolean isLoggedIn() {
        return getConnectionState() == ChessAccount.ConnectionState.LOGGED_IN;
    }

    @Override
    public boolean isRegisteredUser() {
        // Only a password login sets the cookie, so a guest is never a registered user.
        return cookie != null;
    }

    /** lichess games are not observed through the account. */
    @Override
    public void sendRaw(String gameId) {
    }

    @Override
    public void unobserve(String gameId) {
    }

    @Override
    public void refreshGames() {
    }

    @Override
    public void clearSeeks() {
        // The hook is withdrawn only while the lobby is open, but the stored id is cleared either
        // way.
        if (lobby != null && seekId != null) {
            lobby.cancelChallenge(seekId);
        }
        seekId = null;
    }

    /** Asks the last opponent for a rematch. */
    @Override
    public void requestSeekList() {
        if (game != null) {
            game.acceptRematch();
        }
    }

    /** Posts the seek; the lobby redirects into the game once it is met. */
    @Override
    public void onGameUpdate(ChessAccount.SeekParams seekParams) {
        // A later seek overwrites the stored hook id; the id is null after a failed post.
        client.postSeek(cookie, sri, seekParams, result -> {
            seekId = result != null ? result.getPrimaryUrl() : null;
            // A missing result and a result without a url both count as a failed seek.
            if (result == null || result.getPrimaryUrl() == null) {
                getEventBus().post(new ChessAccount.ChatMessageEvent(getAccount(), "seek failed"));
            }
            return Unit.INSTANCE;
        });
    }

    /** Challenges the player named in settings. */
    @Override
    public void offerMatch(ChessAccount.GameSettings2 settings) {
        // Only a failure is reported, carrying the opponent's name; success posts nothing here.
        client.fetchUserForGame(cookie, settings, challenge -> {
            if (challenge == null) {
                getEventBus().post(new ChessAccount.AccountStringEventB(getAccount(), settings.getOpponentName()));
            }
            return Unit.INSTANCE;
        });
    }

    /** Accepts the challenge with this id and opens its game. */
    @Override
    public void sendChat(String id) {
        // The challenge leaves the local list before the server answers, so it stays gone even if
        // accepting fails.
        dropChallenge(id);
        client.acceptChallenge(cookie, id, info -> {
            // The accepted challenge's url serves as the full game id for startGame.
            if (info != null && info.getUrl() != null) {
                startGame(info, info.getUrl());
            }
            return Unit.INSTANCE;
        });
    }

    /** Declines the challenge with this id. */
    @Override
    public void sendTell(String id) {
        dropChallenge(id);
        // The server's answer is ignored.
        client.declineChallenge(cookie, id, declined -> Unit.INSTANCE);
    }

    private void dropChallenge(String id) {
        // Every entry with this key is removed; an unknown id leaves the contents the same but
        // still posts the changed event.
        List<ChessAccount.ChallengeInfo> rest = new ArrayList<>();
        for (ChessAccount.ChallengeInfo challenge : incomingChallenges) {
            if (!challenge.getKey().equals(id)) {
                rest.add(challenge);
            }
        }
        incomingChallenges = rest;
        getEventBus().post(new ChessAccount.ChallengesChangedEvent(getAccount()));
    }

    @Override
    public void sendMove(Move move, Position position, boolean flag) {
        if (game != null) {
            // The position argument is not used; only the move and the flag reach the game socket.
            game.sendMove(move, flag);
        }
    }

    @Override
    public void draw() {
        if (game != null) {
            // Sends the same accept call as reconnect().
            game.acceptDraw();
        }
    }

    /** Accepts the opponent's draw offer. */
    @Override
    public void reconnect() {
        if (game != null) {
            game.acceptDraw();
        }
    }

    @Override
    public void declineDraw() {
        if (game != null) {
            game.declineDraw();
        }
    }

    /** lichess play here has no takebacks. */
    @Override
    public void requestStats() {
    }

    @Override
    public void reconnectNow() {
    }

    @Override
    public void takeBack(int moves) {
    }

    @Override
    public void resign() {
        if (game != null) {
            game.resign();
        }
    }

    @Override
    public void abort() {
        if (game != null) {
            game.sendAbort();
        }
    }

    /** Chat goes to the running game's chat. */
    @Override
    public void tell(String recipient, String text) {
        if (game != null) {
            // The recipient is ignored; the text goes to the open game's chat, or nowhere without
            // a game.
            game.sendChat(text);
        }
    }

    /** lichess has no command line. */
    @Override
    public void writeLine(String line, boolean hidden, boolean immediate) {
    }

    @Override
    public List<ChessAccount.ChallengeInfo> getIncomingChallenges() {
        return incomingChallenges;
    }

    /** Players, games and seeks in the lobby, once the first pong told them. */
    @Override
    public ChessAccount.ColorCounts getGameStatus() {
        LobbySocket socket = lobby;
        // The field is read once so the null check and the stats call use the same socket; the
        // counts stay null until the lobby reports them.
        LobbySocket.LobbyCounts counts = socket != null ? socket.getLobbyStats() : null;
        return counts == null ? null : new ChessAccount.ColorCounts(counts.getPlayers(), counts.getGames(), counts.getSeeks());
    }

    /** Past lichess games are not loaded through the account. */
    @Override
    public void requestGameInfo(ChessAccount.ActiveGame game, Function1<? super Game, Unit> callback) {
        // The callback runs at once with null.
        callback.invoke(null);
    }

    /** Blocks the player; as on ICS the local set and the event update at once. */
    @Override
    public void censor(String name) {
        // The set and the event change without waiting for the server; the call's outcome is not
        // checked.
        blocked.add(name);
        client.blockUser(cookie, name, true);
        getEventBus().post(new ChessAccount.CensorAddedEvent(name));
    }

    @Override
    public void uncensor(String name) {
        // Removing a name that was never blocked still sends the unblock request and posts the
        // event.
        blocked.remove(name);
        client.blockUser(cookie, name, false);
        getEventBus().post(new ChessAccount.CensorRemovedEvent(name));
    }

    @Override
    public boolean isCensored(String name) {
        return blocked.contains(name);
    }

    @Override
    public Boolean hasPendingRequest(String name) {
        // No request is ever tracked as pending here.
        return false;
    }

    @Override
    public void setNotes(String notes) {
    }

    @Override
    public void stopExamining() {
    }

    @Override
    public void updateAutoFlag() {
    }

    @Override
    public void onPlayerList(String query, Function1<? super List<UserSearchResult>, Unit> callback) {
        // The search results are passed to the caller unchanged.
        client.searchPlayers(cookie, query, found -> {
            callback.invoke(found);
            return Unit.INSTANCE;
        });
    }

    @Override
    public List<String> getOnlineFriends() {
        return onlineFriends;
    }

    /** Follows the player. */
    @Override
    public Object sendCommand(String name, Continuation<? super Unit> continuation) throws ConnectionException {
        // The Kotlin suspend convention applies: the continuation is passed through and the
        // client's return value, which may be the suspended marker, is returned as is.
        return client.followUser(cookie, name, continuation);
    }

    /** Unfollows the player. */
    @Override
    public Object sendCommandSafe(String name, Continuation<? super Unit> continuation) throws ConnectionException {
        return client.unfollowUser(cookie, name, continuation);
    }
}
