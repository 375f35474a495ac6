package com.zenbetro.mvc.swing;

import com.zenbetro.debug.ObjCounterManager;
import com.zenbetro.mvc.AbstractGroupController;
import com.zenbetro.mvc.CustomParamListController;
import com.zenbetro.mvc.GroupView;
import com.zenbetro.params.Group;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.info.GroupInfo;
import com.zenbetro.params.info.ListInfo;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
  * <b>CustomizableEditDialog</b> is a customizable params property viewer. This dialog
  * can be used as default dialog to show all editing properties of a params list.
  * Tab captions will correspond to current display names of params groups.
  *
  *@see	BaseEditDialog
  */

public class CustomizableEditDialog extends BaseEditDialog {
	private CustomParamListController ctrl;

// construction
	private CustomizableEditDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
	}
	
	/** 
	 * Creates new CustomizableEditDialog. 
	 * @param 	frame 
	 *			parent frame for modal dialog.
	 * @param 	ctrl
	 *			properties list controller, controlling the needed properties.
	 */
	public CustomizableEditDialog(Frame frame, CustomParamListController ctrl) {
		// jbInit replaces the empty title with the bundle's title.
		this(frame, "", true);

		ObjCounterManager.instance().addObject(this);
		
		// ctrl must be set before jbInit, because customInit reads it.
		this.ctrl=ctrl;
		this.ctrl.addView(this);
		
		// A failure while building is printed and rethrown, so no partly built dialog is returned.
		try {
			jbInit();
			pack();
		} catch(Exception ex) {
			ex.printStackTrace();
			this.ctrl.removeView(this);
			dispose();
			throw new RuntimeException(ex);
		}
	}

//	implementation
	protected void customInit() {
		ListInfo nfo=ctrl.getListInfo();
		ParamsList list=ctrl.getParamList();
		GroupInfo[] gi=nfo.getGroupInfo();
		
		for(int i=0; i<gi.length; i++) {
			// Each group named in the list info must exist in the params list, or isVisible
			// throws.
			Group group=list.getGroup(gi[i].getName());
			if(group.isVisible()) {
				GroupView gview=null;
				// create appropriate view (loaded from GroupInfo definition of list)
				// it may be custom or standard group view
				try {gview=(GroupView)gi[i].getGroupView().newInstance();}
				catch(Exception ex) { gview=new DefaultGroupView(); }
				
				AbstractGroupController grctrl=ctrl.groupCtrl(group.getName());
				
				gview.setParent(ctrl);
				gview.setGroup(group);
				gview.setGroupInfo(gi[i]);
				gview.setGroupCtrl(grctrl);
				
				// only views that create a component get a tab
				JComponent comp=gview.getGroupComponent();
				if(comp!=null) {
					grctrl.addView(gview);
					addChildView(gview);
					tabPane.add(comp, group.getDisplayName());
				}
			}
		}
	}

	/**
	 * Views are cleared before the controller is disposed. ctrl is then null, so close must run
	 * only once.
	 */
	protected void close() {
		clearView();
		ctrl.removeView(this);
		ctrl.dispose();
		ctrl=null;
		dispose();
	}

	void jApply_actionPerformed(ActionEvent e) {
		// Pending cell edits are committed first, so applyChanges sees them.
		stopEditOnAllTabs();
		ctrl.applyChanges();
	}

	protected void finalize() throws Throwable {
		ObjCounterManager.instance().removeObject(this);
		super.finalize();
	}
}
