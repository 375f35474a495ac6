package com.zenbetro.cad;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * Manages the tree structure of components.
 */
public class CADObjectManager
{
    /**
     * Null until the first container is added; while null, lookups return null or false.
     */
    private TreeModel tree = null;

    /**
     * IDManager which stores and arranges CADObjects.
     * This IDManager can be used by all CADObjects
     */
    private IDManager idManager = new IDManager();

    /**
     * Delivers the {@link com.zenbetro.cad.IDManager IDManager} from this object.
     * @return IDManager which stores the ID dates. For more information see
     * {@link com.zenbetro.cad.IDManager IDManager}.
     */
    public IDManager getIDManager()
    {
        return idManager;
    }

    /**
     * Removes all children from the root node of the tree and also have
     * the manager to start with brand new tree when objects are added
     * the next time.<br>
     * The IDManager will also clear all saved ID's.
     */
    public void clearManager()
    {
        if( tree == null )
        {
            // With no tree, the IDs are not cleared either.
            return;
        }

        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getRoot();
        clearNode( root );
        // After this, the next added object must be a container to become the new root.
        tree = null;
        idManager.clearIDs();
    }
    
    /**
     * This is the recursive method for clearManager().
     * Removes all child's from the {@link javax.swing.tree.DefaultMutableTreeNode DefaultMutableTreeNode}
     * recursive
     *
     * @param node {@link javax.swing.tree.DefaultMutableTreeNode DefaultMutableTreeNode} which will cleared
     */
    protected void clearNode( DefaultMutableTreeNode node )
    {
        for( int i = 0;i < node.getChildCount();i++ )
        {
            clearNode( (DefaultMutableTreeNode) node.getChildAt( i ) );
        }

        node.removeAllChildren();
    }

    /**
     * Returns the root node of the tree which stores all CADObjects.
     * @return root {@link javax.swing.tree.DefaultMutableTreeNode DefaultMutableTreeNode}
     */
    public DefaultMutableTreeNode getTreeRoot()
    {
        // Throws NullPointerException when no tree exists yet.
        return (DefaultMutableTreeNode) tree.getRoot();
    }

    /**
     * Adds a CADObject to the CADObjectManager.<BR>
     * This will be done with the use of parentID.
     * If the manager holds no tree yet, only a container can be added and
     * it becomes the root-node.
     *
     * @param   obj
     *          the object to be added to the manager.
     * @param   parentID
     *          the id where the obj should be inserted.
     *
     * @return  a boolean to inform the Caller if the obj could be added.
     *          <BR>If the obj is no container and a new tree would have to be
     *          created, the obj could not be added.
     *          <BR>Furthermore, the parentID has to be correct.
     */
    public boolean addObject( CADObject obj, long parentID )
    {
        if( tree == null )
        {
            // An empty tree accepts only a container, which becomes the root; parentID is ignored
            // in that case.
            if( obj instanceof CADContainer )
            {
                tree = new DefaultTreeModel(
                           new DefaultMutableTreeNode( obj )
                       );

                return true;
            }

            return false;
        }

        DefaultMutableTreeNode parent = getNode( parentID );

        if( parent != null )
        {
            // Duplicates are not checked. If an object is added twice, lookups return the first
            // one found depth-first.
            parent.add( new DefaultMutableTreeNode( obj ) );
            return true;
        }

        return false;
    }

    /**
    * Delete a CADObject.
    *
    * @param   objectID id of the object
    * @param parentID id of the parent
    *
    * @return  info if the delete was successful
    */
    public boolean delObject( long objectID, long parentID )
    {
        DefaultMutableTreeNode node = getNode( parentID );

        if( node != null )
        {
            // The object is searched from the root, not under the given parent. If it is not a
            // direct child of that parent, DefaultMutableTreeNode.remove throws
            // IllegalArgumentException. Its whole subtree goes with it.
            DefaultMutableTreeNode del = getNode( objectID );

            if( del == null )
            {
                return false;
            }

            node.remove( del );
            return true;
        }

        return false;
    }

