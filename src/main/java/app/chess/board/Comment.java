/*
 * Wraps free text as an annotation of kind "comment". toString returns the raw text, while
 * displayText escapes line breaks so that describe, built through AnnotationDefaults.formatLine,
 * always yields a single line.
 */
package app.chess.board;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class Comment implements Annotation2 {
    public static final Companion companion = new Companion(null);
    private static final Regex DOLLAR_SUFFIX_PATTERN = new Regex("\\$[0-9]+");
    private final String text;

    public Comment(String text) {
        this.text = text;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final String getText() {
        return text;
    }

    @Override
    public String displayText() {
        String text = this.text;
        // Matching is case-sensitive. Each newline becomes a backslash followed by n, so text over
        // two lines such as a, newline, b displays as one line reading a\nb.
        return StringsKt.replace(text, "\n", "\\n", false);
    }

    @Override
    public String describe() {
        return AnnotationDefaults.formatLine(this);
    }

    @Override
    public String toString() {
        return this.text;
    }

    @Override
    public String kind() {
        return "comment";
    }
}
