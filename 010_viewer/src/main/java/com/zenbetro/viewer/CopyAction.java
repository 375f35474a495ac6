package com.zenbetro.viewer;

import com.zenbetro.ui.ObjectFilter;

import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.DefaultEditorKit;

/**
 * This Action is a copy to clipboard action that is added to EditorPane that holds a source.
 * Action gets enabled only when there is a selection on JEditorPane.
 */
public class CopyAction
	extends EditorPaneAction
	implements CaretListener, ObjectFilter {
	
	boolean hasSelection = false;
  
	public CopyAction(JEditorPane editorPane, String name) {
		this(editorPane, name, null);
	}
  
	public CopyAction(JEditorPane editorPane, String name, Icon icon) {
		super(editorPane, DefaultEditorKit.copyAction, name, icon);
		editorPane.addCaretListener(this);
	}
  
	public void caretUpdate(CaretEvent e) {
		// A selection exists only while dot and mark differ; equal offsets mean a bare caret, so
		// copying is disabled.
		hasSelection = (e.getDot() != e.getMark()) ? true : false;
		setEnabled(hasSelection);		
	}
  
	/**
	 * Answers from the last caret event rather than querying the pane.
	 */
	public boolean accept(Object target) {
		return hasSelection;		
	}
  
}
