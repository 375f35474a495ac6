package com.zenbetro.ui;

/**
 * An action broadcaster that is a tree node.
 */
public interface NodeActionBroadcaster extends ActionBroadcaster
{
}
