package comparator;

import com.zenbetro.workflow.baseobjects.Task;

public class StartDateComparator extends  AbstractComparator
{    
    public StartDateComparator()
    { 
    } 
    /**
     * Orders tasks by start date. ORing in 1 when task or project IDs differ keeps the sign but
     * never yields 0 (0|1 = 1, -2|1 = -1), so a TreeSet keeps distinct tasks that share a date.
     */
    public int compare(Object firstStr, Object secondStr) 
    { 
        if (!(firstStr instanceof Task) || !(secondStr instanceof Task))
            return -1;
        int i = 1;
        if (String.valueOf(((Task)firstStr).getID()).equals(String.valueOf(((Task)secondStr).getID()))
                && ((Task)firstStr).getProjectID()==((Task)secondStr).getProjectID())
            i = 0;
        return ((Task)firstStr).getStartDate().compareTo(((Task)secondStr).getStartDate())|i;
    }
    /**
     * True only when start dates and IDs are both equal.
     */
    public boolean equals(Object firstStr, Object secondStr) 
    {    
        if (!(firstStr instanceof Task) || !(secondStr instanceof Task))
            return false;
        if (((Task)firstStr).getStartDate().equals(((Task)secondStr).getStartDate()))
            return (((Task)firstStr).getStartDate().equals(((Task)secondStr).getStartDate()) && ((Task)firstStr).getID()==((Task)secondStr).getID());
        else
            return ((Task)firstStr).getStartDate().equals(((Task)secondStr).getStartDate());
    } 
}
