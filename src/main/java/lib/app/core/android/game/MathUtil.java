package lib.app.core.android.game;

public class MathUtil {

	/**
	 * Truncates toward zero, as a cast does: 1.9 gives 1 and -1.9 gives -1.
	 */
	public static int toInt(double value) {
		return (int) value;
	}
}
