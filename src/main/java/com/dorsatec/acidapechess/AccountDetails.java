package com.dorsatec.acidapechess;

import app.ui.widget.Destination;

import kotlin.jvm.functions.Function2;

/**
 * One chess server an account can log in to (lichess, FICS, ICC): its key, pictures, names, the
 * game kind its games get, its sign-up page, its feature flags and the factory of its sessions.
 */
public final class AccountDetails {
    // Flag positions, as the servers' own feature lists tell them apart: every server is usable;
    // lichess and FICS answer player searches, ICC does not.
    private static final int FLAG_ENABLED = 6;
    private static final int FLAG_SEARCH = 10;
    // All three servers take challenges; the position is one all three rows set.
    private static final int FLAG_CHALLENGE = 7;
    // Only lichess takes clocks of part minutes (TimeControl reads its quarter-minute bases).
    private static final int FLAG_SECONDS_TIME_CONTROL = 1;
    // All three servers seek with a rating range; the next position all three rows set.
    private static final int FLAG_RATING_RANGE = 12;
    // FICS and ICC keep a censor list (lichess's session keeps none); the first position only
    // those two rows set.
    private static final int FLAG_BLOCKING = 2;
    // All three servers carry tells between users; the last position all three rows set.
    private static final int FLAG_CHAT = 14;
    // Only FICS shows info for unregistered users too; the first position only its row sets.
    private static final int FLAG_INFO_FOR_ALL_USERS = 9;
    // FICS and ICC take challenges from guest logins, lichess does not; the next position only
    // those two rows set.
    private static final int FLAG_ANONYMOUS_CHALLENGES = 3;
    // Only lichess ends games by the fivefold and 75-move rules on its own; the first two positions
    // only its row sets that nothing else reads.
    private static final int FLAG_AUTO_FIVEFOLD = 18;
    private static final int FLAG_AUTO_SEVENTY_FIVE = 21;
    // FICS takes a draw claim sent with the move; the last position, which only its row sets.
    private static final int FLAG_AUTO_DRAW_CLAIM = 24;

    private final String key;
    private final int logo;
    private final Destination icon;
    private final int serverIcon;
    private final String name;
    private final String displayName;
    private final String loginAs;
    private final int gameKind;
    private final String signupUrl;
    private final boolean[] flags;
    private final Function2<ChessAccount, ChessAccountSettings, AbstractChessAccount> factory;

    public AccountDetails(String key, int logo, Destination icon, int serverIcon, String name, String displayName,
            String loginAs, int gameKind, String signupUrl, boolean f0, boolean f1, boolean f2, boolean f3,
            boolean f4, boolean f5, boolean f6, boolean f7, boolean f8, boolean f9, boolean f10, boolean f11,
            boolean f12, boolean f13, boolean f14, boolean f15, boolean f16, boolean f17, boolean f18, boolean f19,
            boolean f20, boolean f21, boolean f22, boolean f23, boolean f24,
            Function2<ChessAccount, ChessAccountSettings, AbstractChessAccount> factory) {
        this.key = key;
        this.logo = logo;
        this.icon = icon;
        this.serverIcon = serverIcon;
        this.name = name;
        this.displayName = displayName;
        this.loginAs = loginAs;
        this.gameKind = gameKind;
        this.signupUrl = signupUrl;
        this.flags = new boolean[]{f0, f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13, f14, f15, f16, f17,
                f18, f19, f20, f21, f22, f23, f24};
        this.factory = factory;
    }

    /** Builds the session that connects an account to this server. */
    public AbstractChessAccount createAccount(ChessAccount account, ChessAccountSettings settings) {
        return factory.invoke(account, settings);
    }

    public String getKey() {
        return key;
    }

    public int getLogo() {
        return logo;
    }

    public Destination getDestination() {
        return icon;
    }

    public Destination getIcon() {
        return icon;
    }

    public String getSignUpUrl() {
        return signupUrl;
    }

    public int getServerIcon() {
        return serverIcon;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLoginAs() {
        return loginAs;
    }

    public int getGameKind() {
        return gameKind;
    }

    public boolean isEnabled() {
        return flags[FLAG_ENABLED];
    }

    public boolean canSearch() {
        return flags[FLAG_SEARCH];
    }

    public boolean canChallenge() {
        return flags[FLAG_CHALLENGE];
    }

    public boolean supportsSecondsTimeControl() {
        return flags[FLAG_SECONDS_TIME_CONTROL];
    }

    public boolean supportsRatingRange() {
        return flags[FLAG_RATING_RANGE];
    }

    /** User info is offered where the server answers player look-ups. */
    public boolean canShowUserInfo() {
        return canSearch();
    }

    public boolean showsInfoForAllUsers() {
        return flags[FLAG_INFO_FOR_ALL_USERS];
    }

    public boolean canChat() {
        return flags[FLAG_CHAT];
    }

    public boolean supportsBlocking() {
        return flags[FLAG_BLOCKING];
    }

    public boolean allowsAnonymousChallenges() {
        return flags[FLAG_ANONYMOUS_CHALLENGES];
    }

    public boolean isAutoFivefold() {
        return flags[FLAG_AUTO_FIVEFOLD];
    }

    public boolean isAutoSeventyFive() {
        return flags[FLAG_AUTO_SEVENTY_FIVE];
    }

    public boolean isAutoDrawClaim() {
        return flags[FLAG_AUTO_DRAW_CLAIM];
    }
}
