/*
 * Looks up string resources by name; getString resolves each name to an id in the package last
 * given to the static setPackageName, shared by all instances.
 */
package lib.app.core.android.game;

import android.content.res.Resources;

/**
 * Looks up the app's string resources by name.
 */
public class AppUtil {
	private static String packageName;

	private final Resources resources;

	public static void setPackageName(String name) {
		packageName = name;
	}

	public AppUtil(Resources resources) {
		this.resources = resources;
	}

	public String getString(String name) {
		return resources.getString(resources.getIdentifier(name, "string", packageName));
	}
}
