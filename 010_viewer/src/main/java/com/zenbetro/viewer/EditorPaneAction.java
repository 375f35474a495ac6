/*
 * Wraps one of the editor kit's built-in actions, picked once at construction by its NAME value.
 * Running this action runs that built-in action against the pane, then gives focus back to the
 * pane. A blank type leaves nothing to run, so only the focus step happens.
 */
package com.zenbetro.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JEditorPane;

  /**
   * EditorPaneAction delegates its action to default actions available in EditorKit.
   * Only default actions available in EditorKit can be executed by EditorPaneAction.
   */
  public class EditorPaneAction extends AbstractAction {
  	
  	protected JEditorPane editorPane;
  	protected String type;
  	protected Action action;
  	protected ActionEvent event;
  	
  	public EditorPaneAction(JEditorPane editorPane, String type, String name) {
  		this(editorPane, type, name, null);
  	}
  	
  	public EditorPaneAction(JEditorPane editorPane, String type, String name, Icon icon) {
  		super(name, icon);
  		putValue(SHORT_DESCRIPTION, name);
  		if (editorPane == null)
  			throw new IllegalArgumentException("EditorPane is null.");
  		this.editorPane = editorPane;
  		this.type = type;
  		// With a null or blank type no lookup is made and action stays null; FindAction relies on
  		// this and passes a null type.
  		if (type == null || type.trim().length() <= 0) return;
  		Action[] actions = editorPane.getEditorKit().getActions();
  		if (actions == null) return;
  		// The first non-null kit action whose NAME equals type is taken; if none matches, action
  		// stays null.
  		for (int i = 0; i < actions.length; i++) {
  			if (actions[i] == null) continue;
  			if (!type.equals(actions[i].getValue(AbstractAction.NAME))) continue;
  			action = actions[i];
  			break;
  		}
  	}
  	
  	public void actionPerformed(ActionEvent e) {
  		if (action != null) {
  			// The event is built once, with the pane as source and type as command, and reused on
  			// every later call.
  			if (event == null) event = new ActionEvent(editorPane, ActionEvent.ACTION_PERFORMED, type);
  			action.actionPerformed(event);
  		}
  		editorPane.requestFocus();
  	}
  	
  }
