/*
 * Escapes strings for display as shell words; ProcessRunner uses it to print a failed command in
 * its error message.
 */
package com.pelnoria.apeapp.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Quoter for arguments to use within the shell.
 */
public final class ShellQuoter {
    public static final ShellQuoter INSTANCE = new ShellQuoter();

    private ShellQuoter() {
    }

    private final boolean isShellSafe(char c) {
        // The upper bounds are exclusive: '{', '[' and ':' are the characters right after z, Z and
        // 9. Letters, digits and the listed punctuation pass through unescaped.
        return ('a' <= c && c < '{') || ('A' <= c && c < '[') || ('0' <= c && c < ':') || kotlin.text.StringsKt.contains(",._+:@%/-", c, false);
    }

    public final String quote(String str) {
        if (str.length() == 0) {
            // An empty argument becomes a pair of double quotes, so it stays visible as its own
            // word.
            return "\"\"";
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        int length = str.length();
        while (i < length) {
            int next = i + 1;
            char charAt = str.charAt(i);
            if (charAt == '\n') {
                // A newline is wrapped in double quotes instead of being backslashed; any other
                // unlisted character gets a backslash, so a$b becomes a\$b.
                sb.append("\"\n\"");
            } else if (INSTANCE.isShellSafe(charAt)) {
                sb.append(charAt);
            } else {
                sb.append('\\');
                sb.append(charAt);
            }
            i = next;
        }
        return sb.toString();
    }

    public final String quoteAndJoin(List<String> list) {
        List<String> quoted = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
        for (String str : list) {
            quoted.add(INSTANCE.quote(str));
        }
        // Words are joined with single spaces; a limit of -1 means no truncation.
        return kotlin.collections.CollectionsKt.joinToString(quoted, " ", "", "", -1, "...", null);
    }
}
