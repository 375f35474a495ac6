/*
 * Maps tree objects to icons: ProjectHolder objects get the project icon, WorkflowHolder objects
 * the workflow icon, and tree nodes are unwrapped to their user object first.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.ui.IconProvider;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Provides icons for project and workflow holders.
 */
public class DefaultProjectIconProvider implements IconProvider {

    private Icon projectIcon = null;
    private Icon workflowIcon = null;
    /**
     * Creates default project icon provider.
     */
    public DefaultProjectIconProvider() {
        // Both icons are loaded once here from classpath resources and shared by every getIcon
        // call.
        projectIcon = new ImageIcon( getClass().
                getResource( "/toolbarButtonGraphics/general/Copy16.gif" ) );
        workflowIcon = new ImageIcon(getClass().
                getResource("/org/javalobby/icons/16x16/Folder.gif"));
    }
    
    /**
     * Returns project icon.
     *
     * @param object object.
     */
    public Icon getIcon( Object object ) {
        Icon icon = null;

        if( object instanceof ProjectHolder ) {
            icon = projectIcon;

        } else if (object instanceof com.zenbetro.workflow.charts.WorkflowHolder) {
            icon = workflowIcon;

        } else if( object instanceof DefaultMutableTreeNode ) {
            // Recurses on the user object, so a node holding a holder gets the holder's icon; any
            // other object, including null, yields null.
            return getIcon(((DefaultMutableTreeNode ) object).getUserObject());
        }

        return icon;
    }
}
