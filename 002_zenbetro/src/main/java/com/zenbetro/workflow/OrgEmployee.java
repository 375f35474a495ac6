/*
 * Holds one employee's record: name, nick, email, position, description, department and
 * organization IDs, plus a numeric rank. Each new employee draws its numeric ID from the IDManager
 * of the CAD factory named "OrganiztFactory". The key for that draw is the CADObject class name,
 * and orgID starts as the decimal text of the ID. setID hands an explicit ID back to that same
 * manager under the same key. The rank h_idx doubles as a leader flag, and the copy constructor
 * keeps the source ID without drawing a new one.
 */
package com.zenbetro.workflow;

import com.zenbetro.cad.FactoryManager;
import com.zenbetro.cad.IDManager;

public class OrgEmployee {

    private long ID;

    private String deptOrgID, orgID, name, nick, email,
            position, descr;

    private int h_idx;

    private boolean canSave;
    /**
     * Cached Class for the ID key. It is filled on first use by either the constructor or setID.
     */
    static Class cadObjectClass;

    public OrgEmployee(String name,
            String position, int hindex) {

        // Runs on every construction, including the no-argument one, so creating an employee
        // depends on FactoryManager returning a factory for this name.
        IDManager idManager = FactoryManager.getInstance().getCADFactory("OrganiztFactory")
                .getCADManager().getIDManager();
        Class c = cadObjectClass;
        try {
            if (c == null) {
                c = Class.forName("com.zenbetro.cad.CADObject");
                cadObjectClass = c;
            }
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        // The drawn value sets both ID and orgID; for example, 42 gives orgID "42".
        long id = idManager.getNextID(c.getName());

        this.ID = id;
        this.orgID = "" + id;
        // Text fields start as empty strings rather than null.
        this.deptOrgID = "";
        this.name = name;
        this.nick = "";
        this.email = "";
        this.position = position;
        this.descr = "";
        this.canSave = true;
        this.h_idx = hindex;
	}

    public OrgEmployee() {
        // Still draws a fresh ID. Rank 0 means not a leader.
        this("", "", 0);
    }

    // Copy constructor, keeps the source's ID
    public OrgEmployee(OrgEmployee that) {
        this.ID = that.ID;
        this.deptOrgID = that.deptOrgID;
        this.orgID = that.orgID;
        this.name = that.name;
        this.nick = that.nick;
        this.email = that.email;
        this.position = that.position;
        this.descr = that.descr;
        // canSave is reset to true instead of being copied from the source.
        this.canSave = true;
        this.h_idx = that.h_idx;
    }

    /**
     * Method toString
     *
     *
     * @return Name or Name with Position
     */
    public String toString() {
        String result = "";

        // Example: name "Ann" with position "" gives "Ann", and with position "Dev" gives "Ann,
        // Dev". A null or empty name gives "" whatever the position.
        if ((null != name) && (!name.equals(""))) {
            if ((null == position) || (position.equals(""))) {
                result = name;
            } else
                result = name + ", " + position;

        }

        return result;
    }

    // id getters/setters
    public long getID() {
        return this.ID;
    }

    public void setID(long id) {
        this.ID = id;
        IDManager idManager = FactoryManager.getInstance().getCADFactory("OrganiztFactory")
                .getCADManager().getIDManager();
        Class c = cadObjectClass;
        try {
            if (c == null) {
                c = Class.forName("com.zenbetro.cad.CADObject");
                cadObjectClass = c;
            }
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        // Passes the new ID to the IDManager under the same key the constructor draws from.
        idManager.setNextID(c.getName(), this.ID);
    }

    public String getDeptOrgID() {
        return this.deptOrgID;
    }

    public void setDeptOrgID(String deptOrgID) {
        this.deptOrgID = deptOrgID;
    }

    public int getHIdx() {
        return h_idx;
    }

    public void setHIdx(int h_idx) {
        this.h_idx = h_idx;
    }

    // Fields getters/setters

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return this.nick;
    }

    public void setNick(String nickname) {
        this.nick = nickname;
    }

    public String getPosition() {
        return this.position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDescr() {
        return this.descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getEmail() {
        return this.email;
    }

    /**
     * @param email : java.lang.String
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The getter and setter names differ, so java.beans naming does not pair them as one property.
     */
    public String getOrganizationID() {
        return this.orgID;
    }

    public void setOrgID(String orgID) {
        this.orgID = orgID;
    }

    public boolean canSave() {
        return this.canSave;
    }

    public void setCanSave(boolean canSave) {
        this.canSave = canSave;
    }

    // Methods to make bean property from this field
    // Contract is index > 99 - is leader; otherwise isn't
    public Boolean isLeader() {
        // Example: rank 100 gives true and 99 gives false.
        return new Boolean(h_idx > 99);
    }

    public void setLeader(Boolean isLeader) {
        // Replaces any earlier rank with 100 or 0. A null argument throws NullPointerException.
        if (isLeader.booleanValue())
            h_idx = 100;
        else
            h_idx = 0;
    }

}
