/*
 * Names the opening of a chess game by looking its first moves up in an opening table. The table
 * is read once, when the class is initialised, from the openings.txt resource into a static list
 * that keeps file order. Each instance then indexes that list two ways: by the whole move string
 * and by the first three characters of the name. match turns a list of board positions into
 * per-move strings and looks up ever longer space-joined runs of them, so the longest run found in
 * the table wins.
 */
package app.chess.board;

import com.pelnoria.apeapp.core.logging.Log2;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EcoDatabase {
    public static final Companion Companion = new Companion();
    /**
     * Filled once by the static block, in file order; every instance indexes this same list.
     */
    private static final List<EcoEntry> openings;

    public static final class MatchResult {
        /**
         * Number of leading half-moves covered by the matched move string.
         */
        private final int plies;

        private final EcoEntry opening;

        public final int plies() {
            return this.plies;
        }

        public final EcoEntry opening() {
            return this.opening;
        }

        public MatchResult(int plies, EcoEntry opening) {
            super();
            this.plies = plies;
            this.opening = opening;
        }
    }

    public static final class EcoEntry {
        /**
         * Zero-based position of the entry among the lines read from the table.
         */
        private final int index;

        private final String name;

        private final String moves;

        public final String name() {
            return this.name;
        }

        public final String moves() {
            return this.moves;
        }

        public EcoEntry(int index, String name, String moves) {
            super();
            this.index = index;
            this.name = name;
            this.moves = moves;
        }
    }

    /**
     * Two lookups over the same entries: byMoves is keyed by the whole move string, and a later
     * entry with identical moves replaces an earlier one; byPrefix is keyed by the first three
     * characters of the name.
     */
    static final class OpeningIndex {
        private final HashMap<String, EcoEntry> byPrefix;

        private final HashMap<String, EcoEntry> byMoves;

        public final HashMap<String, EcoEntry> byPrefix() {
            return this.byPrefix;
        }

        public final HashMap<String, EcoEntry> byMoves() {
            return this.byMoves;
        }

        public OpeningIndex() {
            super();
            this.byPrefix = new HashMap<>();
            this.byMoves = new HashMap<>();
        }
    }

    public static final class RawEntry {
        private final String name;

        private final String moves;

        public final String name() {
            return this.name;
        }

        public final String moves() {
            return this.moves;
        }

        public RawEntry(String name, String moves) {
            super();
            this.name = name;
            this.moves = moves;
        }
    }

    public static final class Companion {
        private Companion() {
            super();
        }

        /**
         * The opening table shipped beside this class in openings.txt: one opening a line, its
         * name (beginning with the ECO code), a tab and its moves in coordinate notation. Lines
         * starting with '#' and blank lines are skipped.
         */
        public final List<RawEntry> rawOpenings() {
            List<RawEntry> entries = new ArrayList<>();
            try (InputStream stream = EcoDatabase.class.getResourceAsStream("openings.txt")) {
                if (stream == null) {
                    // The static block calls this method, so a missing resource makes
                    // initialisation of EcoDatabase itself fail.
                    throw new IllegalStateException("openings.txt is missing");
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    int tab = line.indexOf('\t');
                    // A line with no tab, which includes a blank line, cannot be split into name
                    // and moves and is skipped. The name keeps any spaces, while the moves are
                    // trimmed so they can equal the space-joined keys built in longestMatch.
                    if (line.startsWith("#") || tab == -1) {
                        continue;
                    }
                    entries.add(new RawEntry(line.substring(0, tab), line.substring(tab + 1).trim()));
                }
            } catch (IOException e) {
                throw new IllegalStateException("openings.txt cannot be read", e);
            }
            return entries;
        }
    }

    /**
     * Runs before the constructor body, so the load message already sees a filled index; it needs
     * the static list, which class initialisation sets first.
     */
    private final OpeningIndex index = buildIndex();

    static {
        Iterable<RawEntry> rawOpenings = Companion.rawOpenings();
        // Sized to the number of raw entries when that is a collection, else to 10.
        ArrayList<EcoEntry> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rawOpenings, 10));
        int i = 0;
        for (RawEntry raw : rawOpenings) {
            int next = i + 1;
            // The counter turns negative only by wrapping past Integer.MAX_VALUE, which is
            // reported as an index overflow.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            result.add(new EcoEntry(i, raw.name(), raw.moves()));
            i = next;
        }
        openings = result;
    }

    public EcoDatabase() {
        final class LoadedMessage extends Lambda<String> implements Function0<String> {
            @Override
            public final String invoke() {
                // Counts distinct move strings, so entries with identical moves count once.
                return "ECO database loaded (" + EcoDatabase.this.index.byMoves().size() + " entries)";
            }

            LoadedMessage() {
                super(0);
            }
        }
        Log2.INSTANCE.warn(new LoadedMessage());
    }

    private final OpeningIndex buildIndex() {
        OpeningIndex index = new OpeningIndex();
        for (EcoEntry entry : openings) {
            index.byMoves().put(entry.moves(), entry);
            // Names under four characters are logged and kept out of byPrefix, but they stay in
            // byMoves. For a name such as "C20 King's Pawn", the prefix key is "C20".
            if (entry.name().length() < 4) {
                Log2.INSTANCE.debug(new InvalidEntryMessage(entry));
                continue;
            }
            // The first entry seen for each three-character prefix wins.
            if (!index.byPrefix().containsKey(entry.name().substring(0, 3)))
                index.byPrefix().put(entry.name().substring(0, 3), entry);
        }
        return index;
    }

    public final EcoEntry findByPrefix(String prefix) {
        // Returns null when no entry has that exact three-character prefix.
        return this.index.byPrefix().get(prefix);
    }

    // Finds the entry matching the longest run of leading moves.
    private final MatchResult longestMatch(List<String> moves) {
        EcoEntry found = null;
        int lastPlies = 0;
        StringBuilder prefix = new StringBuilder();
        int size = moves.size();
        // Each step adds one move to the key and keeps the last hit. For e2e4, e7e5, g1f3 the keys
        // are "e2e4", "e2e4 e7e5" and "e2e4 e7e5 g1f3"; if only the first two are in the table,
        // the result has 2 plies. A miss does not end the loop, so a later, longer hit still wins.
        for (int position = 0; position < size; position++) {
            if (position != 0)
                prefix.append(' ');
            prefix.append(moves.get(position));
            EcoEntry eco = this.index.byMoves().get(prefix.toString());
            if (eco != null) {
                found = eco;
                lastPlies = position + 1;
            }
        }
        // Null when not even the first move is found, which includes an empty move list.
        return (found != null) ? new MatchResult(lastPlies, found) : null;
    }

    // Turns each pair of consecutive positions into the notation of the move between them.
    private final List<String> toNotation(List<? extends Position> positions) {
        Iterator<? extends Position> iterator = positions.iterator();
        List<String> notation;
        // n positions give n-1 moves, and a single position gives an empty list. Each move is
        // found from the earlier position to the later one and is written relative to the earlier
        // one.
        if (!iterator.hasNext()) {
            notation = CollectionsKt.emptyList();
        } else {
            notation = new ArrayList<>();
            Position previous = iterator.next();
            while (iterator.hasNext()) {
                Position current = iterator.next();
                notation.add(previous.getMoveTo(current).toNotation(previous));
                previous = current;
            }
        }
        return notation;
    }

    public final MatchResult match(List<? extends Position> boardList) {
        // An empty list makes first throw NoSuchElementException. A game that does not start from
        // the standard start position with its side to move gets null instead of a match.
        Position first = CollectionsKt.first(boardList);
        Position.Companion companion = Position.Companion;
        return (first.equalsPosition(companion.startPosition()) && first.getSideToMove() == companion.startPosition().getSideToMove()) ? longestMatch(toNotation(boardList)) : null;
    }
}
