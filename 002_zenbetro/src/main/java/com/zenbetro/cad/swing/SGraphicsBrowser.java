/*
 * Mirrors a graphics manager's container hierarchy in a JTree, with one node per graphics object
 * wrapped in a BrowserNode, and keeps tree selection and editor selection in step. rebuildTree
 * walks the first pane's container recursively to build a fresh model. After that, "SGObject"
 * changes from the manager insert or remove single nodes, and "Name" changes on each object
 * refresh that object's row. The browser registers itself as a "Name" listener on each object it
 * adds and unregisters when nodes are cleared or removed. setManager must be called before
 * rebuildTree builds anything or a selection reaches the editor.
 */
package com.zenbetro.cad.swing;

import com.zenbetro.params.ParamsProperty;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SGraphicsBrowser extends JTree implements PropertyChangeListener{

	// MEMBERS
	protected SGraphicsManager manager;

	// METHODS

	// konstruktor
	public SGraphicsBrowser(){
		// Registration is needed for the tooltip text set by MyRenderer to appear.
		ToolTipManager.sharedInstance().registerComponent(this);
		setCellRenderer(new MyRenderer());
		// Single selection makes the lead path the whole selection, which tree_selectionChanged
		// relies on.
		this.getSelectionModel().setSelectionMode ( TreeSelectionModel.SINGLE_TREE_SELECTION );
		this.addTreeSelectionListener(
			new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent e){
					tree_selectionChanged(e);
				}
			}
		);
		setShowsRootHandles(true);    
	}

	// metoda zajmuje się ustawiniem obiektu managera
	public void setManager(SGraphicsManager manager){
		this.manager=manager;
		// Only "SGObject" changes reach manager_objectChanged; each call to setManager adds
		// another listener.
		this.manager.addPropertyChangeListener( "SGObject" ,
			new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e){
					manager_objectChanged(e);
				}
			}
		);
	}

	// metoda szuka wierzołka reprezentującego dany obiekt
	protected DefaultMutableTreeNode findNode(SGraphicsObject obj, DefaultMutableTreeNode node){

		// Depth-first, parent before children; returns the first node wrapping obj, or null. Every
		// visited node must hold a BrowserNode or the cast fails.
		if( ((BrowserNode)node.getUserObject()).getObject()==obj) return node;

		DefaultMutableTreeNode result = null;

		for(int i=0 ; i < node.getChildCount() ; i++){
			result = findNode( obj , (DefaultMutableTreeNode) node.getChildAt(i) );
			if(result!=null) break;
		}

		return result;
	}

	// metoda ustawia zaznaczenie w BlockEditor zgodnie z tym co zaznaczono w drzewie
	private void tree_selectionChanged(TreeSelectionEvent e){
		// The lead path is null when the selection is cleared, as processMouseEvent does before
		// reselecting, so the editor selection is left untouched then.
		if(e.getNewLeadSelectionPath()==null) return;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.getNewLeadSelectionPath().getLastPathComponent();

		BrowserNode user = (BrowserNode)node.getUserObject();

		// otrzymaj listę zaznaczonych
		SelectionModel selection = manager.getSelectionManager();		
		// Clearing first makes the editor selection exactly the one tree node.
		selection.clear();

		selection.add( user.getObject() );
	}

	// metoda jest wywoływana gdy następuje zmiana w nazwie obiektu
	public void propertyChange(PropertyChangeEvent e){
		DefaultTreeModel model = (DefaultTreeModel)getModel(); 
		SGraphicsObject source = (SGraphicsObject) e.getSource();

		DefaultMutableTreeNode node  = (DefaultMutableTreeNode) ( (DefaultMutableTreeNode) model.getRoot() );

		// odszukaj gałąź reprezentującą obiekt
		node = findNode( source , node );

		// jeżeli nie znaleziono gałęzi to opuść procedurę
		if(node==null) return;

		// Fires a change event so the row is repainted with the object's new name.
		model.nodeChanged(node);		
	}

	// metoda jest wywoływana gdy następuje zmiana zawartości układu
	protected void manager_objectChanged(PropertyChangeEvent e){
		// jeżeli stara wartość jest null to nalezy dodać obiekt(podłączyć go pod gówną gałąź reprezentującą kotner)
		// jeżeli nowa wartość będzir null to usuń gałąź reprezentującą obiekt

      if( ((SGraphicsObject)e.getOldValue())==null) {

		// An old value of null means the new value was added; its node goes under the node of its
		// own container.
		SGraphicsObject obj = (SGraphicsObject)e.getNewValue();
		SGContainer con = obj.getContainer();

		DefaultTreeModel treeModel = (DefaultTreeModel)getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)treeModel.getRoot();

		root = findNode( con , root );
		// If the container has no node, nothing is inserted and no "Name" listener is attached.
		if(root==null) return;
		
		DefaultMutableTreeNode childNode= new DefaultMutableTreeNode( new BrowserNode(obj) );
        obj.addPropertyChangeListener("Name",this);
		
		// Appended as the last child; insertNodeInto notifies the view, unlike a plain add.
		treeModel.insertNodeInto(childNode, root , root.getChildCount());

		scrollPathToVisible(new TreePath(childNode.getPath()));

      }
      else if( ((SGraphicsObject)e.getNewValue())==null) {

		// A new value of null means the old value was removed; its listener is detached before its
		// node leaves the model.
		SGraphicsObject obj = (SGraphicsObject)e.getOldValue();
		DefaultTreeModel treeModel = (DefaultTreeModel)getModel();

		DefaultMutableTreeNode node  = (DefaultMutableTreeNode) ( (DefaultMutableTreeNode) treeModel.getRoot() );
		node=findNode( obj , node );

		if(node==null) return;

        obj.removePropertyChangeListener("Name",this);
		treeModel.removeNodeFromParent(node);

      }
	  else{
		// A change with both values non-null is ignored.
		return;
	  }
	}

	// metoda zajmuje się traverse'ingiem kontenera i konstruowaniem drzewa z osi
	protected void traverseLevel(SGContainer c, DefaultMutableTreeNode parent){

		for(int i=0;i<c.getGraphObjCount();i++){

			SGraphicsObject obj = c.getGraphObj(i);			
			DefaultMutableTreeNode node=new DefaultMutableTreeNode( new BrowserNode(obj) );

            obj.addPropertyChangeListener("Name",this);

            if( obj instanceof SGContainer )
				traverseLevel( (SGContainer) obj , node );

			// The node is attached only after its own subtree is built, so nested containers are
			// complete when added.
			parent.add(node);
		}	
	}

	// metoda odbudowuje całe drzewo
	public void rebuildTree(){
		if(manager==null) return;

		clearBrowser();
		
		// Only the container of pane 0 becomes the root; other panes are not shown.
		SGContainer con=manager.getPane(0).getContainer();
		DefaultMutableTreeNode top=new DefaultMutableTreeNode( new BrowserNode(con) );

		con.addPropertyChangeListener("Name",this);		

		traverseLevel(con,top);		
		// Replacing the model discards the old nodes, whose listeners clearBrowser detached just
		// before.
		setModel( new DefaultTreeModel(top) );
	}

	// metoda czyści gałęzie wierzłka(jego synów)
	protected void clearNode(DefaultMutableTreeNode node){
		// Recurses into each child before removing the children, so every object in the subtree
		// loses the "Name" listener.
		for(int i=0;i<node.getChildCount();i++)
			clearNode( (DefaultMutableTreeNode)node.getChildAt(i) );
			
		SGraphicsObject obj = ((BrowserNode)node.getUserObject()).getObject();
		obj.removePropertyChangeListener("Name",this);
		node.removeAllChildren();		
	}

	// metoda czyści drzewo
	public void clearBrowser(){
	
		TreeModel tree = getModel();

		if( tree==null || tree.getRoot()==null) return;

		// jeżeli obiekt root nie zawiera elementu BrowserNode
		if( !(((DefaultMutableTreeNode)tree.getRoot()).getUserObject() instanceof BrowserNode)) return;

		// Reached only when the root wraps a BrowserNode, i.e. a tree built by rebuildTree.
		clearNode( (DefaultMutableTreeNode)tree.getRoot() );
	}

	// przesłonięcie metody z klasy bazowej
	protected void processMouseEvent(MouseEvent e){
		
		// wywołanie metody z klasy bazowej
		super.processMouseEvent(e);

		// Clicking empty space gives a null path, so the selection is cleared and the method
		// stops.
		if(e.getID()==MouseEvent.MOUSE_CLICKED){

			// otrzymaj ścieżę
			TreePath tPath = getPathForLocation(e.getX(),e.getY());

			TreeSelectionModel selModel = getSelectionModel();
			selModel.clearSelection();
			setSelectionPath(tPath);
			selModel.resetRowSelection();

			if(tPath==null) return;

			DefaultMutableTreeNode node=(DefaultMutableTreeNode)tPath.getLastPathComponent();
			BrowserNode  brNode   = (BrowserNode)              node.getUserObject();
										
			// jeżeli model drzewa nie istnieje
			TreeModel tree = getModel();
			if( tree==null) return;

			DefaultMutableTreeNode root=(DefaultMutableTreeNode)tree.getRoot();
		
			// A right click or popup trigger opens the object's own popup menu; the root has none.
			if( (e.isPopupTrigger() || (e.getModifiers() & InputEvent.BUTTON3_MASK)!=0)
					&& (node!=root) )
			brNode.getObject().getPopupMenu().show(this,e.getX(),e.getY());

			// A double click edits the object, or for the root edits the main pane's container.
			if(e.getClickCount()==2){
				// jeżeli podwójne kliknięcie to otwórz edycję obiektu lub kontenera
				if(node!=root)
					brNode.getObject().openEditActionPerformed();
				else
					manager.editContainer( manager.getMainPane().getContainer() );
				return;				
			}
		}
	}

	// Bardzo prosty renderer który pobiera ikony z parametrów managera
	class MyRenderer extends DefaultTreeCellRenderer{

		public MyRenderer(){}

		public Component getTreeCellRendererComponent(
			JTree tree,
			Object value,
			boolean sel,
			boolean expanded,
			boolean leaf,
			int row,
			boolean hasFocus){
			
				super.getTreeCellRendererComponent(
						tree, value, sel,
						expanded, leaf, row,
						hasFocus);

				DefaultMutableTreeNode node = ((DefaultMutableTreeNode)value);

				// Nodes without a BrowserNode, such as those of the model present before
				// rebuildTree, keep the default look.
				if( !(node.getUserObject() instanceof BrowserNode)) return this;

				SGraphicsObject item = ((BrowserNode)node.getUserObject()).getObject();

					setToolTipText( item.getCADObject().getType() );

				// The icon comes from the object's "OBJ_ICON" property in the "COLORS" group;
				// without it the default icon stays.
				ParamsProperty imgProp= item.getParams().getProperty("OBJ_ICON" , "COLORS");
				if(imgProp!=null)
					setIcon( (ImageIcon) imgProp.getValue() );			

				return this;
			}
	}

}
