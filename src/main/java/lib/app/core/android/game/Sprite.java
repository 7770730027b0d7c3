package lib.app.core.android.game;

/**
 * A button-like box with a label, centred on its position.
 */
public class Sprite extends GameObject {
	private static final Color FILL = new Color(20, 40, 80);

	protected String label;
	protected Font font;
	/** True while a touch is down on the sprite. */
	protected boolean selected;
	private final boolean fitLabel;
	private int x;
	private int y;
	private int width;
	private int height;
	private boolean visible = true;
	private Color textColor = Color.NORMAL;
	private Color borderColor = Color.NORMAL;

	public Sprite(String label, int x, int y, boolean fitLabel, Font font) {
		this.label = label;
		this.font = font;
		this.fitLabel = fitLabel;
		setPosition(x, y);
		setSize(0, 0);
	}

	/**
	 * Gives every sprite the size of the largest of them, plus the margin.
	 */
	public static void arrange(int margin, Sprite... sprites) {
		int width = 0;
		int height = 0;
		for (Sprite s : sprites) {
			width = Math.max(width, s.width);
			height = Math.max(height, s.height);
		}
		for (Sprite s : sprites) {
			s.setSize(width + margin, height + margin);
		}
	}

	public void setPosition(int centerX, int centerY) {
		x = centerX;
		y = centerY;
	}

	public int getX() {
		return x;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * With fitLabel, the sprite stays at least as large as its label and a padding around it.
	 */
	public void setSize(int width, int height) {
		if (fitLabel) {
			width = Math.max(width, font.measureText(label) + font.getHeight());
			height = Math.max(height, font.getHeight() * 2);
		}
		this.width = width;
		this.height = height;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Whether the point, in draw coordinates, lies in the box.
	 */
	public boolean contains(double px, double py) {
		return Math.abs(px - x) <= width / 2.0 && Math.abs(py - y) <= height / 2.0;
	}

	public void setTextColor(Color color) {
		textColor = color;
	}

	public void setBorderColor(Color color) {
		borderColor = color;
	}

	public void draw(Canvas g) {
		if (visible && isActive()) {
			paint(g);
		}
	}

	protected void paint(Canvas g) {
		int left = x - width / 2;
		int top = y - height / 2;
		g.setColor(borderColor);
		g.fillRect(left, top, width, height);
		g.setColor(FILL);
		g.fillRect(left + 2, top + 2, width - 4, height - 4);
	}

	protected void drawLabel(Canvas g) {
		g.setFont(font);
		g.setColor(textColor);
		g.drawCenteredText(label, x, y + font.getHeight() / 3);
	}
}
