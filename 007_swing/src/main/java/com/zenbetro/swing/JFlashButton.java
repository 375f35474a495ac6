/*
 * Draws a small indicator rectangle on a button that, while flashing, cycles back and forth
 * through a color gradient. One daemon timer shared by all instances updates the static phase
 * every 100 ms and repaints the indicator area of each registered flashing button, and paint picks
 * the color for that phase. A button joins the shared registry when flash is turned on, or when it
 * is added to a hierarchy while flashing. It leaves the registry when flash is turned off or when
 * it is removed.
 */
package com.zenbetro.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Кнопка с мигающим индикатором.
 */
public class JFlashButton extends JButton {

	protected static final long DEFAULT_FLASH_TIME = 500L;
	protected static final long DEFAULT_PHASE_TIME = 100L;

	protected static class PhaseTimerTask extends TimerTask {
		public void run() {
			// Runs on the timer thread; phase counts 100 ms steps since the epoch, so all buttons
			// flash in step. The registry is locked while it is iterated because addFlasher and
			// removeFlasher change it too.
			phase = System.currentTimeMillis() / DEFAULT_PHASE_TIME;
			synchronized (flashers) {
				Iterator iter = flashers.iterator();
				while (iter.hasNext()) {
					JFlashButton btn = (JFlashButton) iter.next();
					if (btn.flash) {
						btn.repaint(
							btn.flaspoint.x, btn.flaspoint.y,
							btn.flaspoint.width, btn.flaspoint.height
						);
					}
				}
			}
		}
	}

	protected static final Timer timer = new Timer(true);
	
	protected static long phase = 0;

	private static ArrayList flashers = new ArrayList();

	static {
		// A start time in the past makes the first run immediate, and later runs follow every 100
		// ms.
		timer.schedule(new PhaseTimerTask(), new Date(0), DEFAULT_PHASE_TIME);
	}

	protected final void addFlasher(JFlashButton btn) {
		synchronized (flashers) {
			// The contains check keeps a button registered at most once, since setFlash and
			// addNotify can both add it.
			if (!flashers.contains(btn)) {
				flashers.add(btn);
			}
		}
	}

	protected final void removeFlasher(JFlashButton btn) {
		synchronized (flashers) {
			flashers.remove(btn);
		}
	}

	/**
	 * Indicator bounds in button coordinates, repainted by the timer and drawn by paint.
	 */
	protected Rectangle flaspoint = null;
	/**
	 * Gradient from colorA in the first entry to colorB in the last; its length sets how many
	 * steps one sweep takes.
	 */
	protected Color colorArr[] = null;
	protected boolean flash = false;
	protected long ftime = 0;

	public JFlashButton() {
		super();
		initButton();
	}

	public JFlashButton(Action a) {
		super(a);
		initButton();
	}

	public JFlashButton(Icon icon) {
		super(icon);
		initButton();
	}

	public JFlashButton(String text, Icon icon) {
		super(text, icon);
		initButton();
	}

	public JFlashButton(String text) {
		super(text);
		initButton();
	}

	public void setFlash(boolean flash) {
		boolean oldFlash = this.flash;
		this.flash = flash;
		if (oldFlash != flash) {
			firePropertyChange("flash", oldFlash, flash);
			if (flash) {
				addFlasher(this);
			} else {
				removeFlasher(this);
			}
			repaint();
		}
	}

	public boolean getFlash() {
		return flash;
	}

	public void addNotify() {
		super.addNotify();
		if (flash) {
			addFlasher(this);
		}
	}

	public void removeNotify() {
		// Dropping the button from the registry stops timer repaints and releases the static
		// reference to it.
		removeFlasher(this);
		super.removeNotify();
	}

	public void setColorA(Color colorA) {
		Color colorB = getColorB();
		// Regenerates the whole gradient at its current length, keeping the other end color.
		Color clrs[] = prepareColorSplit(colorA, colorB, colorArr.length);
		setColors(clrs);
	}

	public Color getColorA() {
		return colorArr[0];
	}

	public void setColorB(Color colorB) {
		Color colorA = getColorA();
		Color clrs[] = prepareColorSplit(colorA, colorB, colorArr.length);
		setColors(clrs);
	}

	public Color getColorB() {
		return colorArr[colorArr.length - 1];
	}

	public void setColors(Color newColors[]) {
		Color[] oldColors = this.colorArr;
		this.colorArr = newColors;
		firePropertyChange("colors", oldColors, newColors);
	}

	public void setFlashTime(long newFlashTime) {
		long oldFlashTime = this.ftime;
		this.ftime = newFlashTime;
		// Rounds up to whole 100 ms steps with a minimum of 2: the default 500 gives 5 colors, and
		// 150 gives 2.
		int count = (int) ((newFlashTime + DEFAULT_PHASE_TIME - 1) / DEFAULT_PHASE_TIME);
		if (count < 2) count = 2;
		if (count != colorArr.length) {
			setColors(prepareColorSplit(getColorA(), getColorB(), count));
		}
		firePropertyChange("flashTime", oldFlashTime, newFlashTime);
	}

	public long getFlashTime() {
		return ftime;
	}

	protected void initButton() {
		// colorArr must exist before setFlashTime, which reads its length and end colors.
		colorArr = prepareColorSplit(Color.red, Color.green, 2);

		flaspoint = new Rectangle(3, 3, 7, 5);
		
		setFlashTime(DEFAULT_FLASH_TIME);
	}

	public void paint(Graphics g) {
		super.paint(g);

		if (flash && (g.getClip() == null || g.getClip().intersects(flaspoint))) {
			Color border = getForeground();
			Color filler = Color.gray;
			// A disabled button shows a gray indicator that does not change.
			if (isEnabled()) {
				// Ping-pong index over 2n-2 steps: with 5 colors, phase mod 8 gives 0 to 7, and 5,
				// 6 and 7 fold back to 3, 2 and 1, so the sequence is 0 1 2 3 4 3 2 1.
				int index = (int) (phase % ((colorArr.length * 2) - 2));
				if(index >= colorArr.length) {
					index = (colorArr.length * 2) - 2 - index;
				}
				filler = colorArr[index];
			}

			g.setColor(filler);
			g.fillRoundRect(flaspoint.x, flaspoint.y, flaspoint.width, flaspoint.height, 2, 2);

			g.setColor(border);
			g.drawRoundRect(flaspoint.x, flaspoint.y, flaspoint.width, flaspoint.height, 2, 2);
		}
	}

	protected static Color[] prepareColorSplit(Color from, Color to, int breakCount) {
		int r1 = from.getRed();
		int g1 = from.getGreen();
		int b1 = from.getBlue();

		int r2 = to.getRed();
		int g2 = to.getGreen();
		int b2 = to.getBlue();

		Color result[] = new Color[breakCount];

		for (int i = 0; i < breakCount; i++) {
			float f = i;
			f /= (breakCount - 1);
			// Linear blend of each channel: from red to green in 5 steps, i=1 gives f=0.25, red
			// 255+(int)(-63.75)=192 and green 63.
			int r = r1 + (int) (r2 * (f) - r1 * f);
			int g = g1 + (int) (g2 * (f) - g1 * f);
			int b = b1 + (int) (b2 * (f) - b1 * f);

			result[i] = new Color(r, g, b);
		}

		return result;
	}
}
