// Stand-in for the FICS and ICC chess servers (freechess.org and chessclub.com, port 5000): a
// line-based TCP server on loopback that speaks the commands and replies the app's session code
// (FicsConnection, IcsChessSession over IcsSession) sends and parses: login prompt (guest, user
// and password), set/channel setup, who, finger, variables, history, notify list, seek, match,
// pending/accept/decline, style 12 board lines, moves in "e2-e4" form, resign/draw/abort, game end
// lines, tells and announcements. The other players are simulated: each answers tells, accepts or declines
// matches as set, and plays the moves a test queues. Started by the tests that need it; the app is
// pointed at it by its local-server setting (localhost:5000).
package stubs.ics;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class IcsStandIn implements Closeable {
    public enum Dialect { FICS, ICC }

    /** A simulated player on the server. */
    public static final class Player {
        final String name;
        final int rating;
        final boolean computer;
        boolean acceptsMatches = true;
        boolean acceptsSeeks = true;

        Player(String name, int rating, boolean computer) {
            this.name = name;
            this.rating = rating;
            this.computer = computer;
        }

        public Player acceptsMatches(boolean value) {
            acceptsMatches = value;
            return this;
        }

        public Player acceptsSeeks(boolean value) {
            acceptsSeeks = value;
            return this;
        }
    }

    private final Dialect dialect;
    private final ServerSocket server;
    private final Map<String, String> passwords = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Deque<String> opponentMoves = new ArrayDeque<>();
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private int guestCount;
    private int gameCount;
    private int offerCount;

    public IcsStandIn(Dialect dialect, int port) throws IOException {
        this.dialect = dialect;
        server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        server.setReuseAddress(true);
        Thread accepter = new Thread(this::acceptLoop, "ics-stand-in");
        accepter.setDaemon(true);
        accepter.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public synchronized void addAccount(String name, String password) {
        passwords.put(name.toLowerCase(Locale.US), password);
    }

    public synchronized Player addPlayer(String name, int rating, boolean computer) {
        Player player = new Player(name, rating, computer);
        players.put(name.toLowerCase(Locale.US), player);
        return player;
    }

    /** Moves ("e7-e5", "O-O", "e7-e8=Q") the opponent plays, one after each of the user's moves. */
    public synchronized void queueOpponentMoves(String... moves) {
        Collections.addAll(opponentMoves, moves);
    }

    /** Every command line the clients sent, in order (passwords included). */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void tellFrom(String from, String text) {
        for (Client c : clients) c.async(from + " tells you: " + text);
    }

    /** A server announcement to every client, as the servers' admins send them. */
    public void announce(String from, String text) {
        for (Client c : clients) c.async("    **ANNOUNCEMENT** from " + from + ": " + text);
    }

    public void challengeFrom(String from, int minutes, int increment) {
        for (Client c : clients) c.offerFrom(players.get(from.toLowerCase(Locale.US)), minutes, increment);
    }

    /** Ends every running game, e.g. endGame("bob resigns", "1-0"). */
    public void endGame(String reason, String score) {
        for (Client c : clients) c.endGame(reason, score);
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Client c : clients) c.closeQuietly();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Client client = new Client(socket);
                clients.add(client);
                Thread t = new Thread(client::run, "ics-stand-in-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private final class Offer {
        final int id;
        final Player from;
        final int minutes;
        final int increment;

        Offer(int id, Player from, int minutes, int increment) {
            this.id = id;
            this.from = from;
            this.minutes = minutes;
            this.increment = increment;
        }
    }

    private final class Game {
        final int id;
        final String white;
        final String black;
        final boolean userWhite;
        final int minutes;
        final int increment;
        final char[][] board = new char[8][]; // board[0] is rank 8
        boolean whiteToMove = true;
        int moveNumber = 1;
        int halfMoves;
        String lastMove = "none";

        Game(int id, String white, String black, boolean userWhite, int minutes, int increment) {
            this.id = id;
            this.white = white;
            this.black = black;
            this.userWhite = userWhite;
            this.minutes = minutes;
            this.increment = increment;
            String[] start = {"rnbqkbnr", "pppppppp", "--------", "--------", "--------", "--------", "PPPPPPPP", "RNBQKBNR"};
            for (int i = 0; i < 8; i++) board[i] = start[i].toCharArray();
        }

        boolean userToMove() {
            return whiteToMove == userWhite;
        }

        /** Applies a move in "e2-e4", "e2e4", "e7-e8=Q", "O-O" or "O-O-O" form; false if it can't be read. */
        boolean apply(String move) {
            int rank = whiteToMove ? 7 : 0;
            String m = move.trim();
            if (m.equals("O-O") || m.equals("O-O-O")) {
                boolean king = m.equals("O-O");
                char[] row = board[rank];
                char k = row[4], r = row[king ? 7 : 0];
                row[4] = '-';
                row[king ? 7 : 0] = '-';
                row[king ? 6 : 2] = k;
                row[king ? 5 : 3] = r;
            } else {
                String plain = m.replace("-", "");
                char promotion = 0;
                int eq = plain.indexOf('=');
                if (eq > 0) {
                    promotion = plain.charAt(eq + 1);
                    plain = plain.substring(0, eq);
                }
                if (plain.length() != 4) return false;
                int ff = plain.charAt(0) - 'a', fr = plain.charAt(1) - '1', tf = plain.charAt(2) - 'a', tr = plain.charAt(3) - '1';
                if (ff < 0 || ff > 7 || tf < 0 || tf > 7 || fr < 0 || fr > 7 || tr < 0 || tr > 7) return false;
                char piece = board[7 - fr][ff];
                if (piece == '-' || Character.isUpperCase(piece) != whiteToMove) return false;
                boolean capture = board[7 - tr][tf] != '-';
                // En passant: a pawn moving diagonally to an empty square takes the pawn beside it.
                if (Character.toLowerCase(piece) == 'p' && ff != tf && !capture) board[7 - fr][tf] = '-';
                board[7 - fr][ff] = '-';
                if (promotion != 0) piece = whiteToMove ? Character.toUpperCase(promotion) : Character.toLowerCase(promotion);
                board[7 - tr][tf] = piece;
                halfMoves = Character.toLowerCase(piece) == 'p' || capture ? 0 : halfMoves + 1;
            }
            lastMove = m;
            if (!whiteToMove) moveNumber++;
            whiteToMove = !whiteToMove;
            return true;
        }

        String style12(String viewer) {
            StringBuilder b = new StringBuilder("<12>");
            for (char[] row : board) b.append(' ').append(row);
            boolean viewerWhite = viewer.equalsIgnoreCase(white);
            int relation = viewerWhite == whiteToMove ? 1 : -1;
            int seconds = minutes * 60;
            b.append(' ').append(whiteToMove ? 'W' : 'B').append(" -1 1 1 1 1 ").append(halfMoves).append(' ').append(id)
                    .append(' ').append(white).append(' ').append(black).append(' ').append(relation)
                    .append(' ').append(minutes).append(' ').append(increment).append(" 39 39 ")
                    .append(seconds).append(' ').append(seconds).append(' ').append(moveNumber)
                    .append(' ').append(lastMove).append(" (0:00) ").append(lastMove).append(' ').append(viewerWhite ? 0 : 1).append(" 0 0");
            return b.toString();
        }
    }

    private final class Client {
        private final Socket socket;
        private final Writer out;
        private String name;
        private boolean registered;
        private Game game;
        private final List<Offer> offers = new ArrayList<>();
        private final List<String> notify = new ArrayList<>();

        Client(Socket socket) throws IOException {
            this.socket = socket;
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.ISO_8859_1);
        }

        private String prompt() {
            return dialect == Dialect.FICS ? "fics% " : "aics% ";
        }

        private synchronized void send(String... lines) {
            try {
                for (String line : lines) out.write(line + "\n\r");
                out.flush();
            } catch (IOException e) {
                closeQuietly();
            }
        }

        /** Output that comes unasked, between prompts. */
        void async(String line) {
            if (name != null) send(line, prompt());
        }

        void closeQuietly() {
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1))) {
                if (!login(in)) return;
                String line;
                while ((line = in.readLine()) != null) {
                    // A command runs whole before a test's endGame or challenge reaches this client.
                    synchronized (this) {
                        received.add(line);
                        if (!command(line.trim())) break;
                    }
                }
            } catch (IOException ignored) {
            } finally {
                closeQuietly();
            }
        }

        private String next(BufferedReader in) throws IOException {
            String line = in.readLine();
            if (line != null) received.add(line);
            return line == null ? null : line.trim();
        }

        private boolean login(BufferedReader in) throws IOException {
            return dialect == Dialect.FICS ? ficsLogin(in) : iccLogin(in);
        }

        private boolean ficsLogin(BufferedReader in) throws IOException {
            while (true) {
                send("Welcome to the chess server stand-in.", "",
                        "If you are not a registered player, enter guest or a unique ID.",
                        "(If your return key does not work, use cntrl-J)", "", "login: ");
                String login = next(in);
                if (login == null) return false;
                String key = login.toLowerCase(Locale.US);
                String password;
                synchronized (IcsStandIn.this) {
                    password = passwords.get(key);
                }
                if (key.equals("guest")) {
                    String guest;
                    synchronized (IcsStandIn.this) {
                        guest = "Guest" + (char) ('A' + guestCount / 26 % 26) + (char) ('A' + guestCount++ % 26) + "XY";
                    }
                    send("Logging you in as \"" + guest + "\"; you may use this name to play unrated games.",
                            "(After logging in, do \"help register\" for more info on how to register.)", "",
                            "Press return to enter the server as \"" + guest + "\":");
                    if (next(in) == null) return false;
                    return start(guest, false);
                }
                if (password != null) {
                    send("\"" + login + "\" is a registered name.  If it is yours, type the password.",
                            "If not, just hit return to try another name.", "", "password: ");
                    String given = next(in);
                    if (given == null) return false;
                    if (given.equals(password)) return start(login, true);
                    send("", "**** Invalid password! ****", "");
                    continue;
                }
                if (!login.matches("[A-Za-z]{3,17}")) {
                    send("Sorry, names can only consist of lower and upper case letters.  Try again.");
                    continue;
                }
                send("\"" + login + "\" is not a registered name.  You may play unrated games as a guest.",
                        "(After logging in, do \"help register\" for more info on how to register.)", "",
                        "Press return to enter the server as \"" + login + "\":");
                if (next(in) == null) return false;
                return start(login, false);
            }
        }

        private boolean iccLogin(BufferedReader in) throws IOException {
            send("Welcome to the chess club stand-in.", "", "login: ");
            String login = next(in);
            if (login == null) return false;
            if (login.equalsIgnoreCase("guest")) {
                String guest;
                synchronized (IcsStandIn.this) {
                    guest = "guest" + (100 + guestCount++);
                }
                send("Your name for this session will be \"" + guest + "\".");
                return start(guest, false);
            }
            String password;
            synchronized (IcsStandIn.this) {
                password = passwords.get(login.toLowerCase(Locale.US));
            }
            if (password == null) {
                send("No such username \"" + login + "\".");
                return false;
            }
            send("\"" + login + "\" is a registered name.", "password: ");
            String given = next(in);
            if (given == null || !given.equals(password)) {
                send("Invalid password.");
                return false;
            }
            return start(login, true);
        }

        private boolean start(String user, boolean isRegistered) {
            name = user;
            registered = isRegistered;
            if (dialect == Dialect.FICS) {
                send("", "**** Starting FICS session as " + user + (isRegistered ? "" : "(U)") + " ****", "", prompt());
            } else {
                send("", "**  The use of chess-playing programs is not allowed here.  **", "", prompt());
            }
            return true;
        }

        private void reply(String... lines) {
            String[] all = new String[lines.length + 1];
            System.arraycopy(lines, 0, all, 0, lines.length);
            all[lines.length] = prompt();
            send(all);
        }

        private Player player(String who) {
            synchronized (IcsStandIn.this) {
                return who == null ? null : players.get(who.toLowerCase(Locale.US));
            }
        }

        private String rating(Player p) {
            return p == null ? "----" : String.valueOf(p.rating);
        }

        private String type(int minutes, int increment) {
            int estimate = minutes * 60 + increment * 40;
            String kind = minutes == 0 && increment == 0 ? "untimed" : estimate < 180 ? "lightning" : estimate < 900 ? "blitz" : "standard";
            return "unrated " + kind;
        }

        /** Returns false when the connection is to close. */
        private boolean command(String line) {
            if (line.isEmpty()) {
                reply();
                return true;
            }
            String[] w = line.split(" +");
            String cmd = w[0].toLowerCase(Locale.US);
            String rest = line.length() > w[0].length() ? line.substring(w[0].length()).trim() : "";
            if (game != null && game.userToMove() && (line.matches("[a-h][1-8]-?[a-h][1-8](=[QRBNqrbn])?") || line.startsWith("O-O"))) {
                move(line);
                return true;
            }
            switch (cmd) {
                case "quit":
                    send("Logging you out.");
                    return false;
                case "set":
                    set(w);
                    return true;
                case "+channel":
                    reply("[" + rest + "] added to your channel list.");
                    return true;
                case "who":
                    who();
                    return true;
                case "finger":
                    finger(rest);
                    return true;
                case "variables":
                case "vars":
                    Player v = player(rest);
                    if (v == null && !rest.equalsIgnoreCase(name)) {
                        reply("There is no player matching the name " + rest + ".");
                    } else {
                        reply("Variable settings of " + (v == null ? name : v.name) + ":", "", "Interface: \"stand-in\"");
                    }
                    return true;
                case "history":
                    reply((rest.isEmpty() ? name : rest) + " has no history games.");
                    return true;
                case "znotify":
                    znotify();
                    return true;
                case "+notify":
                    notify.add(rest);
                    reply(rest + " is now on your notify list.");
                    return true;
                case "-notify":
                    notify.removeIf(n -> n.equalsIgnoreCase(rest));
                    reply(rest + " is no longer on your notify list.");
                    return true;
                case "tell":
                    tell(w.length > 1 ? w[1] : "", w.length > 1 ? rest.substring(w[1].length()).trim() : "");
                    return true;
                case "say":
                    if (game == null) {
                        reply("I don't know who to say that to.");
                    } else {
                        tell(game.userWhite ? game.black : game.white, rest);
                    }
                    return true;
                case "match":
                    match(w);
                    return true;
                case "seek":
                    seek(w);
                    return true;
                case "unseek":
                    reply("Your seeks have been removed.");
                    return true;
                case "pending":
                    pending();
                    return true;
                case "accept":
                    accept(rest);
                    return true;
                case "decline":
                    decline(rest);
                    return true;
                case "resign":
                    if (game == null) {
                        reply("You are not playing a game.");
                    } else {
                        finish(name + " resigns", name.equalsIgnoreCase(game.white) ? "0-1" : "1-0");
                    }
                    return true;
                case "abort":
                    if (game != null) finish("Game aborted on move 1", "*");
                    else reply("You are not playing a game.");
                    return true;
                case "draw":
                    if (game == null) {
                        reply("You are not playing a game.");
                    } else {
                        String opponent = game.userWhite ? game.black : game.white;
                        reply(dialect == Dialect.FICS ? "Draw request sent." : "Sending draw offer.", opponent + " declines the draw request.");
                    }
                    return true;
                default:
                    if (game != null && !game.userToMove() && line.matches("[a-h][1-8]-?[a-h][1-8].*")) {
                        reply("It is not your move.");
                    } else if (dialect == Dialect.FICS) {
                        reply(w[0] + ": Command not found.");
                    } else {
                        reply("No such command (" + w[0] + ").");
                    }
                    return true;
            }
        }

        private void set(String[] w) {
            String var = w.length > 1 ? w[1].toLowerCase(Locale.US) : "";
            if (var.equals("style")) {
                reply(dialect == Dialect.FICS ? "Style " + (w.length > 2 ? w[2] : "") + " set." : "style set to " + (w.length > 2 ? w[2] : "") + ".");
            } else if (var.equals("bell")) {
                reply("Bell off.");
            } else if (var.equals("seek")) {
                reply("You will not see seek ads.");
            } else if (var.equals("interface")) {
                reply();
            } else {
                reply(var + " set.");
            }
        }

        /** The `who v` rows the session reads by column: title 2-4, name 10-26, ratings at 28, 40 and 52, clock from 60. */
        private void who() {
            List<String> rows = new ArrayList<>();
            rows.add(whoRow(name, registered ? "1500" : "++++"));
            synchronized (IcsStandIn.this) {
                for (Player p : players.values()) rows.add(whoRow(p.name, String.valueOf(p.rating)));
            }
            rows.add(" | " + rows.size() + " Players displayed (of " + rows.size() + ").");
            reply(rows.toArray(new String[0]));
        }

        private String whoRow(String who, String rating) {
            StringBuilder b = new StringBuilder("          ");
            b.append(who);
            pad(b, 28).append(String.format(Locale.US, "%4s", rating));
            pad(b, 40).append(String.format(Locale.US, "%4s", rating));
            pad(b, 52).append(String.format(Locale.US, "%4s", rating));
            pad(b, 60).append("  5  0 | ");
            return pad(b, 80).toString();
        }

        private StringBuilder pad(StringBuilder b, int column) {
            while (b.length() < column) b.append(' ');
            return b;
        }

        private void finger(String who) {
            Player p = player(who);
            boolean self = who.isEmpty() || who.equalsIgnoreCase(name);
            if (p == null && !self) {
                reply(dialect == Dialect.FICS ? "There is no player matching the name " + who + "."
                        : who + " does not match any player's name exactly.");
                return;
            }
            String shown = p == null ? name : p.name;
            List<String> lines = new ArrayList<>();
            if (dialect == Dialect.ICC) {
                int r = p == null ? 1500 : p.rating;
                lines.add("Statistics for " + shown + "     On for: 5:00   Idle: 10");
                lines.add("");
                lines.add("                  rating [need] win  loss  draw total   best");
                lines.add("Blitz               " + r + "        10     5     3    18   " + (r + 50) + " (01-Jan-2024)");
                lines.add("");
                lines.add(" 1: Stand-in player " + shown + ".");
                reply(lines.toArray(new String[0]));
                return;
            }
            lines.add("Finger of " + shown + ":");
            lines.add("");
            lines.add("On for: 5 mins   Idle: 10 secs");
            if (game != null && (shown.equalsIgnoreCase(game.white) || shown.equalsIgnoreCase(game.black))) {
                lines.add("(playing game " + game.id + ": " + game.white + " vs. " + game.black + ")");
            }
            if (p != null && p.computer) lines.add("--** " + p.name + " is a computer **--");
            lines.add("");
            lines.add("          rating     RD      win    loss    draw   total   best");
            int r = p == null ? 1500 : p.rating;
            lines.add("Blitz      " + r + "     50.0      10       5       3      18   " + (r + 50) + " (01-Jan-2024)");
            lines.add("");
            lines.add("Timeseal 1 : On");
            lines.add("");
            lines.add(" 1: Stand-in player " + shown + ".");
            reply(lines.toArray(new String[0]));
        }

        private void znotify() {
            List<String> online = new ArrayList<>();
            for (String n : notify) if (player(n) != null) online.add(player(n).name);
            if (online.isEmpty()) {
                reply("No one from your notify list is logged on.");
            } else {
                reply("Present company on your notify list:", "   " + String.join(" ", online));
            }
        }

        private void tell(String to, String text) {
            Player p = player(to);
            if (p == null) {
                reply(to + " is not logged in.");
                return;
            }
            reply("(told " + p.name + ")");
            async(p.name + " tells you: you said \"" + text + "\"");
        }

        private void match(String[] w) {
            Player p = player(w.length > 1 ? w[1] : null);
            if (p == null) {
                reply((w.length > 1 ? w[1] : "") + " is not logged in.");
                return;
            }
            int minutes = w.length > 2 ? Integer.parseInt(w[2]) : 5;
            int increment = w.length > 3 ? Integer.parseInt(w[3]) : 0;
            String color = w.length > 5 ? w[w.length - 1] : "";
            String side = color.equals("white") ? " [white]" : color.equals("black") ? " [black]" : "";
            reply("Issuing: " + name + " (----)" + side + " " + p.name + " (" + p.rating + ") " + type(minutes, increment) + " " + minutes + " " + increment + ".");
            if (!p.acceptsMatches) {
                async(p.name + " declines the match offer.");
                return;
            }
            async(p.name + " accepts the match offer.");
            create(p, !color.equals("black"), minutes, increment, true);
        }

        private void seek(String[] w) {
            int minutes = w.length > 1 ? Integer.parseInt(w[1]) : 5;
            int increment = w.length > 2 ? Integer.parseInt(w[2]) : 0;
            boolean black = false;
            for (String s : w) if (s.equals("black")) black = true;
            int index;
            synchronized (IcsStandIn.this) {
                index = ++offerCount;
            }
            reply("Your seek has been posted with index " + index + ".", "(1 player(s) saw the seek.)");
            Player taker = null;
            synchronized (IcsStandIn.this) {
                for (Player p : players.values()) if (p.acceptsSeeks) { taker = p; break; }
            }
            if (taker != null) {
                async("Your seek matches one posted by " + taker.name + ".");
                create(taker, !black, minutes, increment, true);
            }
        }

        synchronized void offerFrom(Player from, int minutes, int increment) {
            int id;
            synchronized (IcsStandIn.this) {
                id = ++offerCount;
            }
            offers.add(new Offer(id, from, minutes, increment));
            async("Challenge: " + from.name + " (" + from.rating + ") " + name + " (" + (registered ? "1500" : "----") + ") "
                    + type(minutes, increment) + " " + minutes + " " + increment + ".");
            async(dialect == Dialect.FICS ? "You can \"accept\" or \"decline\", or propose different parameters."
                    : "You may accept this with \"accept " + from.name + "\", or decline it with \"decline " + from.name + "\".");
        }

        private void pending() {
            List<String> lines = new ArrayList<>();
            lines.add("There are no offers pending TO other players.");
            lines.add("");
            if (offers.isEmpty()) {
                lines.add("There are no offers pending FROM other players.");
            } else {
                lines.add("Offers FROM other players:");
                lines.add("");
                for (Offer o : offers) {
                    lines.add(" " + o.id + ": " + o.from.name + " is offering a challenge: " + o.from.name + " (" + o.from.rating + ") " + name
                            + " (" + (registered ? "1500" : "----") + ") " + type(o.minutes, o.increment) + " " + o.minutes + " " + o.increment + ".");
                }
                lines.add("");
                lines.add("If you wish to accept any of these offers type \"accept n\"");
            }
            reply(lines.toArray(new String[0]));
        }

        private Offer findOffer(String arg) {
            for (Offer o : offers) {
                if (arg.isEmpty() || arg.equals(String.valueOf(o.id)) || arg.equalsIgnoreCase(o.from.name)) return o;
            }
            return null;
        }

        private void accept(String arg) {
            if (arg.equals("t draw") || arg.equals("t takeback")) {
                reply("There are no offers to accept.");
                return;
            }
            Offer o = findOffer(arg);
            if (o == null) {
                reply("There are no offers to accept.");
                return;
            }
            offers.remove(o);
            reply("You accept the match offer from " + o.from.name + ".");
            create(o.from, false, o.minutes, o.increment, false);
        }

        private void decline(String arg) {
            Offer o = arg.startsWith("t ") ? null : findOffer(arg);
            if (o == null) {
                reply("There are no offers to decline.");
                return;
            }
            offers.remove(o);
            reply("You decline the match offer from " + o.from.name + ".");
        }

        private void create(Player opponent, boolean userWhite, int minutes, int increment, boolean userFirst) {
            int id;
            synchronized (IcsStandIn.this) {
                id = ++gameCount;
            }
            String white = userWhite ? name : opponent.name;
            String black = userWhite ? opponent.name : name;
            String userRating = registered ? "1500" : "----";
            String first = userFirst ? name + " (" + userRating + ")" : opponent.name + " (" + opponent.rating + ")";
            String second = userFirst ? opponent.name + " (" + opponent.rating + ")" : name + " (" + userRating + ")";
            game = new Game(id, white, black, userWhite, minutes, increment);
            async("Creating: " + first + " " + second + " " + type(minutes, increment) + " " + minutes + " " + increment);
            async("{Game " + id + " (" + white + " vs. " + black + ") Creating " + type(minutes, increment) + " match.}");
            async(game.style12(name));
            if (!userWhite) opponentMove();
        }

        private void move(String move) {
            if (!game.apply(move)) {
                reply("Illegal move (" + move + ").");
                return;
            }
            reply(game.style12(name));
            opponentMove();
        }

        private void opponentMove() {
            String next;
            synchronized (IcsStandIn.this) {
                next = opponentMoves.poll();
            }
            if (next != null && game != null && game.apply(next)) async(game.style12(name));
        }

        synchronized void endGame(String reason, String score) {
            if (game != null) finish(reason, score);
        }

        private void finish(String reason, String score) {
            Game g = game;
            game = null;
            async("{Game " + g.id + " (" + g.white + " vs. " + g.black + ") " + reason + "} " + score);
            async("No ratings adjustment done.");
        }
    }

    /** Runs the stand-in by hand: java IcsStandIn.java [fics|icc] [port]. */
    public static void main(String[] args) throws Exception {
        Dialect dialect = args.length > 0 && args[0].equalsIgnoreCase("icc") ? Dialect.ICC : Dialect.FICS;
        IcsStandIn s = new IcsStandIn(dialect, args.length > 1 ? Integer.parseInt(args[1]) : 5000);
        s.addAccount("alice", "secret");
        s.addPlayer("bob", 1500, false);
        s.addPlayer("FairyBot", 1800, true);
        System.out.println("listening on 127.0.0.1:" + s.getPort());
        Thread.currentThread().join();
    }
}
