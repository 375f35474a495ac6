/*
 * Shows a project's active and finished tasks as two read-only tables in tabs, and builds a
 * printable report from them. The constructor loads the language bundle and the column names.
 * jbInit then lays out the tabs and calls initTables, which makes fresh models, and fillTables,
 * which pulls rows from the EmployeeUI. RefreshActionPerformed repeats that pair and adds or
 * removes the Active tasks tab. PrintActionPerformed merges both tables into one six-column table
 * through createPrintTable and fillPrintTableData, shows it under a logo header in a preview
 * frame, and prints it page by page with TablePrint.
 */
package com.zenbetro.projectreports;

import com.zenbetro.business.DateFormatProvider;
import com.zenbetro.business.DefaultDateFormatProvider;
import com.zenbetro.business.TimeInterval;
import com.zenbetro.interfaces.InterfaceManager;
import com.zenbetro.interfaces.PrintLogoPanel;
import com.zenbetro.print.TablePrint;
import com.zenbetro.utils.language.LanguageManager;
import com.zenbetro.workflow.baseobjects.Task;
import com.zenbetro.workflow.manager.EmployeeUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PrinterJob;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;

public class ProjectsPanel extends JPanel {
    JTabbedPane InfoTabbedPane = new JTabbedPane();
    JPanel TaskListPanel = new JPanel();
    JPanel HistoryPanel = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    JScrollPane jScrollPane2 = new JScrollPane();
    JScrollPane jScrollPane3 = new JScrollPane();
    JTable TaskTable = new JTable();
    JTable HistoryTable = new JTable();
    Border border4;
    Border border5;
    Border border6;
    GridLayout gridLayout1 = new GridLayout();
    DefaultTableModel TaskTableModel;
    DefaultTableModel HistoryTableModel;
    /**
     * Task columns are task, start date, deadline, assigned to and department. History inserts a
     * final date at index 2, and the print code depends on that position.
     */
    Vector taskTableColumnNames;
    Vector historyTableColumnNames;
    boolean isDisabled = false;
    EmployeeUI ui;
    int ProjectID;
    String ProjectName;
    /**
     * Holds the look and feel in force before the print preview switched it, so the preview's
     * buttons and window close can restore it.
     */
    LookAndFeel laf;
    DateFormatProvider dateFormatProvider = new DefaultDateFormatProvider(0, 3);
    TimeInterval timeInterval = new TimeInterval(1, 10);

