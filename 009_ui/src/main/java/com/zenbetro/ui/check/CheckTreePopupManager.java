/*
 * Builds context menus for CheckTreeNodes, handing the tree to each BaseTreeAction before the
 * inherited update runs.
 */
package com.zenbetro.ui.check;

import com.zenbetro.ui.BaseTreeAction;
import com.zenbetro.ui.DefaultPopupManager;
import com.zenbetro.ui.ObjectFilter;
import com.zenbetro.ui.PopupManager;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTree;

public class CheckTreePopupManager extends DefaultPopupManager implements PopupManager {

    protected JTree tree;

    /**
     * The tree is required here; the filter-based constructor leaves it null, so the tree value
     * put on BaseTreeActions is then null.
     */
    public CheckTreePopupManager(JTree tree, Action[] actions) {
        super(actions);

        if (tree == null) {
            throw new IllegalArgumentException("Tree is null.");
        } else {
            this.tree = tree;
        }
    }

    public CheckTreePopupManager(Action[] actions, ObjectFilter[] filters) {
        super(actions, filters);
    }

    /**
     * Returns the shared inherited menu after refreshing it for this node; every caller gets the
     * same instance.
     */
    public JPopupMenu getPopupMenu(CheckTreeNode target) {
        update(target);
        return popupMenu;
    }

    public void update(Object target) {
        if (target instanceof CheckTreeNode) {
            for (int i = 0; i < actions.length; i++) {
                if (actions[i] instanceof BaseTreeAction) {
                    actions[i].putValue("com.zenbetro.ui.BaseTreeAction.tree", tree);
                }
            }
        }

        super.update(target);
    }
}
