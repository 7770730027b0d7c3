package lib.app.core.android.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A drawable of the app, decoded at its own size, with the alpha it is drawn with.
 */
public class Image {
	final Bitmap bitmap;
	private int alpha = 255;

	public Image(int drawableId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		bitmap = BitmapFactory.decodeResource(Game.getScreen().getResources(), drawableId, options);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
}
