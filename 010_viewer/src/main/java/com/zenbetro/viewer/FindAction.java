/*
 * Finds text in the editor pane, either through its own search dialog (Ctrl+F) or, when built with
 * another FindAction, by repeating that action's last search (F3). find() places and shows the
 * dialog, then calls find(String), which searches forward from the caret or backward from it and
 * selects the match. When nothing matches, showNotFoundDialog may offer to wrap around to the
 * start or end. find(String) records the start position and document bounds in fields, and
 * showNotFoundDialog reads them later to choose which dialog to show, so the two must run in that
 * order.
 */
package com.zenbetro.viewer;

import com.zenbetro.ui.ObjectFilter;
import com.zenbetro.ui.Updateable;
import com.zenbetro.ui.Utils;
import com.zenbetro.utils.language.LanguageManager;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Utilities;

/**
 * This Action is text find action that is added to EditorPane that holds a source.
 * Case sensitive search and search from start supported;
 * whole word select action supported.
 */
public class FindAction
	extends EditorPaneAction
	implements ObjectFilter {
    
	/**
	 * Loaded once per class with the locale selected when the class is first used; all dialog
	 * strings come from it.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("viewer", LanguageManager.getInstance().getSelectedLocale());

	protected FindDialog findDialog;
	protected FindAction findAction;
	protected Updateable updateable;
  
	protected Frame parentFrame;
	protected Point parentLocation;
  
	/**
	 * -1 means no match since the last not-found report; a value of zero or more means a search
	 * has selected something.
	 */
	private int lastFoundPosition = -1;
	private int lastStartPosition = -1;
	private int documentStart = 0;
	private int documentLength = 0;
  
	public FindAction(Frame parentFrame, JEditorPane editorPane, String name) {
		this(parentFrame, editorPane, name, null, null);
	}
  	
	public FindAction(Frame parentFrame, JEditorPane editorPane, String name, FindAction findAction) {
		this(parentFrame, editorPane, name, null, findAction);
	}
			
	public FindAction(Frame parentFrame, JEditorPane editorPane, String name, Icon icon) {
		this(parentFrame, editorPane, name, icon, null);
	}
  
	public FindAction(Frame parentFrame, JEditorPane editorPane, String name, Icon icon, FindAction findAction) {
		super(editorPane, null, name, icon);
		this.findAction = findAction;
		this.parentFrame = parentFrame;
		// The frame's location is tracked on every move so find() can centre the dialog over where
		// the frame is now.
		if (parentFrame != null) {
			parentLocation = parentFrame.getLocation();
			parentFrame.addComponentListener(
				new ComponentAdapter() {
					public void componentMoved(ComponentEvent e) {
						parentLocation = parentFrame.getLocation();
					}
			});
		}
		// Only the primary action, the one with no findAction, owns a dialog; a delegating action
		// has findDialog null and forwards to the primary.
		if (findAction == null) {
			putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK));
			findDialog = new FindDialog(parentFrame, name, true);
		} else putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
	}
  
	public void setUpdateable(Updateable updateable) {
		this.updateable = updateable;
	}
  
	public void actionPerformed(ActionEvent e) {
		if (findAction == null) find();
		else findAction.findNext();
		// The Updateable is told after each search so it can refresh against the pane.
		if (updateable != null) updateable.update(editorPane);
	}
  
	public boolean accept(Object target) {
		// The primary is always available; a delegate is available only once the primary's dialog
		// has been confirmed with non-empty text.
		if (findAction == null) return true;
		else return findAction.findNextAllowed();
	}
  
	public FindDialog getDialog() {
		return findDialog;
	}
  
	public void find() {
		if (findDialog == null) return;
		Point p = null;
		if (parentFrame != null)
			p = Utils.getCentralFramePosition(parentLocation, parentFrame.getSize(), findDialog.getSize());
		else p = Utils.getCentralFramePosition(findDialog.getSize());
		findDialog.setLocation(p);
		// From a thread other than the event thread the dialog is shown via invokeAndWait; if that
		// throws, the method returns without searching.
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(
					new Runnable() {
						public void run() {
							findDialog.show();
						}
				});
			} catch (Exception e) {
				return;
			}
		} else findDialog.show();
		editorPane.invalidate();
		editorPane.repaint();
		// Reading isConfirmed right after show only means something because the code expects show
		// to return after the dialog is closed.
		if (findDialog.isConfirmed()) {
			if (findDialog.isSearchFromStart()) {
				initPosition();
			}
			find(findDialog.getText());			
		}
		editorPane.requestFocus();
	}
  
	/**
	 * Forward puts the caret at the document start; backward puts it one before the end position,
	 * which is just after the last character.
	 */
	protected void initPosition() {
		if (findDialog == null || editorPane.getDocument() == null) return;
		if (findDialog.isForward())
			editorPane.setCaretPosition(editorPane.getDocument().getStartPosition().getOffset());
		else 
			editorPane.setCaretPosition(editorPane.getDocument().getEndPosition().getOffset() - 1);
	}
  
	protected void find(String text) {
		if (text == null || text.length() == 0 ||
			findDialog == null || editorPane.getDocument() == null) return;
		String originalText = text;
		Document document = editorPane.getDocument();
		int caretPosition = editorPane.getCaretPosition();
		// These three fields are saved for showNotFoundDialog, which compares the start point with
		// the document bounds.
		lastStartPosition = caretPosition;
		documentStart = document.getStartPosition().getOffset();
		documentLength = document.getLength();
    	try {
			String documentText = null;
			// Forward searches the text from the caret to the end; backward searches from the
			// document start up to the caret.
			if (findDialog.isForward()) documentText = document.getText(caretPosition, documentLength - caretPosition);
			else documentText = document.getText(documentStart, caretPosition);
        	int answer = -1;
            // If the searchable part is shorter than the query, there can be no match, so the
            // not-found dialog is shown at once.
            if (documentText == null || documentText.length() < text.length()) {
        		answer = showNotFoundDialog(originalText);
        	} else {
				// Case-insensitive search lowercases both sides, so the indexes still line up with
				// the document.
				if (!findDialog.isCaseSensitive()) {
					documentText = documentText.toLowerCase();
					text = text.toLowerCase();
				}
        		int relativeFoundPosition = -1;
        		int findIndex = 0;
        		if (findDialog.isForward()) {
					int foundIndex;
					boolean isOk;
        			while (true) {
				        isOk = true;
        				foundIndex = documentText.indexOf(text, findIndex);
        				if (foundIndex <= -1) break;
        				if (findDialog.isWholeWords()) {
				            // Whole-word check on absolute offsets: a match counts only if the
				            // word boundaries fall exactly on its first and last characters.
				            isOk = (Utilities.getWordStart(editorPane, caretPosition + foundIndex) ==
            							(caretPosition + foundIndex));
				            if (isOk) {
				            	isOk = (Utilities.getWordEnd(editorPane, (caretPosition + foundIndex)) ==
								        		(caretPosition + foundIndex + text.length()));
				            }
        					if (!isOk) {
        						// If the match is rejected, the search restarts past it. It stops
        						// once fewer characters than the query length are left, e.g.
        						// length 20, query 4, next index 17 > 16.
        						findIndex = foundIndex + text.length();
        						if (findIndex > documentText.length() - text.length()) {
								    foundIndex = -1;
        							break;
        						}
        					}
        				}
        				if (isOk) break;
        			}
        			if (foundIndex > -1) {
						relativeFoundPosition = foundIndex;
        				// Forward example: caret 10, match at index 3 of the slice, so the caret
        				// goes to 13 and the selection then extends to 13 plus the query length.
        				caretPosition = caretPosition + relativeFoundPosition;
					}
        	    } else {
        	    	findIndex = documentText.length();
					int foundIndex;
					boolean isOk;
        			while (true) {
				        isOk = true;
        				foundIndex = documentText.lastIndexOf(text, findIndex);
        				if (foundIndex <= -1) break;
        				if (findDialog.isWholeWords()) {
				            isOk = (Utilities.getWordStart(editorPane, documentStart + foundIndex) ==
            							(documentStart + foundIndex));
				            if (isOk) {
				            	isOk = (Utilities.getWordEnd(editorPane, (documentStart + foundIndex)) ==
								        		(documentStart + foundIndex + text.length()));
				            }
        					if (!isOk) {
        						findIndex = foundIndex - 1;
        						if (findIndex < text.length()) {
								    foundIndex = -1;
        							break;
        						}
        					}
        				}
        				if (isOk) break;
        			}
        			if (foundIndex > -1) {
						// Backward example: documentStart 0, match at 20 with a query of 2. The
						// caret is set to 22 and moved back to 20, so the caret lands at the match
						// start and the next backward search looks before it.
						relativeFoundPosition = foundIndex + text.length();
        				caretPosition = documentStart + relativeFoundPosition;
					}
        	    }
            	    
        		if (relativeFoundPosition > -1) {
        			editorPane.setCaretPosition(caretPosition);
        			editorPane.getCaret().setSelectionVisible(true);
					if (findDialog.isForward()) editorPane.moveCaretPosition(caretPosition + text.length());
					else editorPane.moveCaretPosition(caretPosition - text.length());
        			lastFoundPosition = editorPane.getCaretPosition();  
        		} else {
        			// After an earlier hit, the caret is reset to the start or end before
        			// reporting, so a wrap-around continues from there.
        			if (lastFoundPosition > -1) {
            			initPosition();
            		}       		        				  
	        		answer = showNotFoundDialog(originalText);
        		}
        	}
        	// On Yes, the search restarts from the document edge. lastStartPosition then equals
        	// that edge, so a second miss gets only the plain message and the recursion ends.
        	if (answer == JOptionPane.YES_OPTION) {
        		// retry search from the document start or end, depending on direction
        		initPosition();
        		find(findDialog.getText());
        	}
        } catch (BadLocationException ble) {
        	ble.printStackTrace();
        }
        editorPane.requestFocus();
	}

    private static final String initialValue = res.getString("Yes");
	/**
	 * showOptionDialog returns the index of the chosen option, so the first entry, Yes, comes back
	 * as 0, which equals JOptionPane.YES_OPTION.
	 */
	private static final Object[] options =	{ initialValue, res.getString("No")};
        
    protected int showNotFoundDialog(String text) {
    	int answer = -1;
		// A search that began at either document edge, or one set to search from the start, has
		// nothing to wrap to, so it gets an information message and returns -1.
		if (lastStartPosition == documentStart || lastStartPosition == documentStart + documentLength
				|| findDialog.isSearchFromStart()) {
			JOptionPane.showMessageDialog(findDialog.getOwner(), "'" + text + "'" + " " + res.getString("not_found"),
				res.getString("findOtionDialog_Title"),
				JOptionPane.INFORMATION_MESSAGE);
		} else {
		    answer = JOptionPane.showOptionDialog(findDialog.getOwner(),
				"'" + text + "'" + " " + res.getString("not_found") + ". " + 
				( findDialog.isForward() ? res.getString("Want_to_continue_from_start") : res.getString("Want_to_continue_from_end")) + "?",
			    res.getString("findOtionDialog_Title"),
			    JOptionPane.YES_NO_OPTION,
			    JOptionPane.QUESTION_MESSAGE,
			    null,
			    options,
			    initialValue);
		}
		editorPane.invalidate();
		editorPane.repaint();
		// Clearing lastFoundPosition means the next miss does not reset the caret again.
		lastFoundPosition = -1;
		return answer;
    }
  
	public void findNext() {
		// The call goes down the delegate chain to the primary, which repeats its dialog text from
		// the current caret. Forward, the caret sits at the end of the last selection, so the same
		// match is not found again.
		if (!findNextAllowed())return;
		if (findAction != null) {
			findAction.findNext();
		} else
			find(findDialog.getText());
	}
  
	public boolean findNextAllowed() {
		if (findAction == null)
			return (findDialog.isConfirmed() &&
		   		(findDialog.getText() != null) &&
		   		 (findDialog.getText().length() > 0));
		else return findAction.findNextAllowed();
	}
  
}
