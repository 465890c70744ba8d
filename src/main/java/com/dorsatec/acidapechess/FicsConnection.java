/*
 * Speaks a line-based chess-server protocol over a socket, driving login, the friend (notify)
 * list, the who list, player lookups and game history by parsing reply lines with regular
 * expressions and fixed column positions. Login runs as a chain of pushed line handlers:
 * onConnected sends the login name, handleRegistrationReply answers the name check,
 * handleSessionStart configures the session, and handleStyle12Reply marks the session logged in
 * and seeds the online friends. Online friends live in an observable property bound to the event
 * bus, while notifyStatus keeps a lower-cased per-name flag. The who list is cached after
 * onDisconnected fetches it, and player searches either filter that cache or wait for the next
 * fetch.
 */
package com.dorsatec.acidapechess;

import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.observable2.ObservableProperty;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.net.socket.UserSearchResult;
import app.chess.board.GameOutcome;
import app.chess.board.Termination;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FicsConnection extends IcsSession {
  /**
   * Property descriptor used as the key when reading and writing onlineFriendsState, so
   * getOnlineFriends and setOnlineFriends both pass element zero.
   */
  static final KProperty[] onlineFriendsProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(FicsConnection.class, "onlineFriends",
          "getOnlineFriends()Ljava/util/List;", 0))};
  /**
   * Single stateless helper for mapping variant letters and parsing duration text; static so the
   * inner handler classes can reach it.
   */
  public static final ParseHelper Companion = new ParseHelper();
  private static final Pattern loginPattern = Pattern.compile("^Logging you in as \"([^ ]+)\";.*$");
  private static final Pattern tellRegisteredPattern = Pattern.compile("(fics% )?Only registered users may send tells to channels other than .*");
  private static final Pattern mutedPattern = Pattern.compile("(fics% )?You are muted\\.");
  /**
   * Groups: 1 game number, 2 and 4 player names, 3 and 5 their ratings (padding inside the
   * parentheses is allowed), 6 free game-type text, 7 minutes, 8 increment.
   */
  private static final Pattern gameHeaderPattern = Pattern.compile("Game ([0-9]+): ([^ ]+) \\( *([^ ]+)\\) ([^ ]+) \\( *([^ ]+)\\) (.*) ([0-9]+) ([0-9]+)");
  private static final Pattern clockPattern = Pattern.compile(" *(([0-9]+):)?([0-9]+):([0-9]+) - *(([0-9]+):)?([0-9]+):([0-9]+) .*");
  private static final Pattern fingerPattern = Pattern.compile("(fics% |aics% )?Finger of ([^ ]+):");
  private static final Pattern playingGamePattern = Pattern.compile("\\(playing game ([0-9]+): ([^ ]+) vs\\. ([^ ]+)\\)");
  private static final Pattern idlePattern = Pattern.compile("On for: (.+?)( +Idle: (.+))?");
  /**
   * Groups 1 to 6 are the rating category, rating, deviation, wins, losses and draws; the seventh
   * number is matched but not captured; group 7 is the optional peak part, with 8 the peak rating
   * and 9 its date text.
   */
  private static final Pattern ratingRowPattern = Pattern.compile("([^ ]+) +([0-9]+) +([0-9]+\\.[0-9]+) +([0-9]+) +([0-9]+) +([0-9]+) +[0-9]+( +([0-9]+) \\(([^)]+)\\))?");
  private static final Pattern noPlayerPattern = Pattern.compile("(fics% )?There is no player matching the name .*");
  private static final Pattern computerPattern = Pattern.compile("--\\*\\* ([^ ]+) is a computer \\*\\*--");
  private static final Pattern interfacePattern = Pattern.compile("Interface: \"(.*)\"");
  private static final Pattern takebackPattern = Pattern.compile("[^ ]+ would like to take back ([0-9]+) half move\\(s\\)\\.");
  private static final Pattern noHistoryPattern = Pattern.compile("(fics% )?(There is no history game .*|.* has no history games\\.|There is no player matching .*)");
  private static final Pattern presentCompanyPattern = Pattern.compile("Present company includes: (.+)\\.");
  private static final Pattern notifyListPresentPattern = Pattern.compile("(fics% )?Present company on your notify list:");
  private static final Pattern noNotifyPattern = Pattern.compile("(fics% )?No one from your notify list is logged on.");
  private static final Pattern arrivedPattern = Pattern.compile("(fics% )?Notification: (.+) has arrived.");
  private static final Pattern departedPattern = Pattern.compile("(fics% )?Notification: (.+) has departed.");
  private static final Pattern withdrawPattern = Pattern.compile("(fics% )?.+? withdraws the match offer.");
  /**
   * Set at session start to true only for a non-guest login that has a password; isRegisteredUser
   * reports it.
   */
  private boolean style12Enabled;
  /**
   * True while a who-list request started by onDisconnected is outstanding, so a second call does
   * not issue a duplicate request.
   */
  private boolean listRequestPending;
  /**
   * Last who list received; null means no list is cached and onPlayerList must wait for one.
   */
  private List<? extends ChessAccount.UserProfile> cachedOnlineFriends;
  /**
   * One parked search from onPlayerList, invoked and cleared when the next who list arrives; a
   * later parked search replaces an earlier one.
   */
  private Function1<? super List<? extends ChessAccount.UserProfile>, Unit> pendingCallback;
  /**
   * Names announced by the server as computers; createPlayer checks membership case-sensitively.
   */
  private final HashSet<String> engineNames = new HashSet<>();
  /**
   * Holds the online friend names; starts as an empty list and is paired with a factory that
   * builds a FriendsChangedEvent for this account.
   */
  private final ObservableProperty onlineFriendsState;
  /**
   * Keys are names lower-cased with Locale.US so lookups ignore case; a name never seen yields
   * null from isUsernameAvailable.
   */
  private final HashMap<String, Boolean> notifyStatus;

  public FicsConnection(final ChessAccount account, ChessAccountSettings settings) {
    super(account, settings);
    final class AccountEventFactory extends Lambda<Object> implements Function0<Object> {
      AccountEventFactory() {
        super(0);
      }

      @Override
      public final Object invoke() {
        return new ChessAccount.FriendsChangedEvent(account);
      }
    }
    // The bus binding must exist before any handler can call setOnlineFriends, which is why it is
    // built in the constructor.
    this.onlineFriendsState = this.getEventBus().bind(CollectionsKt.emptyList(), new AccountEventFactory());
    this.notifyStatus = new HashMap<>();
  }

  /**
   * Compares names ignoring case, so "Alice" is not added when "alice" is already listed.
   */
  private final void addOnlineFriend(String name) {
    boolean found = false;
    for (String friend : this.getOnlineFriends()) {
      if (StringsKt.equals(friend, name, true)) {
        found = true;
        break;
      }
    }

    if (!found) {
      // Stores a new list built by plus rather than changing the old one, so the observable
      // property receives a fresh value.
      this.setOnlineFriends(CollectionsKt.plus(this.getOnlineFriends(), name));
    }
  }

  /**
   * Waits for either a bad-password reply or the session-start line; in both cases the handler
   * returns false once it has acted and true for unrelated lines.
   */
  private final void handleSessionStart() {
    final class LoginHandler extends Lambda<Boolean> implements Function1<String, Boolean> {

      LoginHandler() {
        super(1);
      }

      @Override
      public final Boolean invoke(String line) {
        // A rejected password ends the connection at once and skips all setup commands.
        if (StringsKt.contains(line, "Invalid password", false)) {
          FicsConnection.this.postLogout();
          return Boolean.FALSE;
        }
        if (StringsKt.contains(line, "**** Starting FICS session as ", false)) {
          // Guests and logins without a password are treated as unregistered, which later decides
          // isRegisteredUser.
          FicsConnection.this.setStyle12(!FicsConnection.this.getSettings().getLoginAsGuest() && FicsConnection.this.getSettings().getPassword() != null);
          FicsConnection.this.writeLine("set seek 0", false, false);
          FicsConnection.this.writeLine("set interface Sample Board Client", false, false);
          // Joins each default channel by the number held in the first field of its triple.
          for (ChessAccount.TimeTriple channel : FicsConnection.this.defaultChannels()) {
            FicsConnection.this.writeLine("+channel " + channel.getFirst(), false, false);
          }

          FicsConnection.this.writeLine("set bell 0", false, false);
          FicsConnection.this.updateAutoFlag();
          FicsConnection.this.writeLine("set style 12", false, false);
          // The style reply handler is pushed only after "set style 12" is written, so it waits
          // for that command's confirmation.
          FicsConnection.this.handleStyle12Reply();
          return Boolean.FALSE;
        }
        return Boolean.TRUE;
      }
    }

    this.pushLineHandler(new LoginHandler());
  }

  /**
   * Collects the names from a "Present company includes" line, if one arrives, and finalises login
   * when the style confirmation line appears.
   */
  private final void handleStyle12Reply() {
    // Held in a reference cell so the handler can replace it; it stays empty if no present-company
    // line arrives before the confirmation.
    final Ref.ObjectRef<List<String>> names = new Ref.ObjectRef<>();
    names.element = CollectionsKt.emptyList();
    final class Style12Handler extends Lambda<Boolean> implements Function1<String, Boolean> {
      Style12Handler() {
        super(1);
      }

      @Override
      public final Boolean invoke(String line) {
        Matcher matcher = presentCompanyPattern.matcher(line);
        if (matcher.matches()) {
          // For "Present company includes: Ann Bob." group 1 is "Ann Bob", which splits on spaces
          // into two handles, each normalised by parseHandle.
          List<String> parts = StringsKt.split(matcher.group(1), new String[]{" "}, false, 0);
          List<String> normalized = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
          for (String part : parts) {
            normalized.add(ChessAccount.Companion.parseHandle(part));
          }
          names.element = normalized;
        }

        // Finishing login here means the friend list and notifyStatus are seeded from the names
        // gathered so far, and the handler then reports false.
        if (StringsKt.contains(line, "Style 12 set.", false)) {
          FicsConnection.this.setLoggedIn();
          List<Pair<String, Boolean>> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(names.element, 10));
          for (String name : names.element) {
            entries.add(TuplesKt.to(name.toLowerCase(Locale.US), Boolean.TRUE));
          }
          // Every present name is marked true, with keys lower-cased to match the other
          // notifyStatus lookups.
          MapsKt.putAll(FicsConnection.this.notifyStatus, entries);
          FicsConnection.this.setOnlineFriends(names.element);
          return Boolean.FALSE;
        }
        return Boolean.TRUE;
      }
    }

    this.pushLineHandler(new Style12Handler());
  }

  /**
   * Handles the server's answer to the login name: a repeated prompt logs out, an unregistered
   * name continues with an empty line, a registered name needs the password, and a guest
   * assignment takes the name the server chose.
   */
  private final void handleRegistrationReply() {
    final class RegistrationHandler extends Lambda<Boolean> implements Function1<String, Boolean> {
      RegistrationHandler() {
        super(1);
      }

      @Override
      public final Boolean invoke(String line) {
        // Seeing the name prompt again means the sent name was not accepted, so the session is
        // ended.
        if (StringsKt.contains(line, "If you are not a registered player, enter guest or a unique ID.", false)) {
          FicsConnection.this.postLogout();
          return Boolean.FALSE;
        }
        // The stored username is trimmed before use, so " bob " becomes "bob".
        if (StringsKt.contains(line, "is not a registered name.", false)) {
          String username = FicsConnection.this.getSettings().getUsername();
          FicsConnection.this.setUsername(username != null ? StringsKt.trim(username).toString() : null);
          // An empty line continues the login for a name the server treats as unregistered.
          FicsConnection.this.writeLine("", false, false);
          FicsConnection.this.handleSessionStart();
          return Boolean.FALSE;
        }
        if (StringsKt.contains(line, "is a registered name.", false)) {
          String username = FicsConnection.this.getSettings().getUsername();
          FicsConnection.this.setUsername(username != null ? StringsKt.trim(username).toString() : null);
          String password = FicsConnection.this.getSettings().getPassword();
          // An empty password counts as missing, so the registered-name branch logs out instead of
          // sending a blank password.
          String loginPassword = password != null && password.length() != 0 ? password : null;
          if (loginPassword == null) {
            FicsConnection.this.postLogout();
            return Boolean.FALSE;
          }
          // The third argument is true only for the password line, unlike every other writeLine
          // call here.
          FicsConnection.this.writeLine(loginPassword, false, true);
          FicsConnection.this.handleSessionStart();
          return Boolean.FALSE;
        }
        // For a line like Logging you in as "GuestXYZ"; group 1 is GuestXYZ and becomes the
        // session username.
        Matcher matcher = loginPattern.matcher(line);
        if (matcher.matches()) {
          FicsConnection.this.setUsername(matcher.group(1));
          FicsConnection.this.writeLine("", false, false);
          FicsConnection.this.handleSessionStart();
          return Boolean.FALSE;
        }
        return Boolean.TRUE;
      }
    }

    this.pushLineHandler(new RegistrationHandler());
  }

  /**
   * Returns null for any line that is not a rating row. Example: "Blitz 1500 80.0 10 5 2 17" gives
   * rating 1500, deviation 80.0, wins 10, losses 5 and draws 2, with no peak values.
   */
  private final ChessAccount.HistoryEntry parseRatingRow(String line) {
    Matcher matcher = ratingRowPattern.matcher(line);
    if (!matcher.matches()) {
      return null;
    }
    ChessAccount.HistoryEntry entry = new ChessAccount.HistoryEntry();
    entry.setName(matcher.group(1));
    entry.setRating(Integer.parseInt(matcher.group(2)));
    entry.setDeviation(Float.parseFloat(matcher.group(3)));
    entry.setWins(Integer.parseInt(matcher.group(4)));
    entry.setLosses(Integer.parseInt(matcher.group(5)));
    entry.setDraws(Integer.parseInt(matcher.group(6)));
    // Peak rating and date are set only when the optional trailing part is present; otherwise they
    // keep their defaults.
    if (matcher.group(7) != null) {
      entry.setPeakRating(Integer.parseInt(matcher.group(8)));
      entry.setPeakDate(AppUtils.parseDate(matcher.group(9), "dd-MMM-yyyy", Locale.US));
    }

    return entry;
  }

  /**
   * Reads one row of the who list by fixed columns and returns null for rows that do not fit the
   * expected layout.
   */
  private final ChessAccount.UserProfile parseStyle12Line(String line) {
    // Rows shorter than 79 characters are rejected so that every substring below stays in range.
    if (line.length() < 79) {
      return null;
    }
    if (StringsKt.startsWith(line, "fics%", false)) {
      return null;
    }
    // Rows with a plus sign in the second column are skipped.
    if (line.charAt(1) == '+') {
      return null;
    }
    String ratingOne = StringsKt.trim(line.substring(28, 32)).toString();
    String ratingTwo = StringsKt.trim(line.substring(40, 44)).toString();
    String ratingThree = StringsKt.trim(line.substring(52, 56)).toString();
    IcsSession.Companion ics = IcsSession.Companion;
    // All three rating fields must pass the base class separator check; if any fails, the row is
    // treated as not a player row.
    if (ics.matchesSeparator(ratingOne) && ics.matchesSeparator(ratingTwo) && ics.matchesSeparator(ratingThree)) {
      ChessAccount.UserProfile profile = new ChessAccount.UserProfile();
      // An all-blank title column becomes null rather than an empty string.
      String title = StringsKt.trim(line.substring(2, 5)).toString();
      profile.setTitle(title.length() == 0 ? null : title);
      profile.setDisplayName(StringsKt.trim(line.substring(10, 27)).toString());
      profile.setUsername(ChessAccount.Companion.parseHandle(profile.getDisplayName()));
      profile.setCanonical(profile.getUsername());
      profile.setRatingOne(ratingOne);
      profile.setRatingTwo(ratingTwo);
      profile.setRatingThree(ratingThree);
      // The remainder of the row from column 60 is handed to the base class clock parser, which
      // fills the profile.
      this.parseClock(line.substring(60), profile);
      return profile;
    }
    return null;
  }

  /**
   * Builds a new list without any name equal ignoring case, so removing "ALICE" also drops
   * "alice"; an absent name still writes an unchanged copy.
   */
  private final void removeOnlineFriend(String name) {
    List<String> remaining = new ArrayList<>();
    for (String friend : this.getOnlineFriends()) {
      if (!StringsKt.equals(friend, name, true)) {
        remaining.add(friend);
      }
    }

    this.setOnlineFriends(remaining);
  }

  /**
   * Keeps profiles whose username contains the search text ignoring case, so "ob" matches "Bob"
   * and "Robert", and passes display name and username pairs to the callback.
   */
  private final void findFriendsNamed(List<? extends ChessAccount.UserProfile> list, String name, Function1<? super List<UserSearchResult>, Unit> callback) {
    List<ChessAccount.UserProfile> matching = new ArrayList<>();
    for (ChessAccount.UserProfile profile : list) {
      if (kotlin.text.StringsKt.contains(profile.getUsername(), name, true)) {
        matching.add(profile);
      }
    }

    List<UserSearchResult> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(matching, 10));
    for (ChessAccount.UserProfile profile : matching) {
      entries.add(new UserSearchResult(profile.getDisplayName(), profile.getUsername()));
    }

    callback.invoke(entries);
  }

  private void setStyle12(boolean enabled) {
    this.style12Enabled = enabled;
  }

  /**
   * Writing through the observable property is the only path that changes the friend list.
   */
  private void setOnlineFriends(List<String> friends) {
    this.onlineFriendsState.writeValue(this, onlineFriendsProperties[0], friends);
  }

  /**
   * Sends the notify query and updates the friend list from its reply.
   */
  private final void requestNotifyList() {
    final Ref.BooleanRef collecting = new Ref.BooleanRef();
    final class NotifyListHandler extends Lambda<Boolean> implements Function1<String, Boolean> {
      NotifyListHandler() {
        super(1);
      }

      @Override
      public final Boolean invoke(String line) {
        // After the header line has been seen, the very next line is taken as the space-separated
        // list of present names, with a leading prompt removed.
        if (collecting.element) {
          List<String> parts = StringsKt.split(StringsKt.removePrefix(StringsKt.trim(line).toString(), "fics% "), new String[]{" "}, false, 0);
          List<String> friends = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
          for (String part : parts) {
            friends.add(ChessAccount.Companion.parseHandle(part));
          }
          FicsConnection.this.setOnlineFriends(friends);
          return Boolean.FALSE;
        }
        // The header only arms collection; the handler returns true so it receives the following
        // line.
        if (notifyListPresentPattern.matcher(line).matches()) {
          collecting.element = true;
        } else if (noNotifyPattern.matcher(line).matches()) {
          // The "no one logged on" reply clears the friend list and ends the handler.
          FicsConnection.this.setOnlineFriends(CollectionsKt.emptyList());
          return Boolean.FALSE;
        }
        return Boolean.TRUE;
      }
    }

    this.sendAndFilter("znotify", new NotifyListHandler());
  }

  /**
   * Four channel triples; the first value of each is the channel number joined at login.
   */
  public List<ChessAccount.TimeTriple> defaultChannels() {
    return CollectionsKt.listOf(new ChessAccount.TimeTriple(1, 2131165289, 2131624038), new ChessAccount.TimeTriple(4, 2131165290, 2131624039),
            new ChessAccount.TimeTriple(50, 2131165291, 2131624040), new ChessAccount.TimeTriple(53, 2131165292, 2131624041));
  }

  @Override
  public String getServerName() {
    return AppAccessorsKt.getStringById(2131624117);
  }

  /**
   * Sends the verbose who command and collects every row parseStyle12Line accepts; the callback
   * fires once, when the line matching the base class players-displayed pattern arrives.
   */
  public void requestWhoList(final Function1<? super List<? extends ChessAccount.UserProfile>, Unit> callback) {
    final ArrayList<ChessAccount.UserProfile> profiles = new ArrayList<>();
    final class WhoListHandler extends Lambda<Boolean> implements Function1<String, Boolean> {
      WhoListHandler() {
        super(1);
      }

      @Override
      public final Boolean invoke(String line) {
        ChessAccount.UserProfile profile = FicsConnection.this.parseStyle12Line(line);
        if (profile != null) {
          profiles.add(profile);
        } else if (IcsSession.Companion.getPlayersDisplayedPattern().matcher(line).matches()) {
          callback.invoke(profiles);
          return Boolean.FALSE;
        }
        return Boolean.TRUE;
      }
    }

    this.sendAndFilter("who v", new WhoListHandler());
  }

  @Override
  protected ChessAccount.ActiveGame parseHistoryGame(String line) {
    // Rows shorter than 79 characters are rejected before any column is read.
    if (line.length() < 79) {
      return null;
    }
    // The row is read by fixed column positions.
    if (line.charAt(32) == '[' && line.charAt(43) == ']') {
      boolean rated = false;
      // The game id is the first two columns, trimmed.
      String gameId = StringsKt.trim(line.substring(0, 2)).toString();
      char result = line.charAt(4);
      String playerRating = StringsKt.trim(line.substring(6, 10)).toString();
      IcsSession.Companion ics = IcsSession.Companion;
      if (!ics.matchesSeparator(playerRating)) {
        return null;
      }
      char color = line.charAt(11);
      boolean white;
      if (color == 'W') {
        white = true;
      } else {
        if (color != 'B') {
          return null;
        }
        white = false;
      }

      // Result is from the player's side: '-' with colour 'B' means the player lost as Black, so
      // the outcome is WHITE_WINS; '+' with 'W' gives WHITE_WINS.
      GameOutcome outcome;
      if (result == '+') {
        outcome = white ? GameOutcome.WHITE_WINS : GameOutcome.BLACK_WINS;
      } else if (result == '-') {
        outcome = white ? GameOutcome.BLACK_WINS : GameOutcome.WHITE_WINS;
      } else {
        if (result != '=') {
          return null;
        }
        outcome = GameOutcome.DRAW;
      }

      String opponentRating = StringsKt.trim(line.substring(13, 17)).toString();
      if (!ics.matchesSeparator(opponentRating)) {
        return null;
      }
      String opponentName = StringsKt.trim(line.substring(18, 31)).toString();
      char variant = line.charAt(34);
      // An 'r' in the column after the variant letter marks the game as rated.
      if (line.charAt(35) == 'r') {
        rated = true;
      }
      String minutesText = StringsKt.trim(line.substring(36, 39)).toString();
      String incrementText = StringsKt.trim(line.substring(40, 43)).toString();
      int minutes;
      int increment;
      // Non-numeric time fields make the whole row unusable, so null is returned instead of
      // throwing.
      try {
        minutes = Integer.parseInt(minutesText);
        increment = Integer.parseInt(incrementText);
      } catch (NumberFormatException e) {
        return null;
      }

      String eco = StringsKt.trim(line.substring(45, 48)).toString();
      String endText = StringsKt.trim(line.substring(49, 52)).toString();
      Termination termination;
      // Codes for fifty-move, insufficient material, time with no material, agreement and
      // repetition all map to DRAW; any unlisted code becomes UNKNOWN.
      switch (endText) {
        case "50":
          termination = Termination.DRAW;
          break;
        case "NM":
          termination = Termination.DRAW;
          break;
        case "TM":
          termination = Termination.DRAW;
          break;
        case "Agr":
          termination = Termination.DRAW;
          break;
        case "Dis":
          termination = Termination.DISCONNECT;
          break;
        case "Fla":
          termination = Termination.FLAG;
          break;
        case "Mat":
          termination = Termination.CHECKMATE;
          break;
        case "Rep":
          termination = Termination.DRAW;
          break;
        case "Res":
          termination = Termination.RESIGN;
          break;
        default:
          termination = Termination.UNKNOWN;
          break;
      }

      // Columns 53 to 79 hold the date text, parsed in US English with the given pattern.
      Date playedAt = AppUtils.parseDate(StringsKt.trim(line.substring(53, 79)).toString(), "EEE MMM dd, HH:mm zzz yyyy", Locale.US);
      ChessAccount.ActiveGame game = new ChessAccount.ActiveGame();
      game.setGameId(gameId);
      game.setRatedFlag(white);
      game.setOpponentName(opponentName);
      // A rating shown as "0" is stored as null for either side.
      game.setWhiteRating(Intrinsics.areEqual(playerRating, "0") ? null : playerRating);
      game.setBlackRating(!Intrinsics.areEqual(opponentRating, "0") ? opponentRating : null);
      game.setGameType(Companion.charToVariant(variant));
      game.setRated(rated);
      // Minutes become seconds, so a "  3" field gives 180.
      game.setTimeSeconds(minutes * 60);
      game.setIncrementSeconds(increment);
      game.setEco(eco);
      game.setOutcome(outcome);
      game.setTermination(termination);
      game.setStartTime(playedAt);
      return game;
    }
    return null;
  }

  @Override
  public boolean isRegisteredUser() {
    return this.style12Enabled;
  }

  /**
   * Returns true or false for a name seen in notify traffic, or null when it has never been
   * recorded.
   */
  @Override
  public Boolean isUsernameAvailable(String name) {
    return this.notifyStatus.get(name.toLowerCase(Locale.US));
  }

  @Override
  public Object sendCommand(String command, Continuation<? super Unit> continuation) {
    this.writeLine("+notify " + command, false, false);
    // The refresh replaces the friend list from the server reply rather than adding the name
    // directly, because the name may not be online.
    this.requestNotifyList();
    this.notifyStatus.put(command.toLowerCase(Locale.US), Boxing.boxBoolean(true));
    this.getEventBus().post(new ChessAccount.FollowEvent(command));
    return Unit.INSTANCE;
  }

  /**
   * Builds a game summary from a game header line, or returns null when the line does not match.
   */
  @Override
  protected ChessAccount.GameSummary parseGameCreation(String line) {
    Matcher matcher = gameHeaderPattern.matcher(line);
    if (!matcher.matches()) {
      return null;
    }
    ChessAccount.GameSummary summary = new ChessAccount.GameSummary();
    summary.setCreated(true);
    summary.setGameId(matcher.group(1));
    summary.setWhiteName(matcher.group(2));
    summary.setWhiteRating(matcher.group(3));
    summary.setBlackName(matcher.group(4));
    summary.setBlackRating(matcher.group(5));
    final String typeText = matcher.group(6);
    // An unrecognised game type is only logged; the summary is still returned with the remaining
    // fields.
    if (!this.examineResponseCheck(typeText, summary)) {
      final class ParseFailureMessage extends Lambda<String> implements Function0<String> {
        ParseFailureMessage() {
          super(0);
        }

        @Override
        public final String invoke() {
          // The message is built in a lambda, so the string is assembled only if debug logging
          // asks for it.
          return "cannot parse " + FicsConnection.this.getServerName() + " game type \"" + typeText + "\"";
        }
      }
      Log2.INSTANCE.debug(new ParseFailureMessage());
    }

    // Minutes become seconds: a header ending "3 0" gives 180 seconds with a zero increment.
    summary.setTimeSeconds(Integer.parseInt(matcher.group(7)) * 60);
    summary.setIncrementSeconds(Integer.parseInt(matcher.group(8)));
    return summary;
  }

  @Override
  protected Socket openSocket(String host, int port) throws IOException {
    // A plain socket is used only when the debug settings select the local server; otherwise a
    // ProxySocket is opened.
    return AppAccessorsKt.requireChessApp(this).getDebugInfo().getUseLocalServer() ? new Socket(host, port) : new ProxySocket(host, port);
  }

  @Override
  protected void requestGameList(final ChessAccount.UserStats user, final Function1<? super ChessAccount.UserStats, Unit> callback) {
    // Runs the finger command for the user and fills the stats object from its reply lines, then
    // chains to requestUserInfo.
    final Ref.BooleanRef collecting = new Ref.BooleanRef();
    // Starts true and becomes false only when the server reports no such player, which stops the
    // end-of-output step from continuing.
    collecting.element = true;
    final StringBuilder builder = new StringBuilder();
    final class FingerHandler extends Lambda<Unit> implements Function1<String, Unit> {
      FingerHandler() {
        super(1);
      }

      public final void handle(String line) {
        // A null line marks the end of the reply; the collected notes become the bio only if any
        // were gathered, and the user info request follows.
        if (line == null) {
          if (collecting.element) {
            if (builder.length() != 0) {
              user.setBio(builder.toString());
            }
            FicsConnection.this.requestUserInfo(user, callback);
          }
          return;
        }
        // Each line is tested against the patterns in turn and the first match returns, so a line
        // is used by at most one rule.
        Matcher matcher = fingerPattern.matcher(line);
        if (matcher.matches()) {
          // The name as the server prints it replaces the name used for the request.
          user.setUsername(matcher.group(2));
          return;
        }
        matcher = playingGamePattern.matcher(line);
        if (matcher.matches()) {
          String game = matcher.group(1);
          String whiteName = matcher.group(2);
          String blackName = matcher.group(3);
          // The current game is recorded only if the user is one of the two listed players,
          // compared ignoring case.
          if (StringsKt.equals(whiteName, user.getUsername(), true)) {
            user.setCurrentGame(game);
            user.setPlayingWhite(true);
            user.setOpponent(blackName);
          } else if (StringsKt.equals(blackName, user.getUsername(), true)) {
            user.setCurrentGame(game);
            user.setPlayingWhite(false);
            user.setOpponent(whiteName);
          }
          return;
        }
        matcher = idlePattern.matcher(line);
        if (matcher.matches()) {
          // For "On for: 1 hr, 5 mins  Idle: 30 secs" online time is 3900 and idle 30; if either
          // part cannot be parsed, neither value is stored.
          int seconds = Companion.parseTimeList(matcher.group(1));
          if (seconds == -1) {
            return;
          }
          int idle = 0;
          if (matcher.group(2) != null) {
            idle = Companion.parseTimeList(matcher.group(3));
            if (idle == -1) {
              return;
            }
          }
          user.setSecondsOnline(seconds);
          user.setIdleSeconds(idle);
          return;
        }
        if (Intrinsics.areEqual(line, "Timeseal 1 : On")) {
          user.setTimeseal(true);
          return;
        }
        // Each rating row is appended to the perfs list in the order received.
        ChessAccount.HistoryEntry entry = FicsConnection.this.parseRatingRow(line);
        if (entry != null) {
          user.getPerfsList().add(entry);
          return;
        }
        // Lines matching the base class move-line pattern supply group 2 as bio text, one line per
        // entry joined with newlines.
        matcher = IcsSession.Companion.getMoveLinePattern().matcher(line);
        if (matcher.matches()) {
          if (builder.length() != 0) {
            builder.append('\n');
          }
          builder.append(matcher.group(2));
          return;
        }
        // A missing player reports null to the callback and disables the end-of-output step, so
        // the callback is not called twice.
        if (noPlayerPattern.matcher(line).matches()) {
          collecting.element = false;
          callback.invoke(null);
        }
      }

      @Override
      public Unit invoke(String line) {
        this.handle(line);
        return Unit.INSTANCE;
      }
    }

    this.sendAndAwait("finger " + user.getUsername(), new FingerHandler());
  }

  @Override
  protected int parseEventCode(String line) {
    // Returns the number of half moves asked for in a takeback request, or 0 for any other line.
    Matcher matcher = takebackPattern.matcher(line);
    return matcher.matches() ? Integer.parseInt(matcher.group(1)) : 0;
  }

  @Override
  public void declineDraw() {
    this.writeLine("decline t draw", false, false);
  }

  /**
   * Refreshes the cached who list: clears the cache and requests a new one, unless a request is
   * already outstanding.
   */
  @Override
  public void onDisconnected() {
    if (this.listRequestPending) {
      return;
    }
    // Clearing the cache first makes onPlayerList park its search until the new list arrives.
    this.cachedOnlineFriends = null;
    this.listRequestPending = true;
    final class WhoListReceiver extends Lambda<Unit> implements Function1<List<? extends ChessAccount.UserProfile>, Unit> {
      WhoListReceiver() {
        super(1);
      }

      public final void onListReceived(List<? extends ChessAccount.UserProfile> list) {
        FicsConnection.this.cachedOnlineFriends = list;
        FicsConnection.this.listRequestPending = false;
        // The parked search is taken and cleared before it is invoked, so it runs at most once per
        // list.
        Function1<? super List<? extends ChessAccount.UserProfile>, Unit> callback = FicsConnection.this.pendingCallback;
        FicsConnection.this.pendingCallback = null;
        if (callback != null) {
          callback.invoke(list);
        }
      }

      @Override
      public Unit invoke(List<? extends ChessAccount.UserProfile> list) {
        this.onListReceived(list);
        return Unit.INSTANCE;
      }
    }

    this.requestWhoList(new WhoListReceiver());
  }

  @Override
  public int getStyleNumber() {
    return Game.Companion.getKindDrawValue();
  }

  @Override
  public String getHost() {
    return AppAccessorsKt.requireChessApp(this).getDebugInfo().getUseLocalServer() ? "localhost" : "freechess.org";
  }

  @Override
  public void reconnect() {
    this.writeLine("accept t draw", false, false);
  }

  @Override
  protected void sendRawLine(String line) {
    this.writeLine("draw " + line, false, false);
  }

  @Override
  protected String parseUserInfoLine(String line) {
    Matcher matcher = interfacePattern.matcher(line);
    return matcher.matches() ? matcher.group(1) : null;
  }

  @Override
  public void onPlayerList(final String name, final Function1<? super List<UserSearchResult>, Unit> callback) {
    List<? extends ChessAccount.UserProfile> friends = this.cachedOnlineFriends;
    if (friends != null) {
      this.findFriendsNamed(friends, name, callback);
      return;
    }
    final class PendingLookup extends Lambda<Unit> implements Function1<List<? extends ChessAccount.UserProfile>, Unit> {
      PendingLookup() {
        super(1);
      }

      public final void onListReceived(List<? extends ChessAccount.UserProfile> list) {
        FicsConnection.this.findFriendsNamed(list, name, callback);
      }

      @Override
      public Unit invoke(List<? extends ChessAccount.UserProfile> list) {
        this.onListReceived(list);
        return Unit.INSTANCE;
      }
    }

    // Only the latest parked search is kept, and nothing here starts a request, so it waits for
    // the next onDisconnected fetch.
    this.pendingCallback = new PendingLookup();
  }

  @Override
  public PlayerKind createPlayer(String name, String rating) {
    // A name the server announced as a computer wins over the rating check; otherwise a rating of
    // "++++" gives HUMAN and any other rating gives REGISTERED_HUMAN.
    return this.engineNames.contains(name) ? PlayerKind.ENGINE : Intrinsics.areEqual(rating, "++++") ? PlayerKind.HUMAN : PlayerKind.REGISTERED_HUMAN;
  }

  @Override
  public void sendChat(String name) {
    this.writeLine("accept " + name, false, false);
  }

  @Override
  public void sendTell(String message) {
    this.writeLine("decline " + message, false, false);
    // The pending list is refreshed right after the command is written.
    this.requestPending();
  }

  @Override
  public void requestStats() {
    this.writeLine("accept t takeback", false, false);
  }

  @Override
  protected boolean isBlockedTell(String line, String name) {
    // True when the line ends with the given name followed by ": Command not found.".
    return kotlin.text.StringsKt.endsWith(line, name + ": Command not found.", false);
  }

  @Override
  protected boolean isExamineLine(String line) {
    // Accepts the three no-history replies, with or without a leading prompt.
    return noHistoryPattern.matcher(line).matches();
  }

  @Override
  protected void onConnected() {
    final class RegistrationPromptHandler extends Lambda<Boolean> implements Function1<String, Boolean> {
      RegistrationPromptHandler() {
        super(1);
      }

      @Override
      public final Boolean invoke(String line) {
        // The prompt text is matched as a prefix, so it also matches the longer form that
        // handleRegistrationReply checks.
        if (StringsKt.contains(line, "If you are not a registered player, enter guest", false)) {
          FicsConnection.this.writeLine(FicsConnection.this.getLoginName(), false, false);
          FicsConnection.this.handleRegistrationReply();
          return Boolean.FALSE;
        }
        return Boolean.TRUE;
      }
    }

    this.pushLineHandler(new RegistrationPromptHandler());
  }

  @Override
  public void reconnectNow() {
    this.writeLine("decline t takeback", false, false);
  }

  @Override
  public Object sendCommandSafe(String command, Continuation<? super Unit> continuation) {
    this.writeLine("-notify " + command, false, false);
    this.removeOnlineFriend(command);
    this.notifyStatus.put(command.toLowerCase(Locale.US), Boxing.boxBoolean(false));
    this.getEventBus().post(new ChessAccount.UnfollowEvent(command));
    return Unit.INSTANCE;
  }

  @SuppressWarnings("unchecked")
  public List<String> getOnlineFriends() {
    return (List<String>) this.onlineFriendsState.readValue(this, onlineFriendsProperties[0]);
  }

  @Override
  protected boolean handleLine(String line) {
    // Lines the base class handles are never seen by the checks below.
    if (super.handleLine(line)) {
      return true;
    }
    // A challenge line and a withdrawn match offer both lead to a refresh of the pending list.
    if (this.isChallenge(line)) {
      this.requestPending();
      return true;
    }
    if (tellRegisteredPattern.matcher(line).matches()) {
      this.postServerMessage(AppAccessorsKt.getStringById(2131624118));
      return true;
    }
    if (mutedPattern.matcher(line).matches()) {
      this.postServerMessage(TextUtils2.unchanged("you are muted"));
      return true;
    }
    // Computer announcements are remembered so later players with that name are created as
    // engines.
    Matcher matcher = computerPattern.matcher(line);
    if (matcher.matches()) {
      String name = matcher.group(1);
      this.engineNames.add(name);
      return true;
    }
    // An arrival adds the name to the friend list, ignoring case, and records it in notifyStatus.
    Matcher arrived = arrivedPattern.matcher(line);
    if (arrived.matches()) {
      String name = arrived.group(2);
      this.addOnlineFriend(name);
      this.notifyStatus.put(name.toLowerCase(Locale.US), Boolean.TRUE);
      return true;
    }
    // A departure removes the name from the friend list, ignoring case, before notifyStatus is
    // updated.
    Matcher departed = departedPattern.matcher(line);
    if (departed.matches()) {
      String name = departed.group(2);
      this.removeOnlineFriend(name);
      this.notifyStatus.put(name.toLowerCase(Locale.US), Boolean.TRUE);
      return true;
    }
    if (withdrawPattern.matcher(line).matches()) {
      this.requestPending();
      return true;
    }
    return false;
  }

  @Override
  protected String getRatingTag() {
    return "wild fr";
  }

  @Override
  public int getPort() {
    return 5000;
  }

  @Override
  protected boolean isHistoryEnabled() {
    return true;
  }

  @Override
  protected String getHistoryCommand() {
    return "variables";
  }

  /**
   * Private constructor; the only instance is the static Companion field.
   */
  public static final class ParseHelper {
    private ParseHelper() {
    }

    /**
     * Maps one variant letter to a game type, case-sensitively: 'b' is BLITZ while 'B' is
     * BUGHOUSE, and any unlisted letter gives UNKNOWN.
     */
    private final ChessAccount.GameInfo.GameType charToVariant(char ch) {
      ChessAccount.GameInfo.GameType type;
      if (ch == 'b') {
        type = ChessAccount.GameInfo.GameType.BLITZ;
      } else if (ch == 'l') {
        type = ChessAccount.GameInfo.GameType.LIGHTNING;
      } else if (ch == 'u') {
        type = ChessAccount.GameInfo.GameType.UNTIMED;
      } else if (ch == 's') {
        type = ChessAccount.GameInfo.GameType.STANDARD;
      } else if (ch == 'w') {
        type = ChessAccount.GameInfo.GameType.WILD;
      } else if (ch == 'x') {
        type = ChessAccount.GameInfo.GameType.ATOMIC;
      } else if (ch == 'z') {
        type = ChessAccount.GameInfo.GameType.CRAZYHOUSE;
      } else if (ch == 'B') {
        type = ChessAccount.GameInfo.GameType.BUGHOUSE;
      } else if (ch == 'L') {
        type = ChessAccount.GameInfo.GameType.LOSERS;
      } else if (ch == 'S') {
        type = ChessAccount.GameInfo.GameType.SUICIDE;
      } else if (ch == 'n') {
        type = ChessAccount.GameInfo.GameType.NONSTANDARD;
      } else {
        type = ChessAccount.GameInfo.GameType.UNKNOWN;
      }

      return type;
    }

    // Sums a list such as "1 hr, 5 mins"; -1 if any part is not understood.
    private final int parseTimeList(String text) {
      // Parts are separated by a comma and a space, so "1 hr, 5 mins" gives 3600 plus 300, which
      // is 3900.
      int seconds = 0;
      for (String part : StringsKt.split(text, new String[]{", "}, false, 0)) {
        int partSeconds = this.parseTimeUnit(part);
        if (partSeconds == -1) {
          return -1;
        }
        seconds += partSeconds;
      }

      return seconds;
    }

    /**
     * Parses one "amount unit" part; anything other than exactly two space-separated pieces, or a
     * non-numeric amount, gives -1.
     */
    private final int parseTimeUnit(String text) {
      List<String> value = StringsKt.split(text, new String[]{" "}, false, 0);
      if (value.size() != 2) {
        return -1;
      }
      int amount;
      try {
        amount = Integer.parseInt(value.get(0));
      } catch (NumberFormatException e) {
        return -1;
      }

      // Singular and plural units are both accepted: "2 days" gives 172800 and "45 secs" gives 45.
      switch (value.get(1)) {
        case "hr":
        case "hrs":
          return amount * 3600;
        case "day":
        case "days":
          return amount * 86400;
        case "min":
        case "mins":
          return amount * 60;
        case "sec":
        case "secs":
          return amount;
        default:
          return -1;
      }
    }
  }
}