    public ProjectsPanel(EmployeeUI empui, int ProjectID, String ProjectName) {
        super();
        // Must run first, because every label below is read from ResourceUtils.LB, which this call
        // loads.
        ResourceUtils.initLanguage();
        this.ui = empui;
        this.ProjectID = ProjectID;
        this.ProjectName = ProjectName;
        taskTableColumnNames = new Vector();
        taskTableColumnNames.addElement(ResourceUtils.LB.getString("rctask"));
        taskTableColumnNames.addElement(ResourceUtils.LB.getString("rcstartdate"));
        taskTableColumnNames.addElement(ResourceUtils.LB.getString("rcdeadline"));
        taskTableColumnNames.addElement(ResourceUtils.LB.getString("rcassignedto"));
        taskTableColumnNames.addElement(ResourceUtils.LB.getString("rcdepartment"));

        historyTableColumnNames = new Vector();
        historyTableColumnNames.addElement(ResourceUtils.LB.getString("rctask"));
        historyTableColumnNames.addElement(ResourceUtils.LB.getString("rcstartdate"));
        historyTableColumnNames.addElement(ResourceUtils.LB.getString("rcfinaldate"));
        historyTableColumnNames.addElement(ResourceUtils.LB.getString("rcdeadline"));
        historyTableColumnNames.addElement(ResourceUtils.LB.getString("rcassignedto"));
        historyTableColumnNames.addElement(ResourceUtils.LB.getString("rcdepartment"));

        // Column names must exist before jbInit, since initTables builds the models from them. A
        // layout or loading failure is only printed and leaves the panel partly built.
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.border4 = BorderFactory.createEmptyBorder();
        this.border5 = BorderFactory.createEmptyBorder();
        this.border6 = BorderFactory.createEmptyBorder();
        this.setLayout(gridLayout1);
        HistoryTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TaskTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TaskListPanel.setLayout(borderLayout2);
        HistoryPanel.setLayout(borderLayout3);
        jScrollPane3.getViewport().setBackground(Color.white);
        jScrollPane3.setBorder(border4);
        HistoryTable.setBorder(border6);
        jScrollPane2.getViewport().setBackground(Color.white);
        jScrollPane2.setBorder(border4);

        // The first icon path is resolved relative to this class's package, the second from the
        // classpath root.
        InfoTabbedPane.addTab(ResourceUtils.LB.getString("rcactivetasks"),
                new ImageIcon(getClass().getResource("images/tasks16.gif")), TaskListPanel);
        TaskListPanel.add(jScrollPane3, BorderLayout.CENTER);
        InfoTabbedPane.addTab(ResourceUtils.LB.getString("rchistory"),
                new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/History16.gif")), HistoryPanel);
        HistoryPanel.add(jScrollPane2, BorderLayout.CENTER);
        jScrollPane2.getViewport().add(HistoryTable, null);
        jScrollPane3.getViewport().add(TaskTable, null);
        this.add(InfoTabbedPane, null);
        // Models must exist before fillTables adds rows to them.
        initTables();
        try {
            fillTables(ProjectID);
            // A project with no active tasks shows only the History tab.
            if (this.TaskTable.getRowCount() == 0) {
                this.InfoTabbedPane.remove(TaskListPanel);
            }
        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    private void initTables() {
        // Each call replaces both models, so the tables lose their rows and any column widths set
        // earlier. Cells are never editable and columns can't be reordered, which keeps view and
        // model column indexes equal for the print code.
        TaskTableModel = new DefaultTableModel(taskTableColumnNames, 0) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };

        HistoryTableModel = new DefaultTableModel(historyTableColumnNames, 0) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };

        TaskTable.setModel(TaskTableModel);
        TaskTable.getTableHeader().setReorderingAllowed(false);

        HistoryTable.setModel(HistoryTableModel);
        HistoryTable.getTableHeader().setReorderingAllowed(false);

        // 150 is also the fallback width that createPrintTable uses.
        for (int i = 0; i < TaskTable.getColumnCount(); i++)
            TaskTable.getColumnModel().getColumn(i).setPreferredWidth(150);

        for (int i = 0; i < HistoryTable.getColumnCount(); i++)
            HistoryTable.getColumnModel().getColumn(i).setPreferredWidth(150);

    }

    /**
     * Clears both models and refills them from the EmployeeUI in the order it returns the tasks.
     * Any remote lookup can throw RemoteException, which leaves only the rows added so far.
     */
    private void fillTables(int ProjectID) throws RemoteException, NoSuchObjectException {
        this.TaskTableModel.setRowCount(0);
        this.HistoryTableModel.setRowCount(0);
        // One formatter serves every date cell in both tables.
        DateFormat formatter = dateFormatProvider.getDateFormat(timeInterval);

        Vector activeTasks = ui.getActiveTasks(ProjectID);
        for (int i = 0; i < activeTasks.size(); i++) {
            Task t = (Task) activeTasks.elementAt(i);
            Vector v = new Vector();
            v.addElement(t.getName());
            v.addElement(formatter.format(t.getStartDate()));
            // The task's final date fills the deadline column.
            v.addElement(formatter.format(t.getFinalDate()));
            // With an assignee, the department column shows the employee's name again when the
            // assignee is external, and the task's department otherwise. Without an assignee, that
            // cell is blank.
            if (t.getUserID() != null) {
                String empname = ui.getEmployeeName(t.getUserID());
                v.addElement(empname);
                if (ui.isExternal(t.getUserID()))
                    v.addElement(empname);
                else
                    v.addElement(ui.getDepartmentName(t.getDepartmetID()));
            }
            else {
                v.addElement("");
                v.addElement(ui.getDepartmentName(t.getDepartmetID()));
            }
            TaskTableModel.addRow(v);
        }


        Vector history = ui.getHistory(ProjectID);
        for (int i = 0; i < history.size(); i++) {
            Task t = (Task) history.elementAt(i);
            // Tasks with ID 0 are left out of the history.
            if (t.getID() != 0) {
                Vector v = new Vector();
                v.addElement(t.getName());
                // Each date cell is blank when its date is null, so a task with partial dates
                // still gets a row.
                if (t.getStartDate() != null)
                    v.addElement(formatter.format(t.getStartDate()));
                else
                    v.addElement("");
                // The actual finish date goes under the final date heading, and the planned final
                // date under deadline.
                if (t.getRealFinalDate() != null)
                    v.addElement(formatter.format(t.getRealFinalDate()));
                else
                    v.addElement("");
                if (t.getFinalDate() != null)
                    v.addElement(formatter.format(t.getFinalDate()));
                else
                    v.addElement("");
                if (t.getUserID() != null)
                    v.addElement(ui.getEmployeeName(t.getUserID()));
                else
                    v.addElement("");
                v.addElement(ui.getDepartmentName(t.getDepartmetID()));
                HistoryTableModel.addRow(v);
            }
        }

    }

    /**
     * Rebuilding the models also resets every column width to 150. A remote failure is printed to
     * stdout and leaves the tables cleared or partly filled. The Active tasks tab is put back, as
     * the first tab, when tasks became active, and removed when none is left.
     */
    public void RefreshActionPerformed() {
        try {
            initTables();
            fillTables(ProjectID);
            // indexOfComponent gives -1 while the tab is removed.
            int taskTab = InfoTabbedPane.indexOfComponent(TaskListPanel);
            if (this.TaskTable.getRowCount() == 0) {
                if (taskTab >= 0) this.InfoTabbedPane.remove(TaskListPanel);
            }
            else if (taskTab < 0) {
                // Index 0 puts the tab back ahead of History, the same order jbInit creates.
                this.InfoTabbedPane.insertTab(ResourceUtils.LB.getString("rcactivetasks"),
                        new ImageIcon(getClass().getResource("images/tasks16.gif")), TaskListPanel, null, 0);
            }
        }
        catch (RemoteException ex) {
            System.out.println(ex.getMessage());
        }
    }

    public PrintLogoPanel createLogoPanel(String companyName, String userName) {

        // Current date and time in FULL style for the locale LanguageManager selects, used as the
        // report date in the header.
        String date = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.FULL, java.text.DateFormat.FULL,
                LanguageManager.getInstance().getSelectedLocale()).format(new Date());
        String title = ResourceUtils.LB.getString("rcReportForProject");
        PrintLogoPanel logoPanel = new PrintLogoPanel();
        logoPanel.setAuthorLabelText(ResourceUtils.LB.getString("rcauthor"));
        logoPanel.setAuthor(userName);
        logoPanel.setDateLabelText(ResourceUtils.LB.getString("rcDate"));
        logoPanel.setCurDate(date);
        logoPanel.setCompanyName(companyName);
        logoPanel.setTitle(title);
        logoPanel.setProjectName(ProjectName);
        logoPanel.setaProjectLabelName(ResourceUtils.LB.getString("rcProjectText"));
        logoPanel.setPageLabelText(ResourceUtils.LB.getString("rcpage"));
        logoPanel.setPageNumber("1");
        logoPanel.RefreshTexts();
        return logoPanel;
    }

