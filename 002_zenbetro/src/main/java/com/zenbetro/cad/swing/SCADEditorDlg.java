/*
 * Builds an editing dialog for the CADObject held by an SGraphicsObject, using JavaBeans
 * introspection. introspect collects property descriptors sorted by display name, constructEditor
 * lays out one label-and-value row per property at fixed positions, and onOK writes edited text
 * back through the setters. setObject runs introspect before constructEditor because
 * constructEditor reads the properties array. Each editable field's component name is its index
 * into properties, which is how onOK finds the descriptor again.
 */
package com.zenbetro.cad.swing;

import com.zenbetro.cad.CADObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The <code>SCADEditorDlg</code> class provides design-time editor for
 * <b>introspective</b> CAD object.
 */
public class SCADEditorDlg extends JDialog {
	private SGraphicsObject object;
	/**
	 * Sorted by display name; stays null while no object is set.
	 */
	private PropertyDescriptor[] properties;
public SCADEditorDlg(SGraphicsObject obj) {
	setObject(obj);
}

public SCADEditorDlg() {
	this(null);
}

public void setObject(SGraphicsObject obj) {
	object = obj;
	introspect();
	constructEditor();
}

/**
 * Rows start at y 15 and step by 40, so two properties put the buttons at y 95 and size the dialog
 * to 230 by 150.
 */
public void constructEditor() {
	if(object==null) return;
	CADObject cadObj = object.getCADObject();
	if(cadObj==null) return;
	setTitle(cadObj.getName());
	Dimension dim = new Dimension(150, 25);

	Container content = getContentPane();
	content.removeAll();
	// A null layout means every component needs explicit bounds, set row by row below.
	content.setLayout(null);

	if(properties.length!=0) {
		for(int i=0; i<properties.length; i++) {
			PropertyDescriptor pd = properties[i];
			JLabel lbl = new JLabel(pd.getDisplayName());
			lbl.setBounds(10, dim.height-10, 100, 25);
			content.add(lbl);
			String text = "";
			try {
				// A missing getter or a null value throws here and leaves the text empty.
				text = pd.getReadMethod().invoke(cadObj, null).toString();
			} catch(Exception e) {}		// read error
			JComponent txf;
			// Properties without a setter get a label, which onOK skips because it only handles
			// JTextField.
			if(pd.getWriteMethod()==null) {
				txf = new JLabel(text);
			} else {
				// Types from com.zenbetro packages have no text conversion, so they are shown
				// read-only.
				if(pd.getPropertyType().getName().startsWith("com.zenbetro.")) {
					txf = new JLabel(text);
				} else {
					txf = new JTextField(text);
				}
			}
			// The index name is the link onOK uses to look up properties[j].
			txf.setName(i+"");
			txf.setBounds(110, dim.height-10, 100, 25);
			dim.height += 40;
			content.add(txf);
		}
	} else {
		JLabel label = new JLabel("No available properties");
		label.setBounds(10, dim.height-10, 150, 25);
		dim.height+=40;
		content.add(label);
	}

	JButton btn = new JButton("OK");
	btn.setMnemonic(KeyEvent.VK_O);
	btn.setBounds(10, dim.height-10, 80, 25);
	btn.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			onOK();
		}
	});
	content.add(btn);

	btn = new JButton("Cancel");
	btn.setMnemonic(KeyEvent.VK_C);
	btn.setBounds(110, dim.height-10, 80, 25);
	btn.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			dispose();
		}
	});
	content.add(btn);

	dim.height += 45;
	dim.width += 80;
	setSize(dim);
}

/**
 * Introspector's descriptors include the read-only class property from getClass, which shows as a
 * label row. When display names repeat, the TreeMap keeps only the last descriptor. If getBeanInfo
 * fails, properties ends up empty and the dialog shows "No available properties".
 */
private void introspect() {
	if(object==null) return;
	CADObject obj = object.getCADObject();
	Map map = new TreeMap();
	try {
		BeanInfo bi = Introspector.getBeanInfo(obj.getClass());
		PropertyDescriptor[] desc = bi.getPropertyDescriptors();
		for(int i=0; i< desc.length; i++) {
			map.put(desc[i].getDisplayName(), desc[i]);
		}
	} catch(Exception e) {}

	properties = new PropertyDescriptor[map.values().size()];
	properties = (PropertyDescriptor[])map.values().toArray(properties);
}

/**
 * Expects setObject to have been called with a non-null object.
 */
private void onOK() {
	CADObject cadObj = object.getCADObject();
	Component[] comps = getContentPane().getComponents();
	int j = 0;
	for(int i=0; i<comps.length; i++) {
		Class c = comps[i].getClass();
		// The class must match exactly, so labels and other components are ignored.
		if(c.equals(JTextField.class)) {
			try {
				j = Integer.parseInt(comps[i].getName());
			} catch(Exception ex) { /*should not be there */continue;}
			String typ = properties[j].getPropertyType().getName();
			String val = ((JTextField)comps[i]).getText();
			// If parsing fails, param stays a plain Object, the setter invocation rejects it, and
			// that property keeps its old value.
			Object param = new Object();
			if(typ.equals("int")) {
				try {
					param = new Integer(val);
				} catch(Exception ex) {/*data entered error*/}
			} else if(typ.equals("java.lang.String")) {
				param = val;
			} else if(typ.equals("double")) {
				try {
					param = new Double(val);
				} catch(Exception ex) {/*data entered error*/}
			} else {
				// For other types, param first holds the current value, so a missing editor or bad
				// text writes that value back unchanged.
				try {
					param = properties[j].getReadMethod().invoke(cadObj, null);
					PropertyEditor ed = PropertyEditorManager.findEditor(properties[j].getPropertyType());
					ed.setAsText(val);
					param = ed.getValue();
				} catch(Exception e) {/*don't change param*/}
			}

			try {
				Object readParam = properties[j].getReadMethod().invoke(cadObj, null);
				properties[j].getWriteMethod().invoke(cadObj, param);
				// A change event named after the property fires only when the new value differs
				// from the one read before writing; entering "5" over 5 fires nothing.
				if(!param.equals(readParam)) {
					object.firePropertyChange(properties[j].getName(), true, false);
				}
			} catch(Exception e) {/*write error*/}
		}
	}
	dispose();
}
}
