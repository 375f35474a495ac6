package com.zenbetro.workflow.templates;

import java.io.Serializable;

/**
 * A stored workflow with the geometry (XML text) of its drawing.
 */
public class WFHolder implements Serializable
{
    private WFTemplate wf;
    private String geometry;

    public WFHolder(WFTemplate aWF, String aGeometry)
    {
        wf = aWF;
        geometry = aGeometry;
    }

    public WFTemplate getWF()
    {
        return wf;
    }

    public String getGeometry()
    {
        return geometry;
    }
}
