/*
 * Renders single creatures through the engine Canvas wrapped around a Recorder, then checks where
 * each bitmap lands, its matrix and its alpha. Native graphics give the recorded matrix real
 * values, and turn reads a rotation angle from it.
 */
package jp.ne.valrevex.android.mijinko_hunter.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.RectF;

import game.entity.Screen;
import jp.ne.valrevex.android.mijinko_hunter.Recorder;
import lib.app.core.android.game.Canvas;
import lib.app.core.android.game.Game;
import lib.app.core.android.game.ObjList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The creatures drawn through the engine's canvas, where and how the game puts them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreaturesTest {
	private Recorder recorder;

	@Before
	public void screen() {
		new Screen(Robolectric.buildActivity(Activity.class).get(), 400, 300);
		// Called after the Screen exists, so the creatures see the 400 x 300 size.
		GameObject.updateScreenSize();
		recorder = new Recorder();
	}

	private Recorder render(GameObject creature) {
		// A fresh Recorder for each render makes each call's lists start at index 0.
		recorder = new Recorder();
		creature.render(new Canvas(recorder));
		return recorder;
	}

	private static double turn(float[] m) {
		// In a rotation matrix, MSKEW_Y holds the sine and MSCALE_X the cosine, so atan2 returns
		// the angle; a quarter turn gives pi/2.
		return Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]);
	}

	@Test
	public void aFleaIsDrawnCentredOnItsPlaceAndMirroredWhileMovingRight() {
		Mijinko flea = new Mijinko(Game.getRandom());
		flea.posX = 100;
		flea.posY = 80;
		flea.velocityX = -0.3;
		RectF place = render(flea).places.get(0);
		// The 24 x 20 image is centred on (100, 80): 100 - 12 = 88 and 80 - 10 = 70.
		assertEquals(new RectF(88, 70, 112, 90), place);
		assertEquals(1, recorder.matrices.get(0)[Matrix.MSCALE_X], 0);
		flea.velocityX = 0.3;
		assertEquals(place, render(flea).places.get(0));
		// Moving right flips the x scale to -1 about the centre, so the bounds stay the same.
		assertEquals(-1, recorder.matrices.get(0)[Matrix.MSCALE_X], 0);
	}

	@Test
	public void aCaughtFleaShrinksAndFadesOnItsWayToTheCorner() {
		Mijinko flea = new Mijinko(Game.getRandom());
		flea.posX = 100;
		flea.posY = 100;
		assertTrue(flea.hitTest(100, 100));
		for (int i = 0; i < 20; i++) {
			flea.update();
		}
		// Going from (100, 100) to (250, 200) in 20 updates averages 7.5 and 5 units per update.
		assertEquals(250, flea.posX, 0.001);
		assertEquals(200, flea.posY, 0.001);
		RectF place = render(flea).places.get(0);
		assertEquals(18, place.width(), 0.01);
		assertEquals(250, place.centerX(), 0.01);
		// At this point the width is 18 of 24 and the alpha 127 of 255, about half faded.
		assertEquals(127, (int) recorder.alphas.get(0));
		assertEquals("the shared image keeps its alpha", 255, flea.image.getAlpha());
		for (int i = 0; i < 21; i++) {
			flea.update();
		}
		assertTrue(flea.isDone());
	}

	@Test
	public void volvoxAndAlgaeTurnAboutTheirCentres() {
		Volvox volvox = new Volvox(Game.getRandom());
		SpinningFish algae = new SpinningFish(Game.getRandom());
		for (Catchable c : new Catchable[] {volvox, algae}) {
			double before = turn(render(c).matrices.get(0));
			c.update();
			RectF place = render(c).places.get(0);
			assertEquals(c.posX, place.centerX(), 1);
			assertEquals(c.posY, place.centerY(), 1);
			double step = Math.abs(turn(recorder.matrices.get(0)) - before);
			// Only the size of each step is checked, not its direction.
			assertEquals(c == volvox ? Math.PI / 110 : Math.PI / 180, step, 1e-4);
		}
	}

	@Test
	public void aFishsFinsLieBesideItsTailAndTurnWithIt() {
		Fish fish = new Fish(Game.getRandom(), new ObjList<>(), 0, 1);
		fish.posX = 200;
		fish.posY = 150;
		fish.velocityX = -1;
		render(fish);
		assertEquals(2, recorder.places.size());
		RectF body = recorder.places.get(0);
		RectF fin = recorder.places.get(1);
		// Moving left, the fin sits right of centre yet overlaps the body. Moving right mirrors
		// both.
		assertTrue(fin.centerX() > 200 && fin.left < body.right);
		assertEquals(1, recorder.matrices.get(1)[Matrix.MSCALE_X], 0);
		fish.velocityX = 1;
		render(fish);
		fin = recorder.places.get(1);
		assertTrue(fin.centerX() < 200 && fin.right > body.left);
		assertEquals(-1, recorder.matrices.get(1)[Matrix.MSCALE_X], 0);
		assertFalse(recorder.places.get(0).equals(fin));
	}
}
