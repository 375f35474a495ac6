/*
 * Chooses a tree icon for a target. Projects get an icon chosen by the status of their ProjectNSD
 * value, workflows get a folder icon, and tree nodes are resolved through their user object. All
 * icons are loaded once from the classpath in the constructor.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.ui.IconProvider;
import com.zenbetro.workflow.baseobjects.ProjectNSD;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * DefaultProjectIconProvider. Provides icons for projects, depending on their
 * status, and for workflows.
 */
public class DefaultProjectIconProvider implements IconProvider {
    private Icon projectIcon;

    private Icon activeProjectIcon;

    private Icon archivedProjectIcon;

    private Icon canceledProjectIcon;

    private Icon workflowIcon;

    public DefaultProjectIconProvider() {
        projectIcon = new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Copy16.gif")); //$NON-NLS-1$

        activeProjectIcon = new ImageIcon(getClass().getResource("/toolbarButtonGraphics/media/Play16.gif")); //$NON-NLS-1$

        archivedProjectIcon = new ImageIcon(getClass().getResource("/toolbarButtonGraphics/media/Stop16.gif")); //$NON-NLS-1$

        canceledProjectIcon = new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Stop16.gif")); //$NON-NLS-1$

        workflowIcon = new ImageIcon(getClass().getResource("/org/javalobby/icons/16x16/Folder.gif")); //$NON-NLS-1$
    }

    /**
     * @see com.zenbetro.ui.IconProvider#getIcon(java.lang.Object)
     */
    public Icon getIcon(final Object target) {
        Icon icon = null;

        // A project starts with the generic icon, which is kept when there is no ProjectNSD, no
        // status, or a status other than active, finished or canceled; matching ignores case and
        // surrounding blanks.
        if (target instanceof ProjectHolder) {
            icon = projectIcon;

            ProjectHolder holder = (ProjectHolder) target;
            Object obj = holder.getValue("com.zenbetro.workflow.baseobjects.PojectNSD");

            if (obj instanceof ProjectNSD) {
                String status = ((ProjectNSD) obj).getStatus();

                if (status != null) {
                    if (status.trim().toLowerCase().equals("active")) { //$NON-NLS-1$
                        icon = activeProjectIcon;
                    } else if (status.trim().toLowerCase().equals("finished")) { //$NON-NLS-1$
                        icon = archivedProjectIcon;
                    } else if (status.trim().toLowerCase().equals("canceled")) { //$NON-NLS-1$
                        icon = canceledProjectIcon;
                    }
                }
            }
        } else if (target instanceof WorkflowHolder) {
            icon = workflowIcon;
        } else if (target instanceof DefaultMutableTreeNode) {
            return getIcon(((DefaultMutableTreeNode) target).getUserObject());
        }

        return icon;
    }
}
