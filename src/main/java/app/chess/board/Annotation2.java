/*
 * Describes an annotation by a kind and a display text, and joins the two as "kind: text" for
 * describe implementations.
 */
package app.chess.board;

public interface Annotation2 {
    String describe();

    String kind();

    String displayText();

    public final class AnnotationDefaults {
        public static String formatLine(Annotation2 annotation) {
            return annotation.kind() + ": " + annotation.displayText();
        }
    }
}
