package game.entity;

import lib.app.core.android.game.Canvas;
import lib.app.core.android.game.Game;
import lib.app.core.android.game.ObjList;

/**
 * An entity in a tree of nodes. A node that keepAlive is set on stays when it leaves the screen.
 */
public class Node extends Entity {
	public boolean keepAlive;
	protected boolean dead;

	public Node(double x, double y, int layer) {
		super(x, y, layer);
	}

	public boolean isDead() {
		return dead;
	}

	/**
	 * Whether the position lies outside the running screen's draw area.
	 */
	public boolean isOutOfBounds() {
		Screen screen = Game.getScreen();
		return x < 0 || y < 0 || screen.getDrawWidth() < x || screen.getDrawHeight() < y;
	}

	@Override
	public void update(ObjList<Entity> removeObjects) {
		if (isDead()) {
			removeObjects.add(this);
		}
	}

	@Override
	public void draw(Canvas g) {
	}

	/**
	 * Lets go of what the node holds, once it is taken out of the tree.
	 */
	public void dispose() {
	}

	@Override
	public void finalize() {
	}
}
