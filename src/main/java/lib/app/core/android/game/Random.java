package lib.app.core.android.game;

/**
 * The game's random source.
 */
public class Random extends java.util.Random {
	private static final long serialVersionUID = 1L;
}
