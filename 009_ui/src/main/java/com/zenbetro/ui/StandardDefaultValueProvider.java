package com.zenbetro.ui;

/**
 *
 * Standard implementation of DefaultValueProvider.<br><br>
 *
 * Known problems: none.
 *
 */
public class StandardDefaultValueProvider implements DefaultValueProvider {
	
	/**
	 * Each default is one shared array instance returned to every caller, so writing into a
	 * returned array changes that default for all later calls.
	 */
	private static final Object[] nullValue = new Object[] {"[n/a]"};
	private static final Object[] emptyValue = new Object[] {new EmptyValue ()};
	private static final Object[] zeroByteValue = new Object[] {new Byte ((byte)0)};
	private static final Object[] zeroShortValue = new Object[] {new Short ((short)0)};
	private static final Object[] zeroIntValue = new Object[] {new Integer (0)};
	private static final Object[] zeroLongValue = new Object[] {new Long (0)};
	private static final Object[] zeroFloatValue = new Object[] {new Float (0)};
	private static final Object[] zeroDoubleValue = new Object[] {new Double (0)};
	private static final Object[] falseValue = new Object[] {Boolean.FALSE};
	private static final Object[] blancCharValue = new Object[] {new Character (' ')};
	
/**
 * Returns default value for class acording to the following rules:<br>
 *<ul>
 *<li>If the parametr is a <code>Class</code> object then <code>getName</code>
 *    method is applied and the value of name treated further as an instance of <code>String</code>;<br>
 *<li>If the parametr is an instance of any primitive type of valus is an instance of
 *    relevant wrapper with value 0 except of boolean which returns Boolean.FALSE;<br>
 *<li>All other cases produces an array with single unique Object;<br>
 *</ul>
 *param obj Target class/object.
 *returns Default value for class.
 */
	public Object[] getDefaultValues (Object obj) {
		String classname;
		if (obj instanceof Class)
			classname = ((Class)obj).getName ();
		else
			try {
				// A non-Class argument is read by its text as a type name, so the String "int"
				// yields the Integer 0. A null argument throws here and gets emptyValue.
				classname = obj.toString ();
			}
			catch (Exception e) {
				return emptyValue;
			}
		
		// Only names accepted by Utils.isPrimitive that match one of the eight keywords get a
		// typed default; every other name falls through to nullValue.
		if (Utils.isPrimitive (classname)) {
			if (classname.equals ("boolean"))
				return falseValue;
			if (classname.equals ("char"))
				return blancCharValue;
			if (classname.equals ("byte"))
				return zeroByteValue;
			if (classname.equals ("short"))
				return zeroShortValue;
			if (classname.equals ("int"))
				return zeroIntValue;
			if (classname.equals ("long"))
				return zeroLongValue;
			if (classname.equals ("float"))
				return zeroFloatValue;
			if (classname.equals ("double"))
				return zeroDoubleValue;
		}
		
		return nullValue;
	}
	
}
