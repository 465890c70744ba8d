/*
 * Turns PGN text into a stream of integer token codes, one scanToken step at a time. The step is
 * driven by a LexerState kept in a LexerCursor, together with the read index, the current line,
 * the last token's text and a buffer for text still being collected. nextToken repeats scanToken
 * until it gets something other than the skip code, and callers read the matching text through
 * getTokenValue. Because all scanning state lives in one cursor object, peekToken, save and
 * restore work by copying or swapping that cursor. Unterminated tag values and comments raise
 * PgnParseException, which carries the source name and the current line.
 */
package app.chess.board;

/**
 * Character-level state machine that breaks PGN source text into token types
 */
public final class PgnLexer {
    /**
     * These are the token codes that nextToken returns. Each named token is zero or negative, so
     * none can collide with the positive char code that scanToken returns for any other single
     * character. scanToken writes these codes as literals, so a value changed here must also be
     * changed there.
     */
    private static final int EOF = 0;
    /**
     * Used only inside the lexer: scanToken returns it after consuming input that does not finish
     * a token yet, and nextToken loops past it, so callers never see it.
     */
    private static final int SKIP = -1;
    private static final int OPEN_BRACKET = -2;
    private static final int CLOSE_BRACKET = -3;
    private static final int OPEN_PAREN = -4;
    private static final int CLOSE_PAREN = -5;
    private static final int SYMBOL = -6;
    private static final int NAG = -7;
    private static final int GAME_RESULT = -8;
    private static final int COMMENT = -9;
    private static final int BLACK_MOVE_NUMBER = -10;
    private static final int WHITE_MOVE_NUMBER = -11;
    private static final int TAG_VALUE = -12;

    /**
     * The static getters expose the token codes, and TokenNames offers the same values through an
     * instance.
     */
    public static final int getBlackMoveNumber() {
        return BLACK_MOVE_NUMBER;
    }

    public static final int getComment() {
        return COMMENT;
    }

    public static final int getEof() {
        return EOF;
    }

    public static final int getSymbol() {
        return SYMBOL;
    }

    public static final int getOpenBracket() {
        return OPEN_BRACKET;
    }

    public static final int getOpenParen() {
        return OPEN_PAREN;
    }

    public static final int getNag() {
        return NAG;
    }

    public static final int getGameResult() {
        return GAME_RESULT;
    }

    public static final int getCloseBracket() {
        return CLOSE_BRACKET;
    }

    public static final int getCloseParen() {
        return CLOSE_PAREN;
    }

    public static final int getTagValue() {
        return TAG_VALUE;
    }

    public static final int getWhiteMoveNumber() {
        return WHITE_MOVE_NUMBER;
    }

    /**
     * INITIAL scans ordinary tokens. The other three states add one character per scanToken call
     * to the cursor buffer until their terminator is reached.
     */
    private enum LexerState {
        INITIAL,
        TAG_VALUE,
        BRACED_COMMENT,
        LINE_COMMENT,
    }

    /**
     * The line number is changed in place by scanToken. The copy constructor gives each saved
     * cursor its own line counter.
     */
    public static final class TextPosition {
        private final String sourceName;
        private int line;

        public TextPosition(String sourceName, int line) {
            this.sourceName = sourceName;
            this.line = line;
        }

        public TextPosition(TextPosition position) {
            this(position.sourceName, position.line);
        }

        public final String getSourceName() {
            return this.sourceName;
        }

        public final int getLine() {
            return this.line;
        }

        public final void setLine(int i) {
            this.line = i;
        }
    }

    /**
     * Holds every part of the mutable scanning state, so copying it captures a full snapshot for
     * peekToken and save.
     */
    private static final class LexerCursor implements LexerMemento {
        private LexerState state;
        /**
         * Reset to zero when a tag value opens or closes, and lowered by one for each quote kept
         * inside the value.
         */
        private int mark;
        private TextPosition position;
        private int index;
        /**
         * Holds the text of the most recent token that carries text. Tokens without text leave it
         * unchanged.
         */
        private String value;
        /**
         * Non-null only while inside a tag value or a comment.
         */
        private StringBuilder buffer;

