package com.zenbetro.workflow.baseobjects;

import java.io.Serializable;

/**
 * A transition of a workflow, from the state getOut() to the state getIn().
 */
public class Link implements Serializable
{
    private State out;
    private State in;
    private String name;
    private boolean activated;
    private long activationPeriod = -1;

    public Link(State from, State to, String aName)
    {
        out = from;
        in = to;
        name = aName;
    }

    public String getName()
    {
        return name;
    }

    /** The source state. */
    public State getOut()
    {
        return out;
    }

    /** The target state. */
    public State getIn()
    {
        return in;
    }

    public int getFromID()
    {
        return out.getDBID();
    }

    public int getToID()
    {
        return in.getDBID();
    }

    /** Whether the link is chosen (for a running task). */
    public boolean isActivated()
    {
        return activated;
    }

    public void setActivated(boolean isActivated)
    {
        activated = isActivated;
    }

    /** For a time link, the ms after the source's start when it fires; -1 for none. */
    public long getActivationPeriod()
    {
        return activationPeriod;
    }

    public void setActivationPeriod(long period)
    {
        activationPeriod = period;
    }
}
