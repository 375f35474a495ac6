/*
 * Minimal view contract: a view only has to release its content in clearView.
 */
package com.zenbetro.mvc;

public interface View
{
  public void clearView();
}
