/*
 * Connects to the lichess lobby socket and turns its incoming messages into callbacks for the app.
 * registerMessageTypes tells the deserializer which message subclasses exist. onEvent sends each
 * decoded message, by type, to a handler that logs it at trace level, converts it to app objects
 * and passes it to the matching listener if one is set; otherwise the event is dropped. Each pong
 * stores lobby counts and fires the connected listener, and the first pong on a connection also
 * asks for the online followed players; beforeDisconnect clears that flag. Redirect ids are kept
 * in a set that this class never clears, so each game redirect is reported at most once.
 */
package com.dorsatec.acidapechess;

import app.chess.board.Side;

import com.pelnoria.apeapp.core.logging.Log2;
import com.dorsatec.acidapechess.online.lichess.core.ChallengesMessage;
import com.dorsatec.acidapechess.online.lichess.core.FollowingEntersMessage;
import com.dorsatec.acidapechess.online.lichess.core.FollowingLeavesMessage;
import com.dorsatec.acidapechess.online.lichess.core.FollowingOnlinesMessage;
import com.dorsatec.acidapechess.online.lichess.core.LobbyPongMessage;
import com.dorsatec.acidapechess.online.lichess.core.Message;
import com.dorsatec.acidapechess.online.lichess.core.RedirectMessage;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.modules.PolymorphicModuleBuilder;

final public class LobbySocket extends LichessSocketConnection {
    private final ChessAccount account;
    /**
     * Receives the user's own outgoing challenges, converted by toSeekInfo, while the inbound
     * listener below receives incoming ones converted by toChallengeInfo.
     */
    private Function1<? super List<ChessAccount.GameSettings2>, Unit> outboundChallengesListener;
    private Function1<? super List<ChessAccount.ChallengeInfo>, Unit> inboundChallengesListener;

    private Function1<? super GameRedirect, Unit> redirectListener;

    // Set once the online followed players have been requested on the current connection.
    private boolean followingOnlinesRequested;

    public LobbySocket(
            ChessAccount account,
            SessionCookie cookie,
            String captcha) {
        super(account.getApp(), cookie, captcha);
        this.account = account;
        // The redirect set is declared further down but must exist before the first redirect
        // message is handled.
        this.seenRedirects = new HashSet<String>();
    }

    /**
     * Builds the app's view of a challenge sent to this user. The color "white" maps to WHITE,
     * "black" to BLACK, and any other value to a null side.
     */
    private ChessAccount.ChallengeInfo toChallengeInfo(ChallengesMessage.Data.Challenge challenge) {
        ChessAccount.ChallengeInfo result = new ChessAccount.ChallengeInfo(account, challenge.getId());
        String side = challenge.getColor();
        result.setSide("white".equals(side) ? Side.WHITE :
                "black".equals(side) ? Side.BLACK : null);
        result.setChallengerName(challenge.getChallenger().getName());
        Integer challengerRating = challenge.getChallenger().getRating();
        // A rating of 0 becomes null rating text, so 1500 shows as "1500" and 0 shows nothing; the
        // destination user's rating below follows the same rule.
        result.setRatingText(Boolean.valueOf(challengerRating != 0) ? challengerRating.toString() : null);
        result.setOpponentName(challenge.getDestUser().getName());
        Integer destUserRating = challenge.getDestUser().getRating();
        result.setDestUserRating(Boolean.valueOf(destUserRating != 0) ? destUserRating.toString() : null);
        result.setVariant(challenge.getVariant().getName());
        String timeMode = challenge.getTimeControl().getType();
        // Only "unlimited" and "correspondence" are matched by name; every other time control type
        // falls through to CLOCK.
        result.setTimeMode("unlimited".equals(timeMode) ? ChessAccount.TimeMode.UNTIMED :
                "correspondence".equals(timeMode) ? ChessAccount.TimeMode.CORRESPONDENCE :
                        ChessAccount.TimeMode.CLOCK);
        result.setBaseSeconds(challenge.getTimeControl().getLimit());
        result.setIncrement(challenge.getTimeControl().getIncrement());
        result.setRatedFlag(challenge.getRated());
        return result;
    }

    /**
     * Builds settings for a challenge this user sent, with the opponent taken from the destination
     * user. chess960 is true only when the variant key equals LichessApi's chess960 key, and
     * autoAccept is always false.
     */
    private ChessAccount.GameSettings2 toSeekInfo(ChallengesMessage.Data.Challenge challenge) {
        ChessAccount.GameSettings2 result = new ChessAccount.GameSettings2();
        result.setId(challenge.getId());
        result.setOpponentName(challenge.getDestUser().getName());
        String side = challenge.getColor();
        result.setColor("white".equals(side) ? Side.WHITE :
                "black".equals(side) ? Side.BLACK : null);
        result.setTimeSeconds(challenge.getTimeControl().getLimit());
        result.setIncrementSeconds(challenge.getTimeControl().getIncrement());
        result.setChess960(Intrinsics.areEqual(challenge.getVariant().getKey(), LichessApi.INSTANCE.getChess960Variant()));
        result.setAutoAccept(false);
        result.setRated(challenge.getRated());
        return result;
    }

