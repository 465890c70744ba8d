/*
 * Walks forward along a node's siblings in an annotation tree. It first passes any run of
 * following move annotations, then any run of following comments whose text AutoAnnotation can
 * parse, and returns the node where it stops.
 */
package com.dorsatec.acidapechess.core;

import app.chess.board.Annotation2;
import app.chess.board.Comment;
import app.chess.board.MoveAnnotation;
import com.pelnoria.apeapp.core.TreeNode;
import com.dorsatec.acidapechess.annotation.AutoAnnotation;

public final class MoveNodeFinder {
	public static final TreeNode<Annotation2> findMainLineNode(TreeNode<Annotation2> node) {
		// skip following move nodes
		while(true) {
			TreeNode<Annotation2> next;
			Annotation2 value;
			// A null node, or a node with no next sibling, ends this loop with node unchanged.
			if(node != null && (next = node.getNextSibling()) != null) {
				value = next.getValue();
			} else {
				value = null;
			}

			if(!(value instanceof MoveAnnotation)) {
				break;
			}

			node = node.getNextSibling();
		}

		// then skip following recognized comment nodes
		while(true) {
			TreeNode<Annotation2> next;
			boolean recognized = node != null && (next = node.getNextSibling()) != null && MoveNodeFinder.isRecognizedNode(next);
			if(!recognized) {
				// Returns the last node passed, or the input itself if neither loop moved. A null
				// input comes back as null.
				return node;
			}

			node = node.getNextSibling();
		}
	}

	public static final boolean isRecognizedNode(TreeNode<Annotation2> node) {
		Object value = node.getValue();
		Comment comment;
		if(value instanceof Comment) {
			comment = (Comment)value;
		} else {
			comment = null;
		}

		boolean recognized = false;
		if(comment != null) {
			String text = comment.getText();
			// A comment counts only when it has text and AutoAnnotation.Companion.parse returns
			// non-null for it. Nodes that are not comments never count.
			if(text != null && AutoAnnotation.Companion.parse(text) != null) {
				recognized = true;
			}
		}

		return recognized;
	}
}
