package com.zenbetro.viewer.html;

import com.zenbetro.ui.DefaultPopupListener;
import com.zenbetro.ui.DefaultPopupManager;
import com.zenbetro.ui.PopupManager;
import com.zenbetro.ui.ToolbarManager;
import com.zenbetro.utils.language.LanguageManager;
import com.zenbetro.viewer.CopyAction;
import com.zenbetro.viewer.FindAction;
import com.zenbetro.viewer.GoBackwardAction;
import com.zenbetro.viewer.GoForwardAction;
import com.zenbetro.viewer.GoHomeAction;
import com.zenbetro.viewer.Locatable;
import com.zenbetro.viewer.StatusLine;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/**
 * This is a simple viewer for HTML documents based on a Swing
 * <code>JEditorPane</code>.
 */
public class SimpleViewer extends JFrame implements Locatable {
  
  /** The <code>ResourceBundle</code> for User Interface texts. */
  static ResourceBundle res = ResourceBundle.getBundle("viewer",
      LanguageManager.getInstance().getSelectedLocale());
  
  /** The specified title. */
  protected String title;
  /** The document from which the search for further documents is started.
   * It is the root of the navigation graph. */
  protected String rootDocUrl;
  /** The URL of the current document. */
  protected String docUrl;
  /** A stack for the backward navigation. */
  protected ArrayList backwardLinks = new ArrayList();
  /** A stack for the forward navigation. */
  protected ArrayList forwardLinks = new ArrayList();
  /** Tells whether we display a document with frames. */
  protected boolean documentWithFrames;
  /** The URL of the document to display when the "about" button is
   * clicked in the tool bar. */
  protected String aboutDocUrl;
  
  /** The <code>ToolbarManager</code> of the tool bar. */
  ToolbarManager toolBarManager = null;
  
  /** The <code>PopupManager</code> for the popup menus of the editor pane. */
  PopupManager popupManager = null;

  /** The <code>MouseListener</code> which activates the popups of the
   * <code>PopupManager</code>. */
  MouseListener popupListener = null;

  /** The action which is called, when the home button is clicked. */
  Action goHomeAction = null;
  /** The action which is called, when the backward button is clicked. */
  Action goBackwardAction = null;
  /** The action which is called, when the forward button is clicked. */
  Action goForwardAction = null;
  /** The action which is called, when the copy button is clicked. */
  Action copyAction = null;
  /** The action which is called, when the select all button is clicked.
   * Currently not used. */
  Action selectAllAction = null;
  /** The action which is called, when the find button is clicked. */
  Action findAction = null;
  /** The action which is called, when the find again button is clicked. */
  Action findNextAction = null;
  /** The action which is called, when the about button is clicked. */
  Action aboutAction = null;
  /** The array of actions of the tool bar. These actions are also used
   * by the popup menus. */
  Action[] actions = null;
  
  /** The icon of the goHomeAction action. */
  Icon goHomeIcon = null;
  /** The icon of the goBackwardAction action. */
  Icon goBackwardIcon = null;
  /** The icon of the goForwardAction action. */
  Icon goForwardIcon = null;
  /** The icon of the copyAction action. */
  Icon copyIcon = null;
  /** The icon of the selectAllAction action. Currently not used. */
  Icon selectAllIcon = null;
  /** The icon of the findAction action. */
  Icon findIcon = null;
  /** The icon of the findNextAction action. */
  Icon findNextIcon = null;
  /** The icon of the aboutAction action. */
  Icon aboutIcon = null;
  
  /** The content pane of the main frame */
  JPanel contentPane;
  
  BorderLayout borderLayout1 = new BorderLayout();
  
  /** The tool Bar on the north side of the main frame */
  JToolBar toolBar = new JToolBar();

  /** The main pane of the central area. */
  JPanel mainPane = new JPanel();
  
  /** The banner panel. */
  JPanel banner = null;

  /** The layout manager of the main pane. */
  BorderLayout mainPaneBorderLayout = new BorderLayout();

  /** The scroll pane in the main pane. */
  JScrollPane scrollPane = new JScrollPane();
  
  /** The editor pane is the center of this viewer.*/
  JEditorPane editorPane = new JEditorPane("text/html", "<html/>");
  
