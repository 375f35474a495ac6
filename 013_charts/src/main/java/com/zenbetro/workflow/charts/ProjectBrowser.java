/*
 * Builds a split-pane panel with a checkable project tree table, its toolbar and popup menu on the
 * left, and on the right a tabbed content pane of report and Gantt chart views under a toolbar
 * that follows the selected view. All wiring happens once in init, called from the constructor,
 * and the project list is loaded synchronously there by the refresh action before the tree column
 * is sized. Every action receives the RegetTimerTask given to the constructor, and tab changes
 * report user activity to it. Static helpers supply default Gantt settings and the string column
 * class, and Class objects looked up by name are cached in static fields.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.business.BusinessException;
import com.zenbetro.business.DateToStringProvider;
import com.zenbetro.business.DefaultDateFormatProvider;
import com.zenbetro.business.TimeInterval;
import com.zenbetro.business.charts.GanttChart;
import com.zenbetro.business.charts.GanttChartMouseListenerInstaller;
import com.zenbetro.business.charts.GanttChartSelectionManager;
import com.zenbetro.business.charts.GanttChartSettings;
import com.zenbetro.ui.ContentPane;
import com.zenbetro.ui.ContentPaneSelectionManager;
import com.zenbetro.ui.DefaultViewManager;
import com.zenbetro.ui.IconManager;
import com.zenbetro.ui.IconProvider;
import com.zenbetro.ui.PopupManager;
import com.zenbetro.ui.SortTableHeaderCellRenderer;
import com.zenbetro.ui.ToStringManager;
import com.zenbetro.ui.ToStringProvider;
import com.zenbetro.ui.ToolbarManager;
import com.zenbetro.ui.TreeSelectionManager;
import com.zenbetro.ui.Updateable;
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
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * UI framework for project browser.
 *
 */
public class ProjectBrowser extends JPanel {

  /**
   * Lower bound for the tree column's width, and the fixed preferred width of the second column;
   * for example a tree that prefers 90 px still gets a 150 px first column.
   */
  private int minColumnWidth = 150;

