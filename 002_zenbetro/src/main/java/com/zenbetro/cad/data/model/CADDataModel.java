/*
 * Holds the common fields of a CAD data record: the SCHID, CAD and container IDs, a name and a
 * type. toStringMap and fromStringMap mirror each other over the same fixed keys. Subclasses
 * extend both by calling super and then adding their own keys.
 */
package com.zenbetro.cad.data.model;

import com.zenbetro.cad.data.CADData;

import java.util.Map;
import java.util.TreeMap;

public class CADDataModel extends CADData{

  private long schID = 0;
  private long cadID = 0;
  private long containerID = 0;

  private String name = "";
  private String type = "";

/**
 * 以Map的方法返回对象各属性，不包含container中内容
 * @return Map
 */
  public Map toStringMap() {
    // A TreeMap keeps the keys in sorted order. IDs are stored as Long, and name and type as
    // String.
    Map sMap = new TreeMap();
    sMap.put(new String("SCHID") , new Long(getSCHID()));
    sMap.put(new String("CADID") , new Long(getCADID()));

    sMap.put( new String("containerID"), new Long( getContainerID() ));

    sMap.put( new String("name"), getName() );
    sMap.put( new String("type") , getType());

    return sMap;
  }

/**
 * 从Map中设置对象各值，不更新container中内容
 * @param sMap Map
 */
  public void fromStringMap(Map sMap) {
     Object sID = sMap.get("SCHID");
     Object cID = sMap.get("CADID");
     Object n = sMap.get("name");
     Object t = sMap.get("type");
     Object conID =  sMap.get ("containerID");

     // Values are read through toString, so a map holding either Strings or Longs parses. If a
     // number fails to parse, the trace is printed and the remaining setters are skipped. For
     // example, a bad CADID leaves SCHID updated but containerID, name and type as they were.
     try{
        setSCHID( Long.parseLong( sID.toString() ) );
        setCADID(Long.parseLong(cID.toString()));
        setContainerID(  Long.parseLong( conID.toString() )  );
        setName( n.toString()  );
        setType( t.toString() );
     }
     catch(NumberFormatException ex){
       ex.printStackTrace();
     }

  }

  public long getSCHID(){
    return schID;
  }

  public long getCADID() {
    return cadID;
  }

  public long getContainerID(){
    return containerID;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public void setSCHID( long id) {
    schID = id;
  }
  public void setCADID(long id) {
    cadID = id;
  }

  public void setContainerID(long id) {
    containerID = id;
  }

public void setName(String name) {
  this.name = name;
}

public void setType(String type) {
  this.type = type;
}

}
