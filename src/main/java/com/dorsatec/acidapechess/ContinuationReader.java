/*
 * Reads text one character at a time straight from the wrapped reader and builds logical lines
 * from it. After each line break it looks one character ahead to decide whether the next physical
 * line continues the current one. The read method returns a single pushed-back character before it
 * touches the source. readLine depends on that to hand back the peeked character when no join
 * happens.
 */
package com.dorsatec.acidapechess;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Line reader that joins a line with the next one when that starts with a backslash,
 * trimming the spaces around the join.
 */
class ContinuationReader extends BufferedReader {
    /**
     * One-character pushback; -1 marks it empty, so a peeked end of stream is simply read again
     * from the source.
     */
    private int pending = -1;
    private Reader source;

    public ContinuationReader(Reader r2) {
        super(r2);
        this.source = r2;
    }

    public ContinuationReader(InputStream stream) {
        this(new InputStreamReader(stream));
    }

    private void trimTrailingSpaces(StringBuilder sb2) {
        while (sb2.length() > 0 && sb2.charAt(sb2.length() - 1) == ' ') {
            sb2.deleteCharAt(sb2.length() - 1);
        }
    }

    @Override
    public int read() throws IOException {
        int i10 = this.pending;
        if (i10 != -1) {
            this.pending = -1;
            return i10;
        }
        return this.source.read();
    }

    @Override
    public String readLine() throws IOException {
        StringBuilder builder = new StringBuilder();
        // Set after a continuation, so the leading spaces of the joined line are dropped.
        int skippingSpaces = 0;
        while (true) {
            int ch = read();
            if (ch != -1) {
                if (ch == 10) {
                    // LF, optionally followed by CR, counts as one break; 92 is a backslash, which
                    // is consumed and not copied. For "1. e4  " followed by "\  e5" the join
                    // yields "1. e4 e5".
                    int next = read();
                    if (next == 13) {
                        next = read();
                    }
                    if (next != 92) {
                        // Not a continuation: keep the character for the next line.
                        pending = next;
                        break;
                    }
                    trimTrailingSpaces(builder);
                    builder.append(' ');
                } else {
                    if (ch != 13) {
                        if (skippingSpaces != 0) {
                            if (ch == 32) {
                                continue;
                            }
                            skippingSpaces = 0;
                        }
                        builder.append((char) ch);
                        continue;
                    }
                    // CR, optionally followed by LF, is the other break form, so CRLF input joins
                    // the same way.
                    int next = read();
                    if (next == 10) {
                        next = read();
                    }
                    if (next != 92) {
                        pending = next;
                        break;
                    }
                    trimTrailingSpaces(builder);
                    builder.append(' ');
                }
                skippingSpaces = 1;
                continue;
            }
            // At end of stream a final line without a trailing break is still returned; null comes
            // only when nothing was collected.
            if (builder.length() == 0) {
                return null;
            }
            break;
        }
        return builder.toString();
    }
}
