package com.zenbetro.ui;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * The default implementation of the Creator interface.
 * It uses Java reflection API to create new instances of the typed classes.
 */
public class DefaultCreator implements Creator
{
  /**
   * The default value representing null object in java.lang.String form
   * when creating not a String objects.<br>
   * The value is "[n/a]".
   */
  public static final String NULL_STRING = "[n/a]";

  // The super class of the value objects.
  private Class theClass;

  // Constructor of theClass objects with a single String (or char for java.lang.Character) argument.
  private Constructor constructor;

  // The type that theClass represents.
  private String type;

  // Whether theClass represents java.lang.Character.
  private boolean isCharacter = false;

  /**
   * Creates a new instance of the DefaultCreator with the specified type.
   * Throws a CreatorException if type is null or is not supported.
   */
  public DefaultCreator(String type) throws CreatorException
  {
    // Checked first because getClass returns null for a null name, and the isArray call below
    // would then fail.
    if (type == null) throw new CreatorException("type is null.");
    this.type = type;
    try
    {
      // Primitive names resolve to their wrapper classes, so "int" leads to the Integer(String)
      // constructor.
      theClass = getClass(type);
      if (theClass.isArray()) throw new CreatorException("Unsupported type: array.");
      // Character is handled apart because it is built from a char rather than from a String.
      isCharacter = theClass.getName().equals("java.lang.Character");
      if (!isCharacter)
        constructor = theClass.getConstructor(stringClass);
      else
        constructor = theClass.getConstructor(characterClass);
    }
    catch (ClassNotFoundException e)
    {
      throw new CreatorException("Unsupported type: class " + type + " not found.");
    }
    catch (NoSuchMethodException e)
    {
      throw new CreatorException("Unsupported type: class " + type +
                                 " has no constructor with single String argument.");
    }
  }

  // java.lang.String.class to use in finding constructors.
  private static final Class[] stringClass = new Class[]{java.lang.String.class};

  // char.class to use in finding constructors.
  private static final Class[] characterClass = new Class[]{char.class};

  /**
   * Converts value to the class of the DefaultCreator instance and returns the new object
   * or returns the value if it was the object of the class or a subclass of it.<br>
   * If value is equal to NULL_STRING returns null.<br>
   * If the value can't be converted to theClass, a CreatorException will be thrown.<br>
   * If value is null it returns null.
   * @return A new object belonging to the class or a subclass of the DefaultCreator
   * or value itself if it was already the object of that class.
   */
  public Object create(Object value) throws CreatorException
  {
    if (value == null) return null;
    // Values already of the class or a subclass are returned as they are, not converted.
    if (theClass.isAssignableFrom(value.getClass())) return value;
    // Set before the try so every catch below can put it in its message, even if toString throws.
    String strValue = "[non-initialized]";
    try
    {
      strValue = value.toString();
      // "[n/a]" is the same text as DefaultToStringProvider.NULL, so a null shown that way turns
      // back into null.
      if (strValue.equals(NULL_STRING)) return null;
      // For Character only the first char counts: "abc" gives 'a'. An empty string fails at
      // charAt(0) and is reported by the IndexOutOfBoundsException catch.
      if (!isCharacter)
        return constructor.newInstance(new Object[]{strValue});
      else
        return constructor.newInstance(new Object[]{new Character(strValue.charAt(0))});
    }
    catch (InstantiationException e)
    {
      throw new CreatorException("Unable to instantiate abstract class or interface: " +
                                 type, e);
    }
    catch (IllegalAccessException e)
    {
      throw new CreatorException("Unable to access from other package a non public class: " +
                                 type, e);
    }
    catch (IllegalArgumentException e)
    {
      throw new CreatorException("Illegal argument for " + type + " constructor (" +
                                 strValue + "): " +
                                 (e.getMessage() != null ? e.getMessage() : e.toString()), e);
    }
    catch (InvocationTargetException e)
    {
      // The constructor's own exception becomes the cause. For example, a NumberFormatException
      // from Integer("x") is unwrapped here.
      throw new CreatorException("Exception while creating a new instance of " + type +
                                 " (" + strValue + "): " +
                                 (e.getTargetException().getMessage() != null ?
                                  e.getTargetException().getMessage() :
                                  e.getTargetException().toString()), e.getTargetException());
    }
    catch (IndexOutOfBoundsException e)
    {
      // Reached when an empty string is converted to a Character.
      throw new CreatorException("Illegal constructor argument of java.lang.Character:" +
                                 " empty literal.", e);
    }
    catch (Exception e)
    {
      throw new CreatorException("Exception while creating a new instance of " + type +
                                 " (" + strValue + "): " + e, e);
    }
  }

  // CachedClasses
  static Class class$0 = null;
  static Class class$1 = null;
  static Class class$2 = null;
  static Class class$3 = null;
  static Class class$4 = null;
  static Class class$5 = null;
  static Class class$6 = null;
  static Class class$7 = null;
  static Class class$8 = null;
  static Class class$9;

  /**
   * Helper method to retrieve a Class based on its name.
   * Primitive type names are mapped to their wrapper classes.
   */
  public Class getClass(String type) throws ClassNotFoundException
  {
    if (type == null) return null;
    // Trimmed so that " int " matches the primitive names below.
    type = type.trim();
    Class theClass;
    // Each wrapper class is looked up once and then kept in its static field.
    if (type.equals("boolean"))
      theClass = (class$2 != null) ? class$2 :
                 (class$2 = class$("java.lang.Boolean"));
    else if (type.equals("byte"))
      theClass = (class$3 != null) ? class$3 :
                 (class$3 = class$("java.lang.Byte"));
    else if (type.equals("char"))
      theClass = (class$4 != null) ? class$4 :
                 (class$4 = class$("java.lang.Character"));
    else if (type.equals("short"))
      theClass = (class$5 != null) ? class$5 :
                 (class$5 = class$("java.lang.Short"));
    else if (type.equals("int"))
      theClass = (class$6 != null) ? class$6 :
                 (class$6 = class$("java.lang.Integer"));
    else if (type.equals("long"))
      theClass = (class$7 != null) ? class$7 :
                 (class$7 = class$("java.lang.Long"));
    else if (type.equals("float"))
      theClass = (class$8 != null) ? class$8 :
                 (class$8 = class$("java.lang.Float"));
    else if (type.equals("double"))
      theClass = (class$9 != null) ? class$9 :
                 (class$9 = class$("java.lang.Double"));
    else
    {
      // Tries this class's loader first, then the thread's context loader, then the system loader.
      // Only the last loader's ClassNotFoundException reaches the caller.
      try
      {
        theClass = getClass().getClassLoader().loadClass(type);
      }
      catch (ClassNotFoundException e)
      {
        try
        {
          theClass = Thread.currentThread().getContextClassLoader().loadClass(type);
        }
        catch (ClassNotFoundException e1)
        {
          theClass = ClassLoader.getSystemClassLoader().loadClass(type);
        }
      }
    }
    return theClass;
  }

  static Class class$(String className)
  {
    try
    {
      // The names passed here are java.lang wrappers. A failure is rethrown as
      // NoClassDefFoundError, so callers have no checked exception to handle.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
