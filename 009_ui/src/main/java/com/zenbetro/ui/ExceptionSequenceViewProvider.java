package com.zenbetro.ui;

import java.awt.Component;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A view provider that shows a Throwable and the chain of its causes
 * (getCause, or getTarget as in CreatorException) as HTML, one paragraph each.
 */
public class ExceptionSequenceViewProvider extends DefaultViewProvider
{
  /** The exception first, its root cause last. */
  public static final int EXCEPTION_FIRST = 0;

  /** The root cause first, the exception last. */
  public static final int ROOT_FIRST = 1;

  private int mode = EXCEPTION_FIRST;

  public ExceptionSequenceViewProvider()
  {
    super();
  }

  /**
   * @param mode EXCEPTION_FIRST or ROOT_FIRST
   */
  public void setMode(int mode)
  {
    this.mode = mode;
  }

  /** Returns null for anything that is not a Throwable. */
  public Component getComponent(Object object)
  {
    if (!(object instanceof Throwable)) return null;
    List sequence = new ArrayList();
    Throwable t = (Throwable)object;
    while (t != null && !sequence.contains(t))
    {
      sequence.add(t);
      t = getNext(t);
    }
    StringBuffer sb = new StringBuffer("<html><body>");
    for (int i = 0; i < sequence.size(); i++)
    {
      Throwable e = (Throwable)sequence.get(mode == ROOT_FIRST ? sequence.size() - 1 - i : i);
      sb.append("<p><b>").append(escape(e.getClass().getName())).append("</b>");
      if (e.getMessage() != null)
        sb.append(": ").append(escape(e.getMessage()));
      sb.append("</p>");
    }
    sb.append("</body></html>");
    return super.getComponent(sb.toString());
  }

  /** The cause of t: its getTarget() result if it has one, else getCause(). */
  protected Throwable getNext(Throwable t)
  {
    try
    {
      Method m = t.getClass().getMethod("getTarget", new Class[0]);
      Object target = m.invoke(t, new Object[0]);
      if (target instanceof Throwable)
        return (Throwable)target;
    }
    catch (Exception e)
    {
    }
    return t.getCause();
  }

  private static String escape(String s)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '<') sb.append("&lt;");
      else if (c == '>') sb.append("&gt;");
      else if (c == '&') sb.append("&amp;");
      else sb.append(c);
    }
    return sb.toString();
  }
}