  BorderLayout borderLayout = new BorderLayout();
  JPanel projectTablePanel = new JPanel();
  BorderLayout projectTableBorderLayout = new BorderLayout();
  JPanel viewPanel = new JPanel();
  BorderLayout viewPanelBorderLayout = new BorderLayout();
  JSplitPane splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT );

  GenericCheckTreeTableModel projectModel;
  CheckTreeTable projectTable = new CheckTreeTable();
  JScrollPane projectScrollPane = new JScrollPane();

  private IconProvider projectIconProvider;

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
   * Shared by every action built in init and notified by the tab change listener, so the
   * constructor rejects null before init runs.
   */
  private RegetTimerTask regetTimerTask;

  CheckTreeTableSortManager projectSortManager = null;
  SortTableHeaderCellRenderer projectTableHeaderCellRenderer = null;

  ToStringProvider projectsToStringProvider = null;
  ToStringProvider dateToStringProvider = null;

  Icon ganttChartIcon = null;
  Icon zoomInIcon = null;
  Icon zoomOutIcon = null;
  Icon narrowColumnsIcon = null;
  Icon showAllColumnsIcon = null;
  Icon upIcon = null;
  Icon downIcon = null;
  Icon refreshtIcon = null;
  Icon filterIcon = null;

  Icon simplereporticon = null;

  Icon printIcon = null;
  Icon printPreviewIcon = null;
  Icon saveAsIcon = null;
  Icon optionsIcon = null;
  private Frame owner;
  /**
   * ProjectBrowser constructor.
   */
  public ProjectBrowser(Frame owner, RegetTimerTask timerTask)
          throws BusinessException {
    super();

    // Checked before init because init passes the task straight into each action and tab listener,
    // and a null there would only fail later during use.
    if ( timerTask == null ) {
      throw new IllegalArgumentException( "Timer task is null." );
    }

    regetTimerTask = timerTask;

    this.owner = owner;

    // A BusinessException from init is rethrown unchanged, and any other exception, checked or
    // runtime, is wrapped so callers only have to handle BusinessException.
    try {
      init();
    } catch ( BusinessException e ) {
      throw e;
    } catch ( Exception e ) {
      throw new BusinessException( "Unexpected exception.", e );
    }
  }

  /**
   * init project browser.
   */
  private void init() throws Exception {

    setLayout( borderLayout );

    ganttChartIcon = new GanttChartIcon();

    zoomInIcon = new ImageIcon(
          getClass().getResource("/org/javalobby/icons/20x20/MagnifyPlus.gif") );

    zoomOutIcon = new ImageIcon(
          getClass().getResource("/org/javalobby/icons/20x20/MagnifyMinus.gif") );

    narrowColumnsIcon = new ImageIcon(
          getClass().getResource("/org/javalobby/icons/20x20/Column.gif") );

    showAllColumnsIcon = new ImageIcon(
          getClass().getResource("/org/javalobby/icons/20x20/Sheet.gif") );

    upIcon = new ImageIcon(
          getClass().getResource(
                           "/toolbarButtonGraphics/navigation/Up16.gif" ) );

    downIcon = new ImageIcon(
          getClass().getResource(
                            "/toolbarButtonGraphics/navigation/Down16.gif" ) );
    refreshtIcon = new ImageIcon(
                              getClass().getResource( "images/refresh.gif" ) );
    filterIcon = new ImageIcon(
                              getClass().getResource( "images/filter.gif" ) );
    simplereporticon = new ImageIcon(
        getClass().getResource("/org/javalobby/icons/20x20/SelectAll.gif") );

    printIcon = new ImageIcon(
        getClass().getResource("/org/javalobby/icons/20x20/Print.gif") );
    printPreviewIcon = new ImageIcon(
        getClass().getResource("/org/javalobby/icons/20x20/Preview.gif") );
    saveAsIcon = new ImageIcon(
        getClass().getResource("/org/javalobby/icons/20x20/SaveAs.gif") );
    optionsIcon = new ImageIcon(
        getClass().getResource("/org/javalobby/icons/20x20/Options.gif") );

    // One date provider instance is shared by the project table's string conversion and the filter
    // dialog's provider chain.
    dateToStringProvider = new DateToStringProvider(
                                              new DefaultDateFormatProvider( 0, 3 ),
                                              new TimeInterval( 1, 10 )
                                             );
    // Must be assigned before createProjectModel runs below, because that method passes this field
    // to the table's value manager.
    projectsToStringProvider =
                              new ToStringManager( new ToStringProvider[]
                                                   {
                                                      dateToStringProvider
                                                   }
                                                 );

    projectIconProvider =
                         new IconManager( new IconProvider[]
                                          {
                                            new DefaultProjectIconProvider() }
                                         );

    // The model is set on the table before the refresh actions are created, since they are handed
    // the table they fill.
    projectModel = createProjectModel();
    projectTable.setModel( projectModel );
    // The root category node only groups the projects, so it is hidden and its children appear as
    // top-level rows.
    projectTable.getTree().setRootVisible( false );

    refreshProjectsAction =
      new RefreshProjectsAction(
            Messages.getString("ProjectBrowser.Refresh_projects_13"),
            refreshtIcon, projectTable, this, regetTimerTask );
    refreshProjectsAction.setIconProvider( projectIconProvider );
    refreshProjectsAction.setToStringProvider( projectsToStringProvider );

    // The first provider maps null to the "all" label used by the refresh action and returns null
    // for any other value; the date provider follows it in the array.
    ToStringProvider filterToStringProvider = new ToStringManager(
            new ToStringProvider[] { new ToStringProvider() {
                    public String toString(Object value) {
                        if ( value == null ) {
                             return RefreshProjectsAction.ALL_STRING;
                        }

                        return null;
                    }
            }, dateToStringProvider } );
    projectFilterDialog =
            new ProjectFilterDialog( owner,
            Messages.getString("ProjectBrowser.Filter_projects_by..._14"),
                                     filterToStringProvider
                                    );

    // Same as the plain refresh action but also given the filter dialog, and it shares the same
    // icon and text providers so both produce identical rows.
    filteredRefreshProjectsAction =
      new RefreshProjectsAction(
             Messages.getString("ProjectBrowser.Filter_projects_15"),
             filterIcon, projectTable, this,
             regetTimerTask, projectFilterDialog );
    filteredRefreshProjectsAction.setIconProvider( projectIconProvider );
    filteredRefreshProjectsAction.setToStringProvider(
    		projectsToStringProvider );

    // Column headers show up or down icons for sorting, and the sort manager reacts to mouse
    // clicks on the header.
    projectTableHeaderCellRenderer =
                new SortTableHeaderCellRenderer( upIcon, downIcon );
    projectTableHeaderCellRenderer.setCenterText( false );
    projectTable.getTableHeader().setDefaultRenderer(
                                                 projectTableHeaderCellRenderer
                                                    );

    projectSortManager = new CheckTreeTableSortManager();
    projectTable.getTableHeader().addMouseListener( projectSortManager );

    ( ( ServerAccessCheckTreeAction )refreshProjectsAction ).invokeAndWait(
                                                                     null );
    // Columns keep the widths set below instead of being stretched to the viewport, and header
    // reordering is disabled so column 0 stays the tree column.
    projectTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
    projectTable.getTableHeader().setReorderingAllowed( false );

    // Measured only after the synchronous refresh above has filled the tree, so the width reflects
    // the loaded rows; a 220 px tree keeps 220, an 80 px tree is raised to 150.
    int firstColumnWidth = projectTable.getTree()
                                       .getPreferredScrollableViewportSize()
                                       .width;
    if ( firstColumnWidth < minColumnWidth ) {
      firstColumnWidth = minColumnWidth;
    }

    // Setting both preferred and minimum width stops the user from dragging the tree column
    // narrower than its content or the 150 px floor.
    projectTable.getColumnModel().getColumn( 0 )
                                 .setPreferredWidth( firstColumnWidth );
    projectTable.getColumnModel().getColumn( 0 )
                                 .setMinWidth( firstColumnWidth );
    projectTable.getColumnModel().getColumn( 1 )
                                 .setPreferredWidth( minColumnWidth );

    // Taken after the column widths are set, so the scroll viewport starts exactly as wide as both
    // columns.
    projectTable.setPreferredScrollableViewportSize( projectTable
                                                     .getPreferredSize() );

    // The tree and the scroll viewport below copy this background so empty space under the rows
    // matches the table.
    projectTable.setBackground( Color.decode( "0xf0f0f0" ) );

    projectTable.getTree().setBackground( projectTable.getBackground() );

    // keeps the tree column wide enough when the visible tree rows change
    projectTable.getTree().getAccessibleContext()
                       .addPropertyChangeListener( new PropertyChangeListener() {
      public void propertyChange( PropertyChangeEvent event ) {
        // Any other accessible property change is ignored; only changes to visible data recompute
        // the width.
        if ( !
             "AccessibleVisibleData".equals( event.getPropertyName() )
           ) {
          return;
        }

        // Repeats the sizing from init, so the column can widen when rows expand and fall back
        // toward the 150 px floor when they collapse.
        int firstColumnWidth = projectTable.getTree()
                                           .getPreferredScrollableViewportSize()
                                           .width;
        if ( firstColumnWidth < minColumnWidth ) {
          firstColumnWidth = minColumnWidth;
        }

        projectTable.getColumnModel().getColumn( 0 )
                                     .setPreferredWidth( firstColumnWidth );
        projectTable.getColumnModel().getColumn( 0 )
                                     .setMinWidth( firstColumnWidth );
      }
    });

    projectScrollPane.getViewport().add( projectTable );
    projectScrollPane.getViewport().setBackground(
                                                projectTable.getBackground() );
    // The scroll pane's preferred size is taken from the table so the split pane initially gives
    // the left side room for both columns.
    projectScrollPane.setPreferredSize( projectTable.getPreferredSize() );

    projectTablePanel.setLayout( projectTableBorderLayout );
    projectTablePanel.add( projectScrollPane, BorderLayout.CENTER );

    splitPane.setLeftComponent( projectTablePanel );
    splitPane.setOneTouchExpandable( true );

    // The view manager is given these providers for the right-hand content pane; the simple report
    // provider reuses the report icon from the toolbar.
    ViewProvider[] viewProviders =
                                 new ViewProvider[]
                                    {
                                        new SimpleProjectReportViewProvider(
                                        simplereporticon ),
                                        new GanttChartViewProvider(),
                                        new ProjectMessageViewProvider(),
                                        new ProjectExceptionViewProvider()
                                    };

    viewManager = new DefaultViewManager( viewProviders, null, null, null );

    viewContentPane.setViewManager( viewManager );

    viewContentPane.setIconProvider( projectIconProvider );

    // Any tab switch in the view pane counts as user activity for the timer task.
    viewContentPane.getTabbedPane().addChangeListener( new ChangeListener() {
      /**
       * Invoked when the target of the listener has changed its state.
       *
       * @param e a ChangeEvent object
       */
      public void stateChanged(ChangeEvent e) {
        regetTimerTask.notifyUserIsActive();
      }
    });
    viewPanel.setLayout( viewPanelBorderLayout );
    viewPanel.add( viewContentPane, BorderLayout.CENTER );
    splitPane.setRightComponent( viewPanel );

    // The default settings and status tool tips are attached here; the Gantt refresh action later
    // receives the same tool tip map but no default settings.
    CreateGanttChartAction createGanttChartAction =
      new CreateGanttChartAction( Messages.getString("ProjectBrowser.View_Gantt_chart_16"),
            ganttChartIcon, viewContentPane, this, regetTimerTask );
    GanttChartSettings ganttChartDefaultSettings = createDefaultSettings();
    createGanttChartAction.setDefaultSettings( ganttChartDefaultSettings );
    Map taskToolTips = createTaskToolTips();
    createGanttChartAction.setTaskToolTips( taskToolTips );

    CreateSimpleProjectReportAction createSimpleReportAction =
      new CreateSimpleProjectReportAction( Messages.getString("ProjectBrowser.Simple_Report_17"), simplereporticon,
            viewContentPane, this, regetTimerTask );

    // Right-clicking the tree offers the same two view actions as the project toolbar.
    Action[] popupActions = new Action[] { createSimpleReportAction,
                                           createGanttChartAction
                                         };
    PopupManager popupManager = new CheckTreePopupManager(
                                              projectTable.getTree(),
                                              popupActions );
    ( ( Component )projectTable ).addMouseListener(
                                               new CheckTreePopupListener(
                                                                 popupManager )
                                                  );

    // Null entries in action arrays mark separators for the toolbar manager.
    Action projectToolBarActions[] = new Action[]
                    {
                        refreshProjectsAction,
                        filteredRefreshProjectsAction,
                        null, // line separator
                        createSimpleReportAction,
                        createGanttChartAction
                    };

    projectToolBarManager = new ToolbarManager( projectToolBar,
                                                projectToolBarActions
                                              );
    // Called once with no selection so the buttons start in their unselected state before any tree
    // selection event arrives.
    projectToolBarManager.update( null );

    // Each tree selection change is forwarded to the project toolbar manager so its buttons follow
    // the selected projects.
    TreeSelectionManager treeSelectionListener =
                              new TreeSelectionManager( projectToolBarManager );
    projectTable.getTree().getSelectionModel().addTreeSelectionListener(
                                                      treeSelectionListener );

    projectTablePanel.add( projectToolBar, BorderLayout.NORTH );

    // The zoom factors are reciprocals: zooming in then out gives 1.25 × 0.8 = 1.0, returning to
    // the original scale.
    GanttChartZoomAction zoomInAction = new GanttChartZoomAction(
            Messages.getString("ProjectBrowser.Zoom_in_18"),
            zoomInIcon, 1.25, regetTimerTask );
    GanttChartZoomAction zoomOutAction =
      new GanttChartZoomAction( Messages.getString("ProjectBrowser.Zoom_out_19"),
            zoomOutIcon, 0.8, regetTimerTask );

    GanttChartScaleAction majorAction =
                new GanttChartScaleAction( Messages.getString("ProjectBrowser.Major_scale_20"),
                                          new ScaleIcon(),
                                          new ScaleChooserDialog( owner,
                                                                  Messages.getString("ProjectBrowser.Major_scale_Dialog_21")
                                                                ),
                                          regetTimerTask
                                         );

    // Built like the major scale action but with a minor icon and a trailing true flag, each with
    // its own chooser dialog owned by the frame.
    GanttChartScaleAction minorAction =
      new GanttChartScaleAction( Messages.getString("ProjectBrowser.Minor_scale_22"),
            new ScaleIcon( true ),
                                new ScaleChooserDialog(
                                		owner, Messages.getString("ProjectBrowser.Minor_scale_Dialog_23")
                                ),
            regetTimerTask, true );

    GanttChartNarrowColumnsAction ganttChartNarrowColumnsAction =
                       new GanttChartNarrowColumnsAction( Messages.getString("ProjectBrowser.Show_selected_columns_only_24"),
                                                          narrowColumnsIcon,
                                                          regetTimerTask
                                                        );

    GanttChartShowAllColumnsAction ganttChartShowAllColumnsAction =
      new GanttChartShowAllColumnsAction(
    		  Messages.getString("ProjectBrowser.Show_all_columns_25"),
            showAllColumnsIcon,
            regetTimerTask );

    // A second Gantt chart action created with the extra true flag and the refresh icon; it shares
    // the tool tip map with the popup Gantt action.
    CreateGanttChartAction refreshAction =
      new CreateGanttChartAction( Messages.getString("ProjectBrowser.Refresh_Gantt_Chart_26"),
            refreshtIcon, viewContentPane, this,
            regetTimerTask, true );
    refreshAction.setTaskToolTips( taskToolTips );

    PrintAction ganttChartPrintAction = new GanttChartPrintAction( Messages.getString("ProjectBrowser.Print_Gantt_Chart_27"),
                                                     printIcon, regetTimerTask );

    // The preview variant differs from the print action by the true flag and the owner frame.
    PrintAction ganttChartPrintPreviewAction =
                                    new GanttChartPrintAction( Messages.getString("ProjectBrowser.Print_preview_2"),
                                                               printPreviewIcon,
                                                               regetTimerTask,
                                                               true, this.owner );

    SaveAsPictureAction ganttChartSaveAsAction =
      new GanttChartSaveAsPictureAction( Messages.getString("ProjectBrowser.Save_as_picture_1"),
            saveAsIcon, owner,
            regetTimerTask );

    // Toolbar buttons shown when a Gantt chart view is selected, grouped by separators into file,
    // zoom, scale and column actions.
    Action ganttChartToolBarActions[] = new Action[]
                    {
                        refreshAction,
                        ganttChartPrintAction,
                        ganttChartPrintPreviewAction,
                        ganttChartSaveAsAction,
                        null, // line separator
                        zoomInAction,
                        zoomOutAction,
                        null, // line separator
                        majorAction,
                        minorAction,
                        null, // line separator
                        ganttChartNarrowColumnsAction,
                        ganttChartShowAllColumnsAction,
                        null
                    };

    SimpleReportRefreshAction simpleReportRefreshAction =
      new SimpleReportRefreshAction( Messages.getString("ProjectBrowser.Refresh_Simple_Report_28"), refreshtIcon,
            regetTimerTask );

    Action simpleReportPrintAction = new ProjectStatusPrintAction(
                                         Messages.getString("ProjectBrowser.Print_Simple_Report_29"),
                                         printIcon,
                                         regetTimerTask
                                                                 );
    Action simpleReportPrintPreviewAction =
                                     new ProjectStatusPrintAction(
                                           Messages.getString("ProjectBrowser.Print_preview_30"),
                                           printPreviewIcon, regetTimerTask,
                                           true, this.owner
                                                                 );

    // Toolbar buttons shown when a simple report view is selected; this group has no separators.
    Action simpleReportToolBaractions[] = new Action[]
                          {
                              simpleReportRefreshAction,
                              simpleReportPrintAction,
                              simpleReportPrintPreviewAction
                          };

    // Toolbar action sets are keyed by view class, so the view toolbar manager can pick the set
    // for the component in the selected tab.
    Map viewActionsMap = new HashMap();
    // The Class is resolved by name once and cached in a static field; a missing class becomes
    // NoClassDefFoundError rather than a checked exception.
    Class c = ganttChartClass;
    if ( c == null ) {
      try {
        c = Class.forName( "com.zenbetro.business.charts.GanttChart" );
      } catch ( ClassNotFoundException e ) {
        throw new NoClassDefFoundError( e.getMessage() );
      }
      ganttChartClass = c;
    }
    viewActionsMap.put( c, ganttChartToolBarActions );
    // Same lazy lookup and caching as above, for the simple report panel class.
    c = projectsPanelClass;
    if ( c == null ) {
      try {
        c = Class.forName( "com.zenbetro.projectreports.ProjectsPanel" );
      } catch ( ClassNotFoundException e ) {
        throw new NoClassDefFoundError( e.getMessage() );
      }
      projectsPanelClass = c;
    }
    viewActionsMap.put( c, simpleReportToolBaractions );
    viewToolBarManager = new ToolbarManager( viewToolBar, viewActionsMap );

    // Narrowing or showing all columns changes the chart, so these actions refresh the view
    // toolbar afterwards.
    ganttChartNarrowColumnsAction.setUpdateable( viewToolBarManager );
    ganttChartShowAllColumnsAction.setUpdateable( viewToolBarManager );
    // Three separate ContentPaneSelectionManagers listen to tab changes: one updates the view
    // toolbar, one installs Gantt selection listeners, and one installs the header sort listener.
    ContentPaneSelectionManager contentPaneSelectionManager =
      new ContentPaneSelectionManager( viewToolBarManager );
    viewContentPane.getTabbedPane().addChangeListener(
                                                contentPaneSelectionManager );

    viewPanel.add( viewToolBar, BorderLayout.NORTH );

    // Gantt chart selections are forwarded to the view toolbar manager so its buttons follow the
    // selected chart rows.
    GanttChartMouseListenerInstaller ganttSelectionManager =
      new GanttChartMouseListenerInstaller(
            new GanttChartSelectionManager( viewToolBarManager ) );
    contentPaneSelectionManager =
      new ContentPaneSelectionManager( ganttSelectionManager );

    viewContentPane.getTabbedPane().addChangeListener(
                                                contentPaneSelectionManager );
    new CheckTreeTableTextComparator();
    // This sort manager is separate from the project table's and is attached to Gantt charts
    // through the installer below.
    CheckTreeTableSortManager headerSortManager = new CheckTreeTableSortManager();
    GanttChartMouseListenerInstaller headerMouseListener =
      new GanttChartMouseListenerInstaller(
            headerSortManager,
            10 );
    contentPaneSelectionManager =
      new ContentPaneSelectionManager( headerMouseListener );
    viewContentPane.getTabbedPane().addChangeListener(
                                                contentPaneSelectionManager );

    // A major scale change refreshes the toolbar as well as both installers, while minor scale and
    // chart refresh update only the installers through the shared array.
    majorAction.setUpdateables( new Updateable[]
                                {
                                   viewToolBarManager,
                                   ganttSelectionManager,
                                   headerMouseListener
                                } );
    Updateable[] zoomUpdateables = new Updateable[]
                                   {
                                       ganttSelectionManager,
                                       headerMouseListener
                                   };

    minorAction.setUpdateables( zoomUpdateables );
    refreshAction.setUpdateables( zoomUpdateables );

    // The split pane is added last, once both sides and their toolbars are fully assembled.
    add( splitPane, BorderLayout.CENTER );
  }

  /**
   * Creates default gantt chart settings.
   * @return default gantt chart settings.
   */
  public static GanttChartSettings createDefaultSettings() {

    // Starts from the chart's own defaults and overrides only the border, task title and the six
    // parameter column titles in the order the chart shows them.
    GanttChartSettings settings = GanttChart.getDefaultSettings();

    settings.setChartBorder( null );
    settings.setTaskTitle(Messages.getString("ProjectBrowser.Tasks_3"));

    String[] parameterTitles =
               new String[]
                   {
                       Messages.getString("ProjectBrowser.Task_Planned_start_36"),
                       Messages.getString("ProjectBrowser.Task_Planned_term_37"),
                       Messages.getString("ProjectBrowser.Task_Duration_38"),
                       Messages.getString("ProjectBrowser.Task_Start_39"),
                       Messages.getString("ProjectBrowser.Task_Finish_40"),
                              Messages.getString("ProjectBrowser.Task_Description_41")
                   };
    settings.setParameterTitles( parameterTitles );

    return settings;
  }

  /**
   * Creates map with tool tips for task status.
   * @return map with tool tips for task status.
   */
  protected Map createTaskToolTips() {

    // A new map on each call, keyed by the task status strings "planned", "started" and
    // "realized"; protected so a subclass can supply other tool tips.
    Map map = new HashMap();

    map.put( "planned", Messages.getString("ProjectBrowser.Task_Status_Planned_42") );
    map.put( "started", Messages.getString("ProjectBrowser.Task_Status_Started_43") );
    map.put( "realized", Messages.getString("ProjectBrowser.Task_Status_Realized_44") );

    return map;
  }

  /**
   * Create model for check tree table with projects.
   * @return model for check tree table with projects.
   */
  protected GenericCheckTreeTableModel createProjectModel()
          throws BusinessException, RemoteException {

    // Builds an empty tree with a hidden root and two string columns; rows are added later by the
    // refresh action, not here.
    CheckTreeTableNode rootNode = CheckUtils.createCategoryNode(
            Messages.getString("ProjectBrowser.Projects_Root_45"), null, null );
    String[] names =
             new String[]
                 {
                     Messages.getString("ProjectBrowser.Projects_Column_46"),
                     Messages.getString("ProjectBrowser.Projects_Started_on_Column47")
                 };
    Class[] columnClasses =
                new Class[]
                  {
                      getStringClass(),
                      getStringClass()
                  };

    GenericCheckTreeTableModel model =
                                    new GenericCheckTreeTableModel( rootNode,
              false, names, columnClasses,
              new DefaultCheckTreeTableValueManager( null, projectsToStringProvider )
                                              );
    return model;
  }

  /**
   * Returns the String class, loaded by name on first use and cached in the static stringClass
   * field for later calls.
   */
  private static Class getStringClass() {
    Class stringType = stringClass;
    if (stringType == null) {
      try {
        stringType = Class.forName("java.lang.String");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      stringClass = stringType;
    }
    return stringType;
  }

  /**
   * Lazily filled caches for classes looked up by name; each stays null until first used.
   */
  static Class ganttChartClass;
  static Class projectsPanelClass;
  static Class stringClass;
}
