package com.zenbetro.workflow;

import com.zenbetro.cad.CADContainer;
import com.zenbetro.cad.CADObject;
import com.zenbetro.cad.CADObjectManager;
import com.zenbetro.cad.Connector;
import com.zenbetro.params.tree.TreePropData;
import com.zenbetro.params.tree.TreePropNode;
import com.zenbetro.params.tree.TreeTablePropNode;

import java.util.ArrayList;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

/**
 * A workflow state drawn as a container. It keeps its outgoing and incoming transitions in two
 * lists, and sorts them into named groups held in two maps.
 */
public class WFState extends CADContainer {
    /**
     * Bundle used for the localized strings of the state
     */
    static ResourceBundle res =
        ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
    /**
     * Name of the type
     */
    public static final String TYPE_NAME = "Container.WFState";
    /**
     * An array of Strings corresponding to the type of a WFState
     */
    public static final String[] WFStateTypes = {
        res.getString("StateLinkConstraint_All"),
        res.getString("StateLinkConstraint_Any"),
        res.getString("StateLinkConstraint_Alternative") };

    /**
     * Gets the default outgoing groups for this state
     * @return the default out group
     */
    public static WFTransitionGroup getDefaultOutGroup() {
        // Each call returns a new group object. Callers such as WFTransition use only its name, so
        // all copies count as the same group.
        return new WFTransitionGroup(res.getString("WFLink_DefaultOutGroup"),
                                     0);
    }

    /**
     * Gets the default notification ingoing group for this state
     * @return the default notification in group
     */
    public static WFTransitionGroup getNotifInGroup() {
        // Every newly connected incoming transition starts in the group with this name.
        return
            new WFTransitionGroup(res.getString("WFLink_NotificationInGroup"),
                                  0);
    }

    /**
     * Gets the default activating ingoing group for this state
     * @return the default activating in group
     */
    public static WFTransitionGroup getActivInGroup() {
        return
            new WFTransitionGroup(res.getString("WFLink_ActivatingInGroup"),
                                  1);
    }

    /**
     * Map of the outgoing connections, mapped by name.
     */
    private Map outTransitionGroups;

    /**
     * Vector of the outgoing connections
     */
    private Vector outTransitions;

    /**
     * Map of the ingoing connections, mapped by name.
     */
    private Map inTransitionGroups;

    /**
     * Vector of the ingoing connections
     */
    private Vector inTransitions;

    /**
     * Description of the state
     */
    private String stateDesc;
    /**
     * Termination condition of the state
     */
    private Term stateTerm;
    /**
     * ID of the default actor on this state
     */
    private String actorID;
    /**
     * ID of the department that contains the actor
     */
    private String departmentID;

    /**
     * Creates a new WFState
     *
     */
    public WFState(CADObjectManager cadMgr) {
        super(cadMgr);
        // The name is the localized default name, a space and the next ID for this class. For
        // example, if getNextID returns 7, the name is that string followed by " 7".
        type = TYPE_NAME;
        name =
            new StringBuffer(res.getString("WFState_DefaultName")).append(" ").
            append(cadMgr.getIDManager().getNextID(getClass().getName())).
            toString();
        //No in or out links
        outTransitionGroups = new TreeMap();
        // The maps must exist before the addOutGroup and addInGroup calls below. TreeMap keeps
        // group names sorted, so every listing of groups comes out in name order.
        inTransitionGroups = new TreeMap();
        outTransitions = new Vector();
        inTransitions = new Vector();
        // A new state always has one outgoing group and two incoming groups. fireConectorEvent
        // relies on there being at least one outgoing group.
        addOutGroup(getDefaultOutGroup());
        addInGroup(getNotifInGroup());
        addInGroup(getActivInGroup());
        stateDesc = "";
        stateTerm = new Term("");
        departmentID = "";
        setActor("");
    }

    /**
     * Gets the ID of the department containing the actor.
     */
    public String getDepartment() {
        return departmentID;
    }

