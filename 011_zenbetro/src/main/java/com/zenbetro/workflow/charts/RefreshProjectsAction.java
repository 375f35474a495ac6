/*
 * Rebuilds a check tree of workflows and their projects from the data the logged-in user interface
 * returns, filtered by wildcard patterns. When the action fires, performCustomAction may first let
 * a filter dialog update the patterns. It then walks the server's workflow map, reusing, adding or
 * removing workflow nodes under the root, and calls refreshProjects to do the same for each
 * workflow's project children. Ids seen in each pass are collected so that a backward sweep drops
 * nodes the server no longer lists. The pattern, case and empty-workflow fields are shared state
 * read by both passes, and expanded paths are saved before the model reload and restored after it.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.ui.IconProvider;
import com.zenbetro.ui.ToStringProvider;
import com.zenbetro.ui.Utils;
import com.zenbetro.ui.check.CheckTree;
import com.zenbetro.ui.check.CheckTreeTable;
import com.zenbetro.ui.check.CheckUtils;
import com.zenbetro.workflow.manager.EmployeeUI;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class RefreshProjectsAction extends ServerAccessCheckTreeAction
{
    /**
     * Label for the match-everything choice: a localized word in square brackets. A pattern equal
     * to it after trimming, or a null or empty pattern, turns filtering off.
     */
    public static String ALL_STRING = new StringBuffer( "[" )
        .append( Messages.getString( "RefreshProjectsAction.all_2" ) )
        .append( "]" ).toString();
    
    /**
     * Both providers are optional and are consulted only when a node is created; when null, new
     * nodes get no icon.
     */
    protected IconProvider iconProvider;
    protected ToStringProvider toStringProvider;
    
    /**
     * The tree is taken from this table and its model is cast, so the table must hold a CheckTree
     * whose model is a DefaultTreeModel, or the constructor fails with ClassCastException.
     */
    protected CheckTreeTable table;
    protected CheckTree tree;
    protected DefaultTreeModel treeModel;

    /**
     * Both patterns start as the match-all label, so a first refresh without a dialog keeps every
     * workflow and project.
     */
    protected String workflowPattern = ALL_STRING;
    protected String projectPattern = ALL_STRING;
    /**
     * False by default, so workflows left with no matching projects are dropped from the tree.
     */
    protected boolean showEmptyWorkflows;
    
    protected ProjectFilterDialog dialog;
    protected boolean caseSensitive = false;
    /**
     * Guards the one-time copy of the fields into the dialog. Later opens show whatever the dialog
     * held last, so setter calls made after the first open never reach the dialog.
     */
    private boolean dialogIsInitialized = false;
    
    /**
     * Passes a null dialog, so each run uses the stored field values without asking the user.
     */
    public RefreshProjectsAction( String text,
                                  Icon icon,
                                  CheckTreeTable table,
                                  Component parent,
                                  RegetTimerTask timerTask )
    {
        this( text, icon, table, parent, timerTask, null );
    }
    
    public RefreshProjectsAction( String text,
                                  Icon icon,
                                  CheckTreeTable table,
                                  Component parent,
                                  RegetTimerTask timerTask,
                                  ProjectFilterDialog dialog )
    {
        super( text, icon );
        
        // The null check comes before any cast, so a missing table gives a clear message instead
        // of a NullPointerException.
        if ( table == null )
            throw new IllegalArgumentException( "Table not set." );
        
        this.table = table;
        this.tree = (CheckTree) table.getTree();
        
        treeModel = (DefaultTreeModel) tree.getModel();
        
        putValue( Action.SHORT_DESCRIPTION, text );
        
        setParent( parent );
        setTimerTask( timerTask );
        setCheckConnection( true );
        
        this.dialog = dialog;
    }
    
    /**
     * Returns false only when a dialog exists and was not confirmed; the fields then keep their
     * previous values and the refresh is skipped. Without a dialog it returns true at once and the
     * stored fields are used as they are.
     */
    protected boolean configureFilterParameters()
    {
        if ( dialog != null )
        {
            if ( !dialogIsInitialized )
            {
                dialogIsInitialized = true;
                
                dialog.setWorkflowPattern( workflowPattern );
                dialog.setProjectPattern( projectPattern );
                dialog.setIsCaseSensitive( caseSensitive );
                dialog.setShowEmptyWorkflows( showEmptyWorkflows );
            }
            
            // Packs and positions the dialog on every open so it fits its current contents and
            // appears over the parent component.
            dialog.pack();
            dialog.setLocationRelativeTo( getParent() );
            dialog.show();
            
            // The result is read right after show returns, so the values copied below are the ones
            // the user confirmed.
            if ( !dialog.isOk() )
                return false;
            
            caseSensitive = dialog.isCaseSensitive();
            workflowPattern = dialog.getWorkflowPattern();
            projectPattern = dialog.getProjectPattern();
            showEmptyWorkflows = dialog.isShowEmptyWorkflows();
        }
        
        return true;
    }
    
    
    /**
     * Runs filter setup, then the rebuild inside a try block. Repainting is switched back on after
     * both the success path and the exception path.
     */
    protected void performCustomAction( ActionEvent e )
    {
        if ( !configureFilterParameters() )
            return;
        
        // Repaints are held off while nodes are added and removed, so the view is not drawn from a
        // half-built tree.
        table.setIgnoreRepaint( true );
        tree.setIgnoreRepaint( true );
		
        try 
        {
            // The login dialog's user interface must be an EmployeeUI. Anything else, including
            // null, jumps to the catch block before any node changes.
            Object ui = getTimerTask().getLoginDialog().getUserInterface();
        		    
		    if ( !( ui instanceof EmployeeUI ) )
		        throw new Exception( "User interface not available." );

		    EmployeeUI userInterface = (EmployeeUI) ui;

		    //remember expanded nodes
            
            DefaultMutableTreeNode rootNode =
                (DefaultMutableTreeNode) treeModel.getRoot();
            
            // Captured before any change, because the structure notifications below collapse the
            // tree; these paths are expanded again at the end.
            Enumeration expandedPaths =
                tree.getExpandedDescendants( 
                    new TreePath( rootNode.getPath() ) );
            
            // Keys are expected to be Integer workflow ids and values their names. A null map
            // leaves idsFound empty, so the sweep below removes every workflow node.
            HashMap workflowMap = userInterface.getWholeWFList(); 
            
            ArrayList idsFound = new ArrayList();
            
            if ( workflowMap != null )
            {
                Iterator iter = workflowMap.entrySet().iterator();

	            while ( iter.hasNext() )
	            {
	                DefaultMutableTreeNode workflowNode = null;
	                
	                Map.Entry entry = (Map.Entry) iter.next();

	                Object keyObject = entry.getKey();

	                // Entries with a non-Integer key are skipped without recording an id.
	                if ( !( keyObject instanceof Integer ) )
	                    continue;

	                int workflowId = ( (Integer) keyObject ).intValue();

	                Object valueObject = entry.getValue();
	                
	                // Fallback label used when the value is null: the id in decimal, so id 42
	                // gives "42".
	                String workflowName =
	                    new StringBuffer( "" ).append( workflowId ).toString();
	                
	                if ( valueObject != null )
	                    workflowName = valueObject.toString();
	                
	                boolean workflowMatches = true;
	                
	                if ( workflowPattern != null
	                    && workflowPattern.length() > 0 
	                    && !ALL_STRING.equals( workflowPattern.trim() ) )
	                {
	                    // Case-insensitive mode lowercases both sides, so the pattern "Sales*" is
	                    // matched as "sales*" against the lowercased name.
	                    if ( !caseSensitive )
	                    {
	                        workflowMatches =
	                            Utils.wildcardMatch( workflowPattern.toLowerCase(),
	                                workflowName.toLowerCase() );
	                    }
	                    else
	                    {
	                        workflowMatches =
	                            Utils.wildcardMatch( workflowPattern, workflowName );
	                    }
	                }
	                
	                { // workflow node lookup
	                    // Linear scan of the root's children for a WorkflowHolder with the same
	                    // id. Children of other types are skipped, and the first match wins.
	                    for ( int i = 0; i < rootNode.getChildCount(); i++ )
	                    {
	                        TreeNode n = rootNode.getChildAt( i );
	                        
	                        if ( !( n instanceof DefaultMutableTreeNode ) )
	                            continue;
	                        
	                        Object object =
	                            ( (DefaultMutableTreeNode) n ).getUserObject();
	                        
	                        if ( !( object instanceof WorkflowHolder ) )
	                            continue;
	                        
	                        WorkflowHolder holder = (WorkflowHolder) object;
	                        
	                        if ( holder.getId() != workflowId )
	                            continue;
	                        
	                        workflowNode = (DefaultMutableTreeNode) n;
	                        break;
	                    }
	                }
	                
	                // A filtered-out workflow loses its existing node here and is not added to
	                // idsFound, so it is not recreated in this pass.
	                if ( !workflowMatches )
	                {
	                    if ( workflowNode != null )
	                        rootNode.remove( workflowNode );
	                    
	                    continue;
	                }
	                
	                // Recorded before the empty check below, so a workflow removed for having no
	                // projects still counts as found in the sweep.
	                idsFound.add( keyObject );
	                
	                // Only missing workflows get a new node. An existing node is reused with its
	                // current holder, so a renamed workflow keeps its old label for as long as its
	                // node stays.
	                if ( workflowNode == null )
	                {
	                    WorkflowHolder workflowHolder =
	                        new WorkflowHolder( workflowId, workflowName );
	                    
	                    Icon icon = null;
	                    
	                    if ( iconProvider != null )
	                        icon = iconProvider.getIcon( workflowHolder );
	                    
	                    // Workflow rows get an empty-string column value, while project rows get
	                    // their own column value in refreshProjects.
	                    workflowNode =
	                        CheckUtils.createParentNode( workflowHolder, false,
	                            new Object[] { "" }, null,
	                            icon,
	                            toStringProvider );
	                    
	                    rootNode.add( workflowNode );
	                }
	                
	                // One server call for each matching workflow. The returned id-to-name map may
	                // be null, and refreshProjects then strips all of the workflow's project
	                // nodes.
	                HashMap projectsMap =
	                    userInterface.getAllProjects( workflowId );
	
	                refreshProjects( projectsMap, workflowNode, iconProvider,
	                    toStringProvider );
	                
	                // The nested if runs only when empty workflows are hidden. A node with no
	                // children after the project refresh is removed, including a new node whose
	                // projects all failed the project pattern.
	                if ( !showEmptyWorkflows )
	                
	                if ( workflowNode.getChildCount() == 0)
	                {
	                    rootNode.remove( workflowNode );
	                }
	            }
            }

	        // Walks backward so that removing by index does not shift children still to be
	        // visited. Workflow nodes whose id was not seen in this pass are removed; children of
	        // other types stay.
	        for ( int i = rootNode.getChildCount() - 1; i >= 0; i-- )
	        {
	            TreeNode n = rootNode.getChildAt( i );
	            
	            if ( !( n instanceof DefaultMutableTreeNode ) )
	                continue;
	            
	            Object object = ( (DefaultMutableTreeNode) n ).getUserObject();
	            
	            if ( !( object instanceof WorkflowHolder ) )
	                continue;
	            
	            // A fresh Integer is enough, because contains compares it with equals against the
	            // stored key objects.
	            Integer existingId =
	                new Integer( ( (WorkflowHolder) object ).getId() );
	            
	            if ( !idsFound.contains( existingId ) )
	                rootNode.remove( i );
	        }
	        
            // Runs after every add and remove, so it sees the final child order.
            CheckUtils.setInternalIndexes( (DefaultMutableTreeNode)
                treeModel.getRoot() );
	        
            // Both calls tell listeners that everything under the root changed, which collapses
            // expanded rows; the loop below expands the saved paths again.
            treeModel.nodeStructureChanged( rootNode );
	        treeModel.reload();
	        
	        if ( expandedPaths != null )
	        {
	            while ( expandedPaths.hasMoreElements() )
	            {
	                TreePath path = (TreePath) expandedPaths.nextElement();
	                tree.expandPath( path );
	            }
	        }
        }
        catch ( Exception ex )
        {
            // Failures, including a missing user interface, are only printed. The tree stays as
            // far as the rebuild got and is reloaded so the view matches it.
            ex.printStackTrace();
            
            // Paths are read from the tree as it stands after the partial rebuild, then expanded
            // again after the reload.
            DefaultMutableTreeNode rootNode =
                (DefaultMutableTreeNode) treeModel.getRoot();
            
            Enumeration expandedPaths =
                tree.getExpandedDescendants( 
                    new TreePath( rootNode.getPath() ) );
            
            CheckUtils.setInternalIndexes( rootNode );
            treeModel.reload();
            
            if ( expandedPaths != null )
            {
                while ( expandedPaths.hasMoreElements() )
                    tree.expandPath( (TreePath) expandedPaths.nextElement() );
            }
        }
        
        // Reached on both paths because the catch block does not rethrow; the model is settled
        // before repainting is re-enabled and forced.
        tree.setIgnoreRepaint( false );
        table.setIgnoreRepaint( false );
        
        tree.repaint();
        table.repaint();
    }
    
    /**
     * @param projectsMap - current projects for the given workflow retrieved from some server
     *                      (i.e. the contents of this map should be displayed in the tree after
     *                      synchronization). The structure of the 'projectsMap' is the
     *                      following (id of the project is the key in the map,
     *                      the project name is the corresponding value) :
     *                      <pre>
     *                          HashMap key( Integer::projectId )
     *                          ->
     *                          value( String::projectName )
     *                      </pre>                 
     * @param parentNode - workflow node to refresh (the  contents
     *                     of this node should be updated in accorsance
     *                     with the contents of 'projectsMap' at the 
     *                     end of processing). First-level child
     *                     nodes of the 'parentNode' should contain
     *                     instances of 'ProjectHolder' class. 
     * @param projectIconProvider - any class implementing IconProvider, a getIcon( Object )
     *                              method should either return a valid 'Icon' instance
     *                              or 'null' if no icon is needed
     * @param projectToStringProvider - any class implementing ToStringProvider,
     *                                  a getToString method should return a valid
     *                                  string representation of the given object (either
     *                                  a 'userObject' or 'ProjectHolder' instance, then
     *                                  call 'toString()') 
     */
    
    protected void refreshProjects( Map projectsMap,
                                    DefaultMutableTreeNode parentNode,
                                    IconProvider projectIconProvider,
                                    ToStringProvider projectToStringProvider )
        throws RemoteException
    {
        // Ids of the projects kept in this pass; the sweep at the end removes any ProjectHolder
        // child whose id is missing. With a null map the list stays empty and every project child
        // is removed.
        ArrayList idsFound = new ArrayList();
        
        if ( projectsMap != null )
        {
            Iterator iter = projectsMap.entrySet().iterator();
	        
            while ( iter.hasNext() )
	        {
	            Map.Entry element = (Map.Entry) iter.next();

	            Object idObj = element.getKey();

	            // Entries whose key is not an Integer are ignored.
	            if ( !( idObj instanceof Integer ) )
	                continue;

	            int id = ( (Integer) idObj ).intValue();
	            
	            MutableTreeNode node = null;
	            
                // Same linear lookup as for workflows, matching ProjectHolder ids among the direct
                // children only.
                for ( int i = 0; i < parentNode.getChildCount(); i++ )
                {
                    TreeNode n = parentNode.getChildAt( i );
                    
                    if ( !( n instanceof DefaultMutableTreeNode ) )
                        continue;
                    
                    Object object =
                        ( (DefaultMutableTreeNode) n ).getUserObject();
                    
                    if ( !( object instanceof ProjectHolder ) )
                        continue;
                    
                    ProjectHolder holder = (ProjectHolder) object;
                    
	                if ( holder.getID() != id )
                        continue;
                    
                    node = (MutableTreeNode) n;
	                break;
                }
                
                // A null name falls back to the id, so 7 becomes "7".
                String name = new StringBuffer( "" ).append( id ).toString();
                
                Object valueObj = element.getValue();
                
                if ( valueObj != null )
                {
                    name = valueObj.toString();
                }
                
                boolean projectMatches = true;
                
                // Same rule as for workflows: a null, empty or match-all pattern keeps every
                // project, and case-insensitive mode lowercases both the pattern and the name.
                if ( projectPattern != null
                    && projectPattern.length() > 0 
                    && !ALL_STRING.equals( projectPattern.trim() ) )
                {
                    if ( !caseSensitive )
                    {
                        projectMatches =
                            Utils.wildcardMatch( projectPattern.toLowerCase(),
                                name.toLowerCase() );
                    }
                    else
                    {
                        projectMatches =
                            Utils.wildcardMatch( projectPattern,
                                name );
                    }
                }
	                
	            // A filtered-out project loses its existing node and its id is not recorded.
	            if ( !projectMatches )
                {
                    if ( node != null )
                        parentNode.remove( node );
                    
                    continue;
                }

                Date startDate = null;
                boolean inTime = true;
                
                if ( !inTime )
                {
                    if ( node != null )
                        parentNode.remove( node );
                    
                    continue;
                }
                
	            // Recorded for both reused and new nodes, so only projects that are absent from
	            // the map or filtered out are swept.
	            idsFound.add( idObj );
	            
	            // Existing project nodes are kept unchanged, so their label and column value stay
	            // as they were first built.
	            if ( node == null )
                {
                    ProjectHolder holder = new ProjectHolder( id, name );

                    // One column value: the start date when one is present, otherwise a localized
                    // placeholder text.
                    Object[] columnValues = new Object[ 1 ];
                    
                    if ( startDate != null )
                        columnValues[ 0 ] = startDate;
                    else
                        columnValues[ 0 ] =
                            Messages.getString( "RefreshProjectsAction.n/a_10" );
                    
                    Icon icon = null;
                    
                    if ( projectIconProvider != null )
                        icon = projectIconProvider.getIcon( holder );
                    
	                node =
                        CheckUtils.createParentNode( holder, false,
                            columnValues, null,
                            icon,
                            projectToStringProvider );
	                
	                parentNode.add( node );
                }
	        }
        }
        
        // Walks backward for the same index reason as the workflow sweep; children that do not
        // hold a ProjectHolder stay.
        for ( int i = parentNode.getChildCount() - 1; i >= 0; i-- )
        {
            TreeNode n = parentNode.getChildAt( i );
	        
            if ( !( n instanceof DefaultMutableTreeNode ) )
                continue;
            
            Object object = ((DefaultMutableTreeNode) n).getUserObject();
            
            if ( !( object instanceof ProjectHolder ) )
                continue;
            
            Integer existingId =
                new Integer( ( (ProjectHolder) object ).getID() );
            
            if ( !idsFound.contains( existingId ) )
                parentNode.remove( i );
        }
    }
    
    /**
     * Should be overriden
     */
    
    public boolean accept( Object target )
    {
		// Returns true for any target, so nothing is filtered out at this level.
		return true;
    }
	
	/**
	 * @return icon provider 
	 */
	
	public IconProvider getIconProvider()
    {
		return iconProvider;
	}

	/**
	 * @return toString provider 
	 */
	
	public ToStringProvider getToStringProvider()
    {
		return toStringProvider;
	}

    /**
     * Affects only nodes created after the call; reused nodes keep their icon.
     */
    public void setIconProvider( IconProvider provider )
    {
        iconProvider = provider;
    }
    
    public void setToStringProvider( ToStringProvider provider )
    {
        toStringProvider = provider;
    }
    
    public String getWorkflowPattern()
    {
        return workflowPattern;
    }

    /**
     * A null, empty or match-all value disables workflow filtering on the next run. With a dialog,
     * each confirmed run overwrites this field with the dialog's value.
     */
    public void setWorkflowPattern( String str )
    {
        workflowPattern = str;
    }

    public String getProjectPattern()
    {
        return projectPattern;
    }

    /**
     * Same rules as the workflow pattern, applied to project names in refreshProjects.
     */
    public void setProjectPattern( String str )
    {
        projectPattern = str;
    }
    
    public boolean isShowEmptyWorkflows()
    {
        return showEmptyWorkflows;
    }

    /**
     * Read after each project refresh; true keeps workflow nodes that have no project children.
     */
    public void setShowEmptyWorkflows( boolean show )
    {
        showEmptyWorkflows = show;
    }
}
