package com.zenbetro.ui.check;

import com.zenbetro.swing.treetable.DefaultTreeTableModel;
import com.zenbetro.ui.Creator;
import com.zenbetro.ui.CreatorException;
import com.zenbetro.ui.CreatorProvider;
import com.zenbetro.ui.DefaultCreator;
import com.zenbetro.ui.DefaultToStringProvider;
import com.zenbetro.ui.NodeHolder;
import com.zenbetro.ui.ToStringProvider;
import com.zenbetro.ui.TreeNodeIndexComparator;
import com.zenbetro.ui.Utils;
import com.zenbetro.ui.ValueAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Utility class holding some useful methods for hiding/showing/moving nodes
 * in a check tree model.
 */
public class CheckUtils 
{
  /*
   * Prohibit object creation.
   */
  private CheckUtils()
  {
    
  }


  /**
   *  Creates enabled category node.
   *
   *  @param userObject arbitrary user formatted object represented the type of the node
   *  @param icon  optional icon for the type
   */
  public static CheckTreeTableNode createCategoryNode(Object userObject, 
  	                                                  Icon icon,
  	                                                  ToStringProvider toStringProvider)
  {
    // With "" as the value, the node has one other column holding an empty string.
    return createCategoryNode(userObject, "", icon, toStringProvider);
  }

  /**
   *  Creates enabled category node.
   *
   * @param userObject arbitrary user formatted object represented the type of the node
   * @param value category value
   * @param icon  optional icon for the type
   */
  public static CheckTreeTableNode createCategoryNode(Object userObject,
                                                      Object value,
                                                      Icon icon,
                                                      ToStringProvider toStringProvider)
  {
    // Category nodes always get exactly one other column.
    return createParentNode(userObject, true, new Object[]{value}, 
                            null, icon,
                            toStringProvider);
  }
  
  /**
   *  Creates enabled subcategory node.
   *
   *  @param userObject arbitrary user formatted object represented the type of the node
   *  @param listener a listener registered to this node
   *  @param icon  optional icon for the type
   */  
  public static CheckTreeTableNode createSubcategoryNode(Object userObject,
                                                         ActionListener listener,
                                                         Icon icon,
                                                         ToStringProvider toStringProvider)
  {
    return createSubcategoryNode(userObject, "", listener, icon, toStringProvider);
  }
  
  /**
   *  Creates enabled subcategory node.
   *
   * @param userObject arbitrary user formatted object represented the type of the node
   * @param value category value
   * @param listener a listener registered to this node
   * @param icon  optional icon for the type
   * @param toStringProvider converts object to string
   */  
  public static CheckTreeTableNode createSubcategoryNode(Object userObject,
                                                         Object value,
                                                         ActionListener listener,
                                                         Icon icon,
                                                         ToStringProvider toStringProvider) 
  {
    return createParentNode(userObject, true, 
                            new Object[]{value},	
                            listener, icon, toStringProvider);
  }
  
  /**
   *  Creates an enabled parent tree node.
   *
   *  @param userObject arbitrary user formatted object represented the type of the node
   *  @param enableCheckBox can be checked/unchecked this node
   *  @param listener a listener registered to this node
   *  @param columnValues other column values
   *  @param icon  optional icon for the type
   *  @param toStringProvider converts object to string
   */  
  public static CheckTreeTableNode createParentNode(Object userObject, 
  	                                                  boolean enableCheckBox,
  	                                                  Object[] columnValues,
  	                                                  ActionListener listener,
  	                                                  Icon icon,
  	                                                  ToStringProvider toStringProvider)
  {
    // Parent nodes start unchecked, with every other column not editable and the same icon when
    // expanded. No types are given, so they are derived from the values.
    return createNode(userObject, enableCheckBox, false, 
    	columnValues, null, false, listener, 
    	icon, icon, toStringProvider);
  }
  
