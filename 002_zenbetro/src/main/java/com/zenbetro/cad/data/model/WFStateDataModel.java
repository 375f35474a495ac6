/*
 * Models a CAD data record that also carries a map of outgoing transition groups. That map is not
 * part of the string-map conversion, which defers entirely to the base model.
 */
package com.zenbetro.cad.data.model;

import java.util.HashMap;
import java.util.Map;

public class WFStateDataModel extends CADDataModel{

  private Map outTransGroups = new HashMap();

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

  /**
   * Returns the held map itself, not a copy, so the caller's changes affect this object.
   */
  public Map getOutTransitionGroups(){
    return outTransGroups;
  }

  public void setOutTransitionGroups(Map outTransGroups){
    this.outTransGroups = outTransGroups;
  }

}
