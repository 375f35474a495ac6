/*
 * Shows the organization diagram as a Swing tree. rebuildTree starts from the main container's
 * root object and walks through the objects attached to it, wrapping each object and link in a
 * BrowserNode and registering the browser as a "Name" listener. Inside one container, each link
 * and object becomes a sibling under the same tree node. The direct children of an object are
 * listed first, each with its link just before it, and their descendants follow; a nested
 * container gets its own subtree. manager_objectChanged keeps the tree up to date without a
 * rebuild: it inserts a node when an object is added and removes it when the object is removed.
 */
package com.zenbetro.workflow.swing;

import com.zenbetro.cad.swing.BrowserNode;
import com.zenbetro.cad.swing.SGContainer;
import com.zenbetro.cad.swing.SGLink;
import com.zenbetro.cad.swing.SGraphicsBrowser;
import com.zenbetro.cad.swing.SGraphicsObject;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SOrgBrowser extends SGraphicsBrowser {
  /**
   * Prefers the first SOrgObject that cannot be deleted, which is the state SOrgManager.setRootOrg
   * gives the root. If there is none, it takes the first SOrgObject, and it returns null when the
   * container holds no SOrgObject.
   */
  private SGraphicsObject getRootObject(SGContainer c) {
    SGraphicsObject result=null;

    if(result==null) {
      for(int i=0;i<c.getGraphObjCount();i++) {
        SGraphicsObject obj=c.getGraphObj(i);
        if(obj instanceof SOrgObject && !((SOrgObject)obj).isDeletable()) {
          result=obj;
          break;
        }
      }
    }
    if(result==null) {
      for(int i=0;i<c.getGraphObjCount();i++) {
        if(c.getGraphObj(i) instanceof SOrgObject) {
          result=c.getGraphObj(i);
          return result;
        }
      }
    }
    return result;
  }

  /**
   * Returns null and adds nothing for a null object, for example a child with no attaching link. A
   * null parent leaves the node detached, which is how the top node is made.
   */
  private DefaultMutableTreeNode addSGObjectToTree(SGraphicsObject obj,DefaultMutableTreeNode parent) {
    if(obj==null) return null;

    DefaultMutableTreeNode node=new DefaultMutableTreeNode(new BrowserNode(obj));
    obj.addPropertyChangeListener("Name",this);
    if(parent!=null) parent.add(node);

    return node;
  }

  private void traverseChilds(SGraphicsObject obj,DefaultMutableTreeNode parent) {
    ArrayList childs=obj.getAttachedChilds();
    for(int i=0;i<childs.size();i++) {
      SGraphicsObject child=(SGraphicsObject)childs.get(i);

      // The link node is added before the child's node, so it appears directly above the object it
      // leads to.
      SGLink link=obj.getLinkAttachingTo(child);
      addSGObjectToTree(link,parent);

      DefaultMutableTreeNode childNode=addSGObjectToTree(child,parent);
      if(child instanceof SGContainer) {
        // traverseChilds adds only children, so the nested root object is added here first.
        addSGObjectToTree(getRootObject((SGContainer)child),childNode);
        traverseLevel((SGContainer)child,childNode);
      }
    }
    // Descendants are visited only after all direct children have been added, so they follow their
    // siblings under the same parent node.
    for(int i=0;i<childs.size();i++) {
      SGraphicsObject child=(SGraphicsObject)childs.get(i);
      traverseChilds(child,parent);
    }
  }

  /**
   * The root object itself is not added here; both callers add it under the parent before calling
   * this.
   */
  protected void traverseLevel(SGContainer c,DefaultMutableTreeNode parent) {
    SGraphicsObject root=getRootObject(c);
    if(root==null) return;

    traverseChilds(root,parent);
  }

  public void rebuildTree() {
    // Without a manager the current tree is left as it is.
    if(manager==null) return;

    clearBrowser();

    // stworzyc wezel rodzica
    SGContainer con=manager.getMainPane().getContainer();
    // The top node stands for the main container itself.
    DefaultMutableTreeNode top=addSGObjectToTree(con,null);

    SGraphicsObject rootDept=getRootObject(con);
    if(rootDept!=null) {
      addSGObjectToTree(rootDept,top);
      traverseLevel(con,top);
    }
    setModel(new DefaultTreeModel(top));
  }

  /**
   * Picks where to insert a new node under the parent. A link goes just before the node of the
   * object it attaches. Any other object goes right after the sibling that comes just before it in
   * their shared first parent's child list. For example, if the parent holds children [A, B] and
   * A's node is at index 3, B is inserted at 4. Otherwise the node is appended at the end.
   */
  private int findNodePositionIndex(DefaultMutableTreeNode parent,SGraphicsObject obj) {
    int result=-1;
    boolean isLink=(obj instanceof SGLink);
    SGraphicsObject tparent=null;
    if(!isLink) {
      // Only the first attached parent is considered. An object without a parent never finds a
      // match and is appended.
      ArrayList l=obj.getAttachedParent();
      if(l.size()>0) tparent=(SGraphicsObject)l.get(0);
    }
    for(int i=0;i<parent.getChildCount();i++) {
      DefaultMutableTreeNode node=(DefaultMutableTreeNode)parent.getChildAt(i);
      SGraphicsObject cobj=(((BrowserNode)node.getUserObject()).getObject());
      SGraphicsObject cparent=null;
      ArrayList parents=cobj.getAttachedParent();
      if(parents.size()>0) cparent=(SGraphicsObject)parents.get(0);
      // Nodes for objects with no attached parent, such as the root, are never used as an anchor.
      if(cparent==null) continue;

      if(isLink) {
        if(cparent.getLinkAttachingTo(cobj)==obj) { result=i; break; }
      }else {
        if(cparent==tparent) {
          ArrayList l=tparent.getAttachedChilds();
          if(l.indexOf(obj)==l.indexOf(cobj)+1) { result=i+1; break; }
        }
      }
    }
    if(result==-1) result=parent.getChildCount();
    return result;
  }

  /**
   * An old value of null means an object was added and a new value of null means one was removed;
   * an event with both values set is ignored.
   */
  protected void manager_objectChanged(PropertyChangeEvent e) {
    if(e.getOldValue()==null) {
      SGraphicsObject obj=(SGraphicsObject)e.getNewValue();
      SGContainer con=obj.getContainer();
      DefaultTreeModel treeModel=(DefaultTreeModel)getModel();
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
      // If the object's container is not shown in the tree, no node is inserted.
      root=findNode(con,root);
      if(root==null) return;

      DefaultMutableTreeNode childNode=new DefaultMutableTreeNode(new BrowserNode(obj));

      obj.addPropertyChangeListener("Name",this);

      int idx=findNodePositionIndex(root,obj);
      treeModel.insertNodeInto(childNode,root,idx);
      // The new node is scrolled into view.
      scrollPathToVisible(new TreePath(childNode.getPath()));
    }else if(e.getNewValue()==null) {
      SGraphicsObject obj=(SGraphicsObject)e.getOldValue();
      DefaultTreeModel treeModel=(DefaultTreeModel)getModel();
      DefaultMutableTreeNode node=(DefaultMutableTreeNode)treeModel.getRoot();
      node=findNode(obj,node);
      if(node==null) return;

      // This matches the listener added when the node was created, so a removed object no longer
      // reports name changes to the browser.
      obj.removePropertyChangeListener("Name",this);

      treeModel.removeNodeFromParent(node);
    }
  }
}
