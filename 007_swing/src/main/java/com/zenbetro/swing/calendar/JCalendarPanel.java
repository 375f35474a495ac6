package com.zenbetro.swing.calendar;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Month calendar: the month with buttons to the previous and next one, the weekday names and the
 * days as bullets ({@link EllipseIcon}): today is outlined, the selected day filled.
 * <p>
 * One day is selected at a time. The selection model holds it as a day index, the number of days
 * since 1 January 1970 (see {@link #selectionIndexForDate}), so an index names the same day
 * whatever month is shown. Selecting a day shows its month.
 */

public class JCalendarPanel extends JPanel {

  private static final long DAY = 24L * 60L * 60L * 1000L;
  private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

  private ListSelectionModel selectionModel = new DefaultListSelectionModel();
  /**
   * First day of the month shown.
   */
  private Calendar month = Calendar.getInstance();
  private SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy");
  private JPanel headerPanel = new JPanel(new BorderLayout());
  private JLabel monthLabel = new JLabel("", SwingConstants.CENTER);
  private JButton prevButton = new JButton("<");
  private JButton nextButton = new JButton(">");
  private JPanel daysPanel = new JPanel(new GridLayout(0, 7));

  public JCalendarPanel() {
    super(new BorderLayout());
    headerPanel.setOpaque(false);
    daysPanel.setOpaque(false);
    headerPanel.add(prevButton, BorderLayout.WEST);
    headerPanel.add(monthLabel, BorderLayout.CENTER);
    headerPanel.add(nextButton, BorderLayout.EAST);
    add(headerPanel, BorderLayout.NORTH);
    add(daysPanel, BorderLayout.CENTER);

    prevButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        month.add(Calendar.MONTH, -1);
        updateDays();
      }
    });
    nextButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        month.add(Calendar.MONTH, 1);
        updateDays();
      }
    });
    selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    selectionModel.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        showSelectedMonth();
      }
    });
    // Starts on today, so the selection is never empty.
    int today = selectionIndexForDate(Calendar.getInstance());
    selectionModel.setSelectionInterval(today, today);
    showSelectedMonth();
  }

  public ListSelectionModel getSelectionModel() {
    return selectionModel;
  }

  /**
   * Day index of the calendar's date (its year, month and day): days since 1 January 1970.
   */
  public static int selectionIndexForDate(Calendar calendar) {
    Calendar utc = new GregorianCalendar(UTC);
    utc.clear();
    utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    return (int)Math.floorDiv(utc.getTimeInMillis(), DAY);
  }

  /**
   * The calendar's date moved to the day of the index; the other fields (time of day, time zone)
   * are the calendar's. The calendar itself is not changed.
   */
  public static Date selectionIndexToDate(Calendar calendar, int index) {
    Calendar utc = new GregorianCalendar(UTC);
    utc.setTimeInMillis(index * DAY);
    Calendar result = (Calendar)calendar.clone();
    result.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
    return result.getTime();
  }

  private void showSelectedMonth() {
    int index = selectionModel.getLeadSelectionIndex();
    if (index >= 0)
      month.setTime(selectionIndexToDate(month, index));
    month.set(Calendar.DAY_OF_MONTH, 1);
    updateDays();
  }

  /**
   * Lays out the month shown: weekday names from the first day of the week, blank cells up to the
   * first day, then one bullet per day.
   */
  private void updateDays() {
    monthLabel.setText(monthFormat.format(month.getTime()));
    daysPanel.removeAll();
    String[] names = new DateFormatSymbols().getShortWeekdays();
    int first = month.getFirstDayOfWeek();
    for (int i = 0; i < 7; i++)
      daysPanel.add(new JLabel(names[(first - 1 + i) % 7 + 1], SwingConstants.CENTER));
    int offset = (month.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
    for (int i = 0; i < offset; i++)
      daysPanel.add(new JLabel());
    int firstIndex = selectionIndexForDate(month);
    int today = selectionIndexForDate(Calendar.getInstance());
    int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
    for (int i = 0; i < days; i++) {
      final int index = firstIndex + i;
      int state = EllipseIcon.STATE_INVISIBLE;
      if (index == today)
        state |= EllipseIcon.STATE_CURRENT;
      if (selectionModel.isSelectedIndex(index))
        state |= EllipseIcon.STATE_SELECTED;
      JLabel day = new JLabel(String.valueOf(i + 1), new EllipseIcon(state), SwingConstants.CENTER);
      day.setHorizontalTextPosition(SwingConstants.CENTER);
      day.addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          selectionModel.setSelectionInterval(index, index);
        }
      });
      daysPanel.add(day);
    }
    // Six weeks always, so the panel keeps its size from month to month.
    for (int i = offset + days; i < 42; i++)
      daysPanel.add(new JLabel());
    daysPanel.revalidate();
    daysPanel.repaint();
  }
}
