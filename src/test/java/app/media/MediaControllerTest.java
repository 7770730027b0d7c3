/*
 * Checks under Robolectric how a controller plays the ending sound, in two ways. In the first,
 * each MediaPlayer it creates reports 300 ms of media, and that length drives the end callback. In
 * the second, a SoundPool plays only after its load completes, and the end comes after the 500 ms
 * length read through the retriever. Listener calls collect in ended, and each created
 * MediaPlayer's shadow collects in made. idle advances the main looper's clock, so posted end
 * callbacks run.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.ne.valrevex.android.mijinko_hunter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaControllerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Player> ended = new ArrayList<>();
	private final List<ShadowMediaPlayer> made = new ArrayList<>();

	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void aMediaPlayerPlaysEndingAndFollowsStartPauseStopAndRelease() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(shadow));
		MediaController controller = new MediaController(context, false);
		controller.start();
		assertTrue("nothing to start before play", made.isEmpty());
		controller.setEnabled(false);
		// While disabled, play returns before any MediaPlayer is created.
		controller.play("ending", false, ended::add);
		assertTrue(made.isEmpty());

		controller.setEnabled(true);
		controller.play("ending", false, ended::add);
		ShadowMediaPlayer media = made.get(0);
		assertEquals(R.raw.ending, media.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
		controller.pause();
		assertEquals(ShadowMediaPlayer.State.PAUSED, media.getState());
		// After the pause is resumed, 400 ms of idle covers the 300 ms sound, so exactly one end
		// is heard.
		controller.start();
		idle(400);
		assertEquals(1, ended.size());

		controller.play("ending", true, ended::add);
		// A looping sound would outlast three 300 ms plays here, yet ended stays at one.
		idle(1000);
		assertEquals("a looping sound does not end", 1, ended.size());
		controller.stop();
		// stop releases the second player, whose shadow then stands at END.
		assertEquals(ShadowMediaPlayer.State.END, made.get(1).getState());
		controller.release();
	}

	@Test
	public void aPoolPlaysOnceLoadedAndTellsTheEndAfterTheSoundsLength() throws Exception {
		MediaController controller = new MediaController(context);
		Uri ending = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.ending);
		// The end time comes from this resource Uri's metadata, so registering 500 ms here sets
		// when the end is posted.
		ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, ending),
				MediaMetadataRetriever.METADATA_KEY_DURATION, "500");
		controller.play("ending", false, ended::add);
		// The pool sits inside the controller's player field and is reached by reflection.
		Field player = MediaController.class.getDeclaredField("player");
		Field pool = AudioPlayer.class.getDeclaredField("pool");
		player.setAccessible(true);
		pool.setAccessible(true);
		SoundPool sounds = (SoundPool) pool.get(player.get(controller));
		// The sample is still loading, so play has only queued itself.
		assertTrue(!shadowOf(sounds).wasResourcePlayed(R.raw.ending));
		// Completing the load runs the queued play.
		shadowOf(sounds).notifyResourceLoaded(R.raw.ending, true);
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.ending));
		// At 400 ms the 500 ms end is not yet due, and 200 ms more passes it.
		idle(400);
		assertTrue(ended.isEmpty());
		idle(200);
		assertEquals(1, ended.size());
		controller.release();
	}
}
