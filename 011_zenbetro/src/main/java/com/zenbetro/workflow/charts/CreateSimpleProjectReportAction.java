/*
 * Tree action that builds a project report panel for the project node it targets and shows it in
 * the content pane. performCustomAction reads the target from the action's value map and unwraps
 * the ProjectHolder from the tree node. It builds a ProjectsPanel from the logged-in EmployeeUI
 * and stores it in the holder under SIMPLEPROJECTREPORT before opening the node. On any exception
 * the holder instead gets an HTML error message and the exception, and the node is reopened so the
 * error is shown.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.projectreports.ProjectsPanel;
import com.zenbetro.ui.ContentPane;
import com.zenbetro.ui.TreeNodeId;
import com.zenbetro.workflow.manager.EmployeeUI;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class CreateSimpleProjectReportAction extends ServerAccessCheckTreeAction {
    /** key in the value map */
    public static final String SIMPLEPROJECTREPORT = "com.zenbetro.workflow.charts.SimpleProjectReport";
    
    
    /**
     * Accepted target types passed to the superclass; computed while the class initializes, so a
     * missing ProjectHolder class surfaces as NoClassDefFoundError at that point.
     */
    private static Class[] acceptTypes = new Class[] { projectHolderClass() };
    
    private ContentPane contentPane;
    
    // projectHolderClass singleton
    static Class projectHolderClass;

    /** Retrieve the projectHolderClass singleton. */
    static Class projectHolderClass() {
        // Lazily loads the class once and caches it in the static field; later calls return the
        // cached value.
        if( projectHolderClass == null ) {
            try {
                projectHolderClass = Class.forName( "com.zenbetro.workflow.charts.ProjectHolder" );
                
            } catch( ClassNotFoundException e ) {
                // Turns the checked exception into an Error so the lookup can run inside a static
                // field initializer.
                throw new NoClassDefFoundError( e.getMessage() );
            }
        }
        return projectHolderClass;
    }
    
    /**
     * Constructs the action.
     *
     * @param name action name.
     * @param icon action icon.
     * @param contentPane ContentPane with this action.
     * @param parent parent component.
     * @param timerTask re-get timer task.
     */
    public CreateSimpleProjectReportAction(
            String name,
            Icon icon,
            ContentPane contentPane,
            Component parent,
            RegetTimerTask timerTask ) {
        super( name, icon, acceptTypes );
        
        if( contentPane == null ) {
            throw new IllegalArgumentException( "ContentPane is null." );
        }
        
        this.contentPane = contentPane;
        
        putValue( Action.SHORT_DESCRIPTION, name );
        
        setParent( parent );
        
        setTimerTask( timerTask );
        
        setCheckConnection( true );
    }
    
    /**
     * Creates new project report.
     *
     * @param e action event.
     */
    protected void performCustomAction( ActionEvent e ) {
        Object object = getValue( "com.zenbetro.ui.BaseAction.target" );
        
        // Does nothing unless the target is a tree node whose user object is a ProjectHolder.
        if( !( object instanceof DefaultMutableTreeNode ) ) return;
        
        DefaultMutableTreeNode node = ( DefaultMutableTreeNode ) object;
        
        object = node.getUserObject();
        
        if( !( object instanceof ProjectHolder ) ) return;
        
        ProjectHolder projectHolder = ( ProjectHolder ) object;
        
        
        
        try {
            Object ui = getTimerTask().getLoginDialog().getUserInterface();
            
            // Only an EmployeeUI can build the panel; any other user interface, including null,
            // ends the action with no change.
            if( ! ( ui instanceof EmployeeUI ) ) return;
            
            ProjectsPanel prjPanel = new ProjectsPanel((EmployeeUI)ui, projectHolder.getID(), projectHolder.getName());
            
            projectHolder.setValue( SIMPLEPROJECTREPORT, prjPanel );
            
            // Clears the message and exception that the catch block sets on a failed attempt, so
            // the node shows the new panel.
            projectHolder.setException( null );
            
            projectHolder.setMessage( null );
            
            contentPane.openNode( node );
            
            TreeNodeId leafId = contentPane.getLastOpenedId();
            
            if( leafId != null ) {
                contentPane.selectView( leafId, prjPanel );
            }
            
        } catch( Exception save ) {
            if( projectHolder != null ) {
                projectHolder.removeValue( SIMPLEPROJECTREPORT );
                
                projectHolder.setMessage(
                        new StringBuffer( "<html><p color=\"red\">" ).
                        append( Messages.getString("CreateSimpleProjectReportAction.Unable_to_create_Simple_Project_Report_for__4") ).
                        append( "'" ).append( projectHolder.getName() ).append( "'</p>" ).
                        append( "<p color=\"green\">" ).
                        append( "See 'Exception' tab for details" ).
                        append( "</p>" ).append( "</html>" ).toString() );
                
                projectHolder.setException( save );
            }
            
            contentPane.openNode( node );
            
            TreeNodeId leafId = contentPane.getLastOpenedId();
            
            JTabbedPane tabbedPane = contentPane.findTabbedPaneForId( leafId );
            
            // Selects the second-to-last tab; for example 4 tabs give index 2, while 0 or 1 tab
            // gives a negative index and no selection.
            int index = tabbedPane.getComponentCount() - 2;
            
            if( index > -1 ) {
                contentPane.selectView( leafId, index );
            }
        }
    }
    
    
}
