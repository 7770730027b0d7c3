package lib.app.core.android.game;

public class Color {
	public static final Color WHITE = new Color(255, 255, 255);
	public static final Color RED = new Color(255, 0, 0);
	/** A button's label and border. */
	public static final Color NORMAL = new Color(235, 235, 235);
	/** A pressed button's label. */
	public static final Color HIGHLIGHT = new Color(255, 200, 0);

	/** The colour as Android's packed ARGB. */
	final int argb;

	/**
	 * An opaque colour from 0xRRGGBB.
	 */
	public Color(int rgb) {
		argb = 0xff000000 | rgb;
	}

	public Color(int r, int g, int b) {
		this(r, g, b, 255);
	}

	public Color(int r, int g, int b, int a) {
		argb = android.graphics.Color.argb(a, r, g, b);
	}
}
