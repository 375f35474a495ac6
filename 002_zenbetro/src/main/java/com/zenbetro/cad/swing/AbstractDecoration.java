/*
 * Base for decorations that keeps the owning graphics object in a protected field, which stays
 * null until setOwner is called.
 */
package com.zenbetro.cad.swing;

public abstract class AbstractDecoration implements Decoration {
  protected SGraphicsObject object = null;
  public AbstractDecoration() {
  }
/**
 * 设置此装饰的所有者
 * @param owner SGraphicsObject
 */
  public void setOwner(SGraphicsObject owner){
    object = owner;
  }

/**
 * 返回此装饰的所有者
 * @return SGraphicsObject
 */
  public SGraphicsObject getOwner(){
    return object;
  }



}
