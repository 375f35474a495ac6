/*
 * A label that shows a prefix plus a path-like text and shortens the text from its front so it
 * fits the width last reported by the parent's resize events. Switching it off blanks it and makes
 * later text updates be ignored.
 */
package com.zenbetro.viewer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Status line. Text cannot exceed available space
 * for its displaying so text gets cutted at the beginning replacing cutted text
 * with three dots.
 */
public class StatusLine extends JLabel {
  
	public static final String replacement = "...";  
	private String none = "none";
	private Component parent;
	private boolean isOn = true;
  
	/**
	 * Zero until the first resize event, and while the width is zero no shortening is done.
	 */
	Dimension size = new Dimension(0, 0);        
	String lastPrefix;
	String lastText;
  
	/**
	 * On resize the stored prefix and text are fitted again to the new width.
	 */
	private ComponentListener listener = new ComponentAdapter() {
		public void componentResized(ComponentEvent e) {
			e.getComponent().getSize(size);
			if (lastText != null && lastText.length() > 0)
				setText(lastPrefix, lastText);
		}
	};
  	
	public StatusLine(String text) {
		super(text);
		setText(text);
	}
  
	public void setNoneLabel(String none) {
		if (none == null || none.length() <= 0) return;
		this.none = none;
	}
  
	public void setParent(Component parent) {
		// The resize listener is moved from the old parent to the new one; passing the same parent
		// again changes nothing.
		if (this.parent != null && !this.parent.equals(parent))
			this.parent.removeComponentListener(listener);
		if (parent != null && !parent.equals(this.parent))
			parent.addComponentListener(listener);
		this.parent = parent;
	}
  
	public void switchOn() {
		isOn = true;
	}
  
	public void switchOff() {
		setText("");
		isOn = false;
	}
  
	public boolean isOn() {
		return isOn;
	}
  
	public void setText(String text) {
		if (!isOn()) return;
		super.setText(text);
	}
  
	public void setText(String prefix, String text) {
		if (!isOn()) return;
		lastPrefix = prefix;
		lastText = text;
		if (prefix == null) prefix = "";
		// An empty or null text is shown as the none label, "none" by default.
		if (text == null || text.length() == 0) text = none;
  
		Font font = UIManager.getFont("Label.font");
		FontMetrics labelFontMetrix = getFontMetrics(font);
  
		boolean lableIsTruncated = false;
		int index;
    	if (size.getWidth() > 0) {
    	    while (true) {
    	  		// The width measured includes the dots, three spaces of padding and the label
    	  		// insets. For "a/b/c.java" that is too wide, the text becomes "b/c.java", then
    	  		// "c.java", then loses 5 characters at a time until 5 or fewer are left.
    	  		Rectangle2D rect = labelFontMetrix.getStringBounds(prefix + replacement + text + "   ", getGraphics());
    			if ((rect.getWidth() + getInsets().left + getInsets().right) > size.getWidth()) {
    				index = text.indexOf("/");
            		if (index > -1 && index < (text.length() - 1)) {
            			text = text.substring(index + 1);
            			lableIsTruncated = true;
            		} else {
            			if (text.length() <= 5) break;
            			text = text.substring(5);
						lableIsTruncated = true;
            		}
    			} else break;
    	    }
    	}
    	super.setText(prefix + (lableIsTruncated ? replacement : "") + text);  	
	}
	 
}
