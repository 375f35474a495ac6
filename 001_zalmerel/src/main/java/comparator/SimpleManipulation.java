/*
 * Static helpers for task views: formatting dates, testing parity, picking a status image path
 * from where today falls between a start and a final date, and sorting the values of a task map.
 * Each sorter adds every map value to a TreeSet built with one of the comparators, then copies the
 * set's iteration order into a Vector. The turnoff flag only changes the order in getSortedBy,
 * where it reverses it.
 */
package comparator;

import com.zenbetro.workflow.baseobjects.Task;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;
import java.util.Vector;

public class SimpleManipulation {

    /**
     * One formatter shared by every displayDate(Date) call; the pattern gives year/month/day, then
     * 24-hour hour and minute.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    public static boolean isNumberOdd(int number) {
            // Tests the lowest bit, so negatives work too: -3 & 1 = 1 gives true, where -3 % 2
            // would give -1.
            if ((number & 1) != 0)
                return true;
            else {
                return false;
            }
    }
    
    public static String displayToday(Locale currentLocale) {       
        // A new MEDIUM-style formatter is built on each call for the given locale.
        DateFormat dateFormatter = DateFormat.
                getDateInstance(DateFormat.MEDIUM, currentLocale);
        Date today = new Date();
        return dateFormatter.format(today);
    }
    
    public static String displayDate(Date date, Locale currentLocale) {       
        DateFormat dateFormatter = DateFormat.
                getDateInstance(DateFormat.MEDIUM, currentLocale);
        return dateFormatter.format(date);
    }
    
    public static String displayDate(Date date) {       
        return sdf.format(date);
    }
    
    /**
     * Checks run in order: before start gives green, after final gives red, and anything else
     * gives yellow, including a today equal to either date.
     */
    public static String getColorIndicator(Date startDate, Date finalDate)
    {
        Date today = new Date();        
        if (today.before(startDate)) return "/green.jpg";
        if (today.after(finalDate)) return "/red.jpg";
        return "/yellow.jpg";        
    }
    
    /**
     * A null map gives null, and an empty map gives an empty Vector. Tasks whose comparator result
     * is 0 (same lowercase name, task ID and project ID) are kept once. With turnoff, the
     * ascending order is copied unchanged into a fresh Vector.
     */
    public static Vector getSortedByName(HashMap tasks, boolean turnoff)
    {
        if (tasks==null) return null;
        Vector sorted = new Vector();
        TreeSet set = new TreeSet(new NameComparator());                        
        Object[] keys = tasks.keySet().toArray();
        for(int i=0; i<keys.length; i++){
            set.add(tasks.get(keys[i]));
        }        
        Iterator it = set.iterator();
        while (it.hasNext())
        {
            // The comparators return -1 for non-Task values and so let them into the set, but this
            // cast then throws ClassCastException for them.
            sorted.add((Task)it.next());
        }
        if (turnoff)
        {
            Vector temp = new Vector();
            for(int i=0;i<sorted.size(); i++)
                temp.add((Task)sorted.get(i));            
            return temp;
        }
        else
            return sorted;
    }
    
    /**
     * Same steps as getSortedByName, keyed on start date; turnoff again keeps ascending order.
     */
    public static Vector getSortedByStartDate(HashMap tasks, boolean turnoff)
    {
        if (tasks==null) return null;
        Vector sorted = new Vector();
        TreeSet set = new TreeSet(new StartDateComparator());                        
        Object[] keys = tasks.keySet().toArray();
        for(int i=0; i<keys.length; i++){
            set.add(tasks.get(keys[i]));
        }        
        Iterator it = set.iterator();
        while (it.hasNext())
        {
            sorted.add((Task)it.next());
        }
        if (turnoff)
        {
            Vector temp = new Vector();
            for(int i=0;i<sorted.size(); i++)
                temp.add((Task)sorted.get(i));            
            return temp;
        }
        else
            return sorted;
    }
    
    /**
     * Same steps, keyed on final date; distinct tasks that share a date all stay.
     */
    public static Vector getSortedByFinalDate(HashMap tasks, boolean turnoff)
    {
        if (tasks==null) return null;
        Vector sorted = new Vector();
        TreeSet set = new TreeSet(new FinalDateComparator());                        
        Object[] keys = tasks.keySet().toArray();
        for(int i=0; i<keys.length; i++){
            set.add(tasks.get(keys[i]));
        }        
        Iterator it = set.iterator();
        while (it.hasNext())
        {
            sorted.add((Task)it.next());
        }
        if (turnoff)
        {
            Vector temp = new Vector();
            for(int i=0;i<sorted.size(); i++)
                temp.add((Task)sorted.get(i));            
            return temp;
        }
        else
            return sorted;
    }
  
    /**
     * Same steps, keyed on lowercase project name.
     */
    public static Vector getSortedByProjectName(HashMap tasks, boolean turnoff)
    {
        if (tasks==null) return null;
        Vector sorted = new Vector();
        TreeSet set = new TreeSet(new ProjectNameComparator());                        
        Object[] keys = tasks.keySet().toArray();
        for(int i=0; i<keys.length; i++){
            set.add(tasks.get(keys[i]));
        }        
        Iterator it = set.iterator();
        while (it.hasNext())
        {
            sorted.add((Task)it.next());
        }
        if (turnoff)
        {
            Vector temp = new Vector();
            for(int i=0;i<sorted.size(); i++)
                temp.add((Task)sorted.get(i));            
            return temp;
        }
        else
            return sorted;
    }
    
    /**
     * Takes any AbstractComparator, so the order follows its compare, and a result of 0 drops the
     * later value.
     */
    public static Vector getSortedBy(HashMap tasks, AbstractComparator comp, boolean turnoff)
    {
        if (tasks==null) return null;
        Vector sorted = new Vector();
        TreeSet set = new TreeSet(comp);                        
        Object[] keys = tasks.keySet().toArray();
        for(int i=0; i<keys.length; i++){
            set.add(tasks.get(keys[i]));
        }        
        Iterator it = set.iterator();
        while (it.hasNext())
        {
            sorted.add((Task)it.next());
        }        
        if (turnoff)
        {
                Vector temp = new Vector();
                // Walking from the last index down reverses the order: ascending [a, b, c] becomes
                // [c, b, a].
                for(int i=sorted.size()-1;i>=0; i--)
                    temp.add((Task)sorted.get(i));            
                return temp;
        }
        else
                return sorted;
    }
}
