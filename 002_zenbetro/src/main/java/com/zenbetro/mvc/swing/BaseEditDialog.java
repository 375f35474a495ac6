package com.zenbetro.mvc.swing;

import com.zenbetro.mvc.CompositeView;
import com.zenbetro.mvc.View;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
  * <b><code>BaseEditDialog</code></b> is a parent class for all custom editing dialogs. 
  * In addition to the parent class BaseEditDialog provides extensible dialog layout.
  * Using methods of BaseEditDialog a developer can easily construct 
  * custom editing dialog from group views. All group view components will be placed 
  * automatically placed on tabs with specified group display name.
  * BaseEditDialog allows to make immediate dialog for editing selected groups of  properties, 
  * or to edit whole list of properties of parameters list object.
  * The class can be selected as parent class for custom edit dialog builder.
  * Example of using of client dialog can be easily viewed from source of 
  * {@link CustomizableEditDialog CustomizableEditDialog} class.
  *
  * @see	CustomizableEditDialog
  * @see	DefaultGroupView
  */

public abstract class BaseEditDialog extends JDialog implements CompositeView {
	static ResourceBundle res=ResourceBundle.getBundle("com.zenbetro.res.MvcRes");
	
	private List views; // group views list
	JPanel mainPanel=new JPanel();
	JTabbedPane tabPane=new JTabbedPane();
	// if true show() method will show the dialog even when tab pane is empty
	boolean allowEmptyTabs=false;

// construction
	/** Constructs new BaseEditDialog object */
	public BaseEditDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		views=new ArrayList();
	}
	
	public BaseEditDialog() {
		this(null, "", false);
	}
	
	/**
	 * Builds the fixed frame, then calls customInit to fill tabPane. Subclasses must set any
	 * fields customInit reads before calling this.
	 */
	protected void jbInit() throws Exception {
		Container contentPane=getContentPane();
		
		contentPane.setLayout(new BorderLayout());
		setTitle(res.getString("Properties"));
		setResizable(false);
		tabPane.setPreferredSize(new Dimension(370, 265));
		
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(tabPane, BorderLayout.CENTER);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 10, 5, 10));
		
//		here customizable part is called
		customInit();
//
		JButton jOK=new JButton();
		JButton jCancel=new JButton(); 
		// Makes Enter trigger OK from anywhere in the dialog.
		getRootPane().setDefaultButton(jOK);

		jOK.setText(res.getString("Button_OK_Label"));
		jOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jOK_actionPerformed(e);
			}
		});

		jCancel.setText(res.getString("Button_Cancel_Label"));
		jCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCancel_actionPerformed(e);
			}
		});

//
		// add ESC (escape) key action to cancel-button
		Action cancelKeyAction=new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				((JButton)e.getSource()).doClick();
			}
		};
		
		KeyStroke cancelKeyStroke=KeyStroke.getKeyStroke('\u001b');
		// WHEN_IN_FOCUSED_WINDOW lets ESC work whichever component in the dialog has focus.
		InputMap inputMap=jCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap actionMap=jCancel.getActionMap();

		if (inputMap != null && actionMap != null) {
			inputMap.put(cancelKeyStroke, "cancel");
			actionMap.put("cancel", cancelKeyAction);
		}
