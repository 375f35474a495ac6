package com.zenbetro.mvc;

import com.zenbetro.params.ParamsHolder;

/**
 * Простейшая модель, занимающаяся "обслуживанием" единичного параметра
 * (ParamsProperty) или набора параметров, объединенного в группу (Group).
 * Реально является оберткой, односторонней или двусторонней, для приведенных
 * классов.
 */
public class ParamModel implements Model
{
  /**
   * The holder is either a single property or a group. Controllers use hasChilds to tell which.
   */
  private ParamsHolder model;

  public ParamModel(ParamsHolder holder)
  {
    model = holder;
  }

  public Object getModel()
  {
    return model;
  }

  public ParamsHolder getParamHolder()
  {
    return model;
  }
}
