package com.zenbetro.mvc;

/**
 * Base interface for all controllers in MVC architecture
 */
public interface Controller
{
  public Object getModel();

  public void setModel(Model model);

  public boolean addView(View view);

  public boolean removeView(View view);

  public void updateModelByView();

  public boolean isDataChanged();

  /**
   * Implementations write working-copy edits back to the original model; isDataChanged reports
   * whether any exist.
   */
  public void applyChanges();

  public void dispose();
}
