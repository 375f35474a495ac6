package com.zenbetro.ui;

/**
 * The default implementation of the EditorManager interface.
 * It is a list of pairs EditorProvider - ObjectFilter. It determines what
 * editor provider handles the particular object by asking each provider if it
 * returns a non-null component and if the object passes the provider filter.
 * If the provider implements ObjectFilter, its accept() method also will be
 * called to decide if the provider must be selected.<br>
 * The order of the providers in the array is important. The first provider,
 * whose filter accepts the object and whose getComponent() returns a non-null component
 * will be selected.<br>
 * In case the check of a provider must be completely ignored, the correspondend
 * filter element can be null and the provider won't implement the ObjectFilter.<br>
 * If a provider implements the ObjectFilter interface and a filter for this provider
 * is specified, the both of the accept methods will be invoked.
 */
public class DefaultEditorManager implements EditorManager
{
  /**
   * Paired by index with filters. The filters array as a whole may be null.
   */
  private EditorProvider[] providers;
  private ObjectFilter[] filters;

  /**
   * Creates a new instance of the DefaultEditorManager with the specified array of
   * EditorProviders that can implement the ObjectFilter interface.
   * The method getEditorProvider() will ask the providers alone.
   * @param providers The list of EditorProviders.
   */
  public DefaultEditorManager(EditorProvider[] providers)
  {
    this(providers, null);
  }

  /**
   * Creates a new instance of the DefaultEditorManager with the specified array of
   * EditorProviders and the array of ObjectFilters.
   * The sizes of the arrays must be equal.
   * The elements of the both arrays with the same index form a pair (provider-filter).
   * If filter element of the pair is null, only the provider itself (if it implements
   * the ObjectFilter interface) is asked to determine if it must be selected.
   * Otherwise, the filter is invoked as well.
   * @param providers The list of EditorProviders.
   * @param filters The list of ObjectFilters.
   */
  public DefaultEditorManager(EditorProvider[] providers, ObjectFilter[] filters)
  {
    if (providers == null)
      throw new IllegalArgumentException("Providers array is null.");
    this.providers = providers;
    // Equal lengths keep filters[i] in bounds for every provider index.
    if (filters != null && providers.length != filters.length)
      throw new IllegalArgumentException("Provider and filter arrays are whith different lengths.");
    this.filters = filters;
  }

  /**
   * Returns one of the providers (EditorProvider interface) aimed to view/edit the given object.
   */
  public EditorProvider getEditorProvider(Object object)
  {
    for (int i = 0 ; i < providers.length ; i++)
    {
      // A null filters array or a null element means this pair has no external check.
      if (filters == null || filters[i] == null || filters[i].accept(object))
      {
        // A provider that is also an ObjectFilter must accept the object as well. It is asked
        // after the external filter.
        if (providers[i] instanceof ObjectFilter)
        {
          if (!((ObjectFilter)providers[i]).accept(object)) continue;
        }
        if (providers[i] != null)
        {
          // A provider is chosen only if it can build a component, and the first match in array
          // order wins. The component built for this test is not kept.
          if (providers[i].getComponent(object) != null) return providers[i];
        }
      }
    }
    // Also returned when the providers array is empty.
    return null;
  }
}
