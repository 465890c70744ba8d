/*
 * Wraps one annotation string for the Annotation2 interface. displayText shows it on a single
 * line, describe uses the interface's default formatting, and toString returns the raw text.
 */
package app.chess.board;

public final class MoveAnnotation implements Annotation2 {

    public static final Companion Companion = new Companion();

    private final String text;

    public MoveAnnotation(final String text) {
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public String displayText() {
        // Escapes each newline as backslash n, so multi-line text displays on one line.
        return kotlin.text.StringsKt.replace(this.text, "\n", "\\n", false);
    }

    @Override
    public String describe() {
        return Annotation2.AnnotationDefaults.formatLine(this);
    }

    @Override
    public String toString() {
        return this.text;
    }

    @Override
    public String kind() {
        return "moveAnnotation";
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
