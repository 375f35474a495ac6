package com.zenbetro.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * The default implementation of the DefaultValueProvider interface.
 * It is a list of pairs DefaultValueProvider - ObjectFilter. It determines what
 * providers handle the particular object by asking each filter if the object passes it
 * and by getting from the accepted providers all the possible values and
 * putting them into one array and returning the array.<br>
 * In case the check of any provider must be completely ignored, the correspondend
 * filter element can be null.
 */
public class DefaultValueManager implements DefaultValueProvider
{
  private DefaultValueProvider[] providers;
  private ObjectFilter[] filters;

  /**
   * Creates a new instance of the DefaultValueManager with the specified array of
   * DefaultValueProvider.
   * @param providers The list of DefaultValueProvider.
   */
  public DefaultValueManager(DefaultValueProvider[] providers)
  {
    this(providers, null);
  }

  /**
   * Creates a new instance of the DefaultValueManager with the specified array of
   * DefaultValueProviders and the array of ObjectFilters.
   * The sizes of the arrays must be equal.
   * The elements of the both arrays with the same index form a pair (provider-filter).
   * @param providers The list of DefaultValueProvider.
   * @param filters The list of ObjectFilters.
   */
  public DefaultValueManager(DefaultValueProvider[] providers, ObjectFilter[] filters)
  {
    if (providers == null)
      throw new IllegalArgumentException("Providers array is null.");
    this.providers = providers;
    // Equal lengths keep filters[i] in bounds.
    if (filters != null && providers.length != filters.length)
      throw new IllegalArgumentException("Provider and filter arrays are whith different lengths.");
    this.filters = filters;
  }

  /** Returns an array containing the defaults contained in the values arrays.
   */
  public Object[] getDefaultValues(Object type)
  {
    // Values from all accepted providers are joined in provider order, duplicates kept. The result
    // is an empty array, not null, when nothing is found.
    List defaults = (List)new ArrayList();
    for (int i = 0 ; i < providers.length ; i++)
    {
      // The filter is applied to the type, not to a value. A null filter means the provider is
      // always asked.
      if (filters == null || filters[i] == null || filters[i].accept(type))
      {
        Object[] values = providers[i].getDefaultValues(type);
        // A provider returning null simply adds nothing.
        if (values != null)
          for (int j = 0 ; j < values.length ; j++) defaults.add(values[j]);
      }
    }
    return defaults.toArray();
  }
}