        public LexerCursor(TextPosition position) {
            this.index = 0;
            this.state = LexerState.INITIAL;
            this.value = null;
            this.buffer = null;
            this.mark = 0;
            this.position = position;
        }

        public LexerCursor(LexerCursor cursor) {
            this.index = cursor.index;
            this.state = cursor.state;
            this.value = cursor.value;
            StringBuilder buffer = cursor.buffer;
            // The buffer is copied rather than shared, so scanning ahead inside a comment or tag
            // value cannot append to a snapshot's buffer. The value needs no copy because strings
            // are immutable.
            this.buffer = (buffer != null) ? new StringBuilder(buffer) : null;
            this.mark = cursor.mark;
            // A fresh TextPosition keeps line increments made after the snapshot out of it.
            this.position = new TextPosition(cursor.position);
        }

        public final LexerState getState() {
            return this.state;
        }

        public final int getMark() {
            return this.mark;
        }

        public final TextPosition getPosition() {
            return this.position;
        }

        public final int getIndex() {
            return this.index;
        }

        public final String getValue() {
            return this.value;
        }

        public final StringBuilder getBuffer() {
            return this.buffer;
        }

        public final void setState(LexerState state) {
            this.state = state;
        }

        public final void setMark(int i) {
            this.mark = i;
        }

        public final void setIndex(int i) {
            this.index = i;
        }

        public final void setValue(String string) {
            this.value = string;
        }

        public final void setBuffer(StringBuilder sb) {
            this.buffer = sb;
        }
    }

    private final String source;
    private final String text;
    private LexerCursor cursor;

    public PgnLexer(String source, String text) {
        this.source = source;
        this.text = text;
        // Lines are counted from 1, and the source name appears only in parse error messages.
        this.cursor = new LexerCursor(new TextPosition(this.source, 1));
    }

    public final boolean isAtEnd() {
        return this.cursor.getIndex() >= this.text.length();
    }

    /**
     * Returns the live position object, which keeps changing as scanning goes on.
     * PgnParseException reads its fields at once when the exception is built.
     */
    public final TextPosition currentPosition() {
        return this.cursor.getPosition();
    }

    /**
     * Each whitespace character and each character gathered into a comment or tag value costs one
     * loop iteration. The loop ends on 0 at end of text or on any real token.
     */
    public final int nextToken() {
        int token;
        do {
            token = scanToken();
        } while (token == -1);
        return token;
    }

    /**
     * Only symbol, move number, result, NAG, comment and tag value tokens set this. After a
     * bracket, paren, raw character or EOF, it still holds the previous token's text.
     */
    public final String getTokenValue() {
        return this.cursor.getValue();
    }

    /**
     * Scans one token, then puts back a copy taken beforehand, so the index, state, line number
     * and token value all return to where they were. getTokenValue after a peek still reports the
     * earlier token.
     */
    public final int peekToken() {
        LexerCursor saved = new LexerCursor(this.cursor);
        int token = nextToken();
        this.cursor = saved;
        return token;
    }

    public static final class TokenNames {
        private TokenNames() {
        }

