package com.zenbetro.mvc.swing;

import com.zenbetro.debug.ObjCounterManager;
import com.zenbetro.mvc.AbstractGroupController;
import com.zenbetro.params.ParamsManager;
import com.zenbetro.params.ParamsProperty;

import java.awt.Color;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
  * An advanced table to represent property-value pairs.
  *
  * Table takes advantage of built-in JFC support of table cell with 
  * editor/renderer delegation technics with an extended object-oriented layer of 
  * customizable editors and renderers support.
 */

public class JPropertyTable extends JTable {
	protected AbstractGroupController ctrl;
	/**
	 * Cache from class name to instance, filled only for parameterless editors and renderers.
	 * Every row using that class shares one instance.
	 */
	protected Map dynamic;

// construction
	public JPropertyTable(AbstractGroupController ctrl) {
		super();
		this.ctrl=ctrl;

		dynamic=new HashMap();

		ObjCounterManager.instance().addObject(this);
 //		  register editor supported by the table	
	//	currently only color editor and renderer are registered
		setDefaultRenderer(Color.class, new ColorRenderer(true));
		setDefaultEditor(Color.class, new ColorEditor());
	}

	/** Overriden to check rowHeight property for global and local specific sizes */
	public void setModel(TableModel dataModel) {
		super.setModel(dataModel);
		// test row height as property and set internal value to its
		int defH=getRowHeight();
		if(ctrl!=null) {
			for(int i=0; i<ctrl.getUICtrlSize(); i++) {
				ParamsProperty prop=ctrl.getUICtrl(i).getProperty();
				Double height=(Double)prop.getAttribute("cellRowHeight");
				if(height!=null) {
					setRowHeight(i, (int)(height.doubleValue()*defH));
				}
			}
		}
	}

	/** Clears cached custom objects */
	public void disposeTable() {
		// After this, getCellEditor and getCellRenderer hit a null ctrl, so the table must not be
		// shown again.
		ctrl=null;
		dynamic.clear();
		dynamic=null;
	}

	/** Loads dynamically specified object. */
	protected Object loadCustomObject(String className, Object params, Class neededClassType) {
		Object r=null;
		try {
			if(!ParamsManager.isInstanceOf(neededClassType, className)) {
				throw new Exception("Invalid class type! Need class instance of "+neededClassType.getName());
			}
			// try to find instance in structures
			if(dynamic.containsKey(className)) return dynamic.get(className);
			// load class
			Class c=Class.forName(className);
			if(params!=null) {
				Constructor k=c.getConstructor(new Class[]{params.getClass()});
				r=k.newInstance(new Object[]{params});
//			  NOTE: here we don't cache parametrized objects
			} else { // no parameters - the instance is cached
				r=c.newInstance();
				dynamic.put(className, r);
			}
			
		} catch(Exception ex) {
			r=null;
			ex.printStackTrace(System.err);
		}
		return r;
	}

//  customizable methods 
	/** Loads needed parameters for cell editor from property definition */
	protected Object loadCellEditorParams(ParamsProperty prop) {
	// *.cellEditorParams is reserved for user
		return prop.getAttribute("cellEditorParams");
	}
	
	/** Loads needed parameters for cell renderer from property definition */
	protected Object loadCellRendererParams(ParamsProperty prop) {
	// *.cellRendererParams is reserved for user
		return prop.getAttribute("cellRendererParams");
	}

	/** Loads appropriate editor for specified row and column */
	public TableCellEditor getCellEditor(int row, int column) {
		TableCellEditor editor=null;
		int modelCol=convertColumnIndexToModel(column);
		// Only model column 1 gets an editor. Other columns return null.
		if(modelCol==1) /* data column */{
			JPropertyTableModel model=(JPropertyTableModel)getModel();
			// check editor option here
			ParamsProperty prop=ctrl.getUICtrl(row).getProperty();
			if(prop!=null && prop.getAttribute("cellEditor")!=null) {
				String editorClass=(String)prop.getAttribute("cellEditor");
				Object editorParam=loadCellEditorParams(prop);
				editor=(TableCellEditor)loadCustomObject(editorClass, editorParam, javax.swing.table.TableCellEditor.class);
			}
			// let's load if it is null
			if(editor==null) {
				// The row must be set right before getColumnClass, or the class is taken from row
				// 0.
				model.setRequestRow(row);
				Class c=model.getColumnClass(modelCol);

				editor=getDefaultEditor(c);
				((DefaultCellEditor)editor).setClickCountToStart(1);
			}
		}
		return editor;
	}

	/** Loads appropriate renderer for specified row and column */
	public TableCellRenderer getCellRenderer(int row, int column) {
		// convert column test for renderer
		int modelCol=convertColumnIndexToModel(column);
		TableCellRenderer renderer=null;
		ParamsProperty prop=ctrl.getUICtrl(row).getProperty();

		if(modelCol==0) {
			// The name column gets a fresh renderer on every call, styled like the header.
			renderer=new DefaultTableCellRenderer(); DefaultTableCellRenderer r=((DefaultTableCellRenderer)renderer);
			r.setBackground(UIManager.getColor("TableHeader.background"));
			r.setForeground(UIManager.getColor("TableHeader.foreground"));
		/* test if we allow lines wrapping for the property values */
			if(prop!=null && prop.getAttribute("cellRowHeight")!=null) {	
				r.setVerticalAlignment(SwingConstants.TOP);
			}
		} else /* data column - test for custom rendering */ {
		JPropertyTableModel model=(JPropertyTableModel)getModel();
		//	check renderer option here
			if(prop!=null && prop.getAttribute("cellRenderer")!=null) {
				String renderClass=(String)prop.getAttribute("cellRenderer");
				Object renderParam=loadCellRendererParams(prop);
				renderer=(TableCellRenderer)loadCustomObject(renderClass, renderParam, javax.swing.table.TableCellRenderer.class);
			}
			// let's load if it is null
			if(renderer==null) {
				model.setRequestRow(row);
				Class c=model.getColumnClass(modelCol);
				renderer=getDefaultRenderer(c);
			}
			// set tool tip text
			if(renderer instanceof JComponent) {
 				((JComponent)renderer).setToolTipText(model.getDescriptionAt(row,modelCol));
			} 
		}
		
		return renderer;
	}
	
	protected void finalize() throws Throwable {
		ObjCounterManager.instance().removeObject(this);
		super.finalize();
	}
}
