/*
 * Formats a whole annotation tree into indented multi-line text, using a fresh printer per call.
 */
package app.chess.board;

import com.pelnoria.apeapp.core.TreeNode;

public final class GameTreeText {

    public static final String formatTree(TreeNode<Annotation2> treeRoot) {

        GameTreePrinter printer = new GameTreePrinter();
        printer.appendNode(treeRoot);
        return printer.toString();
    }
}
