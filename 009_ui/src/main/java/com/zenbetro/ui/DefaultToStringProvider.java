package com.zenbetro.ui;

/**
  * The default implementation of the ToStringProvider interface.
  */
public class DefaultToStringProvider implements ToStringProvider
{
  /**
   * Generally used representation (method toString()).
   */
  public static final ToStringProvider DEAFAULT_PROVIDER = new DefaultToStringProvider();

  /**
   * Default explanation string for a target which value is not set (null).<br>
   * The value is "[n/a]".
   */
  public static final String NULL = "[n/a]";

  /**
   * Default explanation string for a target which toString() method throws exception.<br>
   * The value is "[?]".
   */
  public static final String EXCEPTION = "[?]";

  // The string used as default explanation for a target which value is not set.
  private String defaultNullValue = NULL;

  // The string used as default explanation for a target which toString() method throws exception.
  private String defaultExceptionValue = EXCEPTION;

  public DefaultToStringProvider() {}

  public DefaultToStringProvider(String defValueIfNull, String defValueIfException)
  {
    // A null argument keeps the corresponding default text.
    if (defValueIfNull != null) this.defaultNullValue = defValueIfNull;
    if (defValueIfException != null) this.defaultExceptionValue = defValueIfException;
  }

  /**
   * Returns the string representation of the specified object if the object is not null
   * and if the toString method of the object does not throw an exception.
   * If the object is null, returns NULL.<br>
   * If an exception occured, returns EXCEPTION.
   * @return The string representation.
   */
  public String toString(Object target)
  {
    // Returns "[n/a]" unless a different text was given to the constructor.
    if (target == null) return defaultNullValue;
    try
    {
      // This may still be null if the target's own toString returns null.
      return target.toString();
    }
    catch (Exception e)
    {
      // Only Exceptions are mapped to the fallback text; Errors still propagate.
      return defaultExceptionValue;
    }
  }
}
