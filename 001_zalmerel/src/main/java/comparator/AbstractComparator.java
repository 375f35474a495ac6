/*
 * Abstract base for raw Comparator classes, each also supplying its own two-argument equals test.
 */
package comparator;

import java.util.Comparator;

public abstract class AbstractComparator 
    implements Comparator {    
    public AbstractComparator() 
    {
    } 
    public abstract int compare(Object firstStr, Object secondStr);
    public abstract boolean equals(Object firstStr, Object secondStr);    
}
