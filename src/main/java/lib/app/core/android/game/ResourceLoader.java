package lib.app.core.android.game;

/**
 * Keeps the path that the game's images lie under. On Android images come from the app's
 * resources, so nothing reads it.
 */
public class ResourceLoader {
	private static String basePath;

	public static void setBasePath(String path) {
		basePath = path;
	}
}
