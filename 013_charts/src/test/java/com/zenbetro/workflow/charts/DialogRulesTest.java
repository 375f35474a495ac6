package com.zenbetro.workflow.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenbetro.business.TimeInterval;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The rules under the dialogs and the action thread: the scale chooser's unit, the time of the
 * time selection dialog, the date range of the project filter dialog, and that no click handed to
 * the server access thread is lost.
 */
public class DialogRulesTest {

    @Test(timeout = 60000)
    public void scaleChooserMapsComboIndexToUnitAndKeepsUnitWithoutSelection() throws Exception {
        final ScaleChooserDialog dialog = new ScaleChooserDialog((Frame) null, "scale");
        TestUtils.closeLater(dialog, dialog.okButton);
        dialog.setInitialTimeInterval(new TimeInterval(3, 4));
        dialog.unitComboBox.setSelectedIndex(6); // offset 1: index 6 is unit 7
        dialog.show();
        assertEquals(3, dialog.getChosenTimeInterval().getCount());
        assertEquals(7, dialog.getChosenTimeInterval().getUnit());

        // Unit 0 is below offset 1, so the combo box has no selection: the unit stays 0.
        dialog.setInitialTimeInterval(new TimeInterval(2, 0));
        assertEquals(-1, dialog.unitComboBox.getSelectedIndex());
        TestUtils.closeLater(dialog, dialog.okButton);
        dialog.show();
        assertEquals(0, dialog.getChosenTimeInterval().getUnit());

        TestUtils.closeLater(dialog, dialog.cancelButton);
        dialog.show();
        assertFalse(dialog.hasChosenTimeInterval());
    }

    @Test
    public void timeSelectionJoinsSelectedDayWithSpinnerTime() throws Exception {
        TimeSelectionDialog dialog = new TimeSelectionDialog((Dialog) null, "time");
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 5, 14, 35, 0);
        c.set(Calendar.MILLISECOND, 0);
        dialog.setDate(c.getTime());
        // another day picked on the calendar keeps the time of the spinner
        dialog.calendarPanel.getSelectionModel().setSelectionInterval(
            com.zenbetro.swing.calendar.JCalendarPanel.selectionIndexForDate(c) + 2,
            com.zenbetro.swing.calendar.JCalendarPanel.selectionIndexForDate(c) + 2);
        Calendar r = Calendar.getInstance();
        r.setTime(dialog.getDate());
        assertEquals(7, r.get(Calendar.DAY_OF_MONTH));
        assertEquals(14, r.get(Calendar.HOUR_OF_DAY));
        assertEquals(35, r.get(Calendar.MINUTE));
        // no day selected: the day set last stays
        dialog.calendarPanel.getSelectionModel().clearSelection();
        r.setTime(dialog.getDate());
        assertEquals(7, r.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.MARCH, r.get(Calendar.MONTH));
    }

    @Test(timeout = 60000)
    public void filterDialogDateRangeIsChosenWithTimeSelectionDialogAndCleared() throws Exception {
        final ProjectFilterDialog dialog = new ProjectFilterDialog((Frame) null, null, null);
        Calendar c = Calendar.getInstance();
        c.set(2023, Calendar.JUNE, 10, 9, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        dialog.setFrom(c.getTime());
        assertNull(dialog.getTo());
        // the From button opens the time selection dialog on the date set; OK takes it back
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dialog.fromButton.doClick();
            }
        });
        TimeSelectionDialog time = (TimeSelectionDialog) TestUtils.waitForDialog(TimeSelectionDialog.class);
        time.calendarPanel.getSelectionModel().setSelectionInterval(
            com.zenbetro.swing.calendar.JCalendarPanel.selectionIndexForDate(c) + 1,
            com.zenbetro.swing.calendar.JCalendarPanel.selectionIndexForDate(c) + 1);
        TestUtils.clickLater(time.okButton);
        TestUtils.waitUntilHidden(time);
        TestUtils.flush();
        Calendar r = Calendar.getInstance();
        r.setTime(dialog.getFrom());
        assertEquals(11, r.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, r.get(Calendar.HOUR_OF_DAY));
        assertTrue(dialog.fromButton.getText().length() > 0);
        assertTrue("the date shows whole", dialog.fromButton.getWidth() >= dialog.fromButton.getPreferredSize().width);

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                dialog.fromClearButton.doClick();
            }
        });
        assertNull(dialog.getFrom());
        dialog.setShowArchivedProjects(true);
        assertTrue(dialog.showArchivedProjectsCheckBox.isSelected());
    }

    @Test(timeout = 20000)
    public void serverAccessThreadRunsEveryRunnableHandedOver() throws Exception {
        final int[] count = new int[1];
        ServerAccessCheckTreeAction action = new ServerAccessCheckTreeAction("count", null) {
            protected void performCustomAction(ActionEvent event) {
                synchronized (count) {
                    count[0]++;
                }
            }
        };
        // a click right after another, and a wait right after that: without the pending flag
        // either run is lost when it comes between two waits, and invokeAndWait never returns
        for (int i = 0; i < 300; i++) {
            action.actionPerformed(null);
            action.invokeAndWait(null);
        }
        synchronized (count) {
            assertTrue(count[0] >= 300);
        }
    }

    @Test(timeout = 20000)
    public void serverAccessThreadTakesAClickWhileAJobRuns() throws Exception {
        final ServerAccessThread thread = new ServerAccessThread();
        thread.start();
        final Object gate = new Object();
        final boolean[] open = new boolean[1];
        Runnable job = new Runnable() {
            public void run() {
                synchronized (gate) {
                    while (!open[0]) {
                        try {
                            gate.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        };
        final Runnable next = new Runnable() {
            public void run() {
            }
        };
        while (!thread.isStarted()) Thread.sleep(10);
        thread.startRunnable(job);
        Thread.sleep(200); // the job is running
        Thread click = new Thread() {
            public void run() {
                thread.startRunnable(next);
            }
        };
        synchronized (next) {
            click.start();
            click.join(2000);
            // the caller, e.g. the event thread, is not held until the running job ends
            assertFalse(click.isAlive());
            synchronized (gate) {
                open[0] = true;
                gate.notifyAll();
            }
            next.wait();
        }
    }
}
