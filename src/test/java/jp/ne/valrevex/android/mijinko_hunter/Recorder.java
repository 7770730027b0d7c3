package jp.ne.valrevex.android.mijinko_hunter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A canvas that notes the texts drawn on it with their colours, and the images with where they
 * land, their transform and their alpha. The matrix is real only under NATIVE graphics.
 */
public class Recorder extends Canvas {
	public final List<String> texts = new ArrayList<>();
	public final List<Integer> colors = new ArrayList<>();
	public final List<RectF> places = new ArrayList<>();
	public final List<float[]> matrices = new ArrayList<>();
	public final List<Integer> alphas = new ArrayList<>();

	@Override
	public void drawText(String text, float x, float y, Paint paint) {
		texts.add(text);
		colors.add(paint.getColor());
	}

	@Override
	public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
		Matrix matrix = getMatrix();
		RectF place = new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
		matrix.mapRect(place);
		float[] values = new float[9];
		matrix.getValues(values);
		places.add(place);
		matrices.add(values);
		alphas.add(paint.getAlpha());
	}

	public int colorOf(String text) {
		return colors.get(texts.indexOf(text));
	}
}
