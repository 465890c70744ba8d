package com.dorsatec.acidapechess;

import kotlin.text.StringsKt;

/**
 * Login settings for a chess server: either a guest login or a username and password.
 */
public final class ChessAccountSettings {
  private final AccountDetails server;
  private final boolean loginAsGuest;
  private final String username;
  private final String password;

  public ChessAccountSettings(AccountDetails server, boolean loginAsGuest, String username, String password) {
    this.server = server;
    this.loginAsGuest = loginAsGuest;
    this.username = username;
    this.password = password;
  }

  /**
   * Three forms, e.g. server "Srv", user "bob": with a password "Srv (bob)"; username but no
   * password "Srv <getLoginAs> (bob)"; guest "Srv <getLoginAs>"; otherwise just "Srv".
   */
  public final String getDisplayName() {
    if (getHasCredentials()) {
      return server.getDisplayName() + " (" + username + ")";
    }
    // Only reached when not a guest and the username is set, so the password is null or empty.
    if (!loginAsGuest && username != null && username.length() != 0) {
      return server.getDisplayName() + " " + server.getLoginAs() + " (" + username + ")";
    }
    return loginAsGuest ? server.getDisplayName() + " " + server.getLoginAs() : server.getDisplayName();
  }

  public final String getLoginName() {
    // A guest, or a null username, logs in with the server's getLoginAs value; an empty username
    // is returned as is.
    return username == null || loginAsGuest ? server.getLoginAs() : username;
  }

  public final boolean getLoginAsGuest() {
    return loginAsGuest;
  }

  public final String getPassword() {
    return password;
  }

  public final AccountDetails getServer() {
    return server;
  }

  public final String getUsername() {
    return username;
  }

  /**
   * Guest mode wins over any stored username and password.
   */
  public final boolean isGuestMode() {
    return loginAsGuest;
  }

  /** Whether the server itself ends games by fivefold repetition. */
  public final boolean isAutoFivefold() {
    return server.isAutoFivefold();
  }

  /** Whether the server itself ends games by the 75-move rule. */
  public final boolean isAutoSeventyFive() {
    return server.isAutoSeventyFive();
  }

  /** Whether a move that completes a rule draw is sent with a draw claim. */
  public final boolean isAutoDrawClaim() {
    return server.isAutoDrawClaim();
  }

  /** Whether this account's server takes challenges. */
  public final boolean canChallenge() {
    return server.canChallenge();
  }

  /** One game per account: an open game page of the account is shown instead of a new request. */
  public final boolean allowsMultipleGames() {
    return false;
  }

  public final boolean allowsAnonymousChallenges() {
    return server.allowsAnonymousChallenges();
  }

  public final boolean supportsSecondsTimeControl() {
    return server.supportsSecondsTimeControl();
  }

  public final boolean getHasCredentials() {
    return !loginAsGuest
      && username != null && username.length() != 0
      && password != null && password.length() != 0;
  }

  // A guest login is always valid; otherwise the username must not be empty or blank.
  public final boolean getHasValidUsername() {
    return loginAsGuest || username != null && username.length() > 0 && !StringsKt.isBlank(username);
  }

  /**
   * Each set bit in mask keeps the current field instead of the argument: 1 server, 2
   * loginAsGuest, 4 username, 8 password. For example, mask 12 replaces only server and the guest
   * flag. marker is ignored.
   */
  public static ChessAccountSettings copy$default(ChessAccountSettings settings, AccountDetails server, boolean loginAsGuest,
                                                  String username, String password, int mask, Object marker) {
    return settings.copy(
      (mask & 1) != 0 ? settings.server : server,
      (mask & 2) != 0 ? settings.loginAsGuest : loginAsGuest,
      (mask & 4) != 0 ? settings.username : username,
      (mask & 8) != 0 ? settings.password : password);
  }

  public final ChessAccountSettings copy(AccountDetails server, boolean loginAsGuest, String username, String password) {
    return new ChessAccountSettings(server, loginAsGuest, username, password);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ChessAccountSettings)) {
      return false;
    }
    ChessAccountSettings other = (ChessAccountSettings) o;
    if (!kotlin.jvm.internal.Intrinsics.areEqual(server, other.server)) {
      return false;
    }
    if (loginAsGuest != other.loginAsGuest) {
      return false;
    }
    if (!kotlin.jvm.internal.Intrinsics.areEqual(username, other.username)) {
      return false;
    }
    if (!kotlin.jvm.internal.Intrinsics.areEqual(password, other.password)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Result is ((server*31 + guest)*31 + username)*31 + password, with 1 or 0 for the flag and 0
    // for a null string.
    int result = server.hashCode() * 31;
    result = (result + (loginAsGuest ? 1 : 0)) * 31;
    result = (result + (username == null ? 0 : username.hashCode())) * 31;
    return result + (password != null ? password.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "ChessAccountSettings(server=" + server + ", loginAsGuest=" + loginAsGuest + ", username=" + username + ", password=" + password + ")";
  }
}