        public TokenNames(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final int getBlackMoveNumber() {
            return PgnLexer.getBlackMoveNumber();
        }

        public final int getComment() {
            return PgnLexer.getComment();
        }

        public final int getEof() {
            return PgnLexer.getEof();
        }

        public final int getSymbol() {
            return PgnLexer.getSymbol();
        }

        public final int getOpenBracket() {
            return PgnLexer.getOpenBracket();
        }

        public final int getOpenParen() {
            return PgnLexer.getOpenParen();
        }

        public final int getNag() {
            return PgnLexer.getNag();
        }

        public final int getGameResult() {
            return PgnLexer.getGameResult();
        }

        public final int getCloseBracket() {
            return PgnLexer.getCloseBracket();
        }

        public final int getCloseParen() {
            return PgnLexer.getCloseParen();
        }

        public final int getTagValue() {
            return PgnLexer.getTagValue();
        }

        public final int getWhiteMoveNumber() {
            return PgnLexer.getWhiteMoveNumber();
        }

        /**
         * Builds readable text for error messages. Tokens that carry text include it when a value
         * is given, and any other code is shown as the quoted character it encodes; for example,
         * 46 gives a quoted '.'.
         */
        public final String describe(int tokenType, String value) {
            return tokenType == getEof() ? "eof" : tokenType == getOpenBracket() ? "\"[\"" : tokenType == getCloseBracket() ? "\"]\"" : tokenType == getOpenParen() ? "\"(\"" : tokenType == getCloseParen() ? "\")\"" : tokenType == getSymbol() ? value != null ? "identifier-or-move \"" + value + '\"' : "identifier-or-move" : tokenType == getNag() ? value != null ? "numeric-annotation-glyph \"%" + value + '\"' : "numeric-annotation-glyph" : tokenType == getGameResult() ? value != null ? "game-result \"" + value + '\"' : "game-result" : tokenType == getComment() ? value != null ? "comment \"" + value + '\"' : "comment" : tokenType == getBlackMoveNumber() ? value != null ? "black-move-number \"" + value + '\"' : "black-move-number" : tokenType == getWhiteMoveNumber() ? value != null ? "white-move-number \"" + value + '\"' : "white-move-number" : tokenType == getTagValue() ? value != null ? "tag-value \"" + value + '\"' : "tag-value" : '\"' + String.valueOf((char) tokenType) + '\"';
        }
    }

    public static final TokenNames tokenNames = new TokenNames(null);

    // Rethrows any throwable without declaring it, so checked parse errors leave scanToken unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns an independent copy, so scanning after the save leaves the snapshot untouched.
     */
    public final LexerMemento save() {
        return new LexerCursor(this.cursor);
    }

    /**
     * The memento object itself becomes the live cursor, not a copy, so later scanning changes it.
     * Only objects from save pass the cast.
     */
    public final void restore(LexerMemento memento) {
        this.cursor = (LexerCursor) memento;
    }

    public interface LexerMemento {
    }

