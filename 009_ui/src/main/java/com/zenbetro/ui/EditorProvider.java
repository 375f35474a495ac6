package com.zenbetro.ui;

/**
 * A ViewProvider whose component can also edit the object.
 */
public interface EditorProvider extends ViewProvider
{
  /**
   * Returns the current value edited in the component.
   */
  public Object getEditorValue();
}