    /**
     * Gets the index of the department of the actor.
     */
    public int getDepartmentIndex() {
        // The result comes from OrgStaffManager's department ordering. It is the same index that
        // setDepartmentIndex accepts.
        OrgStaffManager orgStaffM = OrgStaffManager.getInstance();
        return orgStaffM.getIndexOfDepartmentB2B(departmentID);
    }

    /**
     * Gets the ID of the actor for this state
     */
    public String getActor() {
        return actorID;
    }

    /**
     * Gets the index of the actor for this state within its department.
     */
    public int getActorIndex() {
        OrgStaffManager orgStaffM = OrgStaffManager.getInstance();
        // The index is relative to the current department. If the department changes, the same
        // actor ID can give a different index.
        return orgStaffM.getIndexOfEmplInDepart(getActor(), departmentID);
    }

    /**
     * Gets the state description
     */
    public String getStateDesc() {
        return stateDesc;
    }

    /**
     * Gets the state term condition
     */
    public Term getStateTerm() {
        return stateTerm;
    }

    /**
     * Gets a string version of the term condition
     */
    public String getStringTerm() {
        return stateTerm.toString();
    }

    /**
     * Sets the ID of the department containing the actor.
     *
     * @param departmentID
     *            the new department
     */
    public void setDepartment(String departmentID) {
        this.departmentID = departmentID;
    }

    /**
     * Sets the department actor using index.
     *
     * @param depIndex
     *            the index of the department
     */
    public void setDepartmentIndex(int depIndex) {
        // An index with no department behind it clears the department to "". The actor is left as
        // it is.
        OrgStaffManager orgStaffM = OrgStaffManager.getInstance();
        OrgInterface orgObj = orgStaffM.getDepartmentB2B(depIndex);
        if (orgObj != null) {
            departmentID = orgObj.getOrganizationID();
        } else {
            departmentID = "";
        }
    }

    /**
     * Sets the actor for this state
     *
     * @param actorID
     *            the new actor
     */
    public void setActor(String actorID) {
        this.actorID = actorID;
    }

    /**
     * Sets the actor by index
     *
     * @param actorIndex
     *            the new actor index
     */
    public void setActorIndex(int actorIndex) {
        OrgStaffManager orgStaffM = OrgStaffManager.getInstance();
        // The index is taken against the employees of the current department, so set the
        // department before the actor index.
        ArrayList eList = orgStaffM.getEmployees(departmentID);

        // A negative or out-of-range index clears the actor to "" and does not throw.
        if ((actorIndex >= 0) && (actorIndex < eList.size())) {
            OrgEmployee a_empl = (OrgEmployee) eList.get(actorIndex);
            setActor(a_empl.getOrganizationID());
        } else {
            setActor("");
        }
    }

    /**
     * Sets the state description
     *
     * @param stateDesc
     *            the description for the state
     */
    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    /**
     * Sets the state term condition
     *
     * @param stateTerm
     *            the new term used as a condition
     */
    public void setStateTerm(Term stateTerm) {
        // stateTerm must not be null, because getStringTerm, setStringTerm and dump call it
        // without a check.
        this.stateTerm = stateTerm;
    }

    /**
     * Sets the state term condition from a string
     *
     * @param stringTerm
     *            the string to parse into the term condition
     */
    public void setStringTerm(String stringTerm) {
        // This parses into the existing Term object instead of replacing it. Any caller holding
        // the result of getStateTerm sees the change.
        stateTerm.fromString(stringTerm);
    }

    /**
     * Returns names of the outgoing groups
     */
    public Object[] getOutGroupNames() {
        return outTransitionGroups.keySet().toArray();
    }

    /**
     * Returns names of the ingoing groups
     */
    public Object[] getInGroupNames() {
        return inTransitionGroups.keySet().toArray();
    }

    /**
     * Returns the outgoing group with the given key
     */
    public WFTransitionGroup getOutGroup(String groupKey) {
        // Returns null for an unknown key.
        return (WFTransitionGroup) outTransitionGroups.get(groupKey);
    }