  /**
   * Creates leaf check tree table node.
   *
   *  @param userObject arbitrary user formatted object represented the type of the node
   *  @param enableCheckBox flag if node is checkable or not
   *  @param columnValues other column values
   *  @param columnTypes other column types
   *  @param listener a listener registered to this node
   *  @param icon  optional icon for the type
   *  @param toStringProvider converts object to string
   */
  public static CheckTreeTableNode createLeafNode(Object userObject, 
    	                                              boolean enableCheckBox,
  	                                                Object[] columnValues,
  	                                                String[] columnTypes,
  	                                                ActionListener listener, 
  	                                                Icon icon,
  	                                                ToStringProvider toStringProvider)
  {
    // Leaf nodes have every other column editable.
    return createNode(userObject, enableCheckBox, false,  
      columnValues, columnTypes, true, listener, 
      icon, icon, toStringProvider);
  }
  
  
  /**
   * Creates enabled check tree table node
   * @param userObject meaningful node object
   * @param enableCheckBox flag if node is checkable or not 
   * @param checked flag if node is checked or not
   * @param columnValues other column values
   * @param columnTypes other column types
   * @param allEditable if all rows are editable
   * @param listener action listener to react of user actions
   * @param icon node icon
   * @param expandedIcon node expanded icon 
   * @param toStringProvider converts object to string
   */
  public static CheckTreeTableNode createNode(Object userObject,
                                              boolean enableCheckBox,
                                              boolean checked,
                                              Object[] columnValues,
                                              String[] columnTypes,
                                              boolean allEditable,
                                              ActionListener listener,
                                              Icon icon,
                                              Icon expandedIcon,
                                              ToStringProvider toStringProvider)
  {
    CheckTreeTableNode node = new CheckTreeTableNode(userObject, enableCheckBox, checked);
    // Values are set first, because this call sizes the editable flags.
    node.setOtherColumnValues(columnValues, allEditable); 

    // Given types are used only when their length matches the values. Otherwise each type is the
    // runtime class name of its value, and null for a null value. With null values, the types stay
    // empty.
    if (columnTypes != null
        && columnValues != null
        && columnTypes.length == columnValues.length)
    {
      node.setOtherColumnTypes(columnTypes);
    } 
    else if (columnValues != null)
    {
      columnTypes = new String[columnValues.length];
      for (int i = 0; i < columnValues.length; ++i)
      {
        if (columnValues[i] != null)
        {
          columnTypes[i] = columnValues[i].getClass().getName();
        }
      }
      node.setOtherColumnTypes(columnTypes);
    }
    // A null provider falls back to the default one for the text and every display value.
    if (toStringProvider == null)
    {
      toStringProvider = DefaultToStringProvider.DEAFAULT_PROVIDER;
    }
    
    node.setText(toStringProvider.toString(userObject));

    //set other column values
    if (columnValues != null) {
      // The exceptions array is all null but as long as the values, so the range checks of
      // getColumnException and setColumnException cover every other column.
      String[] columnDisplayValues = new String[columnValues.length];
      Exception[] columnExceptions = new Exception[columnValues.length];
      for (int i = 0; i < columnValues.length; i++) {
        columnDisplayValues[i] = toStringProvider.toString(columnValues[i]);
      }
      node.setOtherDisplayValues(columnDisplayValues);
      node.setOtherColumnExceptions(columnExceptions);
    }      
    
    // Default icons are recorded so that setNodeColumnValue can restore them after showing error
    // icons.
    node.setIcon(icon);
    node.setDefaultIcon(icon);
    node.setExpandedIcon(expandedIcon);
    node.setDefaultExpandedIcon(expandedIcon);
    if (listener != null)
    {
      node.addActionListener(listener);
    }
    return node;

  }

  /**
   * Traverses subtree in depth search mode and set internal indexes for each
   * node. 
   * @param node node from which process traversal
   */
  public static void setInternalIndexes(TreeNode node)
  {
    // Each internal index is the node's current position in its parent; the root keeps its own.
    // These indexes decide where showNodes reinserts nodes and define the natural sort order.
    if (!(node instanceof CheckTreeNode))
    {
      return;
    }
    CheckTreeNode n = (CheckTreeNode)node;
    
    if (n.getParent() != null )
    {
      n.setInternalIndex(n.getParent().getIndex(n));
    } 
    
    if (!n.isLeaf())
    {
      for (int i=0; i<n.getChildCount(); i++)
      {
        setInternalIndexes(n.getChildAt(i));
      }
    }
  } 
  
