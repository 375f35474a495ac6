package com.zenbetro.workflow;

/**
 * Common view of hierarchy nodes, implemented by OrgDepartment and OrgB2B. Only the organization
 * ID can be set through it.
 */
public interface OrgInterface {

    /**
     * Method getName
     *
     * @return    Name of the object
     */
    String getName();

    /**
     * Method getOrganizationID
     *
     * @return    Organization ID
     */
    String getOrganizationID();

    /**
     * Method setOrganizationID
     *
     * Set Organization ID
     *
     * @param   orgID
     */
    void setOrganizationID(String orgID);

    /**
     * Method getShortName
     *
     * @return    Short name in hierarchy
     */
    String getShortName();
}
