package com.zenbetro.ui;

/**
 * An action broadcaster that is a tree node.
 */
public interface NodeActionBroadcaster extends ActionBroadcaster
{
  /**
   * Indicates that the node has been removed from its parent.
   */
  public static final String REMOVED_FROM_PARENT = "node removed from parent";
}
