/*
 * Builds MainActivity in a 640 x 480 dp landscape configuration with native graphics and lets the
 * main looper run for a set span. It then draws the game view into an ARGB bitmap and writes it
 * out as a PNG, so the picture comes from real rendering.
 */
package jp.ne.valrevex.android.mijinko_hunter;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: MainActivity runs for play.seconds (3) and what the game view shows is saved to
 * play.png (target/screen.png). Run with mvn test -Dtest=Play.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h480dp-land")
public class Play {

	@Test
	public void play() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Long.getLong reads the play.seconds system property. idleFor advances Robolectric's
		// clock, so the span is simulated time, not wall time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("play.seconds", 3)));
		View game = ((LinearLayout) activity.findViewById(R.id.main_layout)).getChildAt(1);
		Bitmap shot = Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888);
		game.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream(System.getProperty("play.png", "target/screen.png"))) {
			// PNG is lossless, so the quality value of 100 is ignored.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
