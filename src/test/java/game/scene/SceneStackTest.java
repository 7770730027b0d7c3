/*
 * Exercises SceneStack through a subclass that adds scenes straight to its scenes list, using two
 * Probe scenes that record each hook the stack calls. Before each test, bottom is pushed before
 * top, so top is the current scene. The tests check that touch, draw and tick reach only top, and
 * that a scene switches its objects off and back on. They also check that removing a finished
 * scene wakes the scene below it.
 */
package game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import game.entity.Screen;
import lib.app.core.android.game.Canvas;
import lib.app.core.android.game.GameObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneStackTest {
	private final Stack stack = new Stack();
	private Probe bottom;
	private Probe top;

	static class Stack extends SceneStack {
		void push(Scene scene) {
			scenes.add(scene);
		}
	}

	static class Probe extends Scene {
		final List<String> calls = new ArrayList<>();

		@Override
		public boolean onTouchDown(double x, double y, int id) {
			calls.add("down");
			return true;
		}

		@Override
		protected void drawScene(Canvas g) {
			calls.add("draw");
		}

		@Override
		protected void update() {
			calls.add("update");
		}

		@Override
		protected void onLayerChanged(int layer) {
			calls.add("layer" + layer);
		}

		@Override
		protected void onSubLayerChanged(int subLayer) {
			calls.add("sub" + subLayer);
		}
	}

	@Before
	public void scenes() {
		new Screen(Robolectric.buildActivity(Activity.class).get(), 400, 300);
		bottom = new Probe();
		top = new Probe();
		stack.push(bottom);
		stack.push(top);
	}

	@Test
	public void onlyTheTopSceneTakesTouchDrawAndTicksAfterItsPendingLayers() {
		assertTrue(stack.onTouchDown(1, 2, 0));
		assertFalse(stack.onTouchUp(1, 2, 0));
		stack.draw(new Canvas(new android.graphics.Canvas()));
		stack.tick();
		top.pendingLayer = 3;
		stack.tick();
		// The first tick reports layer 0 and sub-layer 0 before update. After pendingLayer becomes
		// 3, only the layer hook runs again, because the sub-layer has not changed.
		assertEquals(Arrays.asList("down", "draw", "layer0", "sub0", "update", "layer3", "update"), top.calls);
		assertEquals(1, top.frameCount);
		assertTrue(bottom.calls.isEmpty());
	}

	@Test
	public void aSceneSwitchesItsObjectsOffAndBackOnOnlyThoseThatWereOn() {
		GameObject on = new GameObject();
		GameObject off = new GameObject();
		off.setActive(false);
		top.objects.add(on);
		top.objects.add(off);
		top.setActive(false);
		assertFalse(on.isActive());
		// A second switch-off must not overwrite the remembered set; otherwise on, already off by
		// then, would be forgotten and stay off.
		top.setActive(false);
		top.setActive(true);
		assertTrue(on.isActive());
		assertFalse(off.isActive());
	}

	@Test
	public void removeFinishedWakesTheNewTopAndFinishAllEmptiesTheStack() {
		GameObject object = new GameObject();
		bottom.objects.add(object);
		// Bottom is put to sleep as if it were under another scene, and removeFinished must turn
		// its object back on.
		bottom.setActive(false);
		top.close();
		assertTrue(top.isFinished());
		assertTrue(stack.hasFinishedScene());
		stack.removeFinished();
		assertFalse(stack.hasFinishedScene());
		assertTrue(object.isActive());
		stack.tick();
		assertTrue(bottom.calls.contains("update"));

		stack.finishAll();
		assertFalse(stack.hasScenes());
		assertTrue(bottom.isFinished());
		assertTrue(bottom.objects.isEmpty());
	}
}