  /** The status bar is located at the south of the main pane. */
  JPanel statusBar = new JPanel();
  
  /** The text to display when no text line should appear on the
   * status line. */
  String none = res.getString("none");
  
  /** This text line is used to display some informations depeding
   * on the location of the cursor. */
  StatusLine statusLine = new StatusLine(none);
  
  /** This button shows the about document. */
  JButton aboutButton = null;
  
  FlowLayout flowLayout1 = new FlowLayout();

  /**
   * Creates a new SimpleViewer.
	 */
	public SimpleViewer() {
    this(null, null, null, null);
  }

  /**
   * Creates a new SimpleViewer.
   * @param docUrl the URL of the document to open first
   */
  public SimpleViewer(String docUrl) {
    this(docUrl, null, null, null);
  }

  /**
   * Creates a new SimpleViewer.
   * @param docUrl the URL of the document to open first
   * @param title the title of the main frame or <code>null</code>
   */
  public SimpleViewer(String docUrl, String title) {
    this(docUrl, title, null, null);
  }

  /**
   * Creates a new SimpleViewer.
   * @param docUrl the URL of the document to open first
   * @param title the title of the main frame or <code>null</code>
   * @param aboutDocUrl the URL of the document to display when the
   * about button is clicked or <code>null</code>
   */
  public SimpleViewer(String docUrl, String title, String aboutDocUrl) {
    this(docUrl, title, aboutDocUrl, null);
  }

