package com.zenbetro.mvc;

import com.zenbetro.params.ParamsList;

/**
 * Интерфейс для наборов параметров моделей объектов.
 * Параметры хранятся в объектах ParamsList.
 */
public interface ObjectModel extends Model
{
  /**
   * The parameter list of the modelled object.
   */
  public ParamsList getParams();
}
