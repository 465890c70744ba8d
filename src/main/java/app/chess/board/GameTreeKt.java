/*
 * Navigates and edits a game tree of TreeNode<Annotation2> nodes. Each parent's children form an
 * ordered sequence mixing Position move nodes with Comment, MoveAnnotation and GameResult nodes,
 * and nodes that have children of their own hold further lines. Queries walk back through earlier
 * siblings and then up through valued ancestors to find preceding moves, or follow an index path
 * down to collect the moves leading to a node. Edits reorder, cut and regroup children in place
 * and build on those same searches. Several take a select function, which is applied to a node
 * before its index, children or next sibling are read.
 */
package app.chess.board;

import com.pelnoria.apeapp.core.TreeNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class GameTreeKt {
   // Walks back to the nearest sibling matching the predicate, then looks for an earlier matching sibling before it.
   public static final TreeNode<Annotation2> findPrecedingMatch(TreeNode<Annotation2> node, Function1<? super TreeNode<Annotation2>, Boolean> predicate) {
      TreeNode<Annotation2> candidate;
      // A root has no siblings to search, so it yields null at once.
      if (node.getParent() == null) {
         return null;
      } else {
         // While the current node fails the predicate, step to its previous sibling; running past
         // index 0 gives null. The start node itself is never returned: for children [P0, C, P1,
         // C2] with a Position test, starting at C2 stops on P1, and the loop below then returns
         // P0.
         while (!predicate.invoke(node).booleanValue()) {
            candidate = node.getParent();
            if (candidate == null) {
               return null;
            }

            int index = candidate.indexOfChild(node);
            if (index == 0) {
               return null;
            }

            --index;
            node = candidate.getChild(index);
         }

         for (int index = node.getParent().indexOfChild(node) - 1; -1 < index; --index) {
            candidate = node.getParent().getChild(index);
            if (predicate.invoke(candidate).booleanValue()) {
               return candidate;
            }
         }

         return null;
      }
   }

   /**
    * Tries findPrecedingMatch among node's siblings first, then climbs ancestors. Value-less
    * ancestors are skipped. For a valued ancestor, the nearest Position at or before it among its
    * own siblings becomes the new start, and because findPrecedingMatch does not return its start
    * node, that move is passed over and the search continues before it. Returns null once the root
    * is passed without a match.
    */
   public static final TreeNode<Annotation2> findPreviousMatch(TreeNode<Annotation2> node, Function1<? super TreeNode<Annotation2>, Boolean> predicate) {
      TreeNode<Annotation2> value = findPrecedingMatch(node, predicate);
      if (value != null) {
         return value;
      } else {
         TreeNode<Annotation2> line = node;

         do {
            line = line.getParent();
            if (line == null) {
               return null;
            }

            if (line.getValue() != null) {
               TreeNode<Annotation2> moveNode = findPrecedingMoveSibling(line);
               if (moveNode != null) {
                  TreeNode<Annotation2> match = findPrecedingMatch(moveNode, predicate);
                  if (match != null) {
                     return match;
                  }
               }
            }
         } while (line != null);

         return null;
      }
   }

   /**
    * Gives the move before the nearest move at or before node, not that nearest move itself:
    * starting at C in [P0, P1, C] it returns P0. Only siblings are searched.
    */
   public static final TreeNode<Annotation2> findPrecedingMove(TreeNode<Annotation2> node) {
      return findPrecedingMatch(node, PrecedingMoveFilter.INSTANCE);
   }

   /**
    * Like findPrecedingMove, but continues through valued ancestors via findPreviousMatch, so the
    * first move of a nested line can still reach a move in an enclosing line.
    */
   public static final TreeNode<Annotation2> findPreviousMove(TreeNode<Annotation2> node) {
      return findPreviousMatch(node, AncestorMoveFilter.INSTANCE);
   }

   /**
    * Scans from the end, so the last GameResult child wins. Returns null when there is none.
    */
   public static final GameResult findLastInfo(TreeNode<Annotation2> node) {
      List<TreeNode<Annotation2>> children = node.getChildren();
      ListIterator<TreeNode<Annotation2>> iterator = children.listIterator(children.size());

      TreeNode<Annotation2> found;
      while (true) {
         if (iterator.hasPrevious()) {
            TreeNode<Annotation2> it = iterator.previous();
            if (!(it.getValue() instanceof GameResult)) {
               continue;
            }

            found = it;
            break;
         }

         found = null;
         break;
      }

      TreeNode<Annotation2> infoNode = found;
      return (GameResult) (infoNode != null ? infoNode.getValue() : null);
   }

   /**
    * Maps each node from collectVariations to the nearest Position at or before it among its
    * siblings, or failing that to the first later sibling that is a Position. Nodes with neither
    * are dropped, so the result can be shorter than the variation list.
    */
   public static final List<Position> collectMoves(TreeNode<Annotation2> node, Function1<? super TreeNode<Annotation2>, TreeNode<Annotation2>> select) {
      List<TreeNode<Annotation2>> variations = collectVariations(node, select);
      List<Position> moves = new ArrayList<>();

      for (TreeNode<Annotation2> it : variations) {
         TreeNode<Annotation2> moveNode = findPrecedingMoveSibling(it);
         Position move;
         if (moveNode != null) {
            move = (Position) moveNode.getValue();
         } else {
            moveNode = findNextSiblingMove(it);
            move = moveNode != null ? (Position) moveNode.getValue() : null;
         }

         if (move != null) {
            moves.add(move);
         }
      }

      return moves;
   }

   /**
    * Scans node's parent from the index of select(node) back to 0 and returns the first child that
    * has children of its own. That index is used against node's parent, so select must yield a
    * node whose index is valid there. A root gives null.
    */
   public static final TreeNode<Annotation2> findLastVariation(TreeNode<Annotation2> node, Function1<? super TreeNode<Annotation2>, TreeNode<Annotation2>> select) {
      TreeNode<Annotation2> line = node.getParent();
      if (line == null) {
         return null;
      } else {
         for (int index = select.invoke(node).getIndex(); -1 < index; --index) {
            TreeNode<Annotation2> sibling = line.getChild(index);
            if (sibling.getChildCount() != 0) {
               return sibling;
            }
         }

         return null;
      }
   }

   /**
    * The first entry is the node found by findFirstVariationNode; after it comes the first child
    * of each of that node's children that has any. Example: children [L0 = (a, b), L1 = (), L2 =
    * (c)] give [first, a, c]. No variation node gives an empty list.
    */
   public static final List<TreeNode<Annotation2>> collectVariations(TreeNode<Annotation2> node, Function1<? super TreeNode<Annotation2>, TreeNode<Annotation2>> select) {
      TreeNode<Annotation2> first = findFirstVariationNode(node, select);
      if (first == null) {
         return CollectionsKt.emptyList();
      } else {
         List<TreeNode<Annotation2>> nodes = new ArrayList<>();
         final TreeNode<Annotation2> move = first;
         nodes.add(first);
         int endIndex = move.getLastIndex();
         if (0 <= endIndex) {
            int index = 0;

            while (true) {
               TreeNode<Annotation2> sibling = move.getChild(index);
               if (sibling.getChildCount() != 0) {
                  nodes.add(sibling.getChild(0));
               }

               if (index == endIndex) {
                  break;
               }

               ++index;
            }
         }

         return nodes;
      }
   }

   /**
    * If findLastVariation finds a sibling with children, that sibling and its first child go
    * through transferChildren. Otherwise node's line trades places with the line after it in their
    * common parent. Throws for a root node or when the line has no next sibling; hasAlternative
    * tests for these same two cases.
    */
   public static final void removeNodeForward(TreeNode<Annotation2> node, Function1<? super TreeNode<Annotation2>, TreeNode<Annotation2>> select) {
      TreeNode<Annotation2> line = node.getParent();
      if (line == null) {
         throw new UnsupportedOperationException("node has no parent");
      } else {
         TreeNode<Annotation2> variation = findLastVariation(node, select);
         if (variation != null) {
            transferChildren(variation, variation.getChild(0), select);
         } else {
            TreeNode<Annotation2> sibling = line.getNextSibling();
            if (sibling == null) {
               throw new UnsupportedOperationException("malformed tree: line.next is null");
            }

            swapNodes(line, sibling);
         }

      }
   }

   /**
    * Mirrors removeNodeForward in the other direction. A line that is its parent's first child
    * exchanges contents with that parent through transferChildren, which requires exactly one of
    * the two to carry a value. Any other line trades places with its previous sibling.
    */
   public static final void removeNodeBackward(TreeNode<Annotation2> node, Function1<? super TreeNode<Annotation2>, TreeNode<Annotation2>> select) {
      TreeNode<Annotation2> line = node.getParent();
      if (line == null) {
         throw new UnsupportedOperationException("node has no parent");
      } else {
         TreeNode<Annotation2> sibling;
         if (line.getIndex() == 0) {
            TreeNode<Annotation2> lineParent = line.getParent();
            if (lineParent == null) {
               throw new UnsupportedOperationException("malformed tree: line has no parent");
            }

            transferChildren(line, lineParent, select);
         } else {
            sibling = line.getPreviousSibling();
            if (sibling == null) {
               throw new UnsupportedOperationException("malformed tree: line.previous is null");
            }

            swapNodes(line, sibling);
         }

      }
   }

   /**
    * Removes a Comment node and hands its children, in their original order, to the nearest
    * earlier valued node.
    */
   public static final void deleteComment(TreeNode<Annotation2> node) {
      if (!(node.getValue() instanceof Comment)) {
         throw new UnsupportedOperationException("GameNode.deleteComment() can only be used on a node having a value of type GameComment");
      } else {
         TreeNode<Annotation2> line = node.getParent();
         if (line == null) {
            throw new UnsupportedOperationException("GameNode.deleteComment() requires the node to have a parent");
         } else {
            // The search runs before removal because it starts from node's parent. If it throws,
            // the tree has not been changed yet.
            TreeNode<Annotation2> move = findPreviousMatchOrThrow(node, ValuedNodeFilter.INSTANCE);
            line.removeChild(node);
            if (!node.getChildren().isEmpty()) {
               // The children are copied before clearChildren, so the loop does not iterate a list
               // that is being emptied.
               List<TreeNode<Annotation2>> children = new ArrayList<>(node.getChildren());
               node.clearChildren();

               for (TreeNode<Annotation2> child : children) {
                  move.attachChild(child);
               }
            }

         }
      }
   }

   /**
    * The comment text lives in a MoveAnnotation directly after node, which is where getComment
    * reads it. A null comment removes that sibling and moves its children back onto node. A
    * non-null comment replaces the annotation's value in place. With no such sibling, a new
    * annotation is inserted after node and node's children move onto it; a null comment then
    * changes nothing.
    */
   public static final void setComment(TreeNode<Annotation2> node, String comment) {
      TreeNode<Annotation2> sibling = node.getNextSibling();
      if (sibling != null && sibling.getValue() instanceof MoveAnnotation) {
         if (comment == null) {
            sibling.detach();
            sibling.moveChildrenTo(node);
         } else {
            sibling.setValue(new MoveAnnotation(comment));
         }

      } else {
         if (comment != null) {
            node.moveChildrenTo(node.addSiblingAfter(new MoveAnnotation(comment)));
         }

      }
   }

   /**
    * Replaces the last GameResult child, appends one when absent, or detaches it on null. With no
    * existing GameResult and null, nothing changes.
    */
   public static final void setLastInfo(TreeNode<Annotation2> node, GameResult gameInfo) {
      List<TreeNode<Annotation2>> children = node.getChildren();
      ListIterator<TreeNode<Annotation2>> iterator = children.listIterator(children.size());

      TreeNode<Annotation2> found;
      while (true) {
         if (iterator.hasPrevious()) {
            TreeNode<Annotation2> it = iterator.previous();
            if (!(it.getValue() instanceof GameResult)) {
               continue;
            }

            found = it;
            break;
         }

         found = null;
         break;
      }

      TreeNode<Annotation2> infoNode = found;
      if (infoNode == null) {
         if (gameInfo != null) {
            node.addChild(gameInfo);
         }

      } else {
         if (gameInfo != null) {
            infoNode.setValue(gameInfo);
         } else {
            infoNode.detach();
         }

      }
   }

   /**
    * Exchanges two siblings by writing each into the other's slot. Both indices are read before
    * either write, so the second write uses the first node's original slot. Nodes with different
    * parents fail the check.
    */
   private static final void swapNodes(TreeNode<Annotation2> node, TreeNode<Annotation2> other) {
      if (node.getParent() == other.getParent()) {
         TreeNode<Annotation2> parent = node.getParent();
         int aIdx = node.getIndex();
         int bIdx = other.getIndex();
         parent.setChildAt(aIdx, other);
         parent.setChildAt(bIdx, node);
      } else {
         throw new IllegalStateException("Check failed.".toString());
      }
   }

   /**
    * Regroups a line around node. The tail of node's parent, from the nearest move at or before
    * node, is cut off. The value-less other's children are moved into the parent, node's children
    * go to the entry point of the new tail, and the cut tail becomes other's children. Example:
    * line [P0, P1, C], node P1, other V = [Q1]. P1 and C are cut, Q1 moves into the line, P1's
    * children go to select(Q1), and V then holds P1 and C.
    */
   private static final void transferChildren(TreeNode<Annotation2> node, TreeNode<Annotation2> other, Function1<? super TreeNode<Annotation2>, TreeNode<Annotation2>> select) {
      // Exactly one of the two nodes must carry a value.
      if (!(node.getValue() != null && other.getValue() == null || node.getValue() == null && other.getValue() != null)) {
         throw new IllegalStateException("Check failed.".toString());
      }

      // Callers may pass the pair in either order (removeNodeBackward passes the line first), so
      // they are swapped until node is the valued one.
      if (node.getValue() == null) {
         TreeNode<Annotation2> swap = other;
         other = node;
         node = swap;
      }

      List<TreeNode<Annotation2>> removed = new ArrayList<>();
      TreeNode<Annotation2> line = node.getParent();
      TreeNode<Annotation2> previousMove = findPrecedingMoveSibling(node);
      // With no move at or before node the cut starts at index 0, which moves the whole line.
      int insertIndex = previousMove != null ? previousMove.getIndex() : 0;

      // The cut always includes node itself, since insertIndex never exceeds node's index. This
      // guarantees that other.getChild(0) exists at the end.
      while (line.getChildCount() > insertIndex) {
         removed.add(line.removeChildAt(insertIndex));
      }

      TreeNode<Annotation2> firstMove = findFirstMoveNodeOrNull(other);
      // The entry point is select applied to other's first Position child. When other has no
      // Position, it falls back to whatever child lands at insertIndex after the move.
      TreeNode<Annotation2> placeholder = firstMove != null ? select.invoke(firstMove) : null;

      other.moveChildrenTo(line);
      if (placeholder == null) {
         placeholder = line.getChild(insertIndex);
      }

      node.moveChildrenTo(placeholder);

      for (TreeNode<Annotation2> child : removed) {
         other.attachChild(child);
      }

      // Other's first new child is the entry that was at insertIndex; its children are dropped.
      // When that entry is node, they were already moved to the placeholder above.
      other.getChild(0).clearChildren();
   }

   /**
    * Removes the child at moveIndex and every sibling after it in node's line. If the removed move
    * has children of its own, its first child is promoted through transferChildren instead of
    * being lost.
    */
   public static final void removeFollowingNode(TreeNode<Annotation2> node, Function1<? super TreeNode<Annotation2>, TreeNode<Annotation2>> select) {
      TreeNode<Annotation2> line = node.getParent();
      if (line == null) {
         throw new UnsupportedOperationException("node has no parent");
      } else {
         // In the root line, node's index is used unless node is the first move; in that case the
         // cut starts one entry later, so the root line keeps its first move.
         int moveIndex = line.getParent() == null && node == findFirstMoveNode(line) ? node.getIndex() + 1 : node.getIndex();

         while (line.getChildCount() > moveIndex + 1) {
            line.removeChildAt(moveIndex + 1);
         }

         TreeNode<Annotation2> move = line.getChild(moveIndex);
         // With nothing hanging off the move it is simply detached. A line left empty by this is
         // detached as well, unless it is the root.
         if (move.getChildCount() == 0) {
            move.detach();
            if (line.getChildCount() == 0 && line.getParent() != null) {
               line.detach();
            }

         } else {
            // The promoted variation, which then holds the cut tail, is removed after it has been
            // transferred (its owner need not sit at moveIndex: a comment may open it).
            TreeNode<Annotation2> variation = move.getChild(0);
            transferChildren(move, variation, select);
            variation.detach();
         }
      }
   }

   /**
    * Skips the MoveAnnotation siblings directly after node and inserts the Comment past them. The
    * children of the entry just before the insertion point then move onto the comment. Example:
    * [P1, A, P2] with node P1 becomes [P1, A, Comment, P2], and A's children move to the Comment.
    */
   public static final TreeNode<Annotation2> addCommentAfter(TreeNode<Annotation2> node, String comment) {
      TreeNode<Annotation2> line = node.getParent();
      if (line == null) {
         throw new UnsupportedOperationException("GameNode.addCommentBefore() requires the node to have a parent");
      } else {
         int insertIdx = node.getIndex();

         while (true) {
            ++insertIdx;
            if (insertIdx >= line.getChildCount() || !(line.getChild(insertIdx).getValue() instanceof MoveAnnotation)) {
               TreeNode<Annotation2> commentNode = line.insertChild(insertIdx, new Comment(comment));
               int shiftIdx = insertIdx - 1;
               if (0 <= shiftIdx && shiftIdx < line.getChildCount()) {
                  line.getChild(shiftIdx).moveChildrenTo(commentNode);
               }

               return commentNode;
            }
         }
      }
   }

   /**
    * Inserts the Comment at node's own index, that is, directly before it. The first entry of the
    * root line is rejected.
    */
   public static final TreeNode<Annotation2> addCommentBefore(TreeNode<Annotation2> node, String comment) {
      TreeNode<Annotation2> line = node.getParent();
      if (line == null) {
         throw new UnsupportedOperationException("GameNode.addCommentBefore() requires the node to have a parent");
      } else {
         int index = node.getIndex();
         if (index == 0 && line.getParent() == null) {
            throw new UnsupportedOperationException("GameNode.addCommentBefore() cannot be used on the initial node of the main line");
         } else {
            int insertIdx = index;
            // For an annotation, the insertion point moves back past it and any annotations right
            // before it, to the entry they follow. Example: [P1, A] with node A becomes [Comment,
            // P1, A].
            if (node.getValue() instanceof MoveAnnotation && index != 0) {
               insertIdx = index - 1;
               while (0 <= insertIdx && line.getChild(insertIdx).getValue() instanceof MoveAnnotation) {
                  --insertIdx;
               }
            }

            return line.insertChild(insertIdx, new Comment(comment));
         }
      }
   }

   /**
    * True exactly when removeNodeForward has something to act on: either a sibling at or before
    * select(node) has children, or node's line has a next sibling.
    */
   public static final boolean hasAlternative(TreeNode<Annotation2> node, Function1<? super TreeNode<Annotation2>, TreeNode<Annotation2>> select) {
      if (findLastVariation(node, select) == null) {
         TreeNode<Annotation2> line = node.getParent();
         if ((line != null ? line.getNextSibling() : null) == null) {
            return false;
         }
      }

      return true;
   }

   /**
    * Follows path one child index per level, starting at node, and collects Position nodes at each
    * level reached through a valued child. On the last level, the moves up to and including the
    * target are taken. On earlier levels, collection stops at findPrecedingMove of the child, so
    * the move being descended into is left out. Example: line [P0, P1, P2], path [2, 0, 1] with
    * P2's child 0 holding [Q0, Q1] gives P0, P1, Q0, Q1. Value-less children add nothing.
    */
   public static final List<TreeNode<Annotation2>> findMoveNodesOnPath(TreeNode<Annotation2> node, int[] path) {
      TreeNode<Annotation2> line = node;
      List<TreeNode<Annotation2>> moveNodes = new ArrayList<>();
      int index = 0;

      for (int relativeIndex : path) {
         int nextIndex = index + 1;
         TreeNode<Annotation2> nextNode = line.getChild(relativeIndex);
         if (nextNode.getValue() != null) {
            int absoluteIndex = relativeIndex;
            if (index != path.length - 1) {
               TreeNode<Annotation2> precedingMove = findPrecedingMove(nextNode);
               if (precedingMove != null) {
                  absoluteIndex = line.indexOfChild(precedingMove);
                  if (absoluteIndex == -1) {
                     throw new IllegalStateException("Check failed.".toString());
                  }
               } else {
                  // No earlier move means no moves are collected from this level.
                  absoluteIndex = -1;
               }
            }

            for (int childIndex = 0; childIndex <= absoluteIndex; childIndex++) {
               TreeNode<Annotation2> moveNode = line.getChild(childIndex);
               if (moveNode.getValue() instanceof Position) {
                  moveNodes.add(moveNode);
               }
            }
         }

         index = nextIndex;
         line = nextNode;
      }

      return moveNodes;
   }

   public static final List<Position> getMovesOnPath(TreeNode<Annotation2> node, int[] path) {
      List<TreeNode<Annotation2>> moveNodes = findMoveNodesOnPath(node, path);
      List<Position> moves = new ArrayList<>(moveNodes.size());

      for (TreeNode<Annotation2> it : moveNodes) {
         moves.add((Position) it.getValue());
      }

      return moves;
   }

   public static final boolean hasGrandparent(TreeNode<Annotation2> node) {
      TreeNode<Annotation2> parent = node.getParent();
      return (parent != null ? parent.getParent() : null) != null;
   }

   /**
    * Counts the Position values yielded by iterating node.
    */
   public static final int countMoves(TreeNode<Annotation2> node) {
      int result = 0;

      for (Annotation2 value : node) {
         if (value instanceof Position) {
            result++;
         }
      }

      return result;
   }

   public static final List<Position> getChildMoves(TreeNode<Annotation2> node) {
      List<Position> moves = new ArrayList<>();

      for (TreeNode<Annotation2> it : node.getChildren()) {
         Annotation2 value = it.getValue();
         Position move = value instanceof Position ? (Position) value : null;
         if (move != null) {
            moves.add(move);
         }
      }

      return moves;
   }

   /**
    * Unlike findPrecedingMove, this includes node itself: it scans from node's own index down to 0
    * and returns the first Position. Returns null for a root or when there is no such Position.
    */
   private static final TreeNode<Annotation2> findPrecedingMoveSibling(TreeNode<Annotation2> node) {
      TreeNode<Annotation2> line = node.getParent();
      if (line == null) {
         return null;
      } else {
         for (int index = node.getIndex(); -1 < index; --index) {
            TreeNode<Annotation2> sibling = line.getChild(index);
            if (sibling.getValue() instanceof Position) {
               return sibling;
            }
         }

         return null;
      }
   }

   /**
    * When node's siblings hold no move at or before it, the search climbs past value-less
    * ancestors to the first valued one and returns the nearest move at or before that ancestor. It
    * does not climb any further, so that step can still return null.
    */
   public static final TreeNode<Annotation2> findNearestMove(TreeNode<Annotation2> node) {
      TreeNode<Annotation2> result = findPrecedingMoveSibling(node);
      if (result != null) {
         return result;
      } else {
         TreeNode<Annotation2> line = node;

         do {
            line = line.getParent();
            if (line == null) {
               return null;
            }
         } while (line.getValue() == null);

         return findPrecedingMoveSibling(line);
      }
   }

   public static final Position getFirstMove(TreeNode<Annotation2> node) {
      return (Position) findFirstMoveNode(node).getValue();
   }

   /**
    * Throws NoSuchElementException when no child holds a Position; findFirstMoveNodeOrNull returns
    * null in that case.
    */
   public static final TreeNode<Annotation2> findFirstMoveNode(TreeNode<Annotation2> node) {
      Iterator<TreeNode<Annotation2>> iterator = node.getChildren().iterator();

      TreeNode<Annotation2> child;
      do {
         if (!iterator.hasNext()) {
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
         }

         child = iterator.next();
      } while (!(child.getValue() instanceof Position));

      return child;
   }

   public static final TreeNode<Annotation2> findFirstMoveNodeOrNull(TreeNode<Annotation2> node) {
      Iterator<TreeNode<Annotation2>> iterator = node.getChildren().iterator();

      TreeNode<Annotation2> child;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         child = iterator.next();
      } while (!(child.getValue() instanceof Position));

      return child;
   }

   public static final Position getLastMove(TreeNode<Annotation2> node) {
      TreeNode<Annotation2> move = findLastMoveNode(node);
      return (Position) move.getValue();
   }

   /**
    * Scans children from the end and throws NoSuchElementException when none holds a Position;
    * findLastMoveNodeOrNull returns null in that case.
    */
   public static final TreeNode<Annotation2> findLastMoveNode(TreeNode<Annotation2> node) {
      List<TreeNode<Annotation2>> children = node.getChildren();
      ListIterator<TreeNode<Annotation2>> iterator = children.listIterator(children.size());

      TreeNode<Annotation2> child;
      do {
         if (!iterator.hasPrevious()) {
            throw new NoSuchElementException("List contains no element matching the predicate.");
         }

         child = iterator.previous();
      } while (!(child.getValue() instanceof Position));

      return child;
   }

   public static final TreeNode<Annotation2> findLastMoveNodeOrNull(TreeNode<Annotation2> node) {
      List<TreeNode<Annotation2>> children = node.getChildren();
      ListIterator<TreeNode<Annotation2>> iterator = children.listIterator(children.size());

      TreeNode<Annotation2> found;
      while (true) {
         if (iterator.hasPrevious()) {
            TreeNode<Annotation2> it = iterator.previous();
            if (!(it.getValue() instanceof Position)) {
               continue;
            }

            found = it;
            break;
         }

         found = null;
         break;
      }

      return found;
   }

   public static final Position getLastMoveOrNull(TreeNode<Annotation2> node) {
      TreeNode<Annotation2> move = findLastMoveNodeOrNull(node);
      if (move != null) {
         Annotation2 value = move.getValue();
         return value instanceof Position ? (Position) value : null;
      } else {
         return null;
      }
   }

   /**
    * Reads the text of a MoveAnnotation directly after node, as written by setComment. Returns
    * null when the next sibling is missing or has another value type.
    */
   public static final String getComment(TreeNode<Annotation2> node) {
      TreeNode<Annotation2> sibling = node.getNextSibling();
      Annotation2 value = sibling != null ? sibling.getValue() : null;
      MoveAnnotation annotation;
      if (value instanceof MoveAnnotation) {
         annotation = (MoveAnnotation) value;
      } else {
         annotation = null;
      }

      return annotation != null ? annotation.getText() : null;
   }

   /**
    * Tests later siblings in order, from node's index + 1 to the last, and returns the first that
    * matches. Returns null for a root or when none matches.
    */
   public static final TreeNode<Annotation2> findNextSibling(TreeNode<Annotation2> node, Function1<? super TreeNode<Annotation2>, Boolean> predicate) {
      TreeNode<Annotation2> line = node.getParent();
      if (line == null) {
         return null;
      } else {
         int index = node.getIndex() + 1;
         int endIndex = line.getLastIndex();
         if (index <= endIndex) {
            while (true) {
               final TreeNode<Annotation2> sibling = line.getChild(index);
               if (predicate.invoke(sibling).booleanValue()) {
                  return sibling;
               }

               if (index == endIndex) {
                  break;
               }

               ++index;
            }
         }

         return null;
      }
   }

   public static final TreeNode<Annotation2> findNextSiblingMove(TreeNode<Annotation2> node) {
      return findNextSibling(node, NextMoveFilter.INSTANCE);
   }

   /**
    * Starting after select(node), walks siblings and returns the first one whose selected node has
    * children. Each step continues from the selected node's next sibling, so select also steers
    * the walk. The walk gives up with null at the first sibling that is a Position, after that
    * sibling's selected node has been checked.
    */
   public static final TreeNode<Annotation2> findFirstVariationNode(TreeNode<Annotation2> node, Function1<? super TreeNode<Annotation2>, TreeNode<Annotation2>> select) {
      TreeNode<Annotation2> selected;
      for (TreeNode<Annotation2> sibling = select.invoke(node).getNextSibling(); sibling != null; sibling = selected.getNextSibling()) {
         selected = select.invoke(sibling);
         if (selected.getChildCount() != 0) {
            return selected;
         }

         if (sibling.getValue() instanceof Position) {
            return null;
         }
      }

      return null;
   }

   /**
    * Like findMoveAtPath, but throws when there is no move; a path {1, 0, 3} is reported as "[1,
    * 0, 3]".
    */
   public static final Position getMoveAtPath(TreeNode<Annotation2> node, int[] path) {
      Position move = findMoveAtPath(node, path);
      if (move == null) {
         throw new UnsupportedOperationException("tree contains no effective position at path [" + ArraysKt.joinToString(path, ", ", "", "", -1, "...", null) + ']');
      } else {
         return move;
      }
   }

   /**
    * Resolves path to a node, takes its nearest move, and returns the moves along that move's own
    * path. The list ends with that move, because findMoveNodesOnPath includes the target on the
    * last level. An unknown path or a node with no move gives an empty list.
    */
   public static final List<Position> getMovesAtPath(TreeNode<Annotation2> node, int[] path) {
      TreeNode<Annotation2> nodeAt = node.getNodeAt(path);
      if (nodeAt == null) {
         return CollectionsKt.emptyList();
      } else {
         TreeNode<Annotation2> move = findNearestMove(nodeAt);
         if (move == null) {
            return CollectionsKt.emptyList();
         } else {
            int[] pathToMove = move.getPath();
            return getMovesOnPath(node, pathToMove);
         }
      }
   }

   public static final Position findMoveAtPath(TreeNode<Annotation2> node, int[] path) {
      TreeNode<Annotation2> nodeAt = node.getNodeAt(path);
      Annotation2 value = null;
      if (nodeAt != null) {
         TreeNode<Annotation2> nearestMove = findNearestMove(nodeAt);
         if (nearestMove != null) {
            value = nearestMove.getValue();
         }
      }

      return value instanceof Position ? (Position) value : null;
   }

   /**
    * Pairs the nearest move with the move found before it by findPreviousMove, and asks the
    * earlier Position for the Move leading to the later one. Returns null when either move is
    * missing or getMoveTo returns null.
    */
   public static final PositionAndMove findMoveDifference(TreeNode<Annotation2> node) {
      TreeNode<Annotation2> nearestMove = findNearestMove(node);
      if (nearestMove == null) {
         return null;
      } else {
         TreeNode<Annotation2> previousMove = findPreviousMove(nearestMove);
         if (previousMove == null) {
            return null;
         } else {
            Position position = (Position) nearestMove.getValue();
            Position previousPosition = (Position) previousMove.getValue();
            Move move = previousPosition.getMoveTo(position);
            if (move == null) {
               return null;
            } else {
               return new PositionAndMove(move, previousPosition);
            }
         }
      }
   }

   public static final TreeNode<Annotation2> findPreviousMatchOrThrow(TreeNode<Annotation2> node, Function1<? super TreeNode<Annotation2>, Boolean> predicate) {
      TreeNode<Annotation2> match = findPreviousMatch(node, predicate);
      if (match == null) {
         throw new UnsupportedOperationException("GameNode.getPreviousNode(): no previous node matches the provided predicate");
      } else {
         return match;
      }
   }
}
