/*
 * Builds a split view of projects: a check tree table of projects on the left and a tabbed view
 * pane on the right. The constructor rejects a null timer task and then runs init, which creates
 * the icons, the table model, the actions and both toolbars before laying out the panes. The
 * project table, the view content pane and the timer task are shared by the actions. Tree
 * selection changes update the project toolbar. Tab changes update the view toolbar and report
 * user activity to the timer task.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.projectreports.ProjectsPanel;
import com.zenbetro.ui.ContentPane;
import com.zenbetro.ui.ContentPaneSelectionManager;
import com.zenbetro.ui.DefaultViewManager;
import com.zenbetro.ui.IconManager;
import com.zenbetro.ui.IconProvider;
import com.zenbetro.ui.PopupManager;
import com.zenbetro.ui.SortTableHeaderCellRenderer;
import com.zenbetro.ui.ToolbarManager;
import com.zenbetro.ui.TreeSelectionManager;
import com.zenbetro.ui.ViewManager;
import com.zenbetro.ui.ViewProvider;
import com.zenbetro.ui.check.CheckTreePopupListener;
import com.zenbetro.ui.check.CheckTreePopupManager;
import com.zenbetro.ui.check.CheckTreeTable;
import com.zenbetro.ui.check.CheckTreeTableNode;
import com.zenbetro.ui.check.CheckTreeTableSortManager;
import com.zenbetro.ui.check.CheckTreeTableTextComparator;
import com.zenbetro.ui.check.CheckUtils;
import com.zenbetro.ui.check.DefaultCheckTreeTableValueManager;
import com.zenbetro.ui.check.GenericCheckTreeTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The browser of projects.
 */