  /**
   * Maintains checked or unchecked nodes for later 
   * hiding or showind for new X-table setup.
   * <p>Checked nodes are stored in sets by node parents as keys 
   * in a hashtable </p> 
   * @param e the action event fired from a check tree node
   * @param checkedNodes map holding checked or unchecked nodes for later 
   * hiding or showind for new x-table setup
   */
  public static void processCheckingActionEvent(ActionEvent e, Map checkedNodes)
  {
    Object obj = e.getSource();
    if (obj instanceof CheckTreeNode)
    {
      // Nodes are grouped by parent. A set is dropped once empty, so the map holds no empty sets.
      // Unchecking a node that was never recorded does nothing.
      TreeNode parent = ((TreeNode)obj).getParent();
      
      if ("node checked".equals(e.getActionCommand()))
      {
        Set nodeSet = (Set)checkedNodes.get(parent);
        if (nodeSet == null)
        {
          nodeSet = new HashSet();
          checkedNodes.put(parent, nodeSet);
        }
        nodeSet.add(obj);
      }
      else if ("node unchecked".equals(e.getActionCommand()))
      {
        Set nodeSet = (Set)checkedNodes.get(parent);
        if (nodeSet != null)
        {
          nodeSet.remove(obj);
          if (nodeSet.size() == 0)
          {
            checkedNodes.remove(parent);
          }
        }
      }
    }
  }
  
  /**
   * This function marks nodes as "enabled" and put them to tree if they are
   * not present in the tree yet.
   * <p>The order of newly added nodes depends on internal indexes assigned to
   * nodes as soon by nodes were enabled no matter how a table is currently sorted.</p>
   */
  public static void showNodes(DefaultTreeTableModel model, Map nodes)
  {
    showNodes(model, nodes, true);
  }
  
  /**
   * This function deletes  marks nodes as "disable" and removes them from tree if they are
   * present in the tree yet.
   * <p>The order of newly added nodes depends on internal indexes assigned to
   * nodes as soon by nodes were enabled no matter how a table is currently sorted.</p>
   */
  public static void hideNodes(DefaultTreeTableModel model, Map nodes)
  {
    showNodes(model, nodes, false);
  }
  
  
  /**
   * This function marks nodes as "enabled" and put them to tree if they are
   * not present in the tree yet, or marks nodes as "disable" and removes them 
   * from tree if they are present in the tree.
   * <p>The order of newly added nodes depends on internal indexes assigned to
   * nodes as soon by nodes were enabled no matter how a table is currently sorted.</p>
   * @param show true to show; false to hide.
   */
  public static void showNodes(DefaultTreeTableModel model, 
      Map nodes, boolean show)
  {
    //iterate hashtable
    Iterator entryIter = nodes.entrySet().iterator();
    
    while (entryIter.hasNext())
    {
      Map.Entry entry = (Map.Entry)entryIter.next();
      // Keys must be MutableTreeNode and the model a DefaultTreeModel; otherwise the casts throw
      // ClassCastException.
      MutableTreeNode parent = (MutableTreeNode)entry.getKey();
      Set set = (Set)entry.getValue();
      Iterator nodeIter = set.iterator();
      
      while (nodeIter.hasNext())
      {
        CheckTreeNode node = (CheckTreeNode)nodeIter.next();
        
        if (show) {
          // Nodes that are already enabled are skipped, so showing twice never inserts a node
          // twice.
          if (!node.isEnabled()) { 
            //hidden so add it to tree
            node.setEnabled(true);
            
            //we have to find proper place of the node to put inside
            int index = 0;
            // The node goes right after the last child whose internal index is not greater than
            // its own. For example, index 3 among children with 1, 2 and 5 is inserted at position
            // 2. On equal indexes it goes after the existing child.
            for (int i=0; i<parent.getChildCount(); i++) {
              
              if ( node.getInternalIndex() < 
                ((CheckTreeNode)parent.getChildAt(i)).getInternalIndex())
              {
                break;
              } else {
                index = i + 1;
              }
            }
            ((DefaultTreeModel)model).insertNodeInto(node, 
                parent, index);
            
          } 
        } else {
          
          // Only enabled nodes are removed, so hiding twice removes nothing the second time.
          if (node.isEnabled()) {  
            //visible so remove it from tree
            node.setEnabled(false);
            
            ((DefaultTreeModel)model).removeNodeFromParent(node);
          }
          
        }
      }      
    }
  }  
  
