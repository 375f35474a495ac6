/*
 * Predicate deciding whether a given CheckTreeNode is accepted.
 */
package com.zenbetro.ui.check;

public interface CheckTreeNodeFilter {

    public boolean accept(CheckTreeNode target);
}