//
		JPanel buttonPanel=new JPanel(new GridLayout(1,2,10,0));
		JPanel outBtnPanel=new JPanel(new BorderLayout());

		buttonPanel.add(jOK);
		buttonPanel.add(jCancel);
		outBtnPanel.add(buttonPanel, BorderLayout.EAST);
		outBtnPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 20, 10));

		contentPane.add(mainPanel, BorderLayout.CENTER);
		contentPane.add(outBtnPanel, BorderLayout.SOUTH);
	}

	// it uses to prevent show empty tab pane dialog
	public void show() {
		// Unless allowEmptyTabs is set, a dialog whose customInit added no tabs is silently not
		// shown.
		if(allowEmptyTabs || (tabPane.getComponentCount()>0))
			super.show();
	}

	/**
	 * Method <code>customInit</code> is uses to perform customizable part of dialog creation.
	 * Developer must realize this method according to target of particular editing dialog.
	 * Typical implementation might be something like this:
	 *         <pre>
	 *                protected void customInit() {
	 *                 ListInfo nfo=controller.getListInfo();
	 *                 ParamsList list=controller.getParamList();
	 *                 GroupInfo[] gi=nfo.getGroupInfo();
	 *                 
	 *                 for(int i=0; i<gi.length; i++) {
	 *                     Group group=list.getGroup(gi[i].getName());
	 *                     if(group.isVisible()) {
	 *                         GroupView gview=null;
	 *                         // create appropriate view (loaded from GroupInfo definition of list)
	 *                         // it may be custom or standard group view
	 *                         try {gview=(GroupView)gi[i].getGroupView().newInstance();} 
	 *                         catch(Exception ex) { gview=new DefaultGroupView(); }
	 *                                  
	 *                         AbstractGroupController grctrl=controller.groupCtrl(group.getName());
	 *  
	 *	                       gview.setParent(controller);
	 *                         gview.setGroup(group);
	 *                         gview.setGroupInfo(gi[i]);
	 *                         gview.setGroupCtrl(grctrl);
	 *                         
	 *                          // test whether the view creates component to display
	 *                          JComponent comp=gview.getGroupComponent();
	 *                          if(comp!=null) {
	 *                         grctrl.addView(gview);
	 *                         addChildView(gview);
	 *                            tabPane.add(comp, group.getDisplayName());
	 *                          } 
	 *                  }
	 *              }
	 *         }
	 *         </pre>
	 */
	protected abstract void customInit();

	/**
	 * Commits any pending cell edit on each tab so typed values reach the model before apply. An
	 * edit that refuses to stop is cancelled instead. Every JScrollPane tab must wrap a JTable as
	 * its first viewport child, or the cast fails.
	 */
	protected void stopEditOnAllTabs() {
		Component comp;
       for(int i=0; i<tabPane.getComponentCount(); i++) {
           comp=tabPane.getComponent(i);
           if(comp instanceof JScrollPane) {
           		JTable tbl=(JTable)((JScrollPane)tabPane.getComponent(i)).
           			getViewport().getComponent(0);
           		// stop cell editing if we need to
				if((tbl.getCellEditor()!=null) && !tbl.getCellEditor().stopCellEditing())
           			tbl.getCellEditor().cancelCellEditing();
           }
       }
	}

	/** Clears all child views and releases the view list */
	public void clearView() {
		// dispose children views
		for(int i=0; i<subViews(); i++) {
			// Children are cleared before the list is dropped.
			getSubView(i).clearView();
		}
		// clear view
		views.clear();
		// After this, addChildView, subViews and getSubView hit a null list, so this must be the
		// last use of the views.
		views=null;
	}

	protected abstract void close();
	
	// to be implemented in specific dialogs
	abstract void jApply_actionPerformed(ActionEvent e);

	// actions

	void jOK_actionPerformed(ActionEvent e) {
		// Apply must run before close, because close releases the controller that apply uses.
		jApply_actionPerformed(e);  // apply changes
		
		close();  // close view
	}

	void jCancel_actionPerformed(ActionEvent e) {
		close();  // close view
	}

	protected void processWindowEvent(WindowEvent e) {
		// The superclass handles the default close operation first. Then close releases controller
		// and views.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			close(); // release controller and view
		}
	}

//	implementation of CompositeView interface

	public boolean addChildView(View child) {
		// A view already present is not added twice, and false is returned.
		if(views.contains(child)) return false;
		return views.add(child);
	}
	
	public boolean removeChildView(View child) {
		return views.remove(child);
	}

	public View getSubView(int i) {
		return (View)views.get(i);
	}
	
	public int subViews() {
		return views.size();
	}
}
