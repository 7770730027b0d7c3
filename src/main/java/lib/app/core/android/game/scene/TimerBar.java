package lib.app.core.android.game.scene;

import lib.app.core.android.game.Canvas;
import lib.app.core.android.game.Font;

/**
 * A bar with a count that ends at the bar's width. The shown count moves toward the set value by
 * one each update.
 */
public class TimerBar {
	private final int y;
	private final Font font;
	private int width;
	private int value;
	private int shown;
	private boolean visible = true;

	public TimerBar(int width, int y, Font font) {
		this.width = width;
		this.y = y;
		this.font = font;
	}

	/**
	 * Hides or shows the bar itself. The count is always drawn.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void reset() {
		value = 0;
		shown = 0;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void update() {
		shown += Integer.signum(value - shown);
	}

	/**
	 * Draws in the canvas's current colour: the bar along line y, then the count ending at the
	 * width.
	 */
	public void draw(Canvas g) {
		g.setFont(font);
		if (visible) {
			g.fillRect(0, y + 2, width, 2);
		}
		String count = String.valueOf(shown);
		g.drawText(count, width - g.measureText(count), y);
	}
}
