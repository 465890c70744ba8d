/*
 * Mutable ordered tree in which each node holds a value, a parent link and a list of child nodes.
 * attachChild and attachChildAt set parent links and reject nodes that already have a parent;
 * removeChild, removeChildAt, clearChildren and detach clear those links. Positions are int arrays
 * of child indices from a root: getPath produces them, and getNodeAt and requireNodeAt resolve
 * them. Iterating a node yields only the values of its direct children.
 */
package com.pelnoria.apeapp.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A node in a tree of objects
 */
public final class TreeNode<T> implements Iterable<T>, kotlin.jvm.internal.markers.KMappedMarker {
    /**
     * Order matters: every index-based method and every path refers to positions in this list.
     */
    private final ArrayList<TreeNode<T>> children;

    /**
     * Null for a root; it becomes non-null only in attachChild and attachChildAt and is cleared by
     * the removal methods.
     */
    private TreeNode<T> parent;

    private T value;

    public TreeNode(T value) {
        this.value = value;
        this.children = new ArrayList<>();
    }

    public final TreeNode<T> getNextSibling() {
        TreeNode<T> parent = this.parent;
        if (parent == null) {
            return null;
        }
        // getIndex finds this node in the parent's list by equals, which TreeNode does not
        // override, so the search is by identity and takes time linear in the number of siblings.
        int index = getIndex() + 1;
        if (index < parent.getChildCount()) {
            return parent.getChild(index);
        }
        return null;
    }

    public final TreeNode<T> getParent() {
        return this.parent;
    }

    /**
     * Child indices leading from the root down to this node.
     */
    public final int[] getPath() {
        // Indices are inserted at the front while climbing, so the result reads root first. The
        // first child of a root's second child yields [1, 0], and a root yields an empty array.
        ArrayList<Integer> path = new ArrayList<>();
        TreeNode<T> node = this;
        while (true) {
            TreeNode<T> nodeParent = node.parent;
            if (nodeParent == null) {
                return kotlin.collections.CollectionsKt.toIntArray(path);
            }
            path.add(0, Integer.valueOf(nodeParent.indexOfChild(node)));
            node = nodeParent;
        }
    }

    public final TreeNode<T> getPreviousSibling() {
        TreeNode<T> parent = this.parent;
        if (parent == null) {
            return null;
        }
        int index = getIndex() - 1;
        if (index >= 0) {
            return parent.getChild(index);
        }
        return null;
    }

    public final T getValue() {
        return this.value;
    }

    public final void setValue(T t) {
        this.value = t;
    }

    public final int indexOfChild(TreeNode<T> child) {
        return this.children.indexOf(child);
    }

    public final boolean hasPath(int[] path) {
        // An empty path resolves to this node, so it always counts as present.
        return getNodeAt(path) != null;
    }

    public final void moveChildrenTo(TreeNode<T> treeNode) {
        if (this.children.isEmpty()) {
            return;
        }
        // The copy is needed because clearChildren empties the list and nulls each parent, which
        // is what lets attachChild accept the children. They are appended after the target's
        // existing children, in their original order.
        ArrayList<TreeNode<T>> arrayList = new ArrayList<>(this.children);
        clearChildren();
        Iterator<TreeNode<T>> it = arrayList.iterator();
        while (it.hasNext()) {
            treeNode.attachChild(it.next());
        }
    }

    public final void detach() {
        TreeNode<T> parent = this.parent;
        if (parent != null) {
            parent.removeChild(this);
        }
        this.parent = null;
    }

    public final void clearChildren() {
        Iterator<TreeNode<T>> it = this.children.iterator();
        while (it.hasNext()) {
            // Each former child becomes a root, so it can be attached elsewhere.
            it.next().parent = null;
        }
        this.children.clear();
    }

    public final TreeNode<T> removeChildAt(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getLastIndex.
        TreeNode<T> remove = this.children.remove(index);
        remove.parent = null;
        return remove;
    }

    public final void setChildAt(int i, TreeNode<T> treeNode) {
        // Replaces the slot directly without touching either node's parent field, so the caller
        // must keep the parent links consistent.
        this.children.set(i, treeNode);
    }

