package com.zenbetro.mvc;

/**
 * Базовый интерфейс для всех типизированных моделей, обслуживаемых системой
 * MVC-Тиамат Модель должна уметь возвращать ссылку на нижележащий объект,
 * который возвращается как базовая модель в виде ссылки типа java.lang.Object,
 * и это далеко не единственное предназначение, но самое основное.
 * 
 */
public interface Model
{
  /**
   * Returns the underlying object, e.g. the ParamsList of an ObjectModelClass.
   */
  public Object getModel();
}
