package comparator;

import com.zenbetro.workflow.baseobjects.Task;

public class FinalDateComparator extends  AbstractComparator
{    
    public FinalDateComparator()
    { 
    } 
    /**
     * Orders tasks by final date. ORing in 1 when task or project IDs differ keeps the sign but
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
        return ((Task)firstStr).getFinalDate().compareTo(((Task)secondStr).getFinalDate())|i;
    }
    /**
     * True only when final dates and IDs are both equal.
     */
    public boolean equals(Object firstStr, Object secondStr) 
    { 
        if (!(firstStr instanceof Task) || !(secondStr instanceof Task))
            return false;
        if (((Task)firstStr).getFinalDate().equals(((Task)secondStr).getFinalDate()))
            return (((Task)firstStr).getFinalDate().equals(((Task)secondStr).getFinalDate()) && ((Task)firstStr).getID()==((Task)secondStr).getID());
        else
            return ((Task)firstStr).getFinalDate().equals(((Task)secondStr).getFinalDate());
    } 
}
