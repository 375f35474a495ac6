package com.zenbetro.ui;

/**
 * Holds a value that is shown through a ToStringProvider, e.g. as a combo box item.
 */
public class ValueHolder implements ValueAccess
{
  private Object value;
  private ToStringProvider toStringProvider;

  /**
   * @param value the held value
   * @param toStringProvider shows the value
   */
  public ValueHolder(Object value, ToStringProvider toStringProvider)
  {
    this.value = value;
    this.toStringProvider = toStringProvider;
  }

  public Object getValue()
  {
    return value;
  }

  public void setValue(Object value)
  {
    this.value = value;
  }

  public String toString()
  {
    return toStringProvider.toString(value);
  }
}