    /**
     * Returns the ingoing group with the given key
     */
    public WFTransitionGroup getInGroup(String groupKey) {
        return (WFTransitionGroup) inTransitionGroups.get(groupKey);
    }

    /**
     * Clears all outgoing transition groups
     */
    public void clearOutGroups() {
        // Transitions keep their group names, even if those names no longer match any group. With
        // no outgoing group left, fireConectorEvent fails on the next outgoing connection.
        outTransitionGroups.clear();
    }

    /**
     * Clears all ingoing transition groups
     */
    public void clearInGroups() {
        inTransitionGroups.clear();
    }

    /**
     * Adds a new outgoing group
     *
     * @param group
     *            the group
     */
    public void addOutGroup(WFTransitionGroup group) {
        // Groups are keyed by name, so adding a group whose name is already present replaces the
        // old one.
        outTransitionGroups.put(group.getName(), group);
    }

    /**
     * Adds a new ingoing group
     *
     * @param group
     *            the group
     */
    public void addInGroup(WFTransitionGroup group) {
        inTransitionGroups.put(group.getName(), group);
    }


    /**
     * Checks whether the given object may be connected to this state
     */
    public boolean isAcceptableType(CADObject obj) {
        // The cast below assumes the superclass accepts only WFTransition objects.
        if (!super.isAcceptableType(obj)) {
            return false;
        }

        WFTransition wft = (WFTransition) obj;
        Connector c1 = wft.getConnector1().getConnector();
        // A link not yet attached at its first end has no source state to compare, so it is
        // accepted.
        if (c1 == null) {
            return true;
        }
        WFState wfs = (WFState) c1.getOwner();

        // Only one link between the same two states is allowed
        if(this.getLinkWithState(wfs) != null) {
            return false;
        }

        return true;
    }
    
    /**
     * Returns the first transition on any connector of this state whose either end belongs to wfs,
     * or null if there is none.
     */
    protected WFTransition getLinkWithState(WFState wfs) {
        int numC = getNumConnectors();
        
        for(int i = 0; i < numC; i++) {
            Connector wfCon = getConnector(i);
            // A connector left free by a deleted link leads to no transition.
            if(wfCon.getConnector() == null) {
                continue;
            }
            WFTransition tran = (WFTransition)wfCon.getConnector().getOwner();
            // The transition being drawn has its second end still free.
            Connector end1 = tran.getConnector1().getConnector();
            Connector end2 = tran.getConnector2().getConnector();
            if((end1 != null && end1.getOwner() == wfs) ||
                    (end2 != null && end2.getOwner() == wfs)) {
                return tran;
            }
        }
        
        return null;
    }

    /*
     * Methods required for outgoing group property setting via treetable
     */
    /**
     * The type of tree table used.
     */
    static Class treeTableModelClass;

    /**
     * The String class. Used for constraint type editing
     */
    static Class stringClass;

