/*
 * Checks FindAction's search rules on a plain-text pane. Each test sets options directly on the
 * FindDialog the action owns and places the caret to choose where the search starts. next() then
 * runs one search and reads the match back from the pane's selection.
 */
package com.zenbetro.viewer;

import static org.junit.Assert.assertEquals;

import com.zenbetro.viewer.html.SimpleViewerTest;

import javax.swing.JEditorPane;

import org.junit.Before;
import org.junit.Test;

/**
 * The search rules of FindAction with the options of its FindDialog.
 */
public class FindActionTest {

	// offsets:      0   4   8   12      20
	static final String TEXT = "one two One someone one";

	JEditorPane pane;
	FindAction find;
	FindDialog dialog;

	@Before
	public void setUp() {
		pane = new JEditorPane("text/plain", TEXT);
		find = new FindAction(null, pane, "Find");
		// The dialog comes from the action, so options set here are the ones find reads.
		dialog = find.getDialog();
	}

	/** Finds as find next does and returns the start of the selection, or -1 when nothing is selected. */
	int next(String text) {
		dialog.textField.setText(text);
		find.find(dialog.getText());
		// An empty selection means nothing was found.
		return pane.getSelectionStart() == pane.getSelectionEnd() ? -1 : pane.getSelectionStart();
	}

	@Test
	public void forwardFindsEachMatchInTurnIgnoringCase() {
		assertEquals(0, next("one"));
		// The first match stays selected, so the search goes on past it. Case is ignored by
		// default, so "One" at 8 counts, and 16 is the "one" inside "someone".
		assertEquals(8, next("one"));
		assertEquals(16, next("one"));
		assertEquals(20, next("one"));
	}

	@Test
	public void caseSensitiveAndWholeWords() {
		dialog.caseSensitiveCheckBox.setSelected(true);
		assertEquals(8, next("One"));
		dialog.caseSensitiveCheckBox.setSelected(false);
		dialog.wholeWordsCheckBox.setSelected(true);
		pane.setCaretPosition(9);
		// The caret sits inside "One" at 8, so the search starts from 9. Whole words skip the
		// "one" in "someone" at 16 and land on 20.
		assertEquals(20, next("one"));
	}

	@Test
	public void backwardWholeWordsFromTheEnd() {
		dialog.backwardRadioButton.setSelected(true);
		dialog.wholeWordsCheckBox.setSelected(true);
		pane.setCaretPosition(TEXT.length());
		// Going backward from the end, whole words give 20, then 8 (16 is skipped), then 0.
		assertEquals(20, next("one"));
		assertEquals(8, next("one"));
		assertEquals(0, next("one"));
	}

	@Test(timeout = 30000)
	public void aMissAfterTheStartOffersToContinueFromTheStart() {
		pane.setCaretPosition(10);
		// The helper thread is started before the search because the miss shows a modal question
		// that blocks next() until "Yes" is clicked.
		SimpleViewerTest.answerDialog(null, "Yes");
		// No "two" follows offset 10, so the "Yes" answer restarts the search from the start and
		// finds the one at 4.
		assertEquals(4, next("two"));
	}
}
