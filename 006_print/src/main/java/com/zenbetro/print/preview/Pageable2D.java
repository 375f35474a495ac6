package com.zenbetro.print.preview;

import java.awt.print.Pageable;

/**
* Holds the printables in a number of pages.
* Supports printing in 2D (a number of rows and columns of pages).
*/
public interface Pageable2D extends Pageable {

  /**
  * Returns the number of rows set for the pageable object.
  */
  public int getNumberOfRows();
  
  /**
  * Returns the number of columns set for the pageable object.
  */
  public int getNumberOfColums();

}
