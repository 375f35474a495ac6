/*
 * Builds a panel with a toolbar above an organization tree table, wired to a RegetTimerTask. The
 * constructor rejects a null task, stores it, and runs init, which creates the OrganizationPanel
 * from the login dialog's user interface and sets its cell and header renderers. init also builds
 * refresh, print and print-preview actions that share the task, and connects a ToolbarManager to
 * tree selection and a sort manager to the table header. A BusinessException from init passes
 * through unchanged; any other exception is wrapped in one.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.business.BusinessException;
import com.zenbetro.projectreports.OrgTreeCellRenderer;
import com.zenbetro.projectreports.OrganizationPanel;
import com.zenbetro.ui.SortTableHeaderCellRenderer;
import com.zenbetro.ui.ToolbarManager;
import com.zenbetro.ui.TreeSelectionManager;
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
	/**
	 * Must be non-null; it supplies the user interface and is shared by all three toolbar actions.
	 */
	RegetTimerTask regetTimerTask = null;
	/**
	 * Organization Panel
	 */
	OrganizationPanel orgPanel;
	/**
	 * Tool bar
	 */
	JToolBar toolBar;
	/**
	 * For organization report
	 */
	ToolbarManager orgToolBarManager;
	/**
	 * Refresh
	 */
	OrgReportRefreshAction refreshAction;
	/**
	 * Print
	 */
	HRStatusPrintAction printAction;
	/**
	 * Print Preview
	 */
	HRStatusPrintAction printPreviewAction;
	/**
	 * Icons
	 */
	Icon refreshIcon, printIcon, printPreviewIcon;
	Icon upIcon, downIcon;
	
	/**
	 * @param timerTask A RegetTimerTask instance
	 */
	public OrganizationBrowser(java.awt.Frame owner,RegetTimerTask timerTask) throws Exception {
		// Checked before init, which calls methods on the task.
		if(timerTask==null)
			throw new IllegalArgumentException("Timer task is null.");
		this.regetTimerTask = timerTask;
		this.owner = owner;
		// Exceptions from init reach the caller only as BusinessException, with the original kept
		// as the cause when it was wrapped.
		try {
			init();
		}catch(BusinessException be){
			throw be;
		}catch(Exception exc){
			throw new BusinessException("Unexpected exception.",exc);
		}
	}
	
	private void init() throws Exception{
		// Paths with a leading slash resolve from the classpath root, whereas the refresh icon
		// path below has none, so it resolves relative to this class's package.
		upIcon = new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Up16.gif"));
		downIcon = new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Down16.gif"));
		this.setLayout(borderLayout);
		// The cast requires the login dialog's user interface to be an EmployeeUI; otherwise the
		// ClassCastException is wrapped by the constructor.
		orgPanel = new OrganizationPanel((EmployeeUI)regetTimerTask.getLoginDialog().getUserInterface());
		int maxNum = orgPanel.getMaxNum();
		// The panel's maximum number is passed to the renderer used for all String cells.
		orgPanel.getOrgTable().setDefaultRenderer(String.class,new OrgTreeCellRenderer(maxNum));
		//tool bar
		toolBar = new JToolBar();
		//Images
		refreshIcon = new ImageIcon(getClass().getResource("images/refresh.gif"));
		printIcon = new ImageIcon(getClass().getResource("/org/javalobby/icons/20x20/Print.gif"));
		printPreviewIcon = new ImageIcon(getClass().getResource("/org/javalobby/icons/20x20/Preview.gif"));
		//Refresh action
		refreshAction = new OrgReportRefreshAction(
			Messages.getString("OrganizationBrowser.Refresh"),refreshIcon,regetTimerTask,orgPanel);
		//Print action
		printAction = new HRStatusPrintAction(
			Messages.getString("OrganizationBrowser.Print"),printIcon,regetTimerTask,this);
		//Print preview action
		printPreviewAction = new HRStatusPrintAction(
			Messages.getString("OrganizationBrowser.Print_preview"),
			printPreviewIcon,regetTimerTask,this,
			true,owner);
		//create tool bars
		Action[] orgToolBarActions = new Action[]{
			refreshAction,
			printAction,
			printPreviewAction,
			null
		};
		// The same manager is handed to the TreeSelectionManager below, which listens to the
		// tree's selection model.
		orgToolBarManager = new ToolbarManager(toolBar,orgToolBarActions);
		orgToolBarManager.update(this);
		//tree selection listener
		TreeSelectionManager treeSelectionManager = new 
			TreeSelectionManager(orgToolBarManager);
		orgPanel.getOrgTable().getTree().getSelectionModel().addTreeSelectionListener(
			treeSelectionManager);
		//comparator
		Comparator textComparator = new CheckTreeTableTextComparator();
		Comparator numberComparator = new CheckTreeTableNumberComparator();
		Comparator[] comparators = new Comparator[]{textComparator,numberComparator};
		// The sort manager gets both comparators, text first and then number, and reacts to mouse
		// clicks on the table header.
		CheckTreeTableSortManager sortManager = new CheckTreeTableSortManager(comparators);
		((JTable)orgPanel.getOrgTable()).getTableHeader().addMouseListener(sortManager);
		SortTableHeaderCellRenderer headerCellRenderer = 
			new SortTableHeaderCellRenderer(upIcon,downIcon);
		((JTable)orgPanel.getOrgTable()).getTableHeader().setDefaultRenderer(headerCellRenderer);
		//add components
		add(toolBar,BorderLayout.NORTH);
		// Toolbar goes north and the organization panel fills the center.
		add(orgPanel,BorderLayout.CENTER);
	}

	public OrganizationPanel getOrgPanel() {
		return orgPanel;
	}

}