public class ProjectBrowser
  extends JPanel
{
  /**
   * Combines the icon providers into one; both refresh actions and the view content pane get this
   * same instance.
   */
  private IconProvider projectIconProvider;
  /**
   * Non-null once the constructor returns; it is handed to every action and notified on each tab
   * change.
   */
  private RegetTimerTask regetTimerTask;
  /**
   * Not checked for null; it is used only as the owner of the filter dialog.
   */
  private Frame owner;
  BorderLayout borderLayout = new BorderLayout();
  JPanel projectTablePanel = new JPanel();
  BorderLayout projectTableBorderLayout = new BorderLayout();
  JPanel viewPanel = new JPanel();
  BorderLayout viewPanelBorderLayout = new BorderLayout();
  JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
  /**
   * Built by createProjectModel before the table receives it, so the table never runs without a
   * model.
   */
  GenericCheckTreeTableModel projectModel;
  CheckTreeTable projectTable = new CheckTreeTable();
  JScrollPane projectScrollPane = new JScrollPane();
  ContentPane viewContentPane = new ContentPane();
  ViewManager viewManager = null;
  RefreshProjectsAction refreshProjectsAction = null;
  ProjectFilterDialog projectFilterDialog = null;
  RefreshProjectsAction filteredRefreshProjectsAction = null;
  JToolBar projectToolBar = new JToolBar();
  ToolbarManager projectToolBarManager = null;
  JToolBar viewToolBar = new JToolBar();
  ToolbarManager viewToolBarManager = null;
  /**
   * Registered as a mouse listener on the table header, so clicking a header sorts by that column.
   */
  CheckTreeTableSortManager projectSortManager = null;
  SortTableHeaderCellRenderer projectTableHeaderCellRenderer = null;

  Icon ganttChartIcon = null;
  Icon zoomInIcon = null;
  Icon zoomOutIcon = null;
  Icon narrowColumnsIcon = null;
  Icon showAllColumnsIcon = null;
  Icon upIcon = null;
  Icon downIcon = null;
  /**
   * Used by both the project refresh action and the simple report refresh action.
   */
  Icon refreshtIcon = null;
  Icon filterIcon = null;
  Icon simplereporticon = null;
  Icon printIcon = null;

  /**
   * The constructor.
   *
   * @param owner the desktop owner frame
   * @param regetTimerTask the timer task instance
   * @exception Exception if an error occurs
   */
  public ProjectBrowser (Frame owner, RegetTimerTask regetTimerTask)
    throws Exception
  {
    super();
    // Checked before init runs, because the actions and listeners built there all call into this
    // task.
    if (regetTimerTask == null) {
      throw new IllegalArgumentException("Timer task is null.");
    }
    this.regetTimerTask = regetTimerTask;
    this.owner = owner;
    // Any failure in init, including a missing image resource, reaches the caller as an Exception
    // with that failure as its cause.
    try {
      init();
    }
    catch(Exception e) {
      throw new Exception("Unexpected exception.", e);
    }
  }

  /**
   * The order of steps matters: the model must be on the table before the refresh action fills it,
   * and the actions must exist before the toolbars and popup that list them.
   */
  private void init () throws Exception
  {
    this.setLayout(borderLayout);
    upIcon = new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Up16.gif"));
    downIcon = new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Down16.gif"));
    // These paths have no leading slash, so getResource looks for them next to this class's
    // package; the other icon paths are absolute.
    refreshtIcon = new ImageIcon(getClass().getResource("images/refresh.gif"));
    filterIcon = new ImageIcon(getClass().getResource("images/filter.gif"));
    simplereporticon = new ImageIcon(getClass().getResource("/org/javalobby/icons/20x20/SelectAll.gif"));
    printIcon = new ImageIcon(getClass().getResource("/org/javalobby/icons/20x20/Print.gif"));

    projectIconProvider = new IconManager(new IconProvider[] {
        new DefaultProjectIconProvider()
            });

    // Hiding the root makes the root's children appear as the top-level rows.
    projectModel = createProjectModel();
    projectTable.setModel(projectModel);
    projectTable.getTree().setRootVisible(false);

    refreshProjectsAction = new RefreshProjectsAction(Messages.getString("ProjectBrowser.Refresh_projects_13"), refreshtIcon,
                                                      projectTable, this, regetTimerTask);
    // The icon provider is set before the refresh action first runs. The next statement runs that
    // action once and waits for it before init continues.
    refreshProjectsAction.setIconProvider(projectIconProvider);
    ((ServerAccessCheckTreeAction)refreshProjectsAction).invokeAndWait(null);

    // Created once and kept, so the filtered refresh action reuses one dialog. The null toString
    // provider makes the dialog use its default provider.
    projectFilterDialog = new ProjectFilterDialog(owner, Messages.getString("ProjectBrowser.Filter_projects_by..._14"), null);
    filteredRefreshProjectsAction = new RefreshProjectsAction(Messages.getString("ProjectBrowser.Filter_projects_15"), filterIcon,
                                                              projectTable, this, regetTimerTask, projectFilterDialog);
    filteredRefreshProjectsAction.setIconProvider(projectIconProvider);

    // The up and down icons mark the sort direction in the header cells.
    projectTableHeaderCellRenderer = new SortTableHeaderCellRenderer(upIcon, downIcon);
    projectTableHeaderCellRenderer.setCenterText(false);
    ((JTable)projectTable).getTableHeader().setDefaultRenderer(projectTableHeaderCellRenderer);
    // handle mouse clicks on the table header to sort by the clicked column:
    projectSortManager = new CheckTreeTableSortManager();
    ((JTable)projectTable).getTableHeader().addMouseListener(projectSortManager);
    ((JTable)projectTable).setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    ((JTable)projectTable).getTableHeader().setReorderingAllowed(false);
    ((JTable)projectTable).getColumnModel().getColumn(0).setPreferredWidth(150);
    ((JTable)projectTable).setPreferredScrollableViewportSize(((JComponent)projectTable).getPreferredSize());
    // Column 0 starts at 150 pixels. This listener widens it when the tree's contents change.
    projectTable.getTree().getAccessibleContext().addPropertyChangeListener(new PropertyChangeListener() {
        public void propertyChange (PropertyChangeEvent e)
        {
          // Other accessible property changes are ignored.
          if (!AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY.equals(e.getPropertyName())) {
            return;
          }
          Dimension treeDim = projectTable.getTree().getPreferredScrollableViewportSize();
          // Example: if the tree wants 220 pixels, column 0 gets 220 as both its preferred and
          // minimum width. At 150 or less, nothing changes. The minimum width is only ever raised
          // here, never lowered.
          if (treeDim.width > 150) {
            ((JTable)projectTable).getColumnModel().getColumn(0).setPreferredWidth(treeDim.width);
            ((JTable)projectTable).getColumnModel().getColumn(0).setMinWidth(treeDim.width);
          }
        }
                                               });

    projectScrollPane.getViewport().add(projectTable);
    // Paints the empty viewport area below the rows in the table's own background color.
    projectScrollPane.getViewport().setBackground(((Component)projectTable).getBackground());
    projectScrollPane.setPreferredSize(((JComponent)projectTable).getPreferredSize());
    projectTablePanel.setLayout(projectTableBorderLayout);
    projectTablePanel.add(projectScrollPane, BorderLayout.CENTER);
    splitPane.setLeftComponent(projectTablePanel);
    splitPane.setOneTouchExpandable(true);

    // The view manager asks these three providers for a target's view. The message and exception
    // providers return no component unless the target is a ProjectHolder that has a message or an
    // exception.
    ViewProvider[] viewProviders = new ViewProvider[] {
        new SimpleProjectReportViewProvider(simplereporticon),
        new ProjectMessageViewProvider(),
        new ProjectExceptionViewProvider()
            };
    viewManager = new DefaultViewManager(viewProviders, null, null, null);
    viewContentPane.setViewManager(viewManager);
    viewContentPane.setIconProvider(projectIconProvider);

    // notify the timer task of user activity on tab changes:
    viewContentPane.getTabbedPane().addChangeListener(new ChangeListener() {
      // Any tab switch counts as user activity for the timer task.
      public void stateChanged (ChangeEvent e) {
        regetTimerTask.notifyUserIsActive();
      }
    });

    viewPanel.setLayout(viewPanelBorderLayout);
    viewPanel.add(viewContentPane, BorderLayout.CENTER);
    splitPane.setRightComponent(viewPanel);

    // This one instance appears in both the tree popup and the project toolbar.
    Action simpleReportAction = new CreateSimpleProjectReportAction(Messages.getString("ProjectBrowser.Simple_Report_17"),
                                                                    simplereporticon, viewContentPane, this, regetTimerTask);

    Action[] popupActions = new Action[] {
        simpleReportAction
            };
    // The popup is built on the tree and shown through a mouse listener on the table.
    PopupManager popupManager = new CheckTreePopupManager(projectTable.getTree(), popupActions);
    ((Component)projectTable).addMouseListener(new CheckTreePopupListener(popupManager));

    Action[] projectToolBarActions = new Action[] {
        refreshProjectsAction, filteredRefreshProjectsAction, null, simpleReportAction
            };
    projectToolBarManager = new ToolbarManager(projectToolBar, projectToolBarActions);
    // Sets the toolbar's state once before any selection exists. After that, the
    // TreeSelectionManager below updates it on every selection change.
    projectToolBarManager.update(null);
    TreeSelectionManager treeSelectionManager = new TreeSelectionManager(projectToolBarManager);
    projectTable.getTree().getSelectionModel().addTreeSelectionListener(treeSelectionManager);
    projectTablePanel.add(projectToolBar, BorderLayout.NORTH);

    Action simpleReportRefreshAction = new SimpleReportRefreshAction(Messages.getString("ProjectBrowser.Refresh_Simple_Report_28"),
                                                                     refreshtIcon,
                                                                     regetTimerTask);
    Action simpleReportPrintAction = new SimpleReportPrintAction(Messages.getString("ProjectBrowser.Print_Simple_Report_29"),
                                                                 printIcon,
                                                                 regetTimerTask,
                                                                 viewContentPane);
    Action[] simpleReportToolBarActions = new Action[] {
        simpleReportRefreshAction, simpleReportPrintAction
            };

    // Maps the ProjectsPanel view class to the refresh and print actions for the simple report.
    Map viewActionsMap = new HashMap();
    viewActionsMap.put(ProjectsPanel.class, simpleReportToolBarActions);
    viewToolBarManager = new ToolbarManager(viewToolBar, viewActionsMap);
    ContentPaneSelectionManager contentPaneSelectionManager = new ContentPaneSelectionManager(viewToolBarManager);
    // This is a second listener on the same tabbed pane, so one tab change both notifies the timer
    // task and updates the view toolbar.
    viewContentPane.getTabbedPane().addChangeListener(contentPaneSelectionManager);
    viewPanel.add(viewToolBar, BorderLayout.NORTH);

    // create comparators and pass them to a sort manager:
    Comparator textComparator = new CheckTreeTableTextComparator();
    Comparator[] columnComparators = new Comparator[] {
        textComparator, null, null, null, null, textComparator
    };
    CheckTreeTableSortManager sortManager = new CheckTreeTableSortManager(columnComparators);
    // The split pane is added only after both sides and their toolbars have been built.
    this.add(splitPane, BorderLayout.CENTER);
  }

  /**
   * Protected so that a subclass can supply another model. It is called from init before the table
   * is set up, so an override must not depend on fields that init assigns later.
   */
  protected GenericCheckTreeTableModel createProjectModel () throws RemoteException
  {
    // The root is a category node. Since the table hides it, only its children are shown.
    CheckTreeTableNode projectsRoot = CheckUtils.createCategoryNode(Messages.getString("ProjectBrowser.Projects_Root_45"),
                                                                    null,
                                                                    null);
    // The model has a single String column, and its name comes from the message bundle.
    String[] columnNames = new String[] {
        Messages.getString("ProjectBrowser.Projects_Column_46")
            };
    Class[] columnClasses = new Class[] {
        String.class
            };
    GenericCheckTreeTableModel model = new GenericCheckTreeTableModel(projectsRoot, false, columnNames, columnClasses,
                                                                      new DefaultCheckTreeTableValueManager(null, null));
    return model;
  }
}