    /**
     * Builds a separate table whose cells hold the values fillPrintTableData copies now, under the
     * history column names.
     */
    public JTable createPrintTable() {
        Object[][] printTableData = fillPrintTableData();
        DefaultTableModel printTableModel = new DefaultTableModel(printTableData, historyTableColumnNames.toArray()) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };

        JTable printTable = new JTable(printTableModel);
        printTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        int preferredWidth = 0;
        int taskI;
        // the history table has one column (final date) that the task table lacks
        int additinonalColumnIndex = 2;

        for (int i = 0; i < printTable.getColumnCount(); i++) {
            // Maps print column i to the task column with the same heading: 0 and 1 stay, 3, 4 and
            // 5 become 2, 3 and 4, and column 2 has no task counterpart.
            taskI = (i > additinonalColumnIndex) ? i - 1 : i;

            preferredWidth = 0;

            // Width is the larger of the matching task and history widths, counting a table only
            // when it has rows. For example, a task deadline of 150 and a history deadline of 200
            // give 200. A result of 0 means neither table counted, so 150 is used.
            if (TaskTable.getRowCount() > 0)
                if (i != additinonalColumnIndex)
                    preferredWidth = TaskTable.getColumnModel().getColumn(taskI).getPreferredWidth();

            if (HistoryTable.getRowCount() > 0)
                if (preferredWidth < HistoryTable.getColumnModel().getColumn(i).getPreferredWidth())
                    preferredWidth = HistoryTable.getColumnModel().getColumn(i).getPreferredWidth();
            if (preferredWidth == 0)
                preferredWidth = 150;
            printTable.getColumnModel().getColumn(i).setPreferredWidth(preferredWidth);
        }

