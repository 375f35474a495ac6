package com.zenbetro.ui;

import java.util.Enumeration;

import javax.swing.tree.MutableTreeNode;

/**
 * Remembers a node to be inserted again at an index, and its expansion state.
 */
public class NodeHolder
{
  public MutableTreeNode node;
  public int index;
  public boolean wasExpanded;
  public Enumeration expandedDescendants;

  public NodeHolder(MutableTreeNode node, int index, boolean wasExpanded)
  {
    this.node = node;
    this.index = index;
    this.wasExpanded = wasExpanded;
  }
}
