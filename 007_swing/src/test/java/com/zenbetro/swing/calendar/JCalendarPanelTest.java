/*
 * Tests JCalendarPanel. The first test converts a date with a time of day, in a zone that has a
 * clock change, to a day index and back, and steps across that change and across a year end. The
 * second test selects a day in another month, finds the day labels in the grid and clicks one.
 */
package com.zenbetro.swing.calendar;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class JCalendarPanelTest {

  @Test public void indexNamesOneDayAndKeepsTheTime() {
    Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("Europe/Berlin"));
    cal.set(2026, Calendar.MARCH, 28, 14, 30, 0);
    cal.set(Calendar.MILLISECOND, 0);
    int index = JCalendarPanel.selectionIndexForDate(cal);
    // The same instant must come back, time of day included, since selectionIndexToDate replaces
    // only the year, month and day.
    assertEquals(cal.getTime(), JCalendarPanel.selectionIndexToDate(cal, index));
    // across the clock change and across a year
    Calendar next = (Calendar) cal.clone();
    next.add(Calendar.DAY_OF_MONTH, 2);
    // The index counts calendar days, not 24-hour spans in the local zone, so it grows by exactly
    // two.
    assertEquals(index + 2, JCalendarPanel.selectionIndexForDate(next));
    cal.set(2026, Calendar.DECEMBER, 31);
    // One index past the last day of the year lands on day 1 of the next year, still at hour 14.
    next.setTime(JCalendarPanel.selectionIndexToDate(cal, JCalendarPanel.selectionIndexForDate(cal) + 1));
    assertEquals(2027, next.get(Calendar.YEAR));
    assertEquals(1, next.get(Calendar.DAY_OF_YEAR));
    assertEquals(14, next.get(Calendar.HOUR_OF_DAY));
  }

  @Test public void panelShowsTheSelectedMonthAndAClickSelectsADay() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      JCalendarPanel panel = new JCalendarPanel();
      Calendar cal = new GregorianCalendar(2027, Calendar.FEBRUARY, 15);
      // Selecting a day in another month makes the panel show that month. That February has 28
      // days, so no label 29 exists.
      panel.getSelectionModel().setSelectionInterval(JCalendarPanel.selectionIndexForDate(cal), JCalendarPanel.selectionIndexForDate(cal));
      JLabel day15 = day(panel, "15"), day20 = day(panel, "20");
      assertEquals(EllipseIcon.STATE_SELECTED, ((EllipseIcon) day15.getIcon()).getState());
      assertNull(day(panel, "29"));
      // The press goes to the listener the panel put on the label, which selects that day's index.
      day20.dispatchEvent(new MouseEvent(day20, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
      cal.set(Calendar.DAY_OF_MONTH, 20);
      assertEquals(JCalendarPanel.selectionIndexForDate(cal), panel.getSelectionModel().getLeadSelectionIndex());
    });
  }

  /**
   * Searches the days grid, the panel's component 1, for labels that have an icon. This skips the
   * weekday headers and blank cells. Returns null when no label matches.
   */
  static JLabel day(JCalendarPanel panel, String text) {
    JLabel found = null;
    for (Component c : ((java.awt.Container) panel.getComponent(1)).getComponents())
      if (c instanceof JLabel && ((JLabel) c).getIcon() != null && text.equals(((JLabel) c).getText())) found = (JLabel) c;
    return found;
  }
}