  /**
   * Creates a new SimpleViewer.
   * @param docUrl the URL of the document to open first
   * @param title the title of the main frame or <code>null</code>
   * @param aboutDocUrl the URL of the document to display when the
   * about button is clicked or <code>null</code>
   * @param banner a banner panel or <code>null</code>
   */
  public SimpleViewer(String docUrl, String title, String aboutDocUrl,
      JPanel banner) {
    this.title = title;
    this.aboutDocUrl = aboutDocUrl;
    this.banner = banner;
    // Without this mask, processWindowEvent would not receive the WINDOW_OPENED event used to
    // focus the editor pane.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      // jbInit must run before resetLocation, because resetLocation calls toolBarManager.update
      // and the manager is created in jbInit.
      jbInit();
      resetLocation(docUrl);
      editorPane.addHyperlinkListener(new HyperlinkListener() {

        // Only this listener drives link navigation. The status line shows link targets on ENTERED
        // and goes back to the current location on EXITED.
        public void hyperlinkUpdate(HyperlinkEvent e) {
          URL url = e.getURL();
          if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
            if (url != null)
              statusLine
                  .setText(res.getString("Link_to") + ":" + " ", url.toString());
            else {
              // This is a workaround for frame selections
              if (e.getDescription() != null)
                statusLine.setText(e.getDescription());
            }
          }
          else if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
            statusLine.setText(null, getCurrentLocation());
          }
          else if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            if (e instanceof HTMLFrameHyperlinkEvent
                    && editorPane.getDocument() instanceof HTMLDocument) {
              HTMLDocument htmlDoc = (HTMLDocument) editorPane.getDocument();
              HTMLFrameHyperlinkEvent htmlEvent = (HTMLFrameHyperlinkEvent) e;
              htmlDoc.processHTMLFrameHyperlinkEvent(htmlEvent);
              // Frame links load inside the frameset without changing docUrl, so the back and
              // forward stacks no longer match what is shown and are emptied. The flag also
              // disables Home until the next loadDocument resets it.
              documentWithFrames = true;
              backwardLinks.clear();
              forwardLinks.clear();
            }
            else if (url != null) {
              setLocation(url.toString());
            }
          }
        } // hyperlinkUpdate
        
      });
    }
    catch (Exception e) {
      // Failures while building the UI or loading the first document are only printed. The frame
      // is still constructed and the constructor never throws.
      e.printStackTrace();
    }
  }

  public void statusLineOn() {
    statusLine.switchOn();
  }
  
  public void statusLineOff() {
    statusLine.switchOff();
  }
  
  public String getCurrentLocation() {
    return docUrl;
  }
  
  /**
   * Both stacks keep their newest entry at index 0. The current document moves to the other stack
   * only when the popped document loads.
   */
  public synchronized void goBackward() {
    if (backwardLinks.size() > 0) {
      String docUrl = (String) backwardLinks.remove(0);
      if (loadDocument(docUrl)) {
        forwardLinks.add(0, this.docUrl);
        this.docUrl = docUrl;
      }
    }
    // The tool bar is refreshed even when nothing was loaded, so the button states always follow
    // the stacks.
    toolBarManager.update(this);
    editorPane.requestFocus();
  }

  public synchronized void goForward() {
    if (forwardLinks.size() > 0) {
      String docUrl = (String) forwardLinks.remove(0);
      if (loadDocument(docUrl)) {
        backwardLinks.add(0, this.docUrl);
        this.docUrl = docUrl;
      }
    }
    toolBarManager.update(this);
    editorPane.requestFocus();
  }

  public void goHome() {
    // Going home goes through setLocation, so the current document is pushed onto the backward
    // stack like any other link.
    setLocation(rootDocUrl);
    toolBarManager.update(this);
    editorPane.requestFocus();
  }

  public boolean canGoForward() {
    return forwardLinks.size() > 0;
  }
              
  public boolean canGoBackward() {
    return backwardLinks.size() > 0;
  }
              
  public boolean canGoHome() {
    // Home is offered only after at least one forward step from the root, and never while a
    // frameset is displayed.
    return rootDocUrl != null && backwardLinks.size() > 0
        && !documentWithFrames;
  }
              
  /**
   * On success the loaded document becomes the new root and both stacks are emptied. On failure
   * the location, root and stacks stay unchanged.
   */
  public synchronized void resetLocation(String docUrl) {
    if (loadDocument(docUrl)) {
      this.docUrl = docUrl;
      this.rootDocUrl = docUrl;
      backwardLinks.clear();
      forwardLinks.clear();
    }
    toolBarManager.update(this);
  }
              
  public synchronized void setLocation(String docUrl) {
    // Until a root exists, the first successful load becomes the root instead of entering the
    // history.
    if (this.rootDocUrl == null)
      this.resetLocation(docUrl);
    else {
      if (loadDocument(docUrl)) {
        backwardLinks.add(0, this.docUrl);
        this.docUrl = docUrl;
        // A new navigation discards the forward history, as in a browser.
        forwardLinks.clear();
      }
      toolBarManager.update(this);
    }
  }
  
  /**
   * Loads a document.
   * @param docUrl a URL which points to the HTML document.
   * @return <code>true</code> in case of success.
   */
  protected boolean loadDocument(String docUrl) {
    // Null or blank input fails at once, without touching the frame flag or the status line.
    if (docUrl == null || docUrl.trim().length() == 0)
      return false;
    boolean success = false;
    // This is reset before the load, so a failed load still clears the frame state.
    documentWithFrames = false;
    
    // A string that is not a valid URL is tried in turn as a readable, non-directory file, then as
    // a resource of this class's loader, the thread context loader and the system loader. The
    // first match wins.
    URL url = null;
    try {
      url = new URL(docUrl);
    }
    catch (MalformedURLException e) {
      // maybe it's a file
      File file = new File(docUrl);
      if (file.exists() && file.canRead() && !file.isDirectory()) {
        try {
          url = file.toURL();
        }
        catch (MalformedURLException e1) {
          // nothing to do
        }
      }
      if (url == null)
        url = getClass().getClassLoader().getResource(docUrl);
      if (url == null)
        url = Thread.currentThread().getContextClassLoader().
            getResource(docUrl);
      if (url == null)
        url = ClassLoader.getSystemResource(docUrl);
    }
    if (url != null)
      try {
        editorPane.setPage(url);
        statusLine.setText(null, docUrl);
        success = true;
      }
      catch (IOException e) {
      }
    if (!success)
      statusLine.setText(res.getString("Unable_to_load") + ": ", docUrl);
    return success;
  }
  
  /**
   * Is called by the constructor to generate the GUI.
   * @throws Exception in case of problems
   */
  private void jbInit() throws Exception {
    setIconImage(Toolkit.getDefaultToolkit()
        .createImage(getClass()
        .getResource("/toolbarButtonGraphics/general/Help16.gif")));
    // Closing disposes only this frame and does not exit the application.
    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    goHomeIcon = new ImageIcon(
        getClass().getResource("/toolbarButtonGraphics/navigation/Home16.gif"));
    goBackwardIcon = new ImageIcon(
        getClass().getResource("/toolbarButtonGraphics/navigation/Back16.gif"));
    goForwardIcon = new ImageIcon(
        getClass().getResource("/toolbarButtonGraphics/navigation/Forward16.gif"));
    copyIcon = new ImageIcon(
        getClass().getResource("/toolbarButtonGraphics/general/Copy16.gif"));
    findIcon = new ImageIcon(
        getClass().getResource("/toolbarButtonGraphics/general/Find16.gif"));
    findNextIcon = new ImageIcon(getClass().getResource(
        "/toolbarButtonGraphics/general/FindAgain16.gif"));
    aboutIcon = new ImageIcon(
        getClass().getResource("/toolbarButtonGraphics/general/About16.gif"));
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(borderLayout1);
    this.setSize(new Dimension(800, 600));
    this.setTitle(title != null ? title : res.getString("SimpleViewerDefaultTitle"));

    flowLayout1.setAlignment(FlowLayout.LEFT);
    
    goHomeAction = new GoHomeAction(this, res.getString("HomeAction"), goHomeIcon);
    goBackwardAction = new GoBackwardAction(this, res.getString("BackwardAction"),
        goBackwardIcon);
    goForwardAction = new GoForwardAction(this, res.getString("ForwardAction"),
        goForwardIcon);
    copyAction = new CopyAction(editorPane, res.getString("CopyAction"),
        copyIcon);
    findAction = new FindAction(this, editorPane, res.getString("FindAction"),
        findIcon);
    // The find-next action receives the find action, so both work on the same search.
    findNextAction = new FindAction(this, editorPane,
        res.getString("FindNextAction"), findNextIcon,
        (FindAction) findAction);
    // The same array, null entries included, feeds both the tool bar and the popup menus, so
    // reordering it changes both.
    actions = new Action[] {
        goHomeAction, goBackwardAction, goForwardAction, null,
        copyAction, null,
        findAction, findNextAction
    };
    toolBarManager = new ToolbarManager(toolBar, actions);
    ((FindAction) findAction).setUpdateable(toolBarManager);
    // The about button is not part of the managed actions. It appears only for a non-blank about
    // URL, and the glue before it pushes it to the far end of the tool bar.
    if (this.aboutDocUrl != null && this.aboutDocUrl.trim().length() > 0) {
      toolBar.add(Box.createGlue());
      aboutButton = new JButton(aboutIcon);
      toolBar.add(aboutButton);
      aboutButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The about document is opened through setLocation, so it joins the history and can be
          // left with the back button.
          setLocation(aboutDocUrl);
          editorPane.requestFocus();
        }
      });
      aboutButton.setToolTipText(res.getString("aboutButton_ToolTipText"));
    }

    contentPane.add(toolBar, BorderLayout.NORTH);
    
    popupManager = new DefaultPopupManager(actions);
    popupListener = new DefaultPopupListener(popupManager);
    editorPane.addMouseListener(popupListener);
    
    // A JEditorPane fires hyperlink events for HTML only when it is not editable.
    this.editorPane.setEditable(false);
    this.scrollPane.getViewport().add(editorPane);

    // html content
    mainPane.setLayout(mainPaneBorderLayout);
    mainPane.add(scrollPane, BorderLayout.CENTER);
    if (this.banner != null)
      mainPane.add(banner, BorderLayout.NORTH);
    statusBar.setLayout(flowLayout1);
    statusLine.setAlignmentX(2.0F);
    statusLine.setNoneLabel(none);
    statusLine.setParent(statusBar);
    // Index 0 places the status line first in the left-aligned status bar.
    statusBar.add(statusLine, 0);
    mainPane.add(statusBar, BorderLayout.SOUTH);
    contentPane.add(mainPane, BorderLayout.CENTER);
  }
  
  /**
   * Processes window events occurring on this component.
   * It is overridden to give the editor pane the focus when the window
   * is opened.
   * @param e the window event
   */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    // The superclass runs first, so the normal window handling is kept and focus is requested only
    // once the window is open.
    if (e.getID() == WindowEvent.WINDOW_OPENED) {
      this.editorPane.requestFocus();
    }
  }
}
