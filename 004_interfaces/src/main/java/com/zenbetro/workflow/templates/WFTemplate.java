package com.zenbetro.workflow.templates;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

import com.zenbetro.workflow.baseobjects.Link;
import com.zenbetro.workflow.baseobjects.State;

/**
 * A workflow as the designer stores it on the server: its states joined by links. A template
 * without an ID (-1) is a new workflow.
 */
public class WFTemplate implements Serializable
{
    private int iD = -1;
    private String name;
    /** State ID (Integer) to State. */
    private HashMap states = new HashMap();

    public WFTemplate(String aName)
    {
        name = aName;
    }

    public WFTemplate(int id, String aName)
    {
        iD = id;
        name = aName;
    }

    public int getID()
    {
        return iD;
    }

    public void setID(int id)
    {
        iD = id;
    }

    public String getName()
    {
        return name;
    }

    /** The state of the ID, made empty if it was not added yet (links may come first). */
    private State getState(int id)
    {
        State state = (State)states.get(new Integer(id));
        if (state == null)
        {
            state = new State(id);
            states.put(new Integer(id), state);
        }
        return state;
    }

    /**
     * Adds a state. minPeriod is not kept.
     */
    public void addState(int id, String aName, String desc, long maxPeriod, long minPeriod, String assignedEmployeeID, String assignedDepartmentID)
    {
        getState(id).set(aName, desc, maxPeriod, assignedEmployeeID, assignedDepartmentID);
    }

    /**
     * Adds the link from state fromID to state toID. inType is the target's in-group kind
     * (0 AND, notifying; else OR, activating); outType the source's out-group kind (5 AND, 4 OR,
     * 3 XOR), in the out-group outGroupName.
     */
    public void addLink(int fromID, int toID, String aName, int inType, int outType, String outGroupName)
    {
        State from = getState(fromID);
        State to = getState(toID);
        Link link = new Link(from, to, aName);

        if (inType == 0)
            to.getIn().getAndLinks().add(link);
        else
            to.getIn().getOrLinks().add(link);

        HashMap groups;
        switch (outType)
        {
            case 5 : groups = from.getOut().getAndLinks(); break;
            case 4 : groups = from.getOut().getOrLinks(); break;
            case 3 : groups = from.getOut().getXorLinks(); break;
            default: groups = from.getOut().getTimeLinks(); break;
        }
        Vector group = (Vector)groups.get(outGroupName);
        if (group == null)
        {
            group = new Vector();
            groups.put(outGroupName, group);
        }
        group.add(link);
    }

    /** State ID (Integer) to State. */
    public HashMap getAllStates()
    {
        return states;
    }
}
