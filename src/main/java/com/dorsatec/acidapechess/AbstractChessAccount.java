/*
 * Provides the shared base for a chess server account. It holds the owning ChessAccount, its
 * settings, the username, the connection state, and two observable properties bound to the
 * account's own event bus. Subclasses run the protocol through the abstract methods and report
 * back through the protected helpers, which post ChessAccount events on that bus;
 * setConnectionState posts a StateChangedEvent on every call. Writing the seek parameters hands
 * them on to onGameUpdate or clearSeeks. A five-second debouncer raises the server-stats-lost flag
 * unless cancelTimeout runs first, and close cancels that timer before closing the IO scope.
 */
package com.dorsatec.acidapechess;

import app.chess.board.Move;
import app.chess.board.Position;
import app.ui.widget.App;
import app.ui.widget.AppScoped;

import com.pelnoria.apeapp.core.Assertions;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.eventbus.EventBus;
import com.pelnoria.apeapp.core.eventbus.EventBusFactory;
import com.pelnoria.apeapp.core.eventbus.HasEventBus;
import com.pelnoria.apeapp.core.host.Debouncer;
import com.pelnoria.apeapp.core.host.DebouncerKt;
import com.pelnoria.apeapp.core.host.ScopeScheduler;
import com.pelnoria.apeapp.core.host.ScopeSchedulerKt;
import com.pelnoria.apeapp.core.observable2.ObservableProperty;
import com.dorsatec.acidapechess.net.socket.ConnectionException;
import com.dorsatec.acidapechess.net.socket.UserSearchResult;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.List;

