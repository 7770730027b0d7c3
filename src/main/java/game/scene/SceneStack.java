/*
 * Keeps scenes in a synchronized list whose last element is the top. Touch events, draw and tick
 * go only to the top scene, while resize goes to every scene. removeFinished drops closed scenes
 * and reactivates whatever is then on top. Exceptions from scenes are swallowed, except in
 * hasFinishedScene and removeFinished, which pass them to the screen's handleException.
 */
package game.scene;

import lib.app.core.android.game.Canvas;
import lib.app.core.android.game.Game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SceneStack {

	protected List<Scene> scenes = Collections.synchronizedList(new ArrayList<Scene>());

	/**
	 * Closes unfinished scenes from top to bottom. The list is cleared even if a close throws part
	 * way.
	 */
	public void finishAll() {
		try {
			for (int i = scenes.size() - 1; i >= 0; i--) {
				if (!scenes.get(i).isFinished()) {
					scenes.get(i).close();
				}
			}
		} catch (Exception e) {
		}
		scenes.clear();
	}

	public boolean hasScenes() {
		return (scenes.size() != 0);
	}

	public boolean hasFinishedScene() {
		try {
			for (int i = scenes.size() - 1; i >= 0; i--) {
				if (scenes.get(i).isFinished()) {
					return true;
				}
			}
		} catch (Exception e) {
			Game.getScreen().handleException(e);
		}
		return false;
	}

	public boolean onTouchMove(double x, double y) {
		// Returns true only when the top scene consumed the event. An empty stack or a thrown
		// exception yields false.
		if (scenes.size() != 0) {
			try {
				if (scenes.get(scenes.size() - 1).onTouchMove(x, y)) {
					return true;
				}
			} catch (Exception e) {
			}
		}
		return false;
	}

	public boolean onTouchDown(double x, double y, int id) {
		if (scenes.size() != 0) {
			try {
				if (scenes.get(scenes.size() - 1).onTouchDown(x, y, id)) {
					return true;
				}
			} catch (Exception e) {
			}
		}
		return false;
	}

	public boolean onTouchUp(double x, double y, int id) { // false: through
		if (scenes.size() != 0) {
			try {
				if (scenes.get(scenes.size() - 1).onTouchUp(x, y, id)) {
					return true;
				}
			} catch (Exception e) {
			}
		}
		return false;
	}

	public void draw(Canvas g) {
		if (scenes.size() != 0) {
			try {
				scenes.get(scenes.size() - 1).draw(g);
			} catch (Exception e) {
			}
		}
	}

	public void removeFinished() {
		try {
			// Backwards, so that remove(i) does not skip the scene that slides into slot i.
			for (int i = scenes.size() - 1; i >= 0; i--) {
				if (scenes.get(i).isFinished()) {
					scenes.remove(i);
				}
			}
			if (scenes.size() != 0) {
				// A top scene that is already active is left unchanged by setActive.
				scenes.get(scenes.size() - 1).setActive(true);
			}
		} catch (Exception e) {
			Game.getScreen().handleException(e);
		}
	}

	public void resize(int w, int h) {
		try {
			for (int i = scenes.size() - 1; i >= 0; i--) {
				scenes.get(i).resize(w, h);
			}
		} catch (Exception e) {
		}
	}

	public void tick() {
		if (scenes.size() != 0) {
			try {
				scenes.get(scenes.size() - 1).tick();
			} catch (Exception e) {
			}
		}
	}
}