  /**
   * Moves nodes at the specified step if nodes not on the edge of the table.
   * @param checkTreeTable table to apply moving
   * @param checkedNodes map holding checked or unchecked nodes to be moved.
   * Checked nodes are stored in sets by node parents as keys in a map
   * @param step step to move nodes
   */
  public static void moveNodes(CheckTreeTable checkTreeTable, Map checkedNodes, int step)
  {
    // The edit is stopped and the selection cleared before any row moves.
    TableCellEditor editor = checkTreeTable.getCellEditor();
    if (editor != null) {
      editor.stopCellEditing();
    }
    checkTreeTable.getSelectionModel().clearSelection();  
    JTree tree = checkTreeTable.getTree();  
    moveNodes(tree, checkedNodes, step);
  }
  
  /**
   * Moves nodes at the specified step if nodes not on the edge of the table.
   * @param tree tree to apply moving
   * @param checkedNodes map holding checked or unchecked nodes to be moved.
   * Checked nodes are stored in sets by node parents as keys in a map
   * @param step step to move nodes
   */  
  public static void moveNodes(JTree tree, Map checkedNodes, int step) {
    DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
    
    Iterator entryIter = checkedNodes.entrySet().iterator();
    
    while (entryIter.hasNext())
    {
      Map.Entry entry = (Map.Entry)entryIter.next();
      MutableTreeNode parent = (MutableTreeNode)entry.getKey();
      Set set = (Set)entry.getValue();
      
      //now sort nodes properly for correct moving
      List sortedNodes = new ArrayList();
      Iterator nodeIter = set.iterator();
      
      while (nodeIter.hasNext())
      {
        CheckTreeNode node = (CheckTreeNode)nodeIter.next();
        //first exclude hidden nodes from moving
        if (!node.isEnabled()) {
          continue;
        }
        sortedNodes.add(node);
      }
      
      //sort nodes by index in parent as it was soon by actions
      Collections.sort(sortedNodes, new TreeNodeIndexComparator());
      
      List affectedNodes = new ArrayList();
      Iterator iter = sortedNodes.iterator();
      
      boolean aborted = false;
      while (iter.hasNext()) {
        
        CheckTreeNode node = (CheckTreeNode)iter.next();
        //find where node is currently located
        int index = parent.getIndex(node);
        index += step;
        
        // If any node would leave the range 0 to childCount - 1, no node of this parent moves.
        // Other parents are still processed. For example, step -1 on the node at index 0 aborts.
        if ( index < 0 || index >= parent.getChildCount() ) {
          //this node is on the edge of the table so we cannot move it
          //and its siblings
          aborted = true;
          break;
          
        } 

        //remember to move it later
        TreePath path = new TreePath(model.getPathToRoot(node));
        // Expansion state is captured before removal, because removing a node loses it.
        NodeHolder holder = new NodeHolder(node, index, !node.isLeaf() 
          && tree.isExpanded(path));
        holder.expandedDescendants = tree.getExpandedDescendants(path);
        
        affectedNodes.add(holder);
      }
      
      if (aborted) { 
        //do not move any nodes of this parent
        continue;
      }
      
      //now move the nodes
      iter = affectedNodes.iterator();
      // All nodes are removed first, then inserted at their targets in ascending order. For
      // example, with six children and step 1, nodes at 2 and 3 are removed and then reinserted at
      // 3 and 4.
      while (iter.hasNext()) {
        NodeHolder holder = (NodeHolder)iter.next();
        model.removeNodeFromParent(holder.node);
      }
    
      //move nodes as they were moved
      iter = affectedNodes.iterator();
      while (iter.hasNext()) {
      
        NodeHolder holder = (NodeHolder)iter.next();
        model.insertNodeInto(holder.node, 
            parent, holder.index);
      
        if (holder.wasExpanded) {
          // The path is rebuilt, because the node now sits at a new position.
          tree.expandPath(new TreePath(model.getPathToRoot(holder.node)));
        }  
        if (holder.expandedDescendants != null) {
          while (holder.expandedDescendants.hasMoreElements())
          {
            TreePath path = (TreePath)holder.expandedDescendants.nextElement();
            tree.expandPath(path);
          }
        }
      }
      
      //assign new internal indexes to nodes
      List indexes = new ArrayList();
      // The same set of internal index values is sorted and handed out in the new child order, so
      // the natural order matches the moved order.
      for (int i=0; i<parent.getChildCount(); i++) {
        
        TreeNode node = parent.getChildAt(i);
        if (node instanceof CheckTreeNode)
        {
          indexes.add(new Integer(((CheckTreeNode)node).getInternalIndex()));
        }
      }      
      
      //sort indexes to have the node with smallest index to move up/left
      Collections.sort(indexes);
      
      for (int i=0; i<parent.getChildCount(); i++) {
        
        TreeNode node = parent.getChildAt(i);
        if (node instanceof CheckTreeNode)
        {
          ((CheckTreeNode)node).setInternalIndex(((Integer)indexes.get(i)).intValue());
        }          
      }
     
    }      
    
  }
  
