package com.zenbetro.workflow.swing;

import com.zenbetro.cad.swing.AbstractDecoration;
import com.zenbetro.cad.swing.SGraphicsObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Циклически перемигивает цвета рамки выделенного элемента
 *
 *
 */
public class FrameColorBreathDecoration extends AbstractDecoration implements Animated
  { // class FrameColorBreathDecoration

  /** количество милисекунд между тиками */
  private int stepTime;
  /** текущий шаг */
  private int cstep = 0;
  /** количество шагов, когда кадр меняет цвет */
  private int totalsteps;
  
  /** массив цветов от одного к другому */
  private Color colorA = new Color(190, 192, 0);
  private Color colorB = new Color(192, 0, 190);
  private Color[] colorArray;
  /** аниматор */
  private AnimateTicker ticker;

	/** обработчик оповещаний */
	private PropertyChangeListener listener;

	/** конструктор
    */
  public FrameColorBreathDecoration()
    { // FrameColorBreathDecoration
      stepTime = 50;
      int rTime = 2500;
      // 2500 / 50 = 50 steps, which is already even. Rounding up to even (49 would become 50)
      // gives both halves of the cycle the same length n = totalsteps/2.
      totalsteps = rTime / stepTime;
      // количество шагов должно быть четным
      totalsteps = ((totalsteps+1)/2)*2;
      // At least 2, so n ≥ 1 and calcColorArray() never divides by zero or indexes past the array.
      if (totalsteps<2) totalsteps = 2;
      ticker = new AnimateTicker(this, stepTime);
      calcColorArray();
    } // FrameColorBreathDecoration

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
      int x0 = 3, y0 = 3;
      int x1 = totalW-3, y1 = totalH-3;
      // Each corner arm spans a quarter of the inner width or height; the thin edge lines join the
      // arms.
      int w = (x1-x0)/4;
      int h = (y1-y0)/4;
      Graphics2D g2 = (Graphics2D)g;
      // The original stroke is kept so it can be restored after the 3-px corners; otherwise the
      // thick stroke would stay on the shared Graphics.
      Stroke normalStroke = g2.getStroke();
      int s = 3;
      // установка цвета в тон
      // рисование
      g2.setColor(colorArray[cstep]);
      // установка стиля
      g2.setStroke(new BasicStroke(s));
      // рисуем углы
      // NW corner
      g.drawLine(x0, y0, x0+w, y0);
      g.drawLine(x0, y0, x0, y0+h);
      // NE corner
      g.drawLine(x1-w, y0, x1, y0);
      g.drawLine(x1, y0, x1, y0+h);
      // SW corner
      g.drawLine(x0, y1, x0+w, y1);
      g.drawLine(x0, y1-h, x0, y1);
      // SE corner
      g.drawLine(x1-w, y1, x1, y1);
      g.drawLine(x1, y1-h, x1, y1);
      // сейчас рисуем обыкновеные края
      // устанавливаем спиловочный интрумент
      g2.setStroke(normalStroke);
      // UP edge
      g.drawLine(x0+w, y0+s/2-1, x1-w, y0+s/2-1);
      // DOWN edge
      g.drawLine(x0+w, y1-s/2+1, x1-w, y1-s/2+1);
      // WEST edge
      g.drawLine(x0+s/2-1, y0+h, x0+s/2-1, y1-h);
      // EAST edge
      g.drawLine(x1-s/2+1, y0+h, x1-s/2+1, y1-h);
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
        // The first half blends A to B and the second half blends B back to A, so the cycle ends
        // where it began.
        int n = totalsteps/2;
        // запоминаем начальный и конечный цвет
        cls[0] = colorA;
        cls[n] = colorB;
        // сформируем массив вспомогательный номеоров цветов
        float[] c1 = Color.RGBtoHSB(colorA.getRed(), colorA.getGreen(), colorA.getBlue(), null);
        float[] c2 = Color.RGBtoHSB(colorB.getRed(), colorB.getGreen(), colorB.getBlue(), null);
        // заполнение пропорциональным делением цветов А и Б
        for (int i=1; i<n; i++)
          { // for
            float d = i;
            d /= n;
            // Only hue is interpolated; saturation and brightness stay at A's values. For example,
            // with n=25, i=5 gives d=0.2.
            float h = c1[0]+(c2[0]-c1[0])*d;
            float s = c1[1];
            float b = c1[2];
            cls[i] = Color.getHSBColor(h, s, b);
          } // for
        // теперь таже шляпа для второй половины (идем от B к A)
        for (int i=n; i<totalsteps; i++)
          { // for
            // i=n gives d=0, so the second half starts exactly at B's hue.
            float d = i-n;
            d /= n;
            float h = c2[0]+(c1[0]-c2[0])*d;
            float s = c2[1];
            float b = c2[2];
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
      if (cstep>=totalsteps)
        cstep=0;
      // перерисовка всего
      Rectangle r = object.getBounds();
      int totalW = r.width-1;
      int totalH = r.height-1;
      long tm = 100L;
      // Only four 6-px bands along the edges are repainted, within 100 ms, instead of the whole
      // object.
      object.repaint(tm, 0, 0, totalW, 6);
      object.repaint(tm, 0, 0, 6, totalH);
      object.repaint(tm, 0, totalH-6, totalW, 6);
      object.repaint(tm, totalW-6, 0, 6, totalH);
    } // animate
  } // class FrameColorBreathDecoration