    /**
     * Returns a TreeTabledData object used to edit the outgoing groups via a
     * treetable.
     */
    public TreePropData getOutLinks() {
        TreePropData data = new TreePropData();

        String groupName = res.getString("WFState_Group");

        // The class is looked up once and cached in a static field. Two threads may both resolve
        // it, and both get the same class.
        Class modelClass = treeTableModelClass;

        if (modelClass == null) {
            try {
                modelClass =
                    Class.forName("com.zenbetro.swing.treetable.TreeTableModel");
            } catch (ClassNotFoundException e) {
                // Rethrown as an unchecked error so the getter needs no throws clause.
                throw new NoClassDefFoundError(e.getMessage());
            }

            treeTableModelClass = modelClass;
        }

        data.addColumn(groupName, modelClass);

        String constraintName = res.getString("WFState_Constraint");

        Class typeClass = stringClass;

        if (typeClass == null) {
            try {
                typeClass = Class.forName("java.lang.String");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }

            stringClass = typeClass;
        }

        data.addColumn(constraintName, typeClass);

        TreePropNode root = new TreeTablePropNode(null, null, null, null);

        data.setRootNode(root);

        //Create the constraint values for the "Constraint" column
        ArrayList list = new ArrayList();

        for (int i = 0; i < WFStateTypes.length; i++) {
            list.add(WFStateTypes[i]);
        }

        //Add the transitions
        Object[] keys = outTransitionGroups.keySet().toArray();

        for (int i = 0; i < keys.length; i++) {
            WFTransitionGroup wfg =
                (WFTransitionGroup) outTransitionGroups.get(keys[i]);
            // The group node's value is the group's state as an Integer. setOutLinks casts it
            // back.
            TreePropNode group =
                new TreeTablePropNode(root, wfg.getName(), wfg.getName(),
                                      new Integer(wfg.getState()));
            root.addNode(group);
            group.setCellEditor("com.zenbetro.mvc.swing.EnumEditor");
            group.setCellRenderer("com.zenbetro.mvc.swing.EnumRenderer");
            group.setCellEditorParams(list);
            group.setIsGroup(true);

            // This compares every transition against every group. A transition whose group name
            // matches no group does not appear in the tree.
            for (int j = 0; j < outTransitions.size(); j++) {
                WFTransition wft = (WFTransition) outTransitions.get(j);

                if (wft.getOutGroupName().equals(wfg.getName())) {
                    // The node key is the transition ID in decimal, such as "42" for ID 42.
                    // getWFTransition parses it back with Long.parseLong.
                    TreePropNode trans =
                        new TreeTablePropNode(group,
                                              new StringBuffer("").append(wft.
                            getID()).toString(), wft.getName(), null);
                    group.addNode(trans);
                }
            }
        }

        return data;
    }

    /**
     * Sets the outgoing groups from the given treedata returned from a
     * treetable.
     */
    public void setOutLinks(TreePropData data) {
        // The outgoing groups are rebuilt entirely from the tree. A transition missing from the
        // tree keeps its old group name.
        clearOutGroups();

        TreePropNode root = data.getRootNode();

        for (int i = 0; i < root.getNodeNum(); i++) {
            TreePropNode group = root.getNode(i);
            // Every group node must carry an Integer value, otherwise this throws
            // ClassCastException.
            addOutGroup(new WFTransitionGroup(group.getKey(),
                                              ((Integer) group.getValue()).
                                              intValue()
            ));
            // Add all of the outgoing transistions in this group
            for (int j = 0; j < group.getNodeNum(); j++) {
                TreePropNode trans = group.getNode(j);
                WFTransition wfT = getWFTransition(trans.getKey());
                // Keys that are not numeric, or that belong to no transition of this state, are
                // skipped.
                if (wfT != null) {
                    wfT.setOutGroupName(group.getKey());
                }
            }
        }
    }

    /**
     * Returns a TreePropData object used to display the ingoing transition
     * groups in a tree table.
     */
    public TreePropData getInLinks() {
        TreePropData data = new TreePropData();

        // The incoming groups are fixed. setInLinks only updates groups that already exist, so
        // adding, deleting or renaming them is disabled.
        data.setCanAddGroups(false);
        data.setCanDeleteGroups(false);

        String groupName = res.getString("WFState_Group");

        Class modelClass = treeTableModelClass;

        if (modelClass == null) {
            try {
                modelClass =
                    Class.forName("com.zenbetro.swing.treetable.TreeTableModel");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }

            treeTableModelClass = modelClass;
        }

        data.addColumn(groupName, modelClass);

        TreePropNode root = new TreeTablePropNode(null, null, null, null);

        data.setRootNode(root);

        //Add the transitions
        Object[] keys = inTransitionGroups.keySet().toArray();

        for (int i = 0; i < keys.length; i++) {
            WFTransitionGroup wfg =
                (WFTransitionGroup) inTransitionGroups.get(keys[i]);
            TreePropNode group =
                new TreeTablePropNode(root, wfg.getName(), wfg.getName(),
                                      new Integer(wfg.getState()));
            group.setCanRename(false);
            root.addNode(group);
            group.setIsGroup(true);
            // Add all of the incommin transitions in the group
            for (int j = 0; j < inTransitions.size(); j++) {
                WFTransition wft = (WFTransition) inTransitions.get(j);
                if (wft.getInGroupName().equals(wfg.getName())) {
                    TreePropNode trans =
                        new TreeTablePropNode(group,
                                              new StringBuffer("").append(wft.
                            getID()).toString(), wft.getName(), null);
                    group.addNode(trans);
                }
            }
        }

        return data;
    }

