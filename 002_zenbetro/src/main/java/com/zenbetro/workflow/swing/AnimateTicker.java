package com.zenbetro.workflow.swing;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Инструмент анимации
 *
 *         Управляет частотой вызова метода анимации в классе, реализующем Animated
 *
 */
public class AnimateTicker
  { // AnimateTicker

  /** Общий фоновый (daemon) таймер для анимации */
  private static final Timer animTimer = new Timer(true);

  /** Текущая задача таймера */
  protected TimerTask timerTask;

  /** Объект, которому будет передаваться оповещение о мигании */
  protected Animated animated;
  
  /** Количество милисекунд между вызовами метода animate() */
  protected int stepTime;

  /** Задача таймера, вызывающая метод tick() */
  private class FlasherTimerTask extends TimerTask
    {
      FlasherTimerTask()
        { } // FlasherTimerTask()

      public void run()
        { tick(); } // run()
    } // class FlasherTimerTask

  /** конструктор
    */
  public AnimateTicker(Animated source, int step)
    { // AnimateTicker(Animated, int)
      animated = source;
      stepTime = step;
    } // AnimateTicker(Animated, int)

  /** конструктор с шагом тика 250 милисекунд */
  public AnimateTicker(Animated source)
    { this(source, 250); } // AnimateTicker(Animated)

  /** возвращает количество милисекунд между вызовами метода animate() */
  public int getStepTime()
    { return stepTime; } // getStepTime()

  /** вызывает метод animated.animate()
    */
  protected void tick()
    { // tick()
      // tick() runs on the shared timer thread. Locking the Animated object means code that holds
      // the same lock never overlaps an animate() call.
      synchronized (animated)
        { // syn
           animated.animate();
        } // syn
    } // tick()

  /** включает таймер
    */
  protected void setTimer()
    { // setTimer()
        // Stopping first means repeated setTimer() calls never leave two tasks running. A
        // cancelled TimerTask cannot be rescheduled, so a fresh task is created each time.
        stopTimer();
        timerTask = new FlasherTimerTask();
      // The first run is immediate and then repeats every stepTime ms. All tickers share one
      // daemon thread, so a slow animate() delays every other ticker.
      animTimer.schedule(timerTask, new Date(), stepTime);
    } // setTimer()

  /** отключает таймер
    */
  protected void stopTimer()
    { // stopTimer()
      if (timerTask != null)
        { // if
          timerTask.cancel();
          timerTask = null;
        } // if
    } // stopTimer()

  /** Собщает включен ли таймер
   */
  protected boolean isTicking()
    { // isTicking
      // The ticker counts as ticking exactly while a task is held; stopTimer() clears it.
      if (timerTask != null) return true;
      return false;
    } // isTicking
  } // class AnimateTicker
