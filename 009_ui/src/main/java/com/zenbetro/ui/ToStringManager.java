package com.zenbetro.ui;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

/**
 * This class is a manager of toString-providers in strict priority conserning
 * that avery next provider is used only if previous provider in the queue returned
 * a null or throwed any exception. The next provider in the queue and the filter is
 * used only if the filter or action accept the target object.
 *
 * For standard using functionality it is sufficient to have first manager in the queue
 * which is recommended to do in one of folloving ways:<br>
 *
 *<ul>
 *<li>by class names (instances of String);</li>
 *<li>by classes (instances of Class);</li>
 *<li>by name of property;</li>
 *<li>or by other optional identifiers;</li>
 *</ul><br>
 *
 * Manager supposes to use hint by default in case if all managers have returned a null
 * or throwed exceptions.<br><br>
 *
 * Known problems: none.
 *
 */
public class ToStringManager implements ToStringProvider {

	/**
	 * Parallel arrays: filters[i] decides whether providers[i] is asked. A null filters array or a
	 * null entry means that provider is always asked.
	 */
	private ToStringProvider[] providers;
	private ObjectFilter[] filters;
	/**
	 * Replaced only when a hint or an exceptionHint is given; otherwise the shared default
	 * provider is used.
	 */
	private ToStringProvider defaultToStringProvider = DefaultToStringProvider.DEAFAULT_PROVIDER;
    /**
     * Shared by all instances and filled on the first hasItsOwnToStringMethod call.
     */
    static Class stringClass;