    /**
     * Returns a CADObject. The object is searched in the model.
     *
     * @param   objID the ID of the searched object.
     *
     * @return  the searched CADObject.
     */
    public CADObject getCADObject( long objID )
    {
        DefaultMutableTreeNode node = getNode( objID );

        if( node != null )
        {
            return (CADObject) node.getUserObject();
        }

        return null;
    }

    /**
     * Returns a Node to a CADObject.
     * @param   objID the ID of the searched object.
     * @return  the searched Node to the CADObject.
     */
    protected DefaultMutableTreeNode getNode( long objID )
    {
        if( tree == null )
        {
            return null;
        }

        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getRoot();
        return findNode( objID, root );
    }

    /**
     * Search a Object with a specified id.
     *
     * @param objID ID of the Object which we search
     * @param   node {@link javax.swing.tree.DefaultMutableTreeNode Node} which
     *          checks ({@link javax.swing.tree.DefaultMutableTreeNode#getUserObject getUserObject}().getID() == objID)
     *
     * @return  Node with the Object with the given objID.
     */
    private DefaultMutableTreeNode findNode( long objID, DefaultMutableTreeNode node )
    {
        DefaultMutableTreeNode result = null;

        // Every node must hold a CADObject. The search is depth-first preorder over the whole tree
        // and stops at the first match.
        if( ( (CADObject) node.getUserObject() ).getID() == objID )
        {
            return node;
        }

        for( int i = 0;i < node.getChildCount();i++ )
        {
            result = findNode( objID, (DefaultMutableTreeNode) node.getChildAt( i ) );

            if( result != null )
            {
                break;
            }
        }

        return result;
    }

    public Link getLinkObject( long fromID, long toID )
    {
        return getLink( fromID, toID );
    }

    protected Link getLink( long fromID, long toID )
    {
        if( tree == null )
        {
            return null;
        }

        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getRoot();
        return findLink( fromID, toID, root );
    }

    protected Link findLink( long fromID, long toID, DefaultMutableTreeNode node )
    {
        Link result = null;

        try
        {
            // Nodes that are not Links throw ClassCastException and are skipped, but their
            // children are still searched. Direction is ignored: either order of the two IDs
            // matches.
            Link edge = (Link) node.getUserObject();
            // Both link ends must be attached; any exception other than ClassCastException
            // propagates to the caller.
            long id1 = edge.getConnector1().getConnector().getOwner().getID();
            long id2 = edge.getConnector2().getConnector().getOwner().getID();

            if( ( id1 == fromID ) && ( id2 == toID ) )
            {
                return edge;
            }
            else if( ( id2 == fromID ) && ( id1 == toID ) )
            {
                return edge;
            }
        }
        catch( ClassCastException ex )
        {
        } // not an Edge?

        for( int i = 0;i < node.getChildCount();i++ )
        {
            result = findLink( fromID, toID, (DefaultMutableTreeNode) node.getChildAt( i ) );

            if( result != null )
            {
                break;
            }
        }

        return result;
    }

    public void dump()
    {
        if( tree == null )
        {
            return;
        }

        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getRoot();
        dumpNode( root );
    }

    protected void dumpNode( DefaultMutableTreeNode node )
    {
        CADObject obj = (CADObject) node.getUserObject();
        // Prints the manager's hash code, not the object's, so output from different managers can
        // be told apart.
        System.out.println( new StringBuffer( "HASH-" ).append( hashCode() )
                                                       .append( " Object = " )
                                                       .append( obj.getName() )
                                                       .append( "  ID=" )
                                                       .append( obj.getID() )
                                                       .append( " Typ=" )
                                                       .append( obj.getType() )
                                                       .toString()
        );

        for( int i = 0;i < node.getChildCount();i++ )
        {
            dumpNode( (DefaultMutableTreeNode) node.getChildAt( i ) );
        }
    }
}
