package com.zenbetro.workflow.swing;

/** интерфейс для таймерных систем
  */
public interface Animated
  { // interface Animated

    /** метод, вызываемый таймером
      */
    public void animate();
  } // interface Animated
