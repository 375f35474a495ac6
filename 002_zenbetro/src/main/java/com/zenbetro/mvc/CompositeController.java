/*
 * Adds child-controller management to Controller, so controllers form a tree indexed from zero.
 */
package com.zenbetro.mvc;

/**
 * Extends controller with composition functions
 */
public interface CompositeController extends Controller
{
  public boolean addChildCtrl(Controller child);

  public boolean removeChildCtrl(Controller child);

  public Controller getSubCtrl(int i);

  public int subCtrls();
}
