package com.zenbetro.mvc.swing;

import com.zenbetro.mvc.AbstractGroupController;
import com.zenbetro.mvc.AbstractGroupView;
import com.zenbetro.params.ParamsProperty;
import com.zenbetro.params.tree.TreePropData;
import com.zenbetro.params.tree.TreePropNode;
import com.zenbetro.params.tree.TreeTablePropNode;
import com.zenbetro.swing.treetable.TreeTableModel;
import com.zenbetro.swing.treetable.TreeTableModelAdapter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
  * Class <b><code>TreeTableGroupView</code></b> shows the TreePropData value of the group's
  * property as a tree table: groups with their items, column 0 the tree, the other columns the
  * values of the groups. The popup menu of the table adds, deletes and renames groups (when the
  * data allows it) and moves the selected items to another group. All changes are made on the
  * edited copy of the data, which the dialog applies.
  */
public class TreeTableGroupView extends AbstractGroupView {
	static ResourceBundle res=ResourceBundle.getBundle("com.zenbetro.res.MvcRes");

	TreePropData data;
	PropTreeModel model;
	JTree tree;
	JTable table;

	/**
	 * Tree model over the nodes of a TreePropData; the columns are those of the data.
	 */
	class PropTreeModel extends DefaultTreeModel implements TreeTableModel {
		PropTreeModel() { super((TreeNode)data.getRootNode()); }

		public int getColumnCount() { return data.getColumnCount(); }
		public String getColumnName(int col) { return data.getColumnName(col); }
		public Class getColumnClass(int col) { return data.getColumnClass(col); }

		public Object getValueAt(Object node, int col) {
			return col==0 ? ((TreePropNode)node).getName() : ((TreePropNode)node).getValue();
		}

		/** Group names can be edited when the group allows it, values when they name an editor */
		public boolean isCellEditable(Object node, int col) {
			TreePropNode n=(TreePropNode)node;
			if(col==0) return n.isGroup() && n.canRename();
			return n.getCellEditor()!=null;
		}

		/** A renamed group is also known under its new name; a name already used is refused */
		public void setValueAt(Object value, Object node, int col) {
			TreePropNode n=(TreePropNode)node;
			if(col==0) {
				String name=value==null ? "" : value.toString().trim();
				if(name.length()==0 || findGroup(name)!=null) return;
				n.setName(name);
				n.setKey(name);
			} else {
				n.setValue(value);
			}
			nodeChanged((TreeNode)n);
		}
	}

	/**
	 * The tree drawn in column 0: one tree as tall as the table, shifted to the row painted.
	 */
	class TreeRenderer extends JTree implements TableCellRenderer {
		int visibleRow;

		TreeRenderer(PropTreeModel m) {
			super(m);
			setRootVisible(false);
			setShowsRootHandles(true);
		}

		public void setBounds(int x, int y, int w, int h) {
			super.setBounds(x, 0, w, table.getHeight());
		}

		public void paint(Graphics g) {
			g.translate(0, -visibleRow*getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable t, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			setBackground(isSelected ? t.getSelectionBackground() : t.getBackground());
			visibleRow=row;
			return this;
		}
	}

