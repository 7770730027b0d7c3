/*
 * Drives the whole game through MainActivity under Robolectric, sending touch events to the game
 * view and advancing the main looper in 16 ms frames. The game's phase field is the checkpoint: 0
 * is the title, 1 a stage intro, 2 play, 3 stage clear, 4 the ending and 5 game over. Helpers map
 * draw-area points to view pixels and read drawn texts through Recorder. They reach private
 * fields, such as the sound pool and the buttons, by reflection.
 */
package jp.ne.valrevex.android.mijinko_hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.ne.valrevex.android.mijinko_hunter.entity.GameObject;
import jp.ne.valrevex.android.mijinko_hunter.entity.Fish;
import jp.ne.valrevex.android.mijinko_hunter.entity.Mijinko;
import jp.ne.valrevex.android.mijinko_hunter.entity.SpinningFish;
import lib.app.core.android.game.Game;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game as a player does: MainActivity started, touches sent to the game view.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Saved so that restoreLocale can undo the JAPAN default one test sets, which would otherwise
	 * carry into later tests.
	 */
	private final Locale locale = Locale.getDefault();
	private ActivityController<MainActivity> controller;
	private LinearLayout layout;
	private MijinkoHunterScene game;

	@Before
	public void launch() {
		// A fixed seed places the same creatures on every run, so tapped positions and timings
		// repeat.
		Game.getRandom().setSeed(7);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		layout = controller.get().findViewById(R.id.main_layout);
		game = (MijinkoHunterScene) layout.getChildAt(1);
		frames(1);
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/**
	 * Walks from the runtime class up its superclasses until one declares the name. A name
	 * declared nowhere ends in a NullPointerException once the walk passes Object.
	 */
	static Object field(Object owner, String name) throws Exception {
		Class<?> c = owner.getClass();
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
	}

	private void frames(int count) {
		// Each frame is 16 ms of looper time, so frames(82) idles 1312 ms and runs whatever the
		// game posted within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * count));
	}

	private void touch(int action, double drawX, double drawY) {
		long now = SystemClock.uptimeMillis();
		// Draw-area coordinates are scaled by cellSize and shifted by the grid origin, so (200,
		// 200) lands wherever the 400 x 300 area sits in the view.
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
				(float) (game.gridOriginX + drawX * game.cellSize), (float) (game.gridOriginY + drawY * game.cellSize), 0));
	}

	/** Taps the point of the 400 x 300 draw area, a frame after each of down and up. */
	private void tap(double drawX, double drawY) {
		touch(MotionEvent.ACTION_DOWN, drawX, drawY);
		frames(1);
		touch(MotionEvent.ACTION_UP, drawX, drawY);
		frames(1);
	}

	private Recorder draw() {
		Recorder canvas = new Recorder();
		game.draw(canvas);
		return canvas;
	}

	private List<String> screen() {
		return draw().texts;
	}

	private boolean played(int rawId) throws Exception {
		// The game's SoundPool is private to soundManager, and its shadow remembers every resource
		// played.
		return shadowOf((SoundPool) field(game.soundManager, "pool")).wasResourcePlayed(rawId);
	}

	@SuppressWarnings("unchecked")
	private List<GameObject> objects() throws Exception {
		return (List<GameObject>) field(game, "objects");
	}

	/** From the title, Start and the skipped intro up to play. */
	private void startStage() {
		// (200, 200) is the Start button and (10, 290) skips the intro. The 82 frames then pass
		// the 80 the Go! screen needs to reach play.
		tap(200, 200);
		tap(10, 290);
		frames(82);
	}

	/** Taps every flea there is until the stage clears. */
	private void catchAll() throws Exception {
		// Iterates over a copy because catching changes the live list. It stops tapping once the
		// phase leaves play, since the last catch clears the stage.
		for (GameObject o : new ArrayList<>(objects())) {
			if (o instanceof Mijinko && game.phase == 2) {
				tap(o.getPosX(), o.getPosY());
			}
		}
	}

	@Test
	public void titleShowsNameUsageButtonsAndBannerAboveTheGame() {
		assertTrue(layout.getChildAt(0) instanceof AdView);
		assertTrue(layout.getChildAt(0).getHeight() > 0);
		assertEquals(0, game.phase);
		List<String> texts = screen();
		for (String s : new String[] {"Mijinko Hunter", "Tap the water fleas before time runs out!", "Start",
				"Privacy Policy", "Pause"}) {
			assertTrue(s, texts.contains(s));
		}
		assertFalse(texts.contains("Continue"));
		// The AdView here fails every load, so the first app_dev log line reports the failure.
		assertTrue(ShadowLog.getLogsForTag("app_dev").get(0).msg.contains("receive ad failed"));
		controller.pause().stop().destroy();
	}

	@Test
	public void aPressedButtonChangesColourUntilTheFingerLifts() {
		int plain = draw().colorOf("Start");
		assertEquals(plain, draw().colorOf("Privacy Policy"));
		touch(MotionEvent.ACTION_DOWN, 200, 200);
		frames(1);
		Recorder pressed = draw();
		assertNotEquals(plain, pressed.colorOf("Start"));
		assertEquals(plain, pressed.colorOf("Privacy Policy"));
		touch(MotionEvent.ACTION_UP, 200, 200);
		// No frame passes after the lift, so the colour reverts while the up event itself is
		// handled.
		assertEquals(plain, draw().colorOf("Start"));
	}

	@Test
	public void startSkipsToGoAndPlayCatchesTheFleaToClearTheStage() throws Exception {
		tap(200, 200);
		assertEquals(1, game.phase);
		assertTrue(played(R.raw.buble03));
		assertTrue(screen().contains("Stage 1"));
		frames(30);
		assertFalse("the stage label blinks", screen().contains("Stage 1"));
		tap(10, 290);
		assertTrue(played(R.raw.whistle00));
		assertTrue(screen().contains("Go!"));
		frames(80);
		assertEquals(2, game.phase);
		List<String> hud = screen();
		assertTrue(hud.contains("Stage 1"));
		assertTrue(hud.contains(" / 1 caught"));
		assertTrue(hud.contains("0"));
		// The fourth text drawn is the clock. It starts from 30 seconds and may already have
		// ticked below that.
		assertTrue(hud.toString(), hud.get(3).matches("Time 00'(29|30)''\\d\\d"));

		catchAll();
		assertTrue(played(R.raw.puu84));
		frames(1);
		assertEquals(3, game.phase);
		frames(5);
		List<String> clear = screen();
		assertTrue(clear.contains("Stage Clear!"));
		assertTrue(clear.contains("1"));
		assertTrue(clear.contains("You caught 1 water fleas!"));
		tap(200, 150);
		assertEquals("taps in the first 20 frames are ignored", 3, game.phase);
		frames(20);
		tap(200, 150);
		assertEquals(1, game.phase);
		assertEquals(1, game.stageIndex);
		assertTrue(screen().contains("Stage 2"));
	}

	@Test
	public void theClearScreenMovesOnAfter500Frames() throws Exception {
		startStage();
		catchAll();
		frames(1);
		assertEquals(3, game.phase);
		// The clear screen holds through 1 + 498 frames and has moved on by frame 501, so its
		// limit is about 500 frames.
		frames(498);
		assertEquals(3, game.phase);
		frames(2);
		assertEquals(1, game.phase);
		assertEquals(1, game.stageIndex);
	}

	@Test
	public void timeRunningOutEndsTheGameWithShareAndResetOffersContinue() throws Exception {
		startStage();
		catchAll();
		// 21 frames pass the 20-frame tap lock on the clear screen. The taps then lead into stage
		// 2, which is in play 100 frames later.
		frames(21);
		tap(200, 150);
		tap(200, 150);
		frames(100);
		assertEquals(2, game.phase);
		// 2000 frames are 32 seconds of looper time, and the stage clock runs out within them.
		frames(2000);
		assertEquals(5, game.phase);
		assertTrue(played(R.raw.cancel3));
		List<String> texts = screen();
		assertTrue(texts.contains("Game Over"));
		assertTrue(texts.contains("Time 00'00''00"));
		assertTrue(texts.contains("Reset"));

		tap(((HunterSprite) field(game, "shareButton")).getX(), 250);
		Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The count is the one flea caught in stage 1, and the seconds fall in the thirties.
		assertTrue(text, text.matches("I caught 1 water fleas in 3\\d seconds!"));

		tap(((HunterSprite) field(game, "resetButton")).getX(), 250);
		assertEquals(0, game.phase);
		texts = screen();
		assertTrue(texts.contains("Continue"));
		assertTrue(texts.contains("Start"));
		tap(((HunterSprite) field(game, "continueButton")).getX(), 200);
		assertEquals(1, game.phase);
		assertEquals(1, game.stageIndex);
		assertTrue(screen().contains("Stage 2"));
	}

	@Test
	public void startAfterAGameOverBeginsAtStageOne() throws Exception {
		game.stageIndex = 3;
		game.setPhase(5);
		HunterSprite start = (HunterSprite) field(game, "startButton");
		tap(((HunterSprite) field(game, "resetButton")).getX(), 250);
		assertEquals(0, game.phase);
		// With Continue now offered, Start sits left of centre, so it is tapped where it is rather
		// than at 200.
		assertTrue(start.getX() < 200);
		tap(start.getX(), 200);
		assertEquals(1, game.phase);
		assertEquals(0, game.stageIndex);
	}

	@Test
	public void shareAtTheEndingSendsTheClearText() throws Exception {
		game.stageIndex = 10;
		game.setPhase(4);
		tap(((HunterSprite) field(game, "shareButton")).getX(), 250);
		Intent send = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("I cleared every stage with 0 water fleas in \\d+ seconds!"));
	}

	@Test
	public void aDecoyCostsACatchAndATappedFishFlinches() throws Exception {
		game.stageIndex = 4;
		game.setPhase(1);
		frames(202);
		assertEquals(2, game.phase);
		// A SpinningFish added at the front of the object list is the decoy: tapping it plays a
		// beep and shows -1.
		objects().add(0, new SpinningFish(game.random));
		GameObject decoy = objects().get(0);
		tap(decoy.getPosX(), decoy.getPosY());
		assertTrue(played(R.raw.beep14));
		frames(5);
		assertTrue(screen().contains("-1"));
		frames(60);
		for (GameObject o : objects()) {
			// For each Fish, tries its centre and 20 units to either side, within 20 < x < 380. It
			// keeps a point only if no non-fish object lies within 12 units of it on both axes, so
			// no flea or decoy nearby takes the tap.
			for (int dx = -20; dx <= 20 && o instanceof Fish; dx += 20) {
				double x = o.getPosX() + dx;
				boolean clear = 20 < x && x < 380;
				for (GameObject p : objects()) {
					clear &= p instanceof Fish || Math.abs(p.getPosX() - x) > 12 || Math.abs(p.getPosY() - o.getPosY()) > 12;
				}
				if (clear) {
					tap(x, o.getPosY());
					assertTrue(played(R.raw.bosu27));
					return;
				}
			}
		}
		throw new AssertionError("no fish came on screen");
	}

	@Test
	public void privacyPolicyOpensItsPage() throws Exception {
		tap(200, 260);
		Intent view = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://valrevex.ne.jp/mijinko_hunter/privacy_policy.html", view.getDataString());
		assertEquals(0, game.phase);
	}

	@Test
	public void pauseStopsPlayAndTheClockUntilTappedAgain() throws Exception {
		startStage();
		long elapsed = game.getTimer().getElapsed();
		int frame = game.phaseFrame;
		// The pause button sits at y 45 in the draw area; one tap pauses and the next resumes.
		tap(game.pauseButton.getX(), 45);
		frames(60);
		assertEquals(frame, game.phaseFrame);
		assertEquals(elapsed, game.getTimer().getElapsed());
		GameObject flea = objects().get(0);
		tap(flea.getPosX(), flea.getPosY());
		assertEquals("paused, the flea is not caught", 2, game.phase);
		tap(game.pauseButton.getX(), 45);
		frames(60);
		assertTrue(game.phaseFrame > frame + 50);
		// 60 frames are 960 ms of looper time, so a running clock gains over 900 ms and phaseFrame
		// gains over 50.
		assertTrue(game.getTimer().getElapsed() > elapsed + 900);
	}

	@Test
	public void leavingStopsTheLoopAndReturningShowsTheTitle() throws Exception {
		startStage();
		controller.pause();
		int frame = game.phaseFrame;
		frames(60);
		assertEquals(frame, game.phaseFrame);
		HunterSprite start = (HunterSprite) field(game, "startButton");
		controller.resume();
		assertEquals(0, game.phase);
		assertEquals(0, game.stageIndex);
		assertSame("same language, same buttons", start, field(game, "startButton"));
		frames(2);
		assertTrue(game.phaseFrame > 0);

		controller.pause();
		Locale.setDefault(Locale.JAPAN);
		controller.resume();
		assertNotSame("a new language rebuilds the buttons", start, field(game, "startButton"));
		List<String> texts = screen();
		// indexOf equals lastIndexOf when Start is drawn at most once, so this catches old and new
		// buttons being drawn together.
		assertEquals(texts.indexOf("Start"), texts.lastIndexOf("Start"));
	}
}
