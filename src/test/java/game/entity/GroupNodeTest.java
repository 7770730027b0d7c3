/*
 * Checks how a GroupNode runs its children each frame and when the group itself is removed. Probe
 * children log every update, draw and dispose call into one shared list, so the test can compare
 * the order of calls. A dead group is reported as removed only after clearChildren has emptied it.
 */
package game.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import lib.app.core.android.game.Canvas;
import lib.app.core.android.game.ObjList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupNodeTest {
	/**
	 * Every Probe writes to this one list, so it keeps a single ordered record across all the
	 * children.
	 */
	private final List<String> log = new ArrayList<>();

	class Probe extends Node {
		final String name;

		Probe(String name, double x, boolean dead) {
			super(x, 100, 0);
			this.name = name;
			this.dead = dead;
		}

		@Override
		public void update(ObjList<Entity> removeObjects) {
			log.add("update " + name);
		}

		@Override
		public void draw(Canvas g) {
			log.add("draw " + name);
		}

		@Override
		public void dispose() {
			log.add("dispose " + name);
		}
	}

	@Test
	public void aGroupPrunesDeadAndStrayChildrenAndDrawsTheRestLastFirst() {
		new Screen(Robolectric.buildActivity(Activity.class).get(), 400, 300);
		GroupNode group = new GroupNode(0, 0, 0);
		// At x 410 this child lies past the 400-wide screen, yet keepAlive spares it, while stray
		// at x -1 is disposed.
		Probe kept = new Probe("kept", 410, false);
		kept.keepAlive = true;
		group.children.addAll(Arrays.asList(new Probe("a", 10, false), new Probe("dead", 20, true),
				new Probe("stray", -1, false), kept));
		ObjList<Entity> removed = new ObjList<>();
		group.update(removed);
		group.draw(null);
		// Children are visited last-first. kept, added last, is updated first. stray and dead are
		// disposed as they are reached, and the two survivors are drawn in the same reversed
		// order.
		assertEquals(Arrays.asList("update kept", "dispose stray", "dispose dead", "update a", "draw kept", "draw a"),
				log);
		assertEquals(2, group.children.size());

		group.dead = true;
		group.update(removed);
		assertFalse("a dead group with children stays", removed.contains(group));
		group.clearChildren();
		assertTrue(group.isDead());
		group.update(removed);
		assertTrue(removed.contains(group));
	}
}