	public ToStringManager (ToStringProvider[] providers) {
		this (providers, null, null, null);
	}

/**
 * Constructor.
 * @param providers string providers queue.
 * @param filters filter providers queue: may be null.
 * @param hint default hint, may be null.
 * @param exceptionHint default hint exception, may be null.
 * @throws IllegalArgumentException if length of queues are miss-matched.
 */
	public ToStringManager (ToStringProvider[] providers, ObjectFilter[] filters, String hint, String exceptionHint) {
		if (providers == null)
			throw new IllegalArgumentException ("Providers array is null.");
		this.providers = providers;

		// Lengths are checked only when filters are given.
		if (filters != null && providers.length != filters.length)
			throw new IllegalArgumentException ("Provider and filter arrays are whith different lengths.");
		this.filters = filters;

		if (hint != null || exceptionHint != null)
			defaultToStringProvider = new DefaultToStringProvider (hint, exceptionHint);
	}

/**
 * Asks the providers in order; if none gives a value, formats arrays, enumerations,
 * iterators, collections, maps and array type names, and falls back to the default provider.
 */
	public String toString (Object obj) {
		// Array order is priority. The first non-null result wins, and a provider that throws or
		// returns null is skipped.
		for (int index = 0; index < providers.length; index++)
			if (filters == null || filters [index] == null || filters [index].accept (obj))
				try {
					String s = providers [index].toString (obj);
					if (s != null)
						return s;
				}
				catch (Exception e) {
					//Ignores it.
				}

		if (obj != null) {
			Class targetClass = obj.getClass ();

			// Arrays are formatted whatever their element class. Object elements go back through
			// toString(Object), so providers apply to each element. An int[] {1, 2} becomes "{1,
			// 2}".
			if (targetClass.isArray ()) {
				String s = "{";
				if (!targetClass.getComponentType ().isPrimitive ()) {
					Object[] arr = (Object[])obj;
					for (int index = 0; index < arr.length; index++) {
						s += toString (arr [index]);
						if (index != arr.length-1)
							s += ", ";
					}
				}
				else
					try {
						// Primitive elements are read through java.lang.reflect.Array. Any failure
						// turns the whole array into "[?]".
						int length = Array.getLength (obj);
						for (int index = 0; index < length; index++) {
							if (targetClass.getComponentType ().getName ().equals ("boolean"))
								s += Array.getBoolean (obj, index);
							else if (targetClass.getComponentType ().getName ().equals ("byte"))
								s += Array.getByte (obj, index);
							else if (targetClass.getComponentType ().getName ().equals ("char"))
								s += Array.getChar (obj, index);
							else if (targetClass.getComponentType ().getName ().equals ("short"))
								s += Array.getShort (obj, index);
							else if (targetClass.getComponentType ().getName ().equals ("int"))
								s += Array.getInt (obj, index);
							else if (targetClass.getComponentType ().getName ().equals ("long"))
								s += Array.getLong (obj, index);
							else if (targetClass.getComponentType ().getName ().equals ("float"))
								s += Array.getFloat (obj, index);
							else if (targetClass.getComponentType ().getName ().equals ("double"))
								s += Array.getDouble (obj, index);
							if (index != length-1)
								s += ", ";
						}
					}
					catch (Exception e) {
						return "[?]";
					}
				s += "}";
				return s;
			}

			// Containers are formatted here only when their class does not itself declare a public
			// toString; otherwise only String gets the extra handling below.
			if (!hasItsOwnToStringMethod (targetClass)) {
				// Formatting consumes the enumeration or iterator, so the caller cannot walk it
				// again.
				if (obj instanceof Enumeration || obj instanceof Iterator) {
					String s = "{";
					if (obj instanceof Enumeration) {
						Enumeration en = (Enumeration)obj;
						Object curObject;
						while (en.hasMoreElements ()) {
							curObject = en.nextElement ();

							s += toString (curObject);

							if (en.hasMoreElements ())
								s += ", ";
						}
					}
					else if (obj instanceof Iterator) {
						Iterator iter = (Iterator)obj;
						Object curObject;
						while (iter.hasNext ()) {
							curObject = iter.next ();

							// Entries from a map's entry set print as key=value, giving for
							// example "{a=1, b=2}".
							if (curObject instanceof Map.Entry)
								s += toString (((Map.Entry)curObject).getKey ()) + "=" + toString (((Map.Entry)curObject).getValue ());
							else
								s += toString (curObject);

							if (iter.hasNext ())
								s += ", ";
						}
					}
					s += "}";

					return s;
				}

				// Collections and maps are turned into iterators and formatted by the branch
				// above.
				if (obj instanceof Collection)
					return toString (((Collection)obj).iterator ());

				if (obj instanceof Map)
					return toString (((Map)obj).entrySet ().iterator ());
			}
			else if (obj instanceof String) {
					String s = ((String)obj).trim ();
					if (s.startsWith ("[")) {
						s = s.substring (1);
						String hint = "Array of ";
						if (s.length () == 1) {
							if (s.equals ("Z")) return hint + "boolean";
							if (s.equals ("B")) return hint + "byte";
							if (s.equals ("C")) return hint + "char";
							if (s.equals ("S")) return hint + "short";
							if (s.equals ("I")) return hint + "int";
							if (s.equals ("J")) return hint + "long";
							if (s.equals ("F")) return hint + "float";
							if (s.equals ("D")) return hint + "double";
						}
						else if (s.startsWith ("L") && s.endsWith (";")) return hint + s.substring (1, s.length ()-1);
					}
			}
		}

		// Reached for null, for unmatched strings and for objects whose class declares its own
		// toString.
		return defaultToStringProvider.toString (obj);
	}

	/**
	 * True only if the class itself declares a public no-argument toString returning a String. An
	 * inherited override does not count. Any exception, including NoSuchMethodException, gives
	 * false.
	 */
	protected boolean hasItsOwnToStringMethod (Class clazz) {
		try {
			//Retriving from the class itself only.
			Method m = clazz.getDeclaredMethod ("toString");

			//Must be public always.
			if ((m.getModifiers () & Modifier.PUBLIC) == 0)
				throw new Exception ();

			Class stringClazz = stringClass;
			if (stringClazz == null)
				try { stringClazz = Class.forName ("java.lang.String"); }
				catch (ClassNotFoundException cnfe) {
					throw new NoClassDefFoundError (cnfe.getMessage ());
				}
				finally { stringClass = stringClazz; }

			//The method must not be inherited from java.lang.Object class and be a function with no arguments.
			if (!stringClazz.isAssignableFrom (m.getReturnType ()))
				throw new Exception ();

			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

}
