package com.zenbetro.organization.transport;

import java.io.Serializable;

/**
 * A user as the administration console sees and edits it. Sorts by name; equality is identity
 * (the console keys maps by it while it changes user name and enabled).
 */
public class TransportEmployee implements Serializable, Comparable
{
    private String organizationID;
    private String userName;
    private String name;
    private String telephone;
    private String eMail;
    private boolean enabled;

    public TransportEmployee(String orgID, String aUserName, String aName, String tel, String mail, boolean isEnabled)
    {
        organizationID = orgID;
        userName = aUserName;
        name = aName;
        telephone = tel;
        eMail = mail;
        enabled = isEnabled;
    }

    public String getOrganizationID()
    {
        return organizationID;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String aUserName)
    {
        userName = aUserName;
    }

    public String getName()
    {
        return name;
    }

    public String getTelephone()
    {
        return telephone;
    }

    public String getEMail()
    {
        return eMail;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean isEnabled)
    {
        enabled = isEnabled;
    }

    public int compareTo(Object o)
    {
        return String.valueOf(name).compareTo(String.valueOf(((TransportEmployee)o).name));
    }

    public String toString()
    {
        return name;
    }
}
