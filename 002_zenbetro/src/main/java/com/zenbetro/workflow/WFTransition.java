package com.zenbetro.workflow;

import com.zenbetro.cad.CADObjectManager;
import com.zenbetro.cad.Link;

import java.util.ResourceBundle;

/**
 * A link between two WFState objects that also records which outgoing and incoming group it
 * belongs to.
 */
public class WFTransition extends Link {
    /**
     * Bundler to retreive the defualt name of the transition
     */
    static ResourceBundle res =
        ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
    /**
     * Name of the type
     */
    public static final String TYPE_NAME = "Link.WFTransition";
    /**
     * Transition data
     */
    private String desc;
    private String outGroupName;
    private String inGroupName;

    /**
     * Creates a new workflow transition
     *
     * @param cadMgr
     *            the CAD manager that creates this object.
     */
    public WFTransition(CADObjectManager cadMgr) {
        super(cadMgr);
        type = TYPE_NAME;
        name =
            new StringBuffer(res.getString("WFTransitionDefaultName")).append(" ").
            append(cadMgr.getIDManager().getNextID(getClass().getName())).
            toString();
        // Create default data
        desc = "";
        // The defaults match the group names every new WFState creates, so a fresh transition
        // already belongs to existing groups.
        outGroupName = WFState.getDefaultOutGroup().getName();
        inGroupName = WFState.getNotifInGroup().getName();
    }

    /**
     * Gets the description of the transition
     */
    public String getDesc() {
        return desc;
    }

    /**
     * Sets the description of the transition
     *
     * @param desc
     *            the new description
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Gets the outgoing group name
     */
    public String getOutGroupName() {
        return outGroupName;
    }

    /**
     * Sets the outgoing group name
     *
     * @param groupName
     *            the new group name
     */
    public void setOutGroupName(String groupName) {
        outGroupName = groupName;
    }

    /**
     * Sets the outgoing group name
     *
     * @param group
     *            the new group
     */
    public void setOutGroupName(Object group) {
        // This overload is chosen at compile time. An argument typed as Object is cast to
        // WFTransitionGroup even when it holds a String, and then throws ClassCastException.
        outGroupName = ( (WFTransitionGroup) group).toString();
    }

    /**
     * Gets the ingoing group name
     */
    public String getInGroupName() {
        return inGroupName;
    }

    /**
     * Sets the ingoing group name
     *
     * @param groupName
     *            the new group name
     */
    public void setInGroupName(String groupName) {
        inGroupName = groupName;
    }

    /**
     * Sets the ingoing group name
     *
     * @param group
     *            the new group
     */
    public void setInGroupName(Object group) {
        // The same compile-time overload rule applies as for setOutGroupName(Object).
        inGroupName = ( (WFTransitionGroup) group).toString();
    }

}