    /**
     * Sets the ingoing transition group status.
     */
    public void setInLinks(TreePropData data) {
        TreePropNode root = data.getRootNode();
        for (int i = 0; i < root.getNodeNum(); i++) {
            TreePropNode group = root.getNode(i);
            WFTransitionGroup wfg =
                (WFTransitionGroup) inTransitionGroups.get(group.getKey());
            // Group keys not found in the map are ignored.
            if (wfg != null) {
                // Only the status can be changed
                wfg.setState(((Integer) group.getValue()).intValue());
                // Get all of the transitions in this group
                for (int j = 0; j < group.getNodeNum(); j++) {
                    TreePropNode trans = group.getNode(j);
                    WFTransition wfT = getWFTransition(trans.getKey());
                    if (wfT != null) {
                        wfT.setInGroupName(group.getKey());
                    }
                }
            }
        }
    }

    /**
     * Checks if a connector was added or deleted from this WFState
     */
    public void fireConectorEvent(Connector c, boolean connect) {
        if (connect) {
            // wfCon is the transition's end that attached to this state. Its position tells the
            // direction: connector1 means this state is the source, connector2 means it is the
            // target.
            Connector wfCon = c.getConnector();
            WFTransition tran = (WFTransition) wfCon.getOwner();

            if (tran.getConnector1() == wfCon) {
                Object[] keys = outTransitionGroups.keySet().toArray();
                outTransitions.add(tran);
                // keys[0] is the alphabetically first group name, which is not necessarily the
                // default group. This throws if there are no outgoing groups.
                tran.setOutGroupName(((WFTransitionGroup)
                                      outTransitionGroups.get(keys[0])).getName());
            }
            if (tran.getConnector2() == wfCon) {
                inTransitions.add(tran);
                tran.setInGroupName(getNotifInGroup().getName());
            }
        } else {
            // On disconnect the direction is not checked, so the transition is removed from both
            // lists. A list that does not hold it is left unchanged.
            WFTransition tran = (WFTransition) c.getConnector().getOwner();
            outTransitions.remove(tran);
            inTransitions.remove(tran);
        }
    }

    /**
     * Returns a WFTransition whose ID matches the given ID
     * Returns null of not found
     */
    protected WFTransition getWFTransition(String ID) {
        // Out transitions are searched before in transitions. An ID that is not numeric gives
        // null.
        long lID = 0;
        try {
          lID = Long.parseLong(ID);
        } catch (NumberFormatException ex) {
            return null;
        }

        for (int i=0; i<outTransitions.size(); i++) {
            WFTransition t = (WFTransition)outTransitions.get(i);
            if (t.getID() == lID) {
                return t;
            }
        }
        for (int i=0; i<inTransitions.size(); i++) {
            WFTransition t = (WFTransition)inTransitions.get(i);
            if (t.getID() == lID) {
                return t;
            }
        }
        return null;
    }


    /**
     * Debug method to dump information about this state
     */
    public void dump() {
    // Writes one line to standard output.
    System.out.println(new StringBuffer("WFState(").append(hashCode()).
        append(") : Name=").append(getName()).append("   ID = ").
        append(getID()).append("   Description = ").append(getStateDesc()).
        append("   Term = ").append(getStateTerm().toString()).toString());
    }
}