    private void handleChallenges(ChallengesMessage message) {
        // The log text is built inside a function object handed to Log2 rather than up front.
        Log2.INSTANCE.trace(new Function0<String>() {
            @Override
            public String invoke() {
                Collection<String> inIds = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(message.getData().getIn(), 10));
                for (ChallengesMessage.Data.Challenge challenge : message.getData().getIn()) {
                    inIds.add(challenge.getId());
                }
                Collection<String> outIds = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(message.getData().getOut(), 10));
                for (ChallengesMessage.Data.Challenge challenge : message.getData().getOut()) {
                    outIds.add(challenge.getId());
                }
                // Limit -1 means no truncation, so every id is listed; for example, one incoming
                // challenge "a" and outgoing "b" and "c" give "d.in.id=a; d.out.id=b, c".
                return "d.in.id=" + CollectionsKt.joinToString(inIds, ", ", "", "", -1, "...", null)
                        + "; d.out.id=" + CollectionsKt.joinToString(outIds, ", ", "", "", -1, "...", null);
            }
        });

        // Each message carries the full current lists, so both listeners get the whole set every
        // time, and an empty list when there are none. Inbound is delivered before outbound.
        List<ChessAccount.ChallengeInfo> inbound = new ArrayList<ChessAccount.ChallengeInfo>(CollectionsKt.collectionSizeOrDefault(message.getData().getIn(), 10));
        for (ChallengesMessage.Data.Challenge challenge : message.getData().getIn()) {
            inbound.add(toChallengeInfo(challenge));
        }

        // Reading the field once into a local means the reference that is null-checked is the same
        // one invoked.
        var listener = inboundChallengesListener;
        if (listener != null) {
            listener.invoke(inbound);
        }

        List<ChessAccount.GameSettings2> outbound = new ArrayList<ChessAccount.GameSettings2>(CollectionsKt.collectionSizeOrDefault(message.getData().getOut(), 10));
        for (ChallengesMessage.Data.Challenge challenge : message.getData().getOut()) {
            outbound.add(toSeekInfo(challenge));
        }

        var listener2 = outboundChallengesListener;
        if (listener2 != null) {
            listener2.invoke(outbound);
        }
    }

    private void handleFollowingEnters(FollowingEntersMessage message) {
        Log2.INSTANCE.trace(new Function0<String>() {
            @Override
            public String invoke() {
                return "f.d=" + message.getUsername();
            }
        });

        var listener = followingEntersListener;
        if (listener != null) {
            // Names pass through normalizeName before reaching listeners, as they do for leaves
            // and for the onlines list, so listeners compare names in one form.
            listener.invoke(ChessAccount.Companion.normalizeName(message.getUsername()));
        }
    }

    private void handleFollowingLeaves(FollowingLeavesMessage message) {
        Log2.INSTANCE.trace(new Function0<String>() {
            @Override
            public String invoke() {
                return "f.d=" + message.getUsername();
            }
        });

        var listener = followingLeavesListener;
        if (listener != null) {
            listener.invoke(ChessAccount.Companion.normalizeName(message.getUsername()));
        }
    }

    private void handleFollowingOnlines(FollowingOnlinesMessage message) {
        Log2.INSTANCE.trace(new Function0<String>() {
            @Override
            public String invoke() {
                return "f.d=" + message.getUsernames();
            }
        });

        var listener = followingOnlinesListener;
        // The normalized list is built only when someone is listening.
        if (listener != null) {
            List<String> usernames = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(message.getUsernames(), 10));
            for (String username : message.getUsernames()) {
                usernames.add(ChessAccount.Companion.normalizeName(username));
            }

            listener.invoke(usernames);
        }
    }

    private void handleLobbyPong(LobbyPongMessage message) {
        // The arguments go into LobbyCounts in order: onPong's return value fills players, the
        // message's delay fills games, and its lag fills seeks.
        publishStats(new LobbyCounts(onPong(), message.getDelay(), message.getLag()));
        // Sends following_onlines once per connection, on the first pong; later pongs only refresh
        // the counts.
        if (!followingOnlinesRequested) {
            followingOnlinesRequested = true;
            sendCommand("following_onlines", isVersioned());
        }
    }

    private final void handleRedirect(final RedirectMessage message) {
        Log2.INSTANCE.trace(new Function0<String>() {
            @Override
            public String invoke() {
                return "r.d.id=" + message.getData().getId() + " r.d.url=" + message.getData().getUrl();
            }
        });

        String id = message.getData().getId();
        // The id is the key for deduplication; a redirect whose id was already seen, on this
        // connection or an earlier one, is logged and skipped.
        if (seenRedirects.contains(id)) {
            Log2.INSTANCE.trace(new Function0<String>() {
                @Override
                public String invoke() {
                    return "redirect " + id + " already processed, ignoring";
                }
            });
        } else {
            // The id is recorded before the listener runs, so a repeat that arrives during the
            // callback is still ignored.
            seenRedirects.add(id);
            var listener = redirectListener;
            if (listener != null) {
                listener.invoke(new GameRedirect(id));
            }
        }
    }

    // Redirect ids already passed on, so each one is handled only once.
    private final HashSet<String> seenRedirects;

    /**
     * Immutable snapshot of the three numbers taken from one pong.
     */
    static public final class LobbyCounts {
        public LobbyCounts(int players, int games, int seeks) {
            this.players = players;
            this.games = games;
            this.seeks = seeks;
        }
        public final int getSeeks() {
            return seeks;
        }
        public final int getPlayers() {
            return players;
        }
        public final int getGames() {
            return games;
        }
        final private int players;
        final private int games;
        final private int seeks;
    }

    /**
     * Null until the first pong arrives.
     */
    private LobbyCounts lobbyStats;

    private Function1<? super String, Unit> followingEntersListener;
    private Function1<? super String, Unit> followingLeavesListener;
    private Function1<? super List<String>, Unit> followingOnlinesListener;

    /**
     * The counts are stored before the connected listener runs, so that listener can read them
     * through getLobbyStats. It fires on every pong, not only the first.
     */
    private void publishStats(LobbyCounts stats) {
        lobbyStats = stats;

        var connectedListener = this.connectedListener;
        if (connectedListener != null) {
            connectedListener.invoke();
        }
    }

    @Override
    public String getApiPath() {
        // The path ends in the API version, for example version 5 gives "lobby/socket/v5".
        return "lobby/socket/v" + LichessApi.INSTANCE.getApiVersion();
    }

    public final LobbySocket setFollowingEntersListener(Function1<? super String, Unit> listener) {
        followingEntersListener = listener;
        return this;
    }

    public final LobbySocket setFollowingLeavesListener(Function1<? super String, Unit> listener) {
        followingLeavesListener = listener;
        return this;
    }

    public final LobbySocket setInboundChallengesListener(Function1<? super List<ChessAccount.ChallengeInfo>, Unit> listener) {
        inboundChallengesListener = listener;
        return this;
    }

    public final void cancelChallenge(String challengeId) {
        // Sent unversioned, since isVersioned always returns false here.
        sendCommandWithArgument("cancel", challengeId, isVersioned());
    }

    public final LobbySocket setFollowingOnlinesListener(Function1<? super List<String>, Unit> listener) {
        followingOnlinesListener = listener;
        return this;
    }

    public final LobbySocket setOutboundChallengesListener(Function1<? super List<ChessAccount.GameSettings2>, Unit> listener) {
        outboundChallengesListener = listener;
        return this;
    }

    public final LobbySocket setRedirectListener(Function1<? super GameRedirect, Unit> listener) {
        redirectListener = listener;
        return this;
    }

    public final LobbySocket setConnectedListener(Function0<Unit> listener) {
        connectedListener = listener;
        return this;
    }

    private Function0<Unit> connectedListener;

    public final LobbyCounts getLobbyStats() {
        return lobbyStats;
    }

    @Override
    protected void onEvent(Message message) {
        if (message instanceof LobbyPongMessage) {
            handleLobbyPong((LobbyPongMessage) message);
        } else if (message instanceof FollowingOnlinesMessage) {
            handleFollowingOnlines((FollowingOnlinesMessage)message);
        } else if (message instanceof FollowingEntersMessage) {
            handleFollowingEnters((FollowingEntersMessage)message);
        } else if (message instanceof FollowingLeavesMessage) {
            handleFollowingLeaves((FollowingLeavesMessage)message);
        } else if (message instanceof RedirectMessage) {
            handleRedirect((RedirectMessage)message);
        } else if (message instanceof ChallengesMessage) {
            handleChallenges((ChallengesMessage)message);
        }
    }

    @Override
    protected void registerMessageTypes(PolymorphicModuleBuilder<? super Message> builder) {
        builder.subclass(Reflection.getOrCreateKotlinClass(LobbyPongMessage.class), LobbyPongMessage.Companion.serializer());
        builder.subclass(Reflection.getOrCreateKotlinClass(FollowingOnlinesMessage.class), FollowingOnlinesMessage.Companion.serializer());
        builder.subclass(Reflection.getOrCreateKotlinClass(FollowingEntersMessage.class), FollowingEntersMessage.Companion.serializer());
        builder.subclass(Reflection.getOrCreateKotlinClass(FollowingLeavesMessage.class), FollowingLeavesMessage.Companion.serializer());
        builder.subclass(Reflection.getOrCreateKotlinClass(RedirectMessage.class), RedirectMessage.Companion.serializer());
        builder.subclass(Reflection.getOrCreateKotlinClass(ChallengesMessage.class), ChallengesMessage.Companion.serializer());
    }

    @Override
    protected void beforeDisconnect() {
        // Cleared so the first pong on the next connection requests the online followed players
        // again.
        followingOnlinesRequested = false;
        super.beforeDisconnect();
    }

    @Override
    public boolean isVersioned() { return false; }

    @Override
    protected String getDescription() {
        return "ws lichess lobby";
    }
}
