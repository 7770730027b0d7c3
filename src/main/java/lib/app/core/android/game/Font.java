package lib.app.core.android.game;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A text size in the platform's default typeface.
 */
public class Font {
	public static final int FACE_DEFAULT = 0;

	private final int size;

	public Font(int size) {
		this(FACE_DEFAULT, size);
	}

	public Font(int face, int size) {
		this.size = size;
	}

	/**
	 * The line height, which is the text size in draw pixels.
	 */
	public int getHeight() {
		return size;
	}

	void apply(Paint paint) {
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(size);
	}

	int measureText(String s) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		apply(paint);
		return (int) paint.measureText(s);
	}
}
