package com.zenbetro.ui;

/**
 * An interface for classes capable to serve the default values.
 */
public interface DefaultValueProvider
{
  /**
   * Returns the array of objects as suggested popup items for cell values.
   * @param type The type of the field to provide defaults for.
   * @return Array of the default values of the given type.
   */
  public Object[] getDefaultValues(Object type);
}
