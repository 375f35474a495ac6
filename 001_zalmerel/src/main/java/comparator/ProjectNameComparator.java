/*
 * Orders Task objects by lowercase project name, for use as a TreeSet comparator, and offers a
 * separate equality test on project name and task ID.
 */
package comparator;

import com.zenbetro.workflow.baseobjects.Task;

import java.io.Serializable;

public class ProjectNameComparator extends  AbstractComparator
    implements Serializable
{    
    public ProjectNameComparator()
    { 
    } 
    /**
     * ORing in 1 when task or project IDs differ keeps the sign but never yields 0, so distinct
     * tasks sharing a project name both stay in a TreeSet.
     */
    public int compare(Object firstStr, Object secondStr) 
    { 
        if (!(firstStr instanceof Task) || !(secondStr instanceof Task))
            return -1;
        int i = 1;
        if ((String.valueOf(((Task)firstStr).getID()).equals(String.valueOf(((Task)secondStr).getID())))
                && (String.valueOf(((Task)firstStr).getProjectID()).equals(String.valueOf(((Task)secondStr).getProjectID())))
        ) i = 0;
        return ((Task)firstStr).getProjectName().toLowerCase().compareTo(((Task)secondStr).getProjectName().toLowerCase())|i;
    } 
    public boolean equals(Object firstStr, Object secondStr) 
    {   
        if (!(firstStr instanceof Task) || !(secondStr instanceof Task))
            return false;        
        // Matching project names reduce the answer to whether the task IDs are equal; different
        // names always give false.
        if (((Task)firstStr).getProjectName().equals(((Task)secondStr).getProjectName()))
            return (((Task)firstStr).getID()==((Task)secondStr).getID());
        else
            return ((Task)firstStr).getProjectName().equals(((Task)secondStr).getProjectName());
    } 
}
