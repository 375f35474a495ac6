/*
 * Supplies a CheckTreeNode's default icon, ignoring its display and error icons; any other target
 * yields null.
 */
package com.zenbetro.ui.check;

import com.zenbetro.ui.IconProvider;

import javax.swing.Icon;

public class CheckTreeNodeIconProvider implements IconProvider {

    public Icon getIcon(Object target) {
        if (target instanceof CheckTreeNode) {
            return ((CheckTreeNode)target).getDefaultIcon();
        }
        return null;
    }
}