        printTable.setDefaultRenderer(Object.class, new MultiTableCellRenderer());
        printTable.setShowVerticalLines(false);
        printTable.getColumnModel().setColumnMargin(0);
        // Clearing the selection keeps any row from showing highlighted in the preview.
        printTable.clearSelection();


        return printTable;
    }

    public void PrintActionPerformed(String companyName, String userName) {

        // The preview runs under the cross-platform look and feel; the previous one is kept in laf
        // and restored by the Print and Cancel buttons and on window close. A failure to switch is ignored and
        // the preview shows in the current look and feel.
        try {
            laf = UIManager.getLookAndFeel();
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        }
        catch (Exception e) {
        }

        // The print table and the logo header are built after the look and feel switch, so they
        // take on the cross-platform look.
        final JTable printTable = createPrintTable();
        final JFrame f = new JFrame(ResourceUtils.LB.getString("rcPrintPreview"));
        f.setIconImage(Toolkit.getDefaultToolkit().createImage(getClass().getResource("/org/javalobby/icons/16x16/Print.gif")));
        f.getContentPane().setLayout(new BorderLayout());
        // Closing by the window button disposes the frame, and the listener below restores the
        // saved look and feel, just as both buttons do.
        f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                try {
                    if (laf != null) {
                        UIManager.setLookAndFeel(laf);
                    }
                }
                catch (Exception e2) {
                }
            }
        });

        String date = new Date().toString();
        String title = ResourceUtils.LB.getString("rcReportForProject");

        final PrintLogoPanel logoPanel = createLogoPanel(companyName, userName);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
        JButton printButton = new JButton(ResourceUtils.LB.getString("rcprint"));
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TablePrint tp = new TablePrint();

                // The selection is cleared again, since the user may have clicked rows in the
                // preview, and a highlighted row would print.
                printTable.clearSelection();
                tp.setTable(printTable);
                tp.setLogo(logoPanel);
                PrinterJob pj = PrinterJob.getPrinterJob();
                Book book = new Book();

                // TablePrint is drawn onto a throwaway 1×1 image only to count pages. Each page
                // index it accepts is appended to the Book with the default page format, and the
                // loop stops at the first NO_SUCH_PAGE. With three pages, indexes 0–2 are appended
                // and 3 ends the loop.
                Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
                int pageNumber = 0;
                while (tp.print(g, pj.defaultPage(), pageNumber) != TablePrint.NO_SUCH_PAGE) {
                    book.append(tp, pj.defaultPage());
                    pageNumber++;
                }

                pj.setPageable(book);
                // The frame closes and the look and feel is restored whether the user prints or
                // cancels the dialog. Print errors are only printed.
                if (pj.printDialog()) {
                    try {
                        pj.print();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                f.dispose();
                try {
                    if (laf != null) {
                        UIManager.setLookAndFeel(laf);
                    }
                }
                catch (Exception e2) {
                }
            }
        });
        JButton cancelButton = new JButton(ResourceUtils.LB.getString("rcCancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                f.dispose();
                try {
                    if (laf != null) {
                        UIManager.setLookAndFeel(laf);
                    }
                }
                catch (Exception e2) {
                }
            }

        });

        // Both buttons get the wider of their two preferred widths so they match, for example 70
        // and 90 become 90 each.
        Dimension printButtonDim = printButton.getPreferredSize();
        Dimension cancelButtonDim = cancelButton.getPreferredSize();
        int maxWidth = cancelButtonDim.width;
        if (maxWidth < printButtonDim.width) maxWidth = printButtonDim.width;
        printButtonDim.width = maxWidth;
        cancelButtonDim.width = maxWidth;
        printButton.setPreferredSize(printButtonDim);
        cancelButton.setPreferredSize(cancelButtonDim);
        buttonPanel.add(printButton);
        buttonPanel.add(cancelButton);


        f.getContentPane().add(logoPanel, BorderLayout.NORTH);
        f.getContentPane().add(new JScrollPane(printTable), BorderLayout.CENTER);
        f.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        f.setSize(800, 600);
        // Centering comes after setSize so it uses the 800×600 frame.
        InterfaceManager.centerFrameOnScreen(f, false);
        f.validate();
        f.setVisible(true);
    }

    /**
     * Lays out the print rows: a History heading row and the history rows, then an Active tasks
     * heading row and the task rows. A block and its heading are skipped when that table is empty.
     * With 3 history rows and 2 tasks there are 3+2+2 = 7 rows, with headings at rows 0 and 4 and
     * tasks at 5 and 6. Rows are always six columns wide, the history table's count.
     */
    private Object[][] fillPrintTableData() {
        int rowcount;
        int tablescount = 0;

        if (HistoryTable.getRowCount() > 0) tablescount++;

        if (TaskTable.getRowCount() > 0) tablescount++;

        rowcount = HistoryTable.getRowCount() + TaskTable.getRowCount() + tablescount;

        Object[][] res = new Object[rowcount][HistoryTable.getColumnCount()];

        int i = 0;
        if (HistoryTable.getRowCount() > 0) {
            res[0][0] = ResourceUtils.LB.getString("rchistory");
            for (int k = 1; k < res[0].length; k++)
                res[0][k] = null;
            for (i = 0; i < HistoryTable.getRowCount(); i++) {
                for (int j = 0; j < HistoryTable.getColumnCount(); j++) {
                    res[i + 1][j] = HistoryTable.getValueAt(i, j);
                }

            }
            // After the loop, i equals the history row count. Stepping past the heading row gives
            // the index of the Active tasks heading.
            i++;
        }

        if (TaskTable.getRowCount() > 0) {
            res[i][0] = ResourceUtils.LB.getString("rcactivetasks");
            for (int k = 1; k < res[0].length; k++)
                res[i][k] = null;
            Object v;
            for (int l = 0; l < TaskTable.getRowCount(); l++) {

                // Task columns past index 2 shift right by one so they line up under the matching
                // history headings.
                for (int j = 0; j < HistoryTable.getColumnCount(); j++) {
                    // active tasks have no final date, so column 2 stays empty
                    if (j < 2)
                        v = TaskTable.getValueAt(l, j);
                    else if (j > 2)
                        v = TaskTable.getValueAt(l, j - 1);
                    else v = new String("");

                    res[l + i + 1][j] = v;
                }
            }
            return res;
        }
        else {
            return res;
        }
    }
}
