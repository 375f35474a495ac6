package com.zenbetro.workflow.swing;

import com.zenbetro.cad.swing.AbstractDecoration;
import com.zenbetro.cad.swing.SGraphicsObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Циклически перемигивает цвета рамки выделенного элемента
 * РАСПРОСТРАНЯЕТ МИГАНИЕ ПРОТИВ ЧАСОВОЙ, ОТ СЕРЕДИНЫ К СЕВЕРНОМУ К ЗАПАДНОМУ ПО КРАЮ
 *
 *
 */
public class FrameColorMoveDecoration extends AbstractDecoration implements Animated
  { // class FrameColorMoveDecoration

  /** количество милисекунд между тиками */
  private int stepTime;
  /** текущий шаг */
  private int cstep = 0;
  /** количество шагов, когда кадр меняет цвет */
  private int totalsteps;
  
  /** массив цветов от одного к другому */
  private Color colorA = new Color(192, 0, 0);
  private Color colorB = new Color(192, 0, 9);
  private Color[] colorArray;
  /** аниматор */
  private AnimateTicker ticker;

	/** обработчик оповещаний */
	private PropertyChangeListener listener;

	/** конструктор
    */
  public FrameColorMoveDecoration()
    { // FrameColorMoveDecoration
      stepTime = 50;
      int rTime = 2500;
      totalsteps = rTime / stepTime;
      // количество шагов должно быть четным
      totalsteps = ((totalsteps+1)/2)*2;
      if (totalsteps<2) totalsteps = 2;
      ticker = new AnimateTicker(this, stepTime);
      calcColorArray();
    } // FrameColorMoveDecoration

  /** Метод прорисовки декорации
    * @param g графический контекст, в котором производить отрисовку
    */
  public void paint(Graphics g)
    { // paint(Graphics)
      // защищаемся от Null
      if (object == null) return;
      // если не выделен - объекта - не рисуем
      if (!object.isHilighted()) return;
      // получаем размеры прямоугольника
      Rectangle r = object.getBounds();
      int totalW = r.width-1;
      int totalH = r.height-1;
      // Each edge is split into quarters; the loops below run over 4 quarters of the width or
      // height.
      int w = (totalW-1)/4;
      int h = (totalH-1)/4;
      int s = 3;
      int x0 = s+1, y0 = s+1;
      int x1 = totalW-s-1, y1 = totalH-s-1;
      // половина цикла цветов приходится на горизонтальные ребра
      float scale = (float)(totalsteps/2)/(w*4);
      // scale spreads half the colour cycle over the horizontal pixels. For example, 50 steps with
      // w=25 gives 25/100 = 0.25 step per pixel. Adding cstep shifts the colours by one step each
      // tick, so they appear to travel.
      for (int i=0; i<w*4; i++)
        { // for
          int cindex = (int)(scale*i+cstep);
          // scale*i stays below totalsteps/2 and cstep stays below totalsteps, so one subtraction
          // keeps the index in range.
          if (cindex>=totalsteps) cindex -= totalsteps;
          g.setColor(colorArray[cindex]);
          // рисуем только нужный фрагмент ребра
          int o = 0;
          // By default a 2-row stub from offset 0 is drawn; in the middle quarters only row 1 is
          // drawn.
          int l = s-1;
          // все 4 линии видны только на середине
          if (i>w && i<3*w-2) { o = 1; l = 1; }
          // The top edge is walked right to left from x1+2 and the bottom edge left to right from
          // x0-1, so the colour runs counterclockwise.
          g.drawLine(x1+2-i, y0-2+o, x1+2-i, y0-2+l);
          g.drawLine(x0+i-1, y1+o-0, x0+i-1, y1+l-0);
        } // for
      // вторая половина цикла цветов - на вертикальные ребра
      scale = (float)(totalsteps/2)/(4*h-2*s);
      for (int i=0; i<4*h-2*s; i++)
        { // for
          // The vertical edges start half a cycle later than the horizontal ones and use the other
          // half of the colours.
          int cindex = (int)(scale*i+cstep+totalsteps/2);
          if (cindex>=totalsteps) cindex -= totalsteps;
          g.setColor(colorArray[cindex]);
          // рисуем
          int o = 0;
          int l = s-1;
          // все 4 линии видны только на середине
          if (i>h-s && i<3*h-s-2) { o = 1; l = 1; }
          // The left edge is walked top to bottom and the right edge bottom to top, which
          // continues the counterclockwise run.
          g.drawLine(x0+o-2, y0+s+i-2, x0+l-2, y0+s+i-2);
          g.drawLine(x1+o, y1-i, x1+l, y1-i);
        } // for
    } // paint(Graphics)

  /** привязка к объекту и прослушка события "выделен"
    */
  public void setOwner(SGraphicsObject owner)
    { // setOwner
      if (object != null)
        object.removePropertyChangeListener(listener);
      object = owner;
      listener = new PropertyChangeListener()
        { // new PropertyChangeListener()
          public void propertyChange(PropertyChangeEvent e)
            { // propertyChange(PropertyChangeEvent)
              if (e.getNewValue().equals(Boolean.TRUE))
                ticker.setTimer();
              else
                ticker.stopTimer();
            } // propertyChange(PropertyChangeEvent)
        }; // new PropertyChangeListener()
      object.addPropertyChangeListener("hilight", listener);
    } // setOwner

    /** подсчитывает массив цветов для перемигивания
      */
    protected void calcColorArray()
      { // calcColorArray
        Color[] cls = new Color[totalsteps];
        // Unlike the breathing version, the whole array is a single A-to-B hue ramp with no return
        // leg, keeping A's saturation and brightness.
        int n = totalsteps;
        // запоминаем начальный и конечный цвет
        cls[0] = colorA;
        cls[n-1] = colorB;
        // сформируем массив вспомогательный номеоров цветов
        float[] c1 = Color.RGBtoHSB(colorA.getRed(), colorA.getGreen(), colorA.getBlue(), null);
        float[] c2 = Color.RGBtoHSB(colorB.getRed(), colorB.getGreen(), colorB.getBlue(), null);
        // заполнение пропорциональным делением цветов А и Б
        for (int i=1; i<n; i++)
          { // for
            float d = i;
            // d = i/n stays below 1. For example, n=50 and i=25 gives 0.5.
            d /= n;
            float h = c1[0]+(c2[0]-c1[0])*d;
            float s = c1[1];
            float b = c1[2];
            cls[i] = Color.getHSBColor(h, s, b);
          } // for
        colorArray = cls;
      } // calcColorArray

  /** метод, вызываемый таймером
    */
  public void animate()
    { // animate
      // защищаемся от Null
      if (object == null) return;
      // если совершили полный оборот - сброс счетчика
      cstep++;
      // This keeps cstep in 0..totalsteps-1, so cstep can be added in paint() with only one wrap.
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
  } // class FrameColorMoveDecoration
