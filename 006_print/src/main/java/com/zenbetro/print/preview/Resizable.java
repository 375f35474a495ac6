package com.zenbetro.print.preview;

import java.awt.print.PageFormat;
import java.awt.print.PrinterException;

/**
* Make the Printable implementing object able to initialize its size.
*/
public interface Resizable {

  /**
   * Lays the implementor out for the given format, e.g. to work out its page count before pages
   * are requested.
   */
  public void resize(final PageFormat pageFormat) throws PrinterException;

}