  /**
   * Checks whether we have to hide some nodes.
   * @param checkedNodes map containing sets of hiding/showing nodes by parents as a key
   * @param hiding if we are hiding nodes or showing other way
   * @return  whether we have to hide some nodes
   */
  public static boolean areThereNodesForHidingShowing(Map checkedNodes, boolean hiding)
  {
    if (checkedNodes == null) {
      return false;
    }
  
    //iterate hashtable
    Iterator iter = checkedNodes.values().iterator();
    while (iter.hasNext()) {
      
      Set nodeSet = (Set)iter.next();
      Iterator nodeIter = nodeSet.iterator();
      while (nodeIter.hasNext()) {
        
        CheckTreeNode node = (CheckTreeNode)nodeIter.next();
        // When hiding, the first enabled node answers true; when showing, the first disabled node
        // does.
        if (hiding == node.isEnabled()) {
          return true;
        }
      }
    }
    return false;
    
  }
  
  /**
   * Checks whether we have to hide some nodes.
   * @param checkedNodes map containing sets of hiding nodes by parents as a key
   * @return  whether we have to hide some nodes
   */
  public static boolean areThereNodesForHiding(Map checkedNodes)
  {
    return areThereNodesForHidingShowing(checkedNodes, true);
  }  
  
  /**
   * Checks whether we have to show some nodes.
   * @param checkedNodes map containing sets of showing nodes by parents as a key
   * @return  whether we have to show some nodes
   */
  public static boolean areThereNodesForShowing(Map checkedNodes)
  {
    return areThereNodesForHidingShowing(checkedNodes, false);
  }  
  
  /**
   * Sets entered node data to the table.
   * @param type node data type
   * @param newValue node data
   * @param node node to set the value to
   * @param column node value column
   * @param creatorProvider provides creators for the data type
   * @param toStringProvider toString support for data
   */
  public static void setNodeColumnValue(String type, Object newValue, 
                                      CheckTreeTableNode node, int column,
                                      CreatorProvider creatorProvider,
                                      ToStringProvider toStringProvider)
  { 
    try {
      
      // "[n/a]" means no value for non-primitive types. For primitive types the text goes on to
      // the creator.
      if (newValue instanceof String && newValue.equals("[n/a]")
        && !Utils.isPrimitive(type))
      {
        newValue = null;
      }
      else {
        
        // Conversion runs only when the runtime class name differs from the type. The provider's
        // creator is used if there is one, otherwise a DefaultCreator.
        if ( newValue != null && ! newValue.getClass().getName().equals(type) )
        {
          Creator creator = null;
          if ( creatorProvider != null )
          {
            creator = creatorProvider.getCreator(type);
          }
          
          if (creator == null) {
            creator = new DefaultCreator(type);
          }
          newValue = creator.create(newValue);
        }
      }
      
      // Each setter below fires its own action event, in this order.
      node.setColumnDisplayValue(column, toStringProvider.toString(newValue));
      node.setColumnValue(column, newValue);
      // Success restores the default icons and clears any earlier error for this column.
      node.setIcon(node.getDefaultIcon()); 
      node.setExpandedIcon(node.getDefaultExpandedIcon());
      node.setColumnException(column, null);
      
      Object userObject = node.getUserObject();
      
      // A user object implementing ValueAccess also receives the converted value, but only on
      // success.
      if ( userObject instanceof ValueAccess ) {     
        ((ValueAccess)userObject).setValue(newValue);
      }
      
    } catch (CreatorException e) {
      //failed to create data, just enter a string value
      node.setColumnDisplayValue(column, toStringProvider.toString(newValue));
      // On failure the entered value is shown as text, the stored value becomes null, error icons
      // are set and the exception is kept for the column.
      node.setColumnValue(column, null);
      node.setIcon(node.getErrorIcon());
      node.setExpandedIcon(node.getErrorExpandedIcon());
      
      node.setColumnException(column, e);
    }
  }
  
}
