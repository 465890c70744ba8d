/*
 * Renders an annotation tree as text, one node per line in depth-first pre-order, indented two
 * spaces per level below the root. appendNode recurses through children while depth tracks the
 * level, and toString returns everything appended so far.
 */
package app.chess.board;

import com.pelnoria.apeapp.core.TreeNode;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

import java.util.Iterator;

final class GameTreePrinter {
    private StringBuilder buffer = new StringBuilder();
    private int depth;

    public final void appendNode(TreeNode<Annotation2> treeNode) {
        // The newline goes before every node but the first, so output has no trailing newline.
        if (buffer.length() > 0) {
            buffer.append('\n');
        }

        Iterator<Integer> it = new IntRange(1, depth).iterator();

        while (it.hasNext()) {
            ((IntIterator) it).nextInt();
            buffer.append("  ");
        }

        Annotation2 value = treeNode.getValue();
        String text;
        if (value == null || (text = value.describe()) == null) {
            text = "null";
        }
        buffer.append(text);
        // Raised for the children and restored after them so siblings share one indentation level.
        ++depth;

        Iterator<TreeNode<Annotation2>> children = treeNode.getChildren().iterator();
        while (children.hasNext()) {
            appendNode(children.next());
        }

        --depth;

    }

    public GameTreePrinter() {
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
