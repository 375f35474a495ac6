/*
 * Wraps a graphics object as a tree node whose display text is the name of its CAD object.
 */
package com.zenbetro.cad.swing;

public class BrowserNode {

  private SGraphicsObject object;

    public BrowserNode(SGraphicsObject object) {
      this.object=object;
    }

    public void setObject(SGraphicsObject object){
      this.object=object;
    }

    public SGraphicsObject getObject(){
      return object;
    }

  public String toString(){
    // Any exception while reading the name, including one from a null object, yields the
    // placeholder text instead.
    try {
      return object.getCADObject().getName();
    } catch (Exception ex) {
       return "empty node";
    }
  }


}
