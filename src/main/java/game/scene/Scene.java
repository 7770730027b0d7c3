/*
 * Base class for one game scene, holding the screen and the game objects it has placed. Each tick
 * applies any pending restart, layer or sub-layer change before the update hook runs and the frame
 * counter advances. Deactivation switches objects off and remembers which ones were on, so
 * reactivation restores only those. Subclasses fill in the empty hooks for drawing, updating,
 * touch, layer changes and relayout.
 */
package game.scene;

import lib.app.core.android.game.Canvas;
import lib.app.core.android.game.Game;
import lib.app.core.android.game.GameObject;
import lib.app.core.android.game.ObjList;
import game.entity.Screen;

public class Scene {

	/**
	 * Shared by every scene: when true, setLayer also calls relayout.
	 */
	private static boolean relayoutOnSetLayer;

	/**
	 * Shared by every scene: chooses the base draw size over the current draw size in the
	 * constructor and in resize.
	 */
	private static boolean useBaseSize;
	protected Screen screen;
	protected ObjList<GameObject> objects = new ObjList<GameObject>();
	// objects that were active when the scene was deactivated
	protected ObjList<GameObject> suspendedObjects = new ObjList<GameObject>();
	protected boolean active = true;
	protected int frameCount;
	protected boolean _finished;
	protected boolean restartPending;
	/**
	 * tick treats -1 as nothing pending and resets both fields to -1 after applying them. They
	 * start at 0, so the first tick applies layer 0 and sub-layer 0.
	 */
	protected int pendingLayer;
	protected int pendingSubLayer;

	public Scene() {
		screen = Game.getScreen();
		if (useBaseSize) {
			screen.getBaseDrawWidth();
			screen.getBaseDrawHeight();
		} else {
			screen.getDrawWidth();
			screen.getDrawHeight();
		}
	}

	/**
	 * Removes every object from both the screen and the list, then sets the finished flag that
	 * SceneStack.removeFinished looks for, then runs the finalize hook.
	 */
	public void close() {
		removeAll();
		_finished = true;
		finalize();
	}

	public boolean isFinished() {
		return _finished;
	}

	public boolean onTouchMove(double x, double y) {
		return false;
	}

	public boolean onTouchDown(double x, double y, int id) {
		return false;
	}

	public boolean onTouchUp(double x, double y, int id) {
		return false;
	}

	protected void drawScene(Canvas g) {
	}

	@Override
	public void finalize() {
	}

	protected void update() {
	}

	protected void onLayerChanged(int layer) {
	}

	protected void onSubLayerChanged(int subLayer) {
	}

	protected void onRelayout() {

	}

	public void draw(Canvas g) {
		drawScene(g);
	}
	
	public void removeAll() {
		// Iterates backwards because removeObject shrinks the list being walked.
		for (int i = objects.size() - 1; i >= 0; i--) {
			removeObject(objects.get(i));
		}
	}
	
	public void removeObject(GameObject obj) {
		screen.removeObject(obj);
		objects.remove(obj);
	}

	public void resize(int width, int height) {
		if (useBaseSize) {
			screen.getBaseDrawWidth();
			screen.getBaseDrawHeight();
		} else {
			screen.getDrawWidth();
			screen.getDrawHeight();
		}
		relayout();
	}

	public void tick() {
		// A pending restart closes the scene and returns at once, so no layer change, update or
		// frame count happens on that tick.
		if (restartPending) {
			restartPending = false;
			close();
			return;
		}
		if (pendingLayer != -1) {
			setLayer(pendingLayer);
			pendingLayer = -1;
		}
		if (pendingSubLayer != -1) {
			setSubLayer(pendingSubLayer);
			pendingSubLayer = -1;
		}

		update();
		frameCount++;
	}

	public void setActive(boolean activeFlag) {
		// Returns early when nothing changes, so a repeated deactivation cannot overwrite the
		// saved set with already-disabled objects.
		if (active == activeFlag) {
			return;
		}
		if (activeFlag) {
			for (int i = objects.size() - 1; i >= 0; i--) {
				GameObject o = objects.get(i);
				// Only objects that were active at suspension are switched back on. Objects that
				// were already inactive stay inactive.
				if (suspendedObjects.contains(o)) {
					o.setActive(true);
				}
			}
			suspendedObjects.clear();
			frameCount = 0;
		} else {
			suspendedObjects.clear();
			for (int i = objects.size() - 1; i >= 0; i--) {
				GameObject o = objects.get(i);
				if (o.isActive()) {
					suspendedObjects.add(o);
				}
				o.setActive(false);
			}
		}
		active = activeFlag;
	}

	public void setLayer(int newLayer) {
		onLayerChanged(newLayer);
		// The frame counter restarts at each layer change, so per-layer timing counts from the
		// switch.
		frameCount = 0;
		if (relayoutOnSetLayer) {
			relayout();
		}
	}

	public void setSubLayer(int newSubLayer) {
		onSubLayerChanged(newSubLayer);
		frameCount = 0;
		// Unlike setLayer, a sub-layer change always relayouts.
		relayout();
	}

	public void relayout() {
		onRelayout();
	}
}
