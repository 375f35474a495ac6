/*
 * Wraps one ParamsList as an ObjectModel; getParams and getModel return the same list.
 */
package com.zenbetro.mvc;

import com.zenbetro.params.ParamsList;

public class ObjectModelClass implements ObjectModel
{
  ParamsList model;

  public ObjectModelClass(ParamsList m)
  {
    model = m;
  }

  public ParamsList getParams()
  {
    return model;
  }

  public Object getModel()
  {
    return model;
  }
}
