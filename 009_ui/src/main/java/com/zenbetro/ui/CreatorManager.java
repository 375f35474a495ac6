/*
 * Chooses a Creator for a target by asking each provider in order and returning the first non-null
 * answer. If no provider answers, a DefaultCreator cached per type name is used. The optional
 * filters run parallel to the providers, and a null array or null slot means that provider is
 * always asked.
 */
package com.zenbetro.ui;

import java.util.HashMap;
import java.util.Map;

public class CreatorManager implements CreatorProvider {
	private CreatorProvider[] providers;
	private ObjectFilter[] filters;
	private Map defaultCreators = new HashMap();

	public CreatorManager(CreatorProvider[] providers) {
		this(providers, null);
	}
	
	public CreatorManager(CreatorProvider[] providers, ObjectFilter[] filters) {
		if (providers == null) {
			throw new IllegalArgumentException("Providers array is null.");
		}
		this.providers = providers;
		// Lengths must match so that filters[i] exists for every providers[i]; for example, 3
		// providers with 2 filters throws.
		if (filters != null && providers.length != filters.length) {
			throw new IllegalArgumentException("Provider and filter arrays are whith different lengths.");
		}
		this.filters = filters;
	}
	
	/**
	 * Retrieves the first non-null Creator of the accepting providers,
	 * otherwise a cached default Creator for the target's type.
	 */
	public Creator getCreator(Object target) throws CreatorException {
		for (int i = 0; i < providers.length; i++) {
			if (filters == null || filters[i] == null 
				|| filters[i].accept(target)) {
				Creator creator = providers[i].getCreator(target);
				if (creator != null) {
					return creator;
				}
			}
		}
		// The cache key is the class name for a Class, the text itself for a String, and otherwise
		// the target's class name. Integer.class, the String "java.lang.Integer" and an Integer
		// value therefore share one cached creator.
		String type = null;
		if (target instanceof Class) {
			type = ((Class) target).getName();
		} else if (target instanceof String) {
			type = target.toString();
		} else {
			if (target == null) {
				// A null target that no provider answered yields null rather than a default
				// creator.
				return null;
			} else {
				type = target.getClass().getName();
			}
		}
		//default
		synchronized (defaultCreators) {
            Creator creator = (Creator) defaultCreators.get(type);
            if (creator == null) {
                creator = new DefaultCreator(type);
                defaultCreators.put(type, creator);
            }
            return creator;
        }
	}
}
