package com.zenbetro.ui;

/**
 * An object with an identifier.
 */
public interface IdHolder
{
  public Object getId();
}