	/**
	 * Builds the tree table over the TreePropData value of the group's first property.
	 */
	public JComponent getGroupComponent() {
		if(!(ctrl instanceof AbstractGroupController)) return null;
		AbstractGroupController grctrl=(AbstractGroupController)ctrl;

		ParamsProperty prop=grctrl.getUICtrl(0).getProperty();
		data=(TreePropData)prop.getValue();

		model=new PropTreeModel();
		table=new JTable() {
			public TableCellRenderer getCellRenderer(int row, int column) {
				int col=convertColumnIndexToModel(column);
				TreePropNode n=nodeForRow(row);
				if(col>0 && n!=null && n.getCellRenderer()!=null) {
					// renderers get the editor's parameters too
					TableCellRenderer r=(TableCellRenderer)loadCustomObject(n.getCellRenderer(), n.getCellEditorParams());
					if(r!=null) return r;
				}
				return super.getCellRenderer(row, column);
			}

			public TableCellEditor getCellEditor(int row, int column) {
				int col=convertColumnIndexToModel(column);
				TreePropNode n=nodeForRow(row);
				if(col>0 && n!=null && n.getCellEditor()!=null) {
					TableCellEditor e=(TableCellEditor)loadCustomObject(n.getCellEditor(), n.getCellEditorParams());
					if(e!=null) return e;
				}
				return super.getCellEditor(row, column);
			}
		};
		tree=new TreeRenderer(model);
		table.setModel(new TreeTableModelAdapter(model, tree));
		table.setDefaultRenderer(TreeTableModel.class, (TableCellRenderer)tree);
		table.setDefaultEditor(TreeTableModel.class, new DefaultCellEditor(new JTextField()));
		tree.setRowHeight(table.getRowHeight());
		// the tree shows the rows selected in the table
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if(tree!=null) tree.setSelectionRows(table.getSelectedRows());
			}
		});
		expandAll();

		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) { showPopup(e); }
			public void mouseReleased(MouseEvent e) { showPopup(e); }
		});
		return new JScrollPane(table);
	}

	/** Loads an editor or renderer by class name, through its constructor taking params */
	protected Object loadCustomObject(String className, Object params) {
		try {
			Class c=Class.forName(className);
			if(params==null) return c.newInstance();
			Constructor k=null;
			Constructor[] ks=c.getConstructors();
			for(int i=0; i<ks.length; i++) {
				Class[] p=ks[i].getParameterTypes();
				if(p.length==1 && p[0]==params.getClass()) { k=ks[i]; break; }
				if(p.length==1 && k==null && accepts(p[0], params)) k=ks[i];
			}
			if(k==null) k=c.getConstructor(new Class[]{params.getClass()});
			return k.newInstance(new Object[]{params});
		} catch(Exception ex) {
			ex.printStackTrace(System.err);
			return null;
		}
	}

	/** Whether value can be passed for a parameter of the given type, primitives included */
	private static boolean accepts(Class type, Object value) {
		if(type.isPrimitive()) type=Array.get(Array.newInstance(type, 1), 0).getClass();
		return type.isInstance(value);
	}

	TreePropNode nodeForRow(int row) {
		if(tree==null || tree.getPathForRow(row)==null) return null;
		return (TreePropNode)tree.getPathForRow(row).getLastPathComponent();
	}

	TreePropNode findGroup(String key) {
		TreePropNode root=data.getRootNode();
		for(int i=0; i<root.getNodeNum(); i++)
			if(key.equals(root.getNode(i).getKey())) return root.getNode(i);
		return null;
	}

	void expandAll() {
		for(int i=0; i<tree.getRowCount(); i++)
			tree.expandRow(i);
	}

	/** Called after nodes were added, removed or moved */
	void structureChanged() {
		if(table.getCellEditor()!=null) table.getCellEditor().cancelCellEditing();
		model.nodeStructureChanged((TreeNode)data.getRootNode());
		expandAll();
		table.revalidate();
		table.repaint();
	}

	void showPopup(MouseEvent e) {
		if(!e.isPopupTrigger()) return;
		int row=table.rowAtPoint(e.getPoint());
		if(row>=0 && !table.isRowSelected(row))
			table.setRowSelectionInterval(row, row);
		final TreePropNode node=row>=0 ? nodeForRow(row) : null;
		TreePropNode root=data.getRootNode();
		JPopupMenu menu=new JPopupMenu();

		// the selected items, and the groups they can go to
		final ArrayList items=new ArrayList();
		int[] rows=table.getSelectedRows();
		for(int i=0; i<rows.length; i++) {
			TreePropNode n=nodeForRow(rows[i]);
			if(n!=null && !n.isGroup()) items.add(n);
		}
		JMenu move=new JMenu(res.getString("TreeTable_MoveTo"));
		for(int i=0; i<root.getNodeNum(); i++) {
			final TreePropNode group=root.getNode(i);
			JMenuItem mi=new JMenuItem(group.getName());
			mi.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) { moveItems(items, group); }
			});
			move.add(mi);
		}
		move.setEnabled(items.size()>0);
		menu.add(move);

		if(data.canAddGroups()) {
			JMenuItem add=new JMenuItem(res.getString("TreeTable_AddGroup"));
			add.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) { addGroup(); }
			});
			menu.add(add);
		}
		if(node!=null && node.isGroup() && node.canRename()) {
			JMenuItem ren=new JMenuItem(res.getString("TreeTable_RenameGroup"));
			ren.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) { renameGroup(node); }
			});
			menu.add(ren);
		}
		if(data.canDeleteGroups()) {
			JMenuItem del=new JMenuItem(res.getString("TreeTable_DeleteGroup"));
			del.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) { deleteGroup(node); }
			});
			// the last group stays, so its items have a group
			del.setEnabled(node!=null && node.isGroup() && root.getNodeNum()>1);
			menu.add(del);
		}
		menu.show(table, e.getX(), e.getY());
	}

	void moveItems(ArrayList items, TreePropNode group) {
		for(int i=0; i<items.size(); i++) {
			TreePropNode n=(TreePropNode)items.get(i);
			if(n.getParentNode()!=group) {
				n.getParentNode().removeNode(n);
				group.addNode(n);
			}
		}
		structureChanged();
	}

	/** A new group takes the editor and renderer of the first group, and the value 0 */
	void addGroup() {
		String name=JOptionPane.showInputDialog(table, res.getString("TreeTable_GroupName"),
			res.getString("TreeTable_AddGroup"), JOptionPane.QUESTION_MESSAGE);
		if(name==null || name.trim().length()==0 || findGroup(name.trim())!=null) return;
		name=name.trim();
		TreePropNode root=data.getRootNode();
		TreePropNode first=root.getNode(0);
		TreePropNode group=new TreeTablePropNode(root, name, name, new Integer(0));
		group.setIsGroup(true);
		group.setCellEditor(first.getCellEditor());
		group.setCellRenderer(first.getCellRenderer());
		group.setCellEditorParams(first.getCellEditorParams());
		root.addNode(group);
		structureChanged();
	}

	void renameGroup(TreePropNode group) {
		String name=(String)JOptionPane.showInputDialog(table, res.getString("TreeTable_GroupName"),
			res.getString("TreeTable_RenameGroup"), JOptionPane.QUESTION_MESSAGE, null, null, group.getName());
		if(name!=null) model.setValueAt(name, group, 0);
		structureChanged();
	}

	/** The items of a deleted group go to the first group left */
	void deleteGroup(TreePropNode group) {
		TreePropNode root=data.getRootNode();
		root.removeNode(group);
		TreePropNode first=root.getNode(0);
		while(group.getNodeNum()>0) {
			TreePropNode n=group.getNode(0);
			group.removeNode(n);
			first.addNode(n);
		}
		structureChanged();
	}

	/** Removes the table */
	public void clearView() {
		super.clearView();
		table=null;
		tree=null;
		model=null;
		data=null;
	}
}
