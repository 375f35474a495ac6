/*
 * Models a link between two CAD objects. Both map conversions defer to the link model and add no
 * fields of their own.
 */
package com.zenbetro.cad.data.model;

import java.util.Map;

public class WFTransitionDataModel extends CADDataLinkModel{

  public WFTransitionDataModel() {
  }

  /**
   * 以Map的方法返回对象各属性，不包含container中内容
   * @return Map
   */
  public Map toStringMap() {
    return super.toStringMap();
  }

  /**
   * 从Map中设置对象各值，不更新container中内容
   * @param sMap Map
   */
  public void fromStringMap(Map sMap) {
    super.fromStringMap(sMap);
  }



}
