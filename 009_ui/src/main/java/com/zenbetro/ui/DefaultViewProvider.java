package com.zenbetro.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * A provider for the plain text (in JTextArea) or HTML (in JEditorPane) text views and
 * editors that will be used either as a single viewer/editor,
 * or as a default viewer/editor the user can always switch to.
 */
public class DefaultViewProvider implements ViewProvider
{
  protected JTextComponent textComponent;
  private ToStringProvider toStringProvider;
  private int editorType = 0;
  private Icon icon;

  /** Use JTextArea as an editor component. */
  public static final int PLAIN_TEXT = 0;

  /** Use JEditorPane as an editor component. */
  public static final int HTML = 1;

  /** Creates a new instance with PLAIN_TEXT editor type and the default icon. */
  public DefaultViewProvider()
  {
    this(null, null);
  }

  /**
   * Creates a new instance with PLAIN_TEXT editor type. Null arguments are replaced
   * by the default ToStringProvider and the default icon.
   */
  public DefaultViewProvider(ToStringProvider toStringProvider, Icon icon)
  {
    // A null provider falls back to Utils.DEFAULT_TO_STRING_PROVIDER.
    this.toStringProvider = toStringProvider;
    if (this.toStringProvider == null)
      this.toStringProvider = Utils.DEFAULT_TO_STRING_PROVIDER;
    if (icon != null)
      this.icon = icon;
    else
    {
      // The default icon is read from the classpath resource on each construction.
      this.icon = new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/History16.gif"));
    }
  }

  /**
   * Sets the type of the editor component to get.
   * @param type One of PLAIN_TEXT and HTML values.
   */
  public void setType(int type)
  {
    // The value is not checked. Any value other than PLAIN_TEXT produces the HTML pane.
    editorType = type;
  }

  /**
   * Returns the type of the editor component to get.
   * @return One of PLAIN_TEXT and HTML values.
   */
  public int getType()
  {
    return editorType;
  }

  /**
   * Returns a panel with a JTextArea, or with a JEditorPane if the type is HTML
   * or the text contains an html tag.
   */
  public Component getComponent(Object object)
  {
    GridBagLayout gb = new GridBagLayout();
    JPanel jPanel = new JPanel(gb);
    String str = toStringProvider.toString(object);
    // The HTML pane is also chosen when the text contains "<html" or "<HTML" anywhere. Other
    // casings such as "<Html" stay plain.
    if (editorType == PLAIN_TEXT &&
        str.indexOf("<html") == -1 &&
        str.indexOf("<HTML") == -1)
    {
      JTextArea textArea = new JTextArea();
      // Kept so subclasses can read or change the text after the call. It always refers to the
      // most recently built component.
      textComponent = textArea;
      textArea.setText(str);
      textArea.setEditable(false);
    }
    else
    {
      // The content type is set first, so the text below is parsed as HTML.
      JEditorPane editorPane = new JEditorPane("text/html", "");
      textComponent = editorPane;
      editorPane.setText(str);
      editorPane.setEditable(false);
    }
    JScrollPane jScrollPane1 = new JScrollPane();
    jScrollPane1.getViewport().setView(textComponent);
    // The scroll pane fills the whole panel in both directions.
    jPanel.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
              ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    return jPanel;
  }

  /**
   * Returns the icon referred to this view component.
   * @param object Is not used.
   * @return Icon.
   */
  public Icon getIcon(Object object)
  {
    return icon;
  }

  /** Returns "Default View". */
  public String getName(Object object)
  {
    return "Default View";
  }

  /** Returns "Plain text/HTML view". */
  public String getTip(Object object)
  {
    return "Plain text/HTML view";
  }
}
