package com.zenbetro.workflow.baseobjects;

import java.io.Serializable;
import java.util.Vector;

/**
 * The links into a state: the AND links (all of them notify it) and the OR links (any of them
 * activates it).
 */
public class InLinks implements Serializable
{
    private Vector andLinks = new Vector();
    private Vector orLinks = new Vector();

    public Vector getAndLinks()
    {
        return andLinks;
    }

    public Vector getOrLinks()
    {
        return orLinks;
    }
}
