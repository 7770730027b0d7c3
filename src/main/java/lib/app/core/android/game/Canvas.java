package lib.app.core.android.game;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * Draws on an Android canvas with the current colour and font.
 */
public class Canvas {
	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public Canvas(android.graphics.Canvas canvas) {
		this.canvas = canvas;
		setFont(new Font(14));
	}

	public void setColor(Color color) {
		paint.setColor(color.argb);
	}

	public void setFont(Font font) {
		font.apply(paint);
	}

	public void fillRect(double x, double y, double width, double height) {
		canvas.drawRect((float) x, (float) y, (float) (x + width), (float) (y + height), paint);
	}

	/**
	 * Fills the ellipse inside the box whose top-left corner is (x, y).
	 */
	public void fillEllipse(double x, double y, double width, double height) {
		canvas.drawOval((float) x, (float) y, (float) (x + width), (float) (y + height), paint);
	}

	public void fillPolygon(int[] xs, int[] ys) {
		Path path = new Path();
		path.moveTo(xs[0], ys[0]);
		for (int i = 1; i < xs.length; i++) {
			path.lineTo(xs[i], ys[i]);
		}
		path.close();
		canvas.drawPath(path, paint);
	}

	/**
	 * Draws the text from x, on the baseline y.
	 */
	public void drawText(String s, double x, double y) {
		canvas.drawText(s, (float) x, (float) y, paint);
	}

	public void drawCenteredText(String s, double centerX, double y) {
		drawText(s, centerX - measureText(s) / 2.0, y);
	}

	/**
	 * Draws the text centred on centerX over its shadow, which lies offset down and right.
	 */
	public void drawTextWithShadow(String s, double centerX, double y, Color text, Color shadow, int offset) {
		setColor(shadow);
		drawCenteredText(s, centerX + offset, y + offset);
		setColor(text);
		drawCenteredText(s, centerX, y);
	}

	public int measureText(String s) {
		return (int) paint.measureText(s);
	}

	public void drawImage(Image image, double x, double y) {
		drawFlippedImage(image, x, y, false, false);
	}

	/**
	 * Draws the image with its top-left corner at (x, y), mirrored in place on the axes asked for.
	 */
	public void drawFlippedImage(Image image, double x, double y, boolean flipX, boolean flipY) {
		imagePaint.setAlpha(image.getAlpha());
		canvas.save();
		canvas.scale(flipX ? -1 : 1, flipY ? -1 : 1,
				(float) (x + image.getWidth() / 2.0), (float) (y + image.getHeight() / 2.0));
		canvas.drawBitmap(image.bitmap, (float) x, (float) y, imagePaint);
		canvas.restore();
	}

	public void rotate(double radians, double centerX, double centerY) {
		canvas.rotate((float) Math.toDegrees(radians), (float) centerX, (float) centerY);
	}

	public void translate(double dx, double dy) {
		canvas.translate((float) dx, (float) dy);
	}

	public void scale(double sx, double sy) {
		canvas.scale((float) sx, (float) sy);
	}

	public void save() {
		canvas.save();
	}

	public void restore() {
		canvas.restore();
	}
}