public abstract class AbstractChessAccount implements AppScoped, HasEventBus, AutoCloseable {
    /**
     * Property descriptors passed to the bound properties' readValue and writeValue calls: index 0
     * describes serverStatsLost and index 1 describes seekParams. Each getter and setter below
     * must use the matching index.
     */
    static final KProperty<?>[] propertyDelegates = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(AbstractChessAccount.class, "serverStatsLost", "getServerStatsLost()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(AbstractChessAccount.class, "seekParams",
            "getSeekParams()Lcom/dorsatec/acidapechess/ChessAccount$SeekParams;", 0))};
    /**
     * Null until a subclass calls setUsername; getUsername returns it unchanged.
     */
    private String username;
    private final ChessAccount account;
    private final ChessAccountSettings settings;
    private final EventBus eventBus;
    private final ScopeScheduler ioScope;
    /**
     * Starts as DISCONNECTED. After construction only setConnectionState assigns it, so every
     * change is followed by a StateChangedEvent.
     */
    private ChessAccount.ConnectionState connectionState;
    /**
     * Holds a Boolean that starts as FALSE. The bus is given a factory that builds a
     * ServerStatsLostChangedEvent for the owning account.
     */
    private final ObservableProperty serverStatsLostState;
    /**
     * Owned by this account. startConnectionTimeout arms it and cancelTimeout (also called from
     * close) stops it.
     */
    private final Debouncer timeoutTimer;
    private final ObservableProperty seekParamsState;

    protected AbstractChessAccount(ChessAccount account, ChessAccountSettings settings) {
        this.account = account;
        this.settings = settings;
        // The bus must exist before the two bound properties, because both are created from it.
        this.eventBus = EventBusFactory.createEventBus(this);
        this.ioScope = ScopeSchedulerKt.createScopeScheduler(this);
        this.connectionState = ChessAccount.ConnectionState.DISCONNECTED;
        this.serverStatsLostState = this.eventBus.bind(Boolean.FALSE,
                () -> new ChessAccount.ServerStatsLostChangedEvent(AbstractChessAccount.this.getAccount()));
        this.timeoutTimer = DebouncerKt.createDebouncer(this);
        // Writing seek parameters also drives the seek: a non-null value goes to onGameUpdate, and
        // null goes to clearSeeks.
        this.seekParamsState = this.eventBus.bindWithCallback(null,
                () -> new ChessAccount.SeekChangedEvent(AbstractChessAccount.this.getAccount()),
                seekParams -> {
                    if (seekParams != null) {
                        AbstractChessAccount.this.onGameUpdate((ChessAccount.SeekParams) seekParams);
                    } else {
                        AbstractChessAccount.this.clearSeeks();
                    }
                    return Unit.INSTANCE;
                });
    }

    // Kotlin default-argument bridge: bits 2 and 4 of the mask select the defaults.
    public static void writeLineWithDefaults(AbstractChessAccount abstractChessAccount, String str, boolean hidden, boolean immediate, int mask, Object obj) {
        // A non-null trailing argument marks a super call, which this bridge refuses. With mask 6,
        // writeLine receives false, false whatever was passed. With mask 2, only hidden is
        // replaced and the given immediate is kept.
        if (obj == null) {
            if ((mask & 2) != 0) {
                hidden = false;
            }
            if ((mask & 4) != 0) {
                immediate = false;
            }
            abstractChessAccount.writeLine(str, hidden, immediate);
            return;
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: writeLine");
    }

    protected final ScopeScheduler getIoScope() {
        return this.ioScope;
    }

    public final ChessAccount.SeekParams getSeekParams() {
        // The cast holds because the property starts as null and setSeekParams only ever writes a
        // SeekParams or null.
        return (ChessAccount.SeekParams) this.seekParamsState.readValue(this, propertyDelegates[1]);
    }

    public final boolean getServerStatsLost() {
        // Unboxes the stored Boolean. Because the initial value is FALSE, this reads false until
        // setServerStatsLost is called.
        return (Boolean) this.serverStatsLostState.readValue(this, propertyDelegates[0]);
    }

    public final ChessAccountSettings getSettings() {
        return this.settings;
    }

    /**
     * The base throws UnsupportedOperationException, so this works only in subclasses that
     * override it.
     */
    public Boolean hasPendingRequest(String username2) {
        throw new UnsupportedOperationException("not implemented");
    }

    protected void sendChatMessage(String message) {
        this.eventBus.post(new ChessAccount.ChatMessageEvent(this.account, message));
    }

    /**
     * Posts DisconnectedEvent before switching the state, so listeners see it ahead of the
     * StateChangedEvent.
     */
    protected void disconnect() {
        this.eventBus.post(new ChessAccount.DisconnectedEvent(this.account));
        setConnectionState(ChessAccount.ConnectionState.DISCONNECTED);
    }

    protected void sendNotice(String message) {
        this.eventBus.post(new ChessAccount.NoticeEvent(message));
    }

    public void onStart() {
        throw new UnsupportedOperationException("not implemented");
    }

    /**
     * Goes through setConnectionState, so a StateChangedEvent follows.
     */
    protected final void setLoggedIn() {
        setConnectionState(ChessAccount.ConnectionState.LOGGED_IN);
    }

    protected final void postStateChanged() {
        this.eventBus.post(new ChessAccount.StateChangedEvent(this.account));
    }

    public void onStop() {
        throw new UnsupportedOperationException("not implemented");
    }

    protected final void postLogout() {
        // Only posts a LoginFailedEvent; the connection state is left unchanged.
        this.eventBus.post(new ChessAccount.LoginFailedEvent(this.account));
    }

    /**
     * Besides posting the error, this clears the seek parameters, which in turn calls clearSeeks.
     */
    protected final void postLogin(String loginError) {
        // The error event is posted before the seek parameters are cleared.
        this.eventBus.post(new ChessAccount.ErrorMessageEvent(this.account, loginError));
        setSeekParams(null);
    }

    public final String getUsername() {
        return this.username;
    }

    public void onSeekRequest(ChessAccount.Challenge challenge, Function1<? super Boolean, Unit> callback) {
        // Fails the assertion whenever it is reached on an account that does not override it; the
        // callback is never invoked here.
        Assertions.check(false);
    }

    public void onSeekDecline(ChessAccount.Challenge challenge) {
        Assertions.check(false);
    }

    public void onPlayerList(String str, Function1<? super List<UserSearchResult>, Unit> callback) {
        throw new UnsupportedOperationException("not implemented");
    }

    public final ChessAccount getAccount() {
        return this.account;
    }

    @Override
    public void close() {
        // The timer is cancelled first so that no pending debounced action sets the stats-lost
        // flag once the account is closed.
        cancelTimeout();
        this.ioScope.close();
    }

    // Flags the server stats as lost unless the timer is cancelled within five seconds.
    protected final void startConnectionTimeout() {
        // The debounce is armed before the flag is reset. A second call within five seconds
        // restarts the wait, so the flag rises only after five quiet seconds.
        this.timeoutTimer.debounce(5000L, () -> {
            AbstractChessAccount.this.setServerStatsLost(true);
            return Unit.INSTANCE;
        });
        // Clears any earlier lost flag, then posts a TimeoutEvent to announce that a new timeout
        // window has started.
        setServerStatsLost(false);
        this.eventBus.post(new ChessAccount.TimeoutEvent());
    }

    protected final void setConnectionState(ChessAccount.ConnectionState connectionState2) {
        // Posts even when the new state equals the old one.
        this.connectionState = connectionState2;
        postStateChanged();
    }

    protected final void setUsername(String str) {
        this.username = str;
    }

    @Override
    public final EventBus getEventBus() {
        return this.eventBus;
    }

    public final void setSeekParams(ChessAccount.SeekParams params) {
        this.seekParamsState.writeValue(this, propertyDelegates[1], params);
    }

    public final void setServerStatsLost(boolean z) {
        this.serverStatsLostState.writeValue(this, propertyDelegates[0], z);
    }

    public final ChessAccount.ConnectionState getConnectionState() {
        return this.connectionState;
    }

    public List<String> getMessages() {
        // Returns Kotlin's immutable empty list, so callers must not add to it.
        return CollectionsKt.emptyList();
    }

    protected void cancelTimeout() {
        // close relies on this. An override that skips timeoutTimer.cancel leaves the debounced
        // flag update pending after close.
        this.timeoutTimer.cancel();
    }

    public void onPause() {
    }

    public abstract boolean isConnected();

    public abstract List<ChessAccount.GameEntry> getGameEntries();

    /**
     * Opens the connection to the server; ChessAccount.connect calls this on a new engine.
     */
    public abstract void onClose();

    public abstract String getServerName();

    public abstract void requestPlayerInfo(String name, Function1<? super ChessAccount.UserStats, Unit> callback);

    public abstract boolean isLoggedIn();

    public abstract boolean isRegisteredUser();

    /**
     * Observes the game with this id.
     */
    public abstract void sendRaw(String gameId);

    public abstract void unobserve(String gameId);

    public abstract void refreshGames();

    public abstract void clearSeeks();

    /**
     * Asks the last opponent for a rematch.
     */
    public abstract void requestSeekList();

    public abstract void onGameUpdate(ChessAccount.SeekParams seekParams);

    public abstract void offerMatch(ChessAccount.GameSettings2 settings);

    /**
     * Accepts the challenge with this id.
     */
    public abstract void sendChat(String id);

    /**
     * Declines the challenge with this id.
     */
    public abstract void sendTell(String id);

    public abstract void sendMove(Move move, Position position, boolean flag);

    public abstract void draw();

    /**
     * Accepts the opponent's draw offer.
     */
    public abstract void reconnect();

    public abstract void declineDraw();

    /**
     * Accepts the opponent's takeback request.
     */
    public abstract void requestStats();

    /**
     * Declines the opponent's takeback request.
     */
    public abstract void reconnectNow();

    public abstract void takeBack(int moves);

    public abstract void resign();

    public abstract void abort();

    public abstract void tell(String recipient, String text);

    public abstract void writeLine(String line, boolean hidden, boolean immediate);

    public abstract List<ChessAccount.ChallengeInfo> getIncomingChallenges();

    public abstract ChessAccount.ColorCounts getGameStatus();

    public abstract void requestGameInfo(ChessAccount.ActiveGame game, Function1<? super Game, Unit> callback);

    public abstract void censor(String name);

    public abstract void uncensor(String name);

    public abstract boolean isCensored(String name);

    public abstract void setNotes(String notes);

    public abstract void stopExamining();

    public abstract void updateAutoFlag();

    /**
     * Refreshes the list of players online; the base account keeps no such list.
     */
    public void onDisconnected() {
    }

    /**
     * The base account follows no one.
     */
    public List<String> getOnlineFriends() {
        return CollectionsKt.emptyList();
    }

    public Boolean isUsernameAvailable(String name) {
        throw new UnsupportedOperationException("not implemented");
    }

    public ChessAccount.Challenge getPendingSeek() {
        // Null means there is no pending seek.
        return null;
    }

    public void onMessage(String str) {
    }

    /**
     * Kotlin suspend signature in which the Continuation carries the caller's coroutine. The base
     * throws before suspending.
     */
    public Object sendCommand(String str, Continuation<? super Unit> continuation) throws ConnectionException {
        throw new UnsupportedOperationException("not implemented");
    }

    @Override
    public int scaleToPixels(int dp) {
        // Scaling and the app lookups below are all delegated to the owning ChessAccount.
        return this.account.scaleToPixels(dp);
    }

    public void onResume() {
    }

    public void onTick() {
    }

    public void onTimeoutRetry() {
    }

    @Override
    public App getApp() {
        return this.account.getApp();
    }

    @Override
    public BaseComponent getAppContext() {
        return this.account.getAppContext();
    }

    public boolean isAutoLogin() {
        // Auto-login is off unless a subclass overrides this.
        return false;
    }

    @Override
    public int scaleToDp(int pixels) {
        return this.account.scaleToDp(pixels);
    }

    public Object sendCommandSafe(String str, Continuation<? super Unit> continuation) throws ConnectionException {
        // Same suspend shape as sendCommand, and the base also throws here.
        throw new UnsupportedOperationException("not implemented");
    }
}
