package com.zenbetro.workflow.swing;

import com.zenbetro.cad.swing.AbstractDecoration;
import com.zenbetro.cad.swing.SGraphicsObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Реализует при выделении
 * МОНТИРУЕТ ГОРЕНИЕ РАМКИ ПО КРАЯМ!!!!
 *
 *
 */
public class FrameBorderDecoration extends AbstractDecoration implements Animated
  { // class FrameBorderDecoration

  /** массивы переменной длины по координатам */
  private int[] xc;
  private int[] yc;
  /** массив цветов */
  private Color[] cc;
  /** аниматор */
  private AnimateTicker ticker;
  /** количество милисекунд между тиками */
  private int stepTime;
  /** текущий шаг */
  private int cstep = 0;
  /** количество шагов, когда кадр меняет цвет */
  private int totalsteps;
  /** обработчик оповещений */
  private PropertyChangeListener listener;

  
  /** конструктор
    */
  public FrameBorderDecoration()
    { // FrameBorderDecoration()
      stepTime = 50;
      int roundTime = 1500;
      totalsteps = roundTime / stepTime;
      ticker = new AnimateTicker(this, stepTime);
      calcFlameArray();
    } // FrameBorderDecoration()

  /** раскраивает массив пламени
    */
  protected void calcFlameArray()
    { // calcFlameArray()
      // Seeded from the current time, so each instance scatters its sparks differently.
      Random rnd = new Random(new Date().getTime());
      // готовим хранилище использованных точек
      Map used = new HashMap();
      int width = 175;
      int heght = 4;
      int dens = 35;
      // 175*4*35/100 = 245 sparks, i.e. 35% of a 175×4 strip.
      int n = width*heght*dens/100;
      int cnt = 0;
      xc = new int[n];
      yc = new int[n];
      cc = new Color[n];
      // Duplicate cells are retried without advancing cnt. There are 176×4 = 704 possible cells (x
      // is 0..175) against 245 points, so the loop ends.
      while (cnt<n)
          { // while
            // ищем точку где-то в пределах рамки
            // распределение вероятности пропадания = костыль
            // мы хотим, чтобы паток начинался у основания
            int x = genDistribX(rnd, width);
            int y = Math.abs(rnd.nextInt())%heght;
            // The "x#y" key marks a cell as used, so no cell gets two colours.
            String key = new StringBuffer("").append(x).append("#").append(y).toString();
            // если данную точку (x,y) раскрашивали, то переходим
            // к новой
            if (used.containsKey(key)) continue;
          used.put(key, key);
            float hue = 0.166666666666F;
            // Saturation is shifted by x/width, so the tone changes along the strip.
            float sat = genNextSat(rnd, (float)x/(float)width);
            float bri = (80+Math.abs(rnd.nextInt())%21)/(float)100;
            xc[cnt] = x; yc[cnt] = y;
            cc[cnt] = Color.getHSBColor(hue, sat, bri);
            // теперь удачный вариант
            cnt++;
          } // while
    } // calcFlameArray
  

  /** привязка к объекту и прослушка события "выделен"
    */
  public void setOwner(SGraphicsObject owner)
    { // setOwner
      if (object != null)
        object.removePropertyChangeListener(listener);
      object = owner;
      listener = new PropertyChangeListener()
        { // PropertyChangeListener
          public void propertyChange(PropertyChangeEvent e)
            { // propertyChange
              if (e.getNewValue().equals(Boolean.TRUE))
                ticker.setTimer();
              else
                ticker.stopTimer();
            } // propertyChange
        }; // PropertyChangeListener
      object.addPropertyChangeListener("hilight", listener);
    } // setOwner

  /** Метод прорисовки декорации
    * @param g графический контекст, в котором производить отрисовку
    */
  public void paint(Graphics g)
    { // paint()
      // защищаемся от Null
      if (object == null) return;
      // если таймер не работает - не рисуем
      if (!ticker.isTicking()) return;
      // если не выделен - не рисуем
      if (!object.isHilighted()) return;
      // получаем размеры прямоугольника
      Rectangle r = object.getBounds();
      int totalW = r.width-1;
      int totalH = r.height-1;
      // имена лишних переменных чтобы в коде создания путей не дурели мозги
      int y1, x1, y2, x2, x3, y3, x4, y4;
      // они будут отражать расположение зажигалки
      float scale = (float)cstep/(float)totalsteps;
      y1 = 2;
      // As cstep runs 0..totalsteps-1, the head of each run moves along its edge.
      x1 = (int)(scale*totalW);
      y2 = totalH-4;
      x2 = totalW-4-x1;
      x3 = totalW-4;
      y3 = (int)(scale*totalH);
      x4 = 2;
      y4 = totalH-4-y3;
      // теперь рисуем искру
      for (int i=0; i<xc.length; i++)
        { // for
          // подготовка и рисование
          g.setColor(cc[i]);
          // p0 & p1
          int xf = x1+xc[i];
          // Sparks past the far end wrap back by one width (or height below), so a run stays on
          // its edge.
          if (xf>totalW) xf -= totalW;
          int yf = y1+yc[i];
          g.drawLine(xf, yf, xf, yf);
          // p2 & p3
          xf = x2-xc[i];
          if (xf<0) xf += totalW;
          yf = y2+yc[i];
          g.drawLine(xf, yf, xf, yf);
          // p5 & p6
          xf = x3+yc[i];
          yf = y3+xc[i];
          if (yf>totalH) yf-=totalH;
          g.drawLine(xf, yf, xf, yf);
          // p7 & p8
          xf = x4+yc[i];
          yf = y4-xc[i];
          if (yf<0) yf+=totalH;
          g.drawLine(xf, yf, xf, yf);
      } // for
    } // paint()

  /** метод, вызываемый таймером
    */
  public void animate()
    { // animate
      // защищаемся от Null
      if (object == null) return;
      // если совершили полный оборот - сброс счетчика
      cstep++;
      if (cstep>=totalsteps)
        cstep=0;
      // перерисовка всего
      Rectangle r = object.getBounds();
      int totalW = r.width-1;
      int totalH = r.height-1;
      long tm = 100L;
      object.repaint(tm, 0, 0, totalW, 6);
      object.repaint(tm, 0, 0, 6, totalH);
      object.repaint(tm, 0, totalH-6, totalW, 6);
      object.repaint(tm, totalW-6, 0, 6, totalH);
    } // animate

  /** функция распределения для генерации точек
    */
  private float fX(float x)
    { // fX(float)
      // sin(πx)·e^(−10x) is zero at 0 and 1 and peaks near x≈0.1 at about 0.11. For example, x=0.1
      // gives 0.309·0.368≈0.114.
      return (float)(Math.sin(Math.PI*x)*Math.exp(-10*x));
    } // fX(float)

  /** генерация следущей точки
    */
  private int genDistribX(Random gen, int xmax)
    { // genDistribX
      float t, c;
      do
      { // do
        t = gen.nextFloat();
        c = Math.abs(fX(t));
      } // do
      while (gen.nextFloat()<c);
      // Rounding gives 0..xmax inclusive, one more than width.
      return Math.round(t*xmax);
    } // genDistribX

  /** генерация следущей насыщенности
    */
  private float genNextSat(Random gen, float x)
    { // genNextSat
      double c;
      do
      { // do
        c = gen.nextDouble()*Math.PI/2;
      } // do
      while (gen.nextFloat()>=Math.sin(c));
      // A sample is kept with probability sin(c), mapped to [0,1], shifted by x and wrapped past
      // 1. With x=0 the result lies in [0,1].
      c = c*2/Math.PI+x;
      if (c>1)
        c-=1;
      // тоесть при x=0 будет [0,...)
      return (float)c;
    } // genNextSat
  } // class FrameBorderDecoration
