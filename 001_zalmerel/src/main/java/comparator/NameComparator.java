package comparator;

import com.zenbetro.workflow.baseobjects.Task;

import java.io.Serializable;

public class NameComparator extends  AbstractComparator
    implements Serializable
{    
    public NameComparator()
    { 
    } 
    /**
     * Orders by lowercase name. The result is 0, and a TreeSet drops the later task, only when
     * lowercase names, task IDs and project IDs all match.
     */
    public int compare(Object firstStr, Object secondStr) 
    { 
        if (!(firstStr instanceof Task) || !(secondStr instanceof Task))
            return -1;
        int i = 1;
        if (((Task)firstStr).getID()==((Task)secondStr).getID()
                && String.valueOf(((Task)firstStr).getProjectID()).equals(String.valueOf(((Task)secondStr).getProjectID())))
            i = 0;
        return ((Task)firstStr).getName().toLowerCase().compareTo(((Task)secondStr).getName().toLowerCase())|i;
    } 

    /**
     * Exact, case-sensitive name match plus equal IDs.
     */
    public boolean equals(Object firstStr, Object secondStr) 
    { 
        if (!(firstStr instanceof Task) || !(secondStr instanceof Task))
            return false;
        return (((Task)firstStr).getName().equals(((Task)secondStr).getName()) && ((Task)firstStr).getID()==((Task)secondStr).getID());
    } 
}
