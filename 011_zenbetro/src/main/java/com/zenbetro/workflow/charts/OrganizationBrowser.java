/*
 * Panel that shows the organization report: an OrganizationPanel in the center with a toolbar
 * above it holding refresh and print actions. The constructor checks the timer task and calls
 * init. init needs the login dialog's user interface to be an EmployeeUI, sets up the table's cell
 * renderer, header renderer and click-to-sort on the header, and then lays out the toolbar and
 * panel.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.projectreports.OrgTreeCellRenderer;
import com.zenbetro.projectreports.OrganizationPanel;
import com.zenbetro.ui.SortTableHeaderCellRenderer;
import com.zenbetro.ui.ToolbarManager;
import com.zenbetro.ui.check.CheckTreeTableNumberComparator;
import com.zenbetro.ui.check.CheckTreeTableSortManager;
import com.zenbetro.ui.check.CheckTreeTableTextComparator;
import com.zenbetro.workflow.manager.EmployeeUI;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;

public class OrganizationBrowser extends JPanel {

    BorderLayout borderLayout = new BorderLayout();
    Frame owner = null;
    RegetTimerTask regetTimerTask = null;

    OrganizationPanel orgPanel;
    JToolBar toolBar;
    ToolbarManager orgToolBarManager;
    OrgReportRefreshAction refreshAction;
    OrgReportPrintAction printAction;
    Icon refreshIcon;
    Icon printIcon;
    Icon upIcon;
    Icon downIcon;


    public OrganizationBrowser(Frame owner, RegetTimerTask regetTimerTask) throws Exception {

        // The timer task is required because init reads the logged-in user interface from its
        // login dialog and hands the task to both actions.
        if (regetTimerTask == null) {
            throw new IllegalArgumentException("Timer task is null.");
        }
        this.regetTimerTask = regetTimerTask;
        this.owner = owner;

        try {
            init();

        } catch (Exception ex) {
            // Any failure in init, such as a ClassCastException when the user interface is not an
            // EmployeeUI, is rethrown wrapped, with the original as cause.
            throw new Exception("Unexpected exception.", ex);

        }
    }


    private void init() throws Exception {

        upIcon = new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Up16.gif"));
        downIcon = new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Down16.gif"));

        this.setLayout(borderLayout);

        orgPanel = new OrganizationPanel((EmployeeUI) regetTimerTask.getLoginDialog().getUserInterface());
        JTable orgTable = orgPanel.getOrgTable();
        int maxNum = orgPanel.getMaxNum();
        // Same renderer setup that the refresh action repeats after each refresh, so both must
        // stay in step when changed.
        orgTable.setDefaultRenderer(
                String.class,
                new OrgTreeCellRenderer(maxNum));

        toolBar = new JToolBar();

        // A relative name resolves against this class's package, unlike the absolute paths that
        // begin with a slash.
        refreshIcon = new ImageIcon(getClass().getResource("images/refresh.gif"));
        printIcon = new ImageIcon(getClass().getResource("/org/javalobby/icons/20x20/Print.gif"));

        refreshAction = new OrgReportRefreshAction(Messages.getString("OrganizationBrowser.Refresh"), refreshIcon, regetTimerTask, orgPanel);
        printAction = new OrgReportPrintAction(Messages.getString("OrganizationBrowser.Print"), printIcon, regetTimerTask, orgPanel);

        // Refresh and print actions in toolbar order, followed by a null entry passed as given to
        // ToolbarManager.
        Action[] orgToolBarActions = new Action[]{
                refreshAction,
                printAction,
                null
        };

        orgToolBarManager = new ToolbarManager(toolBar, orgToolBarActions);

        orgToolBarManager.update(null);

        // Text and number comparators, in that order, go to the sort manager, which listens for
        // clicks on the table header; the header renderer gets the up and down icons.
        Comparator textComparator = new CheckTreeTableTextComparator();
        Comparator numberComparator = new CheckTreeTableNumberComparator();
        Comparator[] comparators = new Comparator[]{
                textComparator,
                numberComparator
        };

        CheckTreeTableSortManager sortManager = new CheckTreeTableSortManager(comparators);
        (( JTable ) orgPanel.getOrgTable()).getTableHeader().addMouseListener(sortManager);
        SortTableHeaderCellRenderer headerCellRenderer = new SortTableHeaderCellRenderer(upIcon, downIcon);
        (( JTable ) orgPanel.getOrgTable()).getTableHeader().setDefaultRenderer(headerCellRenderer);

        this.add(toolBar, BorderLayout.NORTH);
        this.add(orgPanel, BorderLayout.CENTER);

    }

}
