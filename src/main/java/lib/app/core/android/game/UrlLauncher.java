package lib.app.core.android.game;

import android.content.Intent;
import android.net.Uri;

public class UrlLauncher {

	/**
	 * Opens the URL in the app that views it, such as the browser.
	 */
	public static void open(String url) {
		Game.getScreen().activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
