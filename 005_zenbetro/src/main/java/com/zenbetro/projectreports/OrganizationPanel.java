/*
 * Shows the organization as a check tree table in which departments, their common-tasks entries,
 * employees and B2B partners each get a row with a task count, and offers a printable preview of
 * that table. The constructor loads icons and layout, then fillOrgTree asks the EmployeeUI for the
 * organization and per-unit counts and builds the node tree recursively; RefreshActionPerformed
 * repeats that build. For printing, createPrintTable copies the table's rows into a plain
 * read-only table, with FillPrintTable styling names by depth and getMaxNum supplying the largest
 * task count to the renderer. PrintActionPerformed switches to the cross-platform look and feel
 * for the preview frame and restores the saved one when the preview ends.
 */
package com.zenbetro.projectreports;

import com.zenbetro.interfaces.InterfaceManager;
import com.zenbetro.interfaces.PrintLogoPanel;
import com.zenbetro.organization.structure.Department;
import com.zenbetro.organization.structure.Employee;
import com.zenbetro.organization.structure.Organization;
import com.zenbetro.organization.structure.OrganizationUnit;
import com.zenbetro.print.TablePrint;
import com.zenbetro.ui.check.CheckTreeTable;
import com.zenbetro.ui.check.CheckTreeTableNode;
import com.zenbetro.ui.check.CheckUtils;
import com.zenbetro.ui.check.DefaultCheckTreeTableValueManager;
import com.zenbetro.ui.check.GenericCheckTreeTableModel;
import com.zenbetro.utils.language.LanguageManager;
import com.zenbetro.workflow.manager.BaseUI;
import com.zenbetro.workflow.manager.EmployeeUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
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
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class OrganizationPanel extends JPanel implements ActionListener {

  JScrollPane jScrollPane1 = new JScrollPane();
  BorderLayout borderLayout1 = new BorderLayout();
  CheckTreeTable checkTreeTable1 = new CheckTreeTable();
  /**
   * Replaced by a new model on each successful fillOrgTree; stays null if the first build throws
   * before the model is created.
   */
  GenericCheckTreeTableModel treeTableModel1 = null;
  /**
   * The icons are loaded in jbInit; resource paths without a leading slash resolve relative to
   * this class's package.
   */
  Icon organizationIcon;
  Icon departmentIcon;
  Icon commonTasksIcon;
  Icon userIcon;
  Icon b2bIcon;

  EmployeeUI ui;
  /**
   * Saved by PrintActionPerformed; the close, print, cancel and error paths put it back only when
   * it is non-null.
   */
  LookAndFeel laf = null;

  /**
   * Failures in either step are only logged, so the panel is still constructed even when the
   * layout or the remote organization data could not be loaded.
   */
  public OrganizationPanel( EmployeeUI empui )
  {
    ui = empui;
    ResourceUtils.initLanguage();

    try
    {
      // Must run before fillOrgTree, because the node builders read the icon fields that jbInit
      // assigns.
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    try
    {
      fillOrgTree();
    }
    catch(RemoteException ex)
    {
      System.out.println( ex.getMessage() );
    }
  }

  void jbInit() throws Exception
  {
    organizationIcon = new ImageIcon( getClass().getResource( "/toolbarButtonGraphics/development/WebComponent16.gif" ) );
    departmentIcon = new ImageIcon( getClass().getResource( "images/department16.gif" ) );
    commonTasksIcon = new ImageIcon( getClass().getResource( "images/common16.gif" ) );
    userIcon = new ImageIcon( getClass().getResource( "images/user16.gif" ) );
    b2bIcon = new ImageIcon( getClass().getResource( "/toolbarButtonGraphics/navigation/Home16.gif" ) );

    setLayout(borderLayout1);
    jScrollPane1.getViewport().setBackground(Color.white);
    jScrollPane1.getViewport().add(checkTreeTable1, null);
    add(jScrollPane1, BorderLayout.CENTER);
  }

 private void fillOrgTree() throws RemoteException, NoSuchObjectException
 {
  // The root carries an empty string as its single column value and no icon.
  CheckTreeTableNode root = createParentNode( "organizations", "", this, null );

  Organization org = ui.getOrganization();

  Department maindep = org.getMainDepartment();
  // The main department subtree is added before the B2B partners, which fixes the order of the
  // top-level rows.
  fillTreeWithDepartment (ui, root, maindep);

  fillTreeWithB2B( ui, root, org.getB2B() );

  // Called once the whole tree has been built and before the model is created from it.
  CheckUtils.setInternalIndexes( root );

  String[] ss = { ResourceUtils.LB.getString( "rcorgunit" ),
                  ResourceUtils.LB.getString( "rcrunningtasks" ) };

  // The model is installed only after every remote call has succeeded, so a RemoteException leaves
  // the table showing its previous model.
  treeTableModel1 = new GenericCheckTreeTableModel( root, false, ss,
                                                    new Class[]{ String.class },
                                                    new DefaultCheckTreeTableValueManager() );

  checkTreeTable1.setModel( treeTableModel1 );
 }

  /**
   * Builds one department's subtree completely and attaches it to the parent only at the end; the
   * department row shows its overall task count while the common-tasks child shows the
   * department's own count.
   */
  private void fillTreeWithDepartment( EmployeeUI eui, CheckTreeTableNode node, Department dep )
                                     throws RemoteException, NoSuchObjectException
  {
   CheckTreeTableNode department =
     createAttributeNode( ( ( OrganizationUnit )dep ).getName(),
                          new Integer( eui.getDepartmentTasksCount( ( ( OrganizationUnit )dep )
                                                                    .getOrganizationID() ) ),
                          this, departmentIcon );
   CheckTreeTableNode own =
     createAttributeNode( ResourceUtils.LB.getString( "rccommontasks" ),
                          new Integer( eui.getOwnDepartmentTasksCount( ( ( OrganizationUnit )dep )
                                                                       .getOrganizationID() ) ),
                          this, commonTasksIcon );
   ( ( DefaultMutableTreeNode )department ).add( own );

   // Both vectors are sorted in place in natural order, so their elements must be mutually
   // comparable or the sort throws ClassCastException.
   Vector emps = dep.getEmployees();
   Collections.sort( emps );
   for( int i = 0; i < emps.size(); i++ )
   {
    Employee emp = ( Employee )emps.elementAt( i );
    CheckTreeTableNode empnode =
      createAttributeNode( emp.getName(),
                           new Integer( eui.getEmployeeTasksCount( emp.getOrganizationID() ) ),
                           this, userIcon );
    ( ( DefaultMutableTreeNode )department ).add( empnode );
   }

   // Each sub-department recurses one level deeper: the main department sits at tree depth two,
   // its sub-departments at three and theirs at four, which FillPrintTable uses for styling.
   Vector subd = dep.getSubDepartments();
   Collections.sort( subd );
   for( int i = 0; i < subd.size(); i++ )
   {
    Department d = ( Department )subd.elementAt( i );
    fillTreeWithDepartment ( eui, department, d );
   }

   ( ( DefaultMutableTreeNode )node ).add( department );
  }

  /**
   * Each value of the map becomes a childless node directly under the root, in sorted order; an
   * empty map adds no rows.
   */
  private void fillTreeWithB2B( EmployeeUI eui, CheckTreeTableNode node, HashMap b2b )
                              throws RemoteException, NoSuchObjectException
  {
   Vector b2bv = new Vector( b2b.values() );
   Collections.sort( b2bv );
   for( int i = 0; i < b2bv.size(); i++ )
   {
    Employee b2bemp = ( Employee )b2bv.elementAt( i );
    CheckTreeTableNode b2bnode =
      createAttributeNode( b2bemp.getName(),
                           new Integer( eui.getEmployeeTasksCount( b2bemp.getOrganizationID() ) ),
                           this, b2bIcon );
    ( ( DefaultMutableTreeNode )node ).add( b2bnode );
   }
  }

  private Icon errorIcon = new ImageIcon( getClass()
            .getResource( "/toolbarButtonGraphics/general/Stop16.gif" ) );

  /**
   * Creates an unchecked node whose single column holds the value, by delegating to
   * CheckUtils.createParentNode.
   */
  private CheckTreeTableNode createAttributeNode( Object userObject, Object value,
              ActionListener listener, Icon icon )
  {
    return( CheckUtils.createParentNode( userObject, false, new Object[] { value }, listener,
                                         icon, null ) );
  }

  /**
   * Creates an unchecked node through CheckUtils.createLeafNode with one column declared as
   * java.lang.String.
   */
  private CheckTreeTableNode createParentNode( Object userObject, Object value,
              ActionListener listener, Icon icon )
  {
    return( CheckUtils.createLeafNode( userObject, false, new Object[] { value },
                    new String[] { "java.lang.String" }, listener, icon, null ) );
  }

  public void actionPerformed(ActionEvent e)
  {
  }

  /**
   * Rebuilds the tree from fresh remote data; on a RemoteException only the message is printed and
   * the current model remains.
   */
  public void RefreshActionPerformed(ActionEvent e)
  {
    try
    {
      fillOrgTree();
    }
    catch (RemoteException ex)
    {
      System.out.println(ex.getMessage());
    }
  }

  /**
   * The date is formatted with full date and time styles in the language manager's selected
   * locale, and the page label starts at "1".
   */
  public PrintLogoPanel createLogoPanel(String companyName, String userName)
  {
    String date = DateFormat.getDateTimeInstance( DateFormat.FULL, DateFormat.FULL,
            LanguageManager.getInstance().getSelectedLocale()).format(new Date());

    String title = ResourceUtils.LB.getString( "rcLoadReport" );

    PrintLogoPanel logoPanel = new PrintLogoPanel();
    logoPanel.setAuthorLabelText( ResourceUtils.LB.getString( "rcauthor" ) );
    logoPanel.setAuthor( userName );
    logoPanel.setDateLabelText( ResourceUtils.LB.getString( "rcDate" ) );
    logoPanel.setCurDate( date );
    logoPanel.setCompanyName(companyName);
    logoPanel.setTitle(title);
    logoPanel.setPageLabelText( ResourceUtils.LB.getString( "rcpage" ) );
    logoPanel.setPageNumber("1");
    logoPanel.RefreshTexts();

    return logoPanel;
  }

  public JTable createPrintTable()
  {
    // The array is sized from the tree table's model, one row per row of that model and one column
    // per model column.
    Object[][] tableData = new Object[ ((JTable)checkTreeTable1).getModel().getRowCount() ]
                                      [ ((JTable)checkTreeTable1).getModel().getColumnCount() ];
    FillPrintTable( tableData );
    // The largest task count in the tree is handed to the cell renderer built below.
    int maxVal = getMaxNum();

    // The header always has two names, matching the organization-unit and task-count columns set
    // up in fillOrgTree.
    Object[] colNames = new Object[2];

    colNames[0] = ResourceUtils.LB.getString( "rcorgunit" );
    colNames[1] = ResourceUtils.LB.getString( "rcrunningtasks" );

    // Overridden so that nothing in the preview can be edited.
    DefaultTableModel pTableModel = new DefaultTableModel( tableData, colNames )
    {
       public boolean isCellEditable(int row, int column)
       {
           return false;
       }
    };

    JTable printTable = new JTable( pTableModel );

    OrgTreeCellRenderer cellRenderer = new OrgTreeCellRenderer( maxVal );
    printTable.setDefaultRenderer( Object.class, cellRenderer );

    // Copying the on-screen column widths keeps the preview's column proportions equal to the
    // panel's.
    int preferredWidth = ( ( JTable )checkTreeTable1 ).getColumnModel().getColumn( 0 )
                                                      .getPreferredWidth();
    printTable.getColumnModel().getColumn( 0 ).setPreferredWidth( preferredWidth );

    preferredWidth = ( ( JTable )checkTreeTable1 ).getColumnModel().getColumn( 1 )
                                                  .getPreferredWidth();
    printTable.getColumnModel().getColumn( 1 ).setPreferredWidth( preferredWidth );

    return( printTable );
  }

  /**
   * Builds and shows a preview frame with the logo panel on top, the print table in the middle and
   * print and cancel buttons at the bottom.
   */
  public void PrintActionPerformed(ActionEvent e)
  {
    try
    {
      // Keeps the current look and feel so the print and cancel buttons and window close can restore it. The
      // cross-platform one is set before the print table is created.
      laf = UIManager.getLookAndFeel();
      UIManager.setLookAndFeel( UIManager.getCrossPlatformLookAndFeelClassName() );
    }
    catch (Exception e1){}

    // Created after the look-and-feel switch, so the table gets its UI delegates from the
    // cross-platform look and feel.
    final JTable printTable = createPrintTable();

    try
    {
      final JFrame f = new JFrame( ResourceUtils.LB.getString( "rcPrintPreview" ) );
      f.setIconImage( Toolkit.getDefaultToolkit()
            .createImage( getClass().getResource( "/org/javalobby/icons/16x16/Print.gif" ) ) );

      f.getContentPane().setLayout(new BorderLayout());
      f.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
      // windowClosing fires only when the user closes the window, not on dispose(), which is why
      // the print and cancel handlers restore the look and feel themselves.
      f.addWindowListener( new WindowAdapter()
      {
        public void windowClosing(WindowEvent e)
        {
          try
          {
            if ( laf != null )
            {
              UIManager.setLookAndFeel( laf );
            }
          }
          catch(Exception ex){}
        }
      });

      String companyName = ( ( BaseUI )ui ).getCompanyName();
      String uname = ( ( BaseUI )ui ).getEmployeeName();

      final PrintLogoPanel logoPanel = createLogoPanel(companyName, uname);

      final JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout( new FlowLayout( FlowLayout.TRAILING ) );

      JButton printButton = new JButton( ResourceUtils.LB.getString( "rcprint" ) );
      printButton.addActionListener( new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          TablePrint tp = new TablePrint();

          // Clearing the selection keeps selected-row highlighting out of the printed pages.
          printTable.clearSelection();
          tp.setTable(printTable);
          tp.setLogo(logoPanel);

          PrinterJob pj = PrinterJob.getPrinterJob();

          Book book = new Book();

          // A 1x1 scratch image supplies a Graphics so pages can be rendered off-screen just to
          // count them.
          Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

          int pageNumber = 0;

          // Pages are probed from zero until TablePrint reports NO_SUCH_PAGE; for a three-page
          // table, indexes 0 to 2 append three entries to the book and index 3 stops the loop.
          while (tp.print( g, pj.defaultPage(), pageNumber ) != TablePrint.NO_SUCH_PAGE)
          {
             book.append( tp, pj.defaultPage() );
             pageNumber++;
          }

          pj.setPageable(book);

          // If the user cancels the dialog nothing is printed, but the frame is still disposed and
          // the look and feel restored.
          if ( pj.printDialog() )
          {
            try
            {
              pj.print();
            }
            catch(Exception ex)
            {
              ex.printStackTrace();
            }
          }

          f.dispose();

          try
          {
             if ( laf != null )
             {
               UIManager.setLookAndFeel( laf );
             }
          }
          catch(Exception ex){}
        }
      });

      JButton cancelButton =  new JButton( ResourceUtils.LB.getString( "rcCancel" ) );
      cancelButton.addActionListener( new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          f.dispose();

          try
          {
            if ( laf != null )
            {
              UIManager.setLookAndFeel( laf );
            }
          }
          catch(Exception ex){}
        }
      });

      // Both buttons get the wider of the two preferred widths; with print at 60 and cancel at 75
      // pixels, both become 75.
      Dimension printButtonDim = printButton.getPreferredSize();
      Dimension cancelButtonDim = cancelButton.getPreferredSize();
      int maxWidth = cancelButtonDim.width;

      if ( maxWidth < printButtonDim.width )
      {
        maxWidth = printButtonDim.width;
      }

      printButtonDim.width = maxWidth;
      cancelButtonDim.width = maxWidth;

      printButton.setPreferredSize(printButtonDim);
      cancelButton.setPreferredSize(cancelButtonDim);

      buttonPanel.add(printButton);
      buttonPanel.add(cancelButton);

      f.getContentPane().add(logoPanel, BorderLayout.NORTH);
      f.getContentPane().add( new JScrollPane(printTable), BorderLayout.CENTER );
      f.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

      // The frame gets a fixed 800 by 600 size before centering, since centering depends on the
      // frame's size.
      f.setSize( 800, 600 );

      InterfaceManager.centerFrameOnScreen( f, false );

      f.validate();
      f.setVisible(true);
    }
    catch(RemoteException e1)
    {
      // The company or employee name could not be fetched, so no preview is shown and the look and
      // feel is switched back.
      System.out.println( e1.getMessage() );

      try
      {
        if ( laf != null )
        {
          UIManager.setLookAndFeel( laf );
        }
      }
      catch(Exception ex){}
    }
  }

  /**
   * Returns 0 when the root is not a CheckTreeTableNode or has no children.
   */
  public int getMaxNum()
  {
    int res = 0;

    JTree tree = checkTreeTable1.getTree();

    Object r = tree.getModel().getRoot();

    if ( !( r instanceof CheckTreeTableNode ) )
    {
      return( res );
    }

    CheckTreeTableNode root = ( CheckTreeTableNode )r;
    TreeNode n;

    // Only the descendants of each top-level node are searched, so a top-level node's own value is
    // not part of the maximum.
    for( int i = 0; i < ( ( DefaultMutableTreeNode )root ).getChildCount(); i++ )
    {
      n = ( ( DefaultMutableTreeNode )root ).getChildAt( i );

      if( ( n instanceof CheckTreeTableNode ) )
      {
        int curRes = getMaxNum( ( CheckTreeTableNode )n );

        if ( res < curRes )
	    	{
          res = curRes;
        }
      }
    }

    return res;
  }

  /**
   * Returns the largest column-1 integer among all descendants of the parent; for children valued
   * 3 and 7, where the 3-node has a child valued 12, the result is 12.
   */
  protected int getMaxNum( CheckTreeTableNode parent )
  {
    int res = 0;

    for( int i = 0; i < ( ( DefaultMutableTreeNode )parent ).getChildCount(); i++ )
    {
      TreeNode n = ( ( DefaultMutableTreeNode )parent ).getChildAt( i );

      if( n instanceof CheckTreeTableNode )
      {
        CheckTreeTableNode node = ( CheckTreeTableNode )n;

        // The child's subtree is searched before its own value, so depth-first recursion covers
        // every level.
        int num = getMaxNum( node );

        if ( res < num )
        {
          res = num;
        }

        try
        {
        	// Values that are null or not integers raise an exception that is swallowed, so such
        	// nodes simply do not count.
        	Object val = node.getColumnValue( 1 );
        	num = Integer.parseInt( val.toString() );

        	if ( res < num )
        	{
          	res = num;
          }
        }
        catch ( Exception e ) {}
      }
     }

     return res;
  }

  /**
   * Fills the array with display strings, one per row and column of the tree table.
   */
  private void FillPrintTable( Object[][] tableData )
  {
    TableModel checkModel = ( (JTable)checkTreeTable1 ).getModel();

    for(int i = 0; i < checkModel.getRowCount(); i++)
    {
      for(int j = 0; j < checkModel.getColumnCount(); j++)
      {
        Object obj;

        // Column 0 is read from the tree path for the same row, so the node's depth and children
        // can decide the styling.
        if( j == 0 )
          obj = checkTreeTable1.getTree().getPathForRow( i ).getLastPathComponent();
        else
          obj = checkModel.getValueAt( i, j );

        String s = "";

        if( obj instanceof DefaultMutableTreeNode )
        {
          DefaultMutableTreeNode node = ( DefaultMutableTreeNode )obj;
          Object[] path = node.getPath();

          if ( path == null )
          {
            continue;
          }

          // Path length is depth plus one: a department with children at depth one is bold and
          // underlined, at depth two bold, and at depth three italic; childless nodes and deeper
          // ones stay plain.
          if (( path.length == 2 ) && ( node.getChildCount() > 0 ) )
          {
            s = new StringBuffer( "<html><b><u>" ).append( node.toString() )
                                           .append( "</b></u></html>" ).toString();
          }
          else if ( ( path.length == 3 ) && ( node.getChildCount() > 0 ) )
          {
            s = new StringBuffer( "<html><b>" ).append( node.toString() )
                                           .append( "</b></html>" ).toString();
          }
          else if ( ( path.length == 4 ) && ( node.getChildCount() > 0 ) )
          {
            s = new StringBuffer( "<html><i>" ).append( node.toString() )
                                           .append( "</i></html>" ).toString();
          }
          else
          {
            s = node.toString();
          }
        }
        else if( obj != null )
        {
          s = obj.toString();
        }

        tableData[ i ][ j ]= s ;
      }
    }
  }

  /**
   * Collects the string form of every cell in the tree table as a vector of row vectors.
   */
  private Vector getDataVector()
  {
    int cols = ( (JTable)checkTreeTable1 ).getColumnCount();
    int rows = ( (JTable)checkTreeTable1 ).getRowCount();

    Vector res = new Vector();

    for ( int i = 0; i < rows; i++ )
    {
      Vector r = new Vector();

      for ( int j = 0; j < cols; j++ )
      {
        r.addElement( ( ( ( JTable )checkTreeTable1 ).getValueAt( i, j) ).toString() );
      }

      res.addElement( r );
    }

    return res;
  }

  /**
   * Exposes the panel's tree table so callers can read or change it directly.
   */
  public CheckTreeTable getOrgTable()
  {
    return( checkTreeTable1 );
  }
}
