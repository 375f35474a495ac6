/*
 * Orders sibling CheckTreeNodes by internal index, ascending, for sorts such as sortChildren.
 */
package com.zenbetro.ui.check;

import java.util.Comparator;

import javax.swing.tree.TreeNode;

public class CheckTreeNodeInternalIndexComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        if (o1 instanceof CheckTreeNode && o2 instanceof CheckTreeNode) {
            CheckTreeNode n1 = (CheckTreeNode)o1;
            CheckTreeNode n2 = (CheckTreeNode)o2;

            TreeNode parent = n1.getParent();
            // Compares siblings only: nodes with different parents, or with no parent, throw
            // instead of comparing.
            if (parent != null && parent == n2.getParent()) {
                int index1 = n1.getInternalIndex();
                int index2 = n2.getInternalIndex();

                if (index1 == index2) {
                    return 0;
                } else {
                    // Example: indices 4 and 2 return 1, so the node with index 2 sorts first;
                    // only the sign matters.
                    return index1 > index2 ? 1:-1;
                }
            } else {
                throw new IllegalArgumentException("The nodes have different or null parents.");
            }
        } else {
            throw new IllegalArgumentException("The objects are not instances of com.zenbetro.ui.check.CheckTreeNode.");
        }
    }
}
