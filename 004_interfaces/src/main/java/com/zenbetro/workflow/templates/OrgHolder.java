package com.zenbetro.workflow.templates;

import java.io.Serializable;

import com.zenbetro.organization.structure.Organization;

/**
 * The stored organization with the geometry (XML text) of its drawing.
 */
public class OrgHolder implements Serializable
{
    private Organization org;
    private String geometry;

    public OrgHolder(Organization anOrg, String aGeometry)
    {
        org = anOrg;
        geometry = aGeometry;
    }

    public Organization getOrg()
    {
        return org;
    }

    public String getGeometry()
    {
        return geometry;
    }
}
