/*
 * Extends the base CAD data model with two long IDs, connectObjID1 and connectObjID2. It writes
 * them into the map that the superclass builds, and reads them back after the superclass has
 * restored its own fields.
 */
package com.zenbetro.cad.data.model;

import java.util.Map;

public class CADDataLinkModel extends CADDataModel {

  private long objCADID1 = 0;
  private long objCADID2 = 0;
/**
 * 以Map的方法返回对象各属性，不包括container中内容
 * @return Map
 */
  public Map toStringMap() {
    Map sMap = super.toStringMap();
    // The two keys go into the superclass's TreeMap, so they sort alongside its keys. Each value
    // is stored as a Long.
    sMap.put(new String("connectObjID1") , new Long(getObjCADID1()) );
    sMap.put(new String("connectObjID2") , new Long( getObjCADID2()) );

    return sMap;
  }

/**
 * 从Map中设置对象各值，不包括container中内容
 * @param sMap Map
 */
  public void fromStringMap(Map sMap) {
    // Base fields are parsed first. A parse failure there is caught inside the superclass, so
    // these two IDs are still parsed.
    super.fromStringMap(sMap);

     Object cID1 = sMap.get("connectObjID1");
     Object cID2 = sMap.get("connectObjID2");
     try {
       setObjCADID1(Long.parseLong(cID1.toString()));
       setObjCADID2(Long.parseLong(cID2.toString()));
     }
     catch(NumberFormatException ex) {
       ex.printStackTrace();
     }
  }

  public long getObjCADID1() {
    return objCADID1;
  }

  public long getObjCADID2() {
    return objCADID2;
  }

  public void setObjCADID1(long id) {
    objCADID1 = id;
  }

  public void setObjCADID2(long id) {
    objCADID2 = id;
  }



}
