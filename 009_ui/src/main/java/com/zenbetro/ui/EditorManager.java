package com.zenbetro.ui;

/**
 * An interface for classes behaving as EditorProvider pickers known from the outside.
 */
public interface EditorManager
{
  /**
   * Returns one of the providers (EditorProvider interface) aimed to view/edit the given object.
   */
  public EditorProvider getEditorProvider(Object object);
}
