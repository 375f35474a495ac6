package com.zenbetro.ui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A specialized ExceptionSequenceViewProvider subclass.
 */
public class ExceptionRootViewProvider extends ExceptionSequenceViewProvider
{
  private Icon icon;

  public ExceptionRootViewProvider()
  {
    this(null);
  }

  /** Creates a new instance with the given icon or, if null, the default icon. Sets the mode to ROOT_FIRST. */
  public ExceptionRootViewProvider(Icon icon)
  {
    super();
    setMode(ROOT_FIRST);
    if (icon != null)
      this.icon = icon;
    else
    {
      this.icon = new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/Stop16.gif"));
    }
  }

  /** Returns "Root". */
  public String getName(Object object)
  {
    return "Root";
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

  /** Makes the returned tab view component to contain only the first paragraph or line. */
  public Component getComponent(Object object)
  {
    // Non-Throwables get no view, so managers leave this provider out.
    if (!(object instanceof Throwable)) return null;
    final String bodyTag = "<body>";
    // Forces the HTML pane, so the text read back below is HTML markup.
    setType(HTML);
    Component c = super.getComponent(object);
    String txt = this.textComponent.getText();
    StringBuffer sb = new StringBuffer();
    int bpos = txt.indexOf(bodyTag);
    int epos;
    // With a body, the cut is at the first "</p>" after "<body>". Otherwise it is at the first
    // newline: "a\nb" keeps "a".
    if (bpos > -1)
      epos = txt.indexOf("</p>", bpos + bodyTag.length());
    else
      epos = txt.indexOf("\n");
    // If no end mark is found, sb stays empty and the view is cleared.
    if (epos > -1)
    {
      sb.append(txt.substring(0, epos));
      // Everything after the cut is dropped, so the closing body and html tags are appended again.
      if (bpos > -1)
      {
        sb.append("</body>");
        sb.append("</html>");
      }
    }
    // Changes the text inside the panel c, so the returned view shows the shortened text.
    this.textComponent.setText(sb.toString());
    return c;
  }

  /** Returns "Root exception". */
  public String getTip(Object object)
  {
    return "Root exception";
  }
}
