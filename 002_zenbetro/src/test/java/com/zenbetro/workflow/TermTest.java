/*
 * Checks Term's round trip between text such as "8h" and milliseconds. Parsing ignores spaces and
 * letter case, and a month counts as 30 days. A failed parse returns false and keeps the old
 * value, and set chooses the largest unit that divides the value exactly.
 */
package com.zenbetro.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The state's term: text N{h,d,w,m} to milliseconds and back. */
public class TermTest {
    static final long HOUR = 3600000L;

    @Test
    public void parsesEachUnit() {
        assertEquals(8 * HOUR, new Term("8h").get());
        assertEquals(2 * 24 * HOUR, new Term("2d").get());
        assertEquals(3 * 7 * 24 * HOUR, new Term(" 3 W").get());
        // A month is 30 days, so 1m is 30 * 24 * 3600000 = 2592000000 ms.
        assertEquals(30 * 24 * HOUR, new Term("1m").get());
        assertEquals("2d", new Term("2D").toString());
    }

    @Test
    public void rejectsBadTextAndKeepsTheOldValue() {
        Term t = new Term("5h");
        assertFalse(t.fromString("5x"));
        assertFalse(t.fromString("xh"));
        assertFalse(t.fromString(""));
        assertEquals("5h", t.toString());
        assertEquals(0, new Term("").get());
    }

    @Test
    public void setPicksTheLargestUnitThatDividesExactly() {
        Term t = new Term();
        t.set(48 * HOUR);
        assertEquals("2d", t.toString());
        // 14 days is not a multiple of 30 days but is of 7, so weeks are chosen.
        t.set(14 * 24 * HOUR);
        assertEquals("2w", t.toString());
        t.set(60 * 24 * HOUR);
        assertEquals("2m", t.toString());
        // 25 hours is not a whole number of days, so the unit stays h and the text parses back to
        // the same value.
        t.set(25 * HOUR);
        assertEquals("25h", t.toString());
        assertTrue(t.fromString(t.toString()));
        assertEquals(25 * HOUR, t.get());
    }
}
