package com.zenbetro.workflow.swing;

import com.zenbetro.cad.swing.AbstractDecoration;
import com.zenbetro.cad.swing.SGraphicsObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.Random;

/**
 * Реализует чеканную рамку огня
 *
 *
 */
public class FrameBallDecoration extends AbstractDecoration implements Animated
  { // class FrameBallDecoration

    /** массив переменной длины */
    private int[] lc;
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
    public FrameBallDecoration()
      { // FrameBallDecoration()
        stepTime = 50;
        int roundTime = 1500;
        // 1500 / 50 = 30 ticks per full revolution of the flame around the frame.
        totalsteps = roundTime / stepTime;
        ticker = new AnimateTicker(this, stepTime);
        calcFlameArray();
      } // FrameBallDecoration()

    /** раскраивает массив пламени
      */
    protected void calcFlameArray()
      { // calcFlameArray()
        // Seeded from the current time, so each instance gets its own flame colours.
        Random rnd = new Random(new Date().getTime());
        int w = 32;
        int cnt = 0;
        lc = new int[w];
        cc = new Color[w];
        while (cnt < w)
            { // while
              // длина линии: растет ступенями, у хвоста сужается
              int len = 0;
              // Lengths for w=32: cnt 0..9 gives 1, 10..19 gives 3, 20..29 gives 5, then 30 gives
              // 3 and 31 gives 1. The maximum of 5 equals linel in paint(), so the centring offset
              // never goes negative.
              if (cnt<w-2)
                len = 2*(cnt/10) + 1;
              else
                len = (w-cnt-1)*2+1;
              // запоняем полученные данные
              float hue = 0.166666666666F;
              // Saturation is shifted by cnt/w, e.g. cnt 16 adds 0.5, so tones drift along the
              // strip.
              float sat = genNextSat(rnd, (float)cnt/(float)w);
              // Brightness is 80 plus a remainder of 0..20, over 100, giving 0.80..1.00.
              float bri = (80+Math.abs(rnd.nextInt())%21)/(float)100;
              lc[cnt] = len;
              cc[cnt] = Color.getHSBColor(hue, sat, bri);
              cnt++;
            } // while
      } // calcFlameArray


    /** привязка к объекту и прослушка события "выделен"
      */
    public void setOwner(SGraphicsObject owner)
      { // setOwner
        // Detaches from the previous owner so its "hilight" changes stop driving this ticker.
        if (object != null)
          object.removePropertyChangeListener(listener);
        object = owner;
        listener = new PropertyChangeListener()
          { // PropertyChangeListener
            public void propertyChange(PropertyChangeEvent e)
              { // propertyChange
                // Only Boolean.TRUE starts the animation; any other new value stops it.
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
        int linel = 5;
        int y1, x1, y2, x2, x3, y3, x4, y4;
        // cstep stays below totalsteps, so scale is in [0,1). For example, cstep 15 of 30 is 0.5,
        // which puts the head at mid-edge.
        float scale = (float)cstep/(float)totalsteps;
        y1 = 0;
        x1 = (int)(scale*totalW);
        y2 = totalH-6;
        // The bottom run mirrors the top (x2 falls as x1 grows), and y4 mirrors y3, so the four
        // runs circle the frame.
        x2 = totalW-4-x1;
        x3 = totalW-6;
        y3 = (int)(scale*totalH);
        x4 = 0;
        y4 = totalH-4-y3;
        // offs centres each line in a 5-px band: length 1 gets 2, length 3 gets 1, length 5 gets
        // 0.
        for (int i=0; i<lc.length; i++)
          { // for
            // центрируем линию в полосе шириной linel
            int offs = (linel-lc[i])/2;
            // подготовка и рисование
            g.setColor(cc[i]);
            // p0 & p1
            int xf = x1+i;
            // A run index past the right edge wraps back by one width; i < 32 makes one
            // subtraction enough once x1 ≤ totalW.
            if (xf>totalW) xf -= totalW;
            int yf = y1+offs;
            g.drawLine(xf, yf, xf, yf+lc[i]);
            // p2 & p3
            xf = x2-i;
            if (xf<0) xf += totalW;
            yf = y2+offs;
            g.drawLine(xf, yf, xf, yf+lc[i]);
            // p5 & p6
            xf = x3+offs;
            yf = y3+i;
            if (yf>totalH) yf-=totalH;
            g.drawLine(xf, yf, xf+lc[i], yf);
            // p7 & p8
            xf = x4+offs;
            yf = y4-i;
            if (yf<0) yf+=totalH;
            g.drawLine(xf, yf, xf+lc[i], yf);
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
        // This keeps cstep in 0..totalsteps-1, which paint() relies on for scale < 1.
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
        // A sample is kept with probability sin(c), which favours high c. It is then mapped to
        // [0,1] and shifted by x, wrapping past 1. For example, c=π/4 gives 0.5; with x=0.75 that
        // is 1.25, which wraps to 0.25.
        c = c*2/Math.PI+x;
        if (c>1)
          c-=1;
        return (float)c;
      } // genNextSat
  } // class FrameBallDecoration
