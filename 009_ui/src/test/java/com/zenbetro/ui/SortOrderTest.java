/*
 * Sorts fixed arrays with Collections.sort and the comparators the sortable tables use, then
 * compares the list's printed form so the whole order is checked in one assertion.
 * AscendingTextComparator orders everything as text, with null first; AscendingNumberComparator
 * orders by numeric value, with null first and non-numeric text last; DescendingComparator wraps
 * another comparator and reverses it.
 */
package com.zenbetro.ui;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The orders the sortable tables rest on: text and numbers with equal and null values. */
public class SortOrderTest {

    /**
     * Sorts a copy, so the input array stays unchanged, and returns the list's toString.
     */
    private static String sort(Object[] values, java.util.Comparator c) {
        List list = new ArrayList(Arrays.asList(values));
        Collections.sort(list, c);
        return list.toString();
    }

    @Test
    public void textOrderIgnoresCaseAndPutsNullFirst() {
        AscendingTextComparator c = new AscendingTextComparator();
        // Integer 10 lands among the strings, before 9, so it is compared as the text 10 character
        // by character.
        assertEquals("[null, 10, 9, alpha, Bravo, bravo, charlie]",
                sort(new Object[] {"charlie", "bravo", null, "Bravo", "alpha", new Integer(10), "9"}, c));
        assertEquals(0, c.compare("same", "same"));
        assertEquals(0, c.compare(null, null));
        assertEquals("descending reverses it", "[charlie, bravo, null]",
                sort(new Object[] {"bravo", null, "charlie"}, new DescendingComparator(c)));
    }

    @Test
    public void numberOrderComparesValuesNotTextAndPutsNullFirstTextLast() {
        AscendingNumberComparator c = new AscendingNumberComparator();
        // The strings 2 and 10 are placed by value around Integer 9, and n/a, not a number, goes
        // last.
        assertEquals("[null, 2, 9, 10, 10.5, n/a]",
                sort(new Object[] {"10", "n/a", new Integer(9), null, new Double(10.5), "2"}, c));
        // Integer 3 and the text 3 compare as equal.
        assertEquals(0, c.compare(new Integer(3), "3"));
        assertEquals(0, c.compare(null, null));
    }
}
