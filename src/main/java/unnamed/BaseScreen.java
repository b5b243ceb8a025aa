/*
 * A canvas with a white background, its title centred at the top, an optional centred image and an
 * error line at the bottom. Each setter stores its value and asks for a repaint. showNotify
 * records the screen that was showing before, so goBack can return to it.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A canvas that paints its title, its image and the last error text.
 */
public class BaseScreen extends Canvas {

	protected Display display;

	/**
	 * Kept alongside the copy handed to the superclass so that subclasses can reach the listener
	 * directly.
	 */
	protected CommandListener listener = null;

	private Image image = null;

	private String error = null;

	/**
	 * Stays null until showNotify has run while another screen was current.
	 */
	private Displayable previous = null;

	public BaseScreen(Display display) throws IllegalArgumentException {
		if(display == null) {
			throw new IllegalArgumentException("Display parameter cannot be null");
		}
		this.display = display;
	}

	public void setCommandListener(CommandListener listener) {
		super.setCommandListener(listener);
		this.listener = listener;
	}

	public void setImage(Image image) {
		this.image = image;
		repaint();
	}

	/**
	 * Called from the worker thread: the text is painted on the next repaint.
	 */
	public void showError(String text) {
		this.error = text;
		repaint();
	}

	public void showAlert(Display display, Alert alert, Displayable next) {
		display.setCurrent(alert, next);
	}

	/**
	 * Returns to the screen that was shown when this one appeared.
	 */
	public void goBack() {
		display.setCurrent(previous);
	}

	protected void showNotify() {
		// The check keeps previous from pointing at this screen, which would make goBack leave the
		// display unchanged.
		Displayable current = display.getCurrent();
		if(current != this) {
			previous = current;
		}
	}

	protected void paint(Graphics g) {
		int width = getWidth();
		int height = getHeight();

		// The white fill clears the previous frame before black is set for the title, image and
		// error drawn over it.
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, width, height);
		g.setColor(0x000000);

		if(getTitle() != null) {
			g.drawString(getTitle(), width / 2, 2, Graphics.TOP | Graphics.HCENTER);
		}
		if(image != null) {
			g.drawImage(image, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
		}
		if(error != null) {
			g.drawString(error, width / 2, height - 2, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

}
