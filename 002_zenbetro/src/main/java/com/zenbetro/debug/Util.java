/*
 * Returns one trimmed line of the current thread's stack trace, which it gets by throwing and
 * catching an exception and printing its trace into a string.
 */
package com.zenbetro.debug;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Util
{
  public static String getStackTrace(int line)
  {
    String stackTrace = "";
    try
    {
      throw new Exception();
    }
    catch (Exception exception)
    {
      StringWriter sw = new StringWriter();
          exception.printStackTrace( new PrintWriter( sw ) );
          String msg = sw.getBuffer().toString();

      String cline = "";
      int l_idx = -1;
      int fromIdx = -1;
      int l_beg = 0;
      while (true)
      {
        fromIdx = msg.indexOf('\n', fromIdx + 1);
        if (fromIdx == -1)
          break;
        cline = msg.substring(l_beg, fromIdx).trim();
        l_beg = fromIdx + 1;
        l_idx++;
        if (l_idx == line)
          stackTrace = cline;
        if (l_idx >= line)
          break;
      }

      return stackTrace;
    }
  }
}
