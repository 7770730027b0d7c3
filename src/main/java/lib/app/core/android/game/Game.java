package lib.app.core.android.game;

import game.entity.Screen;

/**
 * The registry of the running game: its screen, one shared random source and its strings.
 */
public class Game {
	private static final Random random = new Random();
	private static Screen screen;
	private static AppUtil strings;

	public static void setScreen(Screen running) {
		screen = running;
	}

	public static Screen getInstance() {
		return screen;
	}

	public static Screen getScreen() {
		return screen;
	}

	public static Random getRandom() {
		return random;
	}

	public static void setStrings(AppUtil appStrings) {
		strings = appStrings;
	}

	public static AppUtil getStrings() {
		return strings;
	}
}