    /**
     * Performs one step: it counts a line break found at the current index, then acts by state. It
     * either gathers or skips input and returns the skip code, or returns a token code.
     */
    private final int scanToken() {
        try {
            // A CR counts as a new line, and an LF counts only when it does not follow a CR, so a
            // CRLF pair advances the line once. The check runs on the step whose index sits on the
            // break.
            if (!isAtEnd()) {
                char peeked = this.text.charAt(this.cursor.getIndex());
                if ((peeked == '\n' && (this.cursor.getIndex() == 0 || this.text.charAt(this.cursor.getIndex() - 1) != '\r')) || peeked == '\r') {
                    TextPosition position = this.cursor.getPosition();
                    position.setLine(position.getLine() + 1);
                }
            }
            switch (this.cursor.getState()) {
                case INITIAL:
                    // End of text in the normal state yields the EOF code 0, and later calls keep
                    // returning it.
                    if (isAtEnd()) {
                        return 0;
                    }
                    char ch = this.text.charAt(this.cursor.getIndex());
                    if (ch == '\n' || ch == '\r' || ch == ' ' || ch == '\t') {
                        this.cursor.setIndex(this.cursor.getIndex() + 1);
                        return -1;
                    }
                    // An opening quote switches to tag value mode with an empty buffer; the quote
                    // itself is not part of the value.
                    if (ch == '\"') {
                        this.cursor.setState(LexerState.TAG_VALUE);
                        this.cursor.setIndex(this.cursor.getIndex() + 1);
                        this.cursor.setBuffer(new StringBuilder());
                        this.cursor.setMark(0);
                        return -1;
                    }
                    if (ch == '[') {
                        this.cursor.setIndex(this.cursor.getIndex() + 1);
                        return -2;
                    }
                    if (ch == ']') {
                        this.cursor.setIndex(this.cursor.getIndex() + 1);
                        return -3;
                    }
                    if (ch == '(') {
                        this.cursor.setIndex(this.cursor.getIndex() + 1);
                        return -4;
                    }
                    if (ch == ')') {
                        this.cursor.setIndex(this.cursor.getIndex() + 1);
                        return -5;
                    }
                    // ';' starts a comment that runs to the end of the line, and '{' starts one
                    // that runs to the next unescaped '}'.
                    if (ch == ';') {
                        this.cursor.setState(LexerState.LINE_COMMENT);
                        this.cursor.setIndex(this.cursor.getIndex() + 1);
                        this.cursor.setBuffer(new StringBuilder());
                        return -1;
                    }
                    if (ch == '{') {
                        this.cursor.setState(LexerState.BRACED_COMMENT);
                        this.cursor.setIndex(this.cursor.getIndex() + 1);
                        this.cursor.setBuffer(new StringBuilder());
                        return -1;
                    }
                    // Order matters here. "12..." must be tried as a black move number before the
                    // white rule can take "12.". Move numbers and results come before words
                    // because readWord also accepts digits, '-' and '.', and would swallow "12."
                    // or "1-0" whole.
                    int idx2 = readBlackMoveNumber();
                    if (idx2 > 0) {
                        LexerCursor cursor = this.cursor;
                        // Example: for "12..." the length is 5 and the value drops the three dots,
                        // giving "12".
                        cursor.setValue(this.text.substring(cursor.getIndex(), (this.cursor.getIndex() + idx2) - 3));
                        this.cursor.setIndex(this.cursor.getIndex() + idx2);
                        return -10;
                    }
                    int idx3 = readWhiteMoveNumber();
                    if (idx3 > 0) {
                        LexerCursor cursor2 = this.cursor;
                        // Example: "7." has length 2 and the value drops the dot, giving "7".
                        cursor2.setValue(this.text.substring(cursor2.getIndex(), (this.cursor.getIndex() + idx3) - 1));
                        this.cursor.setIndex(this.cursor.getIndex() + idx3);
                        return -11;
                    }
                    int idx4 = readGameResult();
                    if (idx4 > 0) {
                        LexerCursor cursor3 = this.cursor;
                        cursor3.setValue(this.text.substring(cursor3.getIndex(), this.cursor.getIndex() + idx4));
                        this.cursor.setIndex(this.cursor.getIndex() + idx4);
                        return -8;
                    }
                    // Symbols are runs of letters, digits and the listed move and annotation
                    // characters, such as "Nxe4+" or "e8=Q".
                    int idx5 = readWord();
                    if (idx5 > 0) {
                        LexerCursor cursor4 = this.cursor;
                        cursor4.setValue(this.text.substring(cursor4.getIndex(), this.cursor.getIndex() + idx5));
                        this.cursor.setIndex(this.cursor.getIndex() + idx5);
                        return -6;
                    }
                    // A NAG is tried after words, which is fine because '$' is not a word
                    // character. Its value keeps the '$', as in "$14".
                    int idx6 = readNag();
                    if (idx6 > 0) {
                        LexerCursor cursor5 = this.cursor;
                        cursor5.setValue(this.text.substring(cursor5.getIndex(), this.cursor.getIndex() + idx6));
                        this.cursor.setIndex(this.cursor.getIndex() + idx6);
                        return -7;
                    }
                    // Any other character comes back as its own positive char code, which
                    // TokenNames.describe prints as the quoted character.
                    return ch;
                case TAG_VALUE:
                    // Reaching end of text before the closing quote is an error, and so is a
                    // backslash that ends the text.
                    if (isAtEnd()) {
                        throw new PgnParseException(currentPosition(), "unterminated tag value");
                    }
                    char valueChar = this.text.charAt(this.cursor.getIndex());
                    // A backslash takes the next character literally, so a backslash before a
                    // quote adds a quote, and two backslashes add one backslash.
                    if (valueChar == '\\') {
                        this.cursor.setIndex(this.cursor.getIndex() + 1);
                        if (isAtEnd()) {
                            throw new PgnParseException(currentPosition(), "unterminated tag value");
                        }
                        char escapedChar = this.text.charAt(this.cursor.getIndex());
                        this.cursor.getBuffer().append(escapedChar);
                        this.cursor.setIndex(this.cursor.getIndex() + 1);
                        return -1;
                    }
                    if (valueChar != '\"') {
                        this.cursor.getBuffer().append(valueChar);
                        this.cursor.setIndex(this.cursor.getIndex() + 1);
                        return -1;
                    }
                    // A quote closes the value only when it is followed by ']' and then by end of
                    // text, whitespace or '['. Otherwise the quote is kept, so the text "a "b" c"]
                    // yields the value a "b" c.
                    this.cursor.setIndex(this.cursor.getIndex() + 1);
                    Character nextChar = kotlin.text.StringsKt.getOrNull(this.text, this.cursor.getIndex());
                    Character afterChar = kotlin.text.StringsKt.getOrNull(this.text, this.cursor.getIndex() + 1);
                    if (nextChar != null && nextChar.charValue() == ']' && (afterChar == null || afterChar.charValue() == '\n' || afterChar.charValue() == '\r' || afterChar.charValue() == ' ' || afterChar.charValue() == '\t' || afterChar.charValue() == '[')) {
                        // The index is left on the ']', so the next token is the close bracket.
                        this.cursor.setState(LexerState.INITIAL);
                        LexerCursor cursor6 = this.cursor;
                        cursor6.setValue(cursor6.getBuffer().toString());
                        this.cursor.setBuffer(null);
                        this.cursor.setMark(0);
                        return -12;
                    }
                    this.cursor.getBuffer().append('\"');
                    this.cursor.setMark(this.cursor.getMark() - 1);
                    return -1;
                // Braces do not nest: a '{' inside is kept as text, and the first unescaped '}'
                // ends the comment. Reaching end of text before it is an error.
                case BRACED_COMMENT:
                    if (isAtEnd()) {
                        throw new PgnParseException(currentPosition(), "unterminated comment");
                    }
                    char commentChar = this.text.charAt(this.cursor.getIndex());
                    if (commentChar == '\\') {
                        this.cursor.setIndex(this.cursor.getIndex() + 1);
                        if (isAtEnd()) {
                            throw new PgnParseException(currentPosition(), "unterminated comment");
                        }
                        char escapedChar2 = this.text.charAt(this.cursor.getIndex());
                        this.cursor.getBuffer().append(escapedChar2);
                        this.cursor.setIndex(this.cursor.getIndex() + 1);
                        return -1;
                    }
                    if (commentChar != '}') {
                        this.cursor.getBuffer().append(commentChar);
                        this.cursor.setIndex(this.cursor.getIndex() + 1);
                        return -1;
                    }
                    this.cursor.setState(LexerState.INITIAL);
                    this.cursor.setIndex(this.cursor.getIndex() + 1);
                    LexerCursor cursor7 = this.cursor;
                    cursor7.setValue(cursor7.getBuffer().toString());
                    this.cursor.setBuffer(null);
                    return -9;
                // End of text simply ends a line comment, so a file may finish inside one.
                case LINE_COMMENT:
                    if (isAtEnd()) {
                        this.cursor.setState(LexerState.INITIAL);
                        LexerCursor cursor8 = this.cursor;
                        cursor8.setValue(cursor8.getBuffer().toString());
                        this.cursor.setBuffer(null);
                        return -9;
                    }
                    char commentChar2 = this.text.charAt(this.cursor.getIndex());
                    Character commentNext = kotlin.text.StringsKt.getOrNull(this.text, this.cursor.getIndex() + 1);
                    // A backslash escapes the next character unless that character is a line
                    // break. In that case the backslash is kept and the break still ends the
                    // comment. A backslash as the very last character throws.
                    if (commentChar2 == '\\' && (commentNext == null || (commentNext.charValue() != '\n' && commentNext.charValue() != '\r'))) {
                        this.cursor.setIndex(this.cursor.getIndex() + 1);
                        if (isAtEnd()) {
                            throw new PgnParseException(currentPosition(), "unterminated comment");
                        }
                        char escapedChar3 = this.text.charAt(this.cursor.getIndex());
                        this.cursor.getBuffer().append(escapedChar3);
                        this.cursor.setIndex(this.cursor.getIndex() + 1);
                        return -1;
                    }
                    if (commentChar2 != '\n' && commentChar2 != '\r') {
                        this.cursor.getBuffer().append(commentChar2);
                        this.cursor.setIndex(this.cursor.getIndex() + 1);
                        return -1;
                    }
                    // The ending CR or LF is consumed. In a CRLF pair, the LF is left for the
                    // normal state to skip as whitespace.
                    this.cursor.setState(LexerState.INITIAL);
                    this.cursor.setIndex(this.cursor.getIndex() + 1);
                    LexerCursor cursor9 = this.cursor;
                    cursor9.setValue(cursor9.getBuffer().toString());
                    this.cursor.setBuffer(null);
                    return -9;
                default:
                    throw new kotlin.NoWhenBranchMatchedException();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private final boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '+' || c == '#' || c == '!' || c == '?' || c == '=' || c == '.';
    }

    /**
     * Returns the length of the run of word characters starting at the index, or 0 when the
     * current character is not one. It stops at end of text.
     */
    private final int readWord() {
        int start = this.cursor.getIndex();
        int idx = start;
        while (isWordChar(this.text.charAt(idx))) {
            idx++;
            if (idx >= this.text.length()) {
                break;
            }
        }
        return idx - start;
    }

    /**
     * Counts the '$' plus the digits after it. A lone '$' has length 1 and is reported as 0, so
     * the scan falls through to the raw character code. Example: "$14 " gives 3.
     */
    private final int readNag() {
        int idx = this.cursor.getIndex();
        if (this.text.charAt(idx) != '$') {
            return 0;
        }
        do {
            idx++;
            if (idx >= this.text.length()) {
                break;
            }
        } while (Character.isDigit(this.text.charAt(idx)));
        int len = idx - this.cursor.getIndex();
        if (len <= 1) {
            return 0;
        }
        return len;
    }

    /**
     * Succeeds only when one or more digits are followed by "...", returning the digit count plus
     * 3; for example, "5...Nf6" gives 4. Digits that run to the end of the text give 0, as does a
     * non-digit start.
     */
    private final int readBlackMoveNumber() {
        int idx = this.cursor.getIndex();
        while (Character.isDigit(this.text.charAt(idx))) {
            idx++;
            if (idx >= this.text.length()) {
                return 0;
            }
        }
        if (idx - this.cursor.getIndex() <= 0) {
            return 0;
        }
        if (kotlin.text.StringsKt.startsWith(this.text.substring(idx), "...", false)) {
            return (idx - this.cursor.getIndex()) + 3;
        }
        return 0;
    }

    /**
     * Needs at least one digit followed by '.', and returns the digit count plus one. Digits that
     * reach the end of the text give 0, so a bare trailing number is read as a word instead.
     */
    private final int readWhiteMoveNumber() {
        int idx = this.cursor.getIndex();
        while (Character.isDigit(this.text.charAt(idx))) {
            idx++;
            if (idx >= this.text.length()) {
                return 0;
            }
        }
        if (idx - this.cursor.getIndex() <= 0 || this.text.charAt(idx) != '.') {
            return 0;
        }
        return (idx - this.cursor.getIndex()) + 1;
    }

    /**
     * Matches results by prefix and checks "1/2-1/2" before its own prefix "1/2". "½-½" is three
     * chars long because ½ is a single char. Nothing after the match is checked for a boundary.
     */
    private final int readGameResult() {
        if (this.text.charAt(this.cursor.getIndex()) == '*') {
            return 1;
        }
        String source = this.text.substring(this.cursor.getIndex());
        if (kotlin.text.StringsKt.startsWith(source, "1/2-1/2", false)) {
            return 7;
        }
        if (kotlin.text.StringsKt.startsWith(source, "1-0", false) || kotlin.text.StringsKt.startsWith(source, "0-1", false) || kotlin.text.StringsKt.startsWith(source, "½-½", false) || kotlin.text.StringsKt.startsWith(source, "1/2", false)) {
            return 3;
        }
        return 0;
    }

}