    @Override
    public Iterator<T> iterator() {
        // Walks the direct children's values in list order; it reads the live list, so changing
        // the children mid-iteration changes what it returns, and remove is rejected.
        return new Iterator<T>() {
            private int index = 0;

            @Override // java.util.Iterator
            public boolean hasNext() {
                return index < children.size();
            }

            @Override // java.util.Iterator
            public T next() {
                TreeNode<T> treeNode = children.get(index);
                int i = index;
                index = i + 1;
                return treeNode.getValue();
            }

            @Override // java.util.Iterator
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }

    public final boolean removeChild(TreeNode<T> child) {
        // Matches by equals, which for TreeNode means identity; it returns false and leaves the
        // node untouched when the node is not a child here.
        if (this.children.remove(child)) {
            child.parent = null;
            return true;
        }
        return false;
    }

    public final TreeNode<T> getNodeAt(int[] path) {
        int length = path.length;
        TreeNode<T> treeNode = this;
        for (int i = 0; i < length; i++) {
            int childIndex = path[i];
            // Any out-of-range index ends the walk with null instead of throwing; requireNodeAt
            // throws in the same case.
            if (childIndex < 0 || childIndex >= treeNode.getChildCount()) {
                return null;
            }
            treeNode = treeNode.getChild(childIndex);
        }
        return treeNode;
    }

    public final TreeNode<T> addChild(T value) {
        TreeNode<T> treeNode = new TreeNode<>(value);
        attachChild(treeNode);
        return treeNode;
    }

    public final TreeNode<T> insertChild(int i, T value) {
        TreeNode<T> treeNode = new TreeNode<>(value);
        attachChildAt(i, treeNode);
        return treeNode;
    }

    public final TreeNode<T> addSiblingAfter(T value) {
        TreeNode<T> treeNode = this.parent;
        if (treeNode == null) {
            throw new UnsupportedOperationException("cannot use addAfter(): node has no parent");
        }
        TreeNode<T> sibling = new TreeNode<>(value);
        // The new node goes right after this one, shifting later siblings up by one; a root has no
        // siblings, hence the exception above.
        treeNode.attachChildAt(getIndex() + 1, sibling);
        return sibling;
    }

    public final void attachChildAt(int index, TreeNode<T> child) {
        // This check keeps a node out of two child lists; a node must be detached before it can be
        // moved.
        if (!(child.parent == null)) {
            throw new IllegalArgumentException("argument node already has a parent".toString());
        }
        child.parent = this;
        this.children.add(index, child);
    }

    public final void attachChild(TreeNode<T> child) {
        if (!(child.parent == null)) {
            throw new IllegalArgumentException("argument node already has a parent".toString());
        }
        child.parent = this;
        this.children.add(child);
    }

    public final void addAllChildren(Iterable<? extends T> iterable) {
        Iterator<? extends T> it = iterable.iterator();
        while (it.hasNext()) {
            addChild(it.next());
        }
    }

    public final TreeNode<T> deepCopy() {
        // Only the node structure is copied, not the values. The copy has no parent, and the
        // recursion depth equals the subtree height.
        final TreeNode<T> treeNode = new TreeNode<>(this.value);
        Iterator<TreeNode<T>> it = getChildren().iterator();
        while (it.hasNext()) {
            treeNode.attachChild(it.next().deepCopy());
        }
        return treeNode;
    }

    public final TreeNode<T> requireNodeAt(int[] path) {
        int length = path.length;
        TreeNode<T> treeNode = this;
        for (int i = 0; i < length; i++) {
            int childIndex = path[i];
            if (childIndex >= 0 && childIndex < treeNode.getChildCount()) {
                treeNode = treeNode.getChild(childIndex);
            } else {
                // For a bad path the message reads, for example, invalid path [0, 3].
                throw new UnsupportedOperationException("invalid path [" + kotlin.collections.ArraysKt.joinToString(path, ", ", "", "", -1, "...", null) + "]");
            }
        }
        return treeNode;
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    /**
     * Position of target in a depth-first pre-order walk of this subtree (this node is 0), or -1
     * when target is not in it.
     */
    public final int getTraversalIndex(TreeNode<T> target) {
        int index = 0;
        // Children are pushed in reverse so the leftmost is popped first, giving pre-order. For a
        // root with children A and B, where A has a child A1, the indices are root 0, A 1, A1 2, B
        // 3. Nodes match by identity.
        ArrayList<TreeNode<T>> stack = new ArrayList<>();
        stack.add(this);
        while (!stack.isEmpty()) {
            TreeNode<T> node = stack.remove(stack.size() - 1);
            if (node == target) {
                return index;
            }
            index++;
            for (int i = node.children.size() - 1; i >= 0; i--) {
                stack.add(node.children.get(i));
            }
        }
        return -1;
    }

    public final TreeNode<T> getChild(int i) {
        return this.children.get(i);
    }

    public final int getChildCount() {
        return this.children.size();
    }

    public final List<TreeNode<T>> getChildren() {
        return this.children;
    }

    public final boolean hasChildren() {
        return !this.children.isEmpty();
    }

    /**
     * -1 for a root; otherwise the node's position in its parent's list.
     */
    public final int getIndex() {
        TreeNode<T> treeNode = this.parent;
        if (treeNode != null) {
            return treeNode.indexOfChild(this);
        }
        return -1;
    }

    public final int getLastIndex() {
        // -1 when the node has no children.
        return getChildCount() - 1;
    }
}
