/*
 * A node that owns a list of child nodes. Each update visits the children, disposes and drops
 * those that are dead or out of bounds without keepAlive, updates the rest, and then runs its own
 * update. Drawing paints the node itself first and then its children.
 */
package game.entity;

import lib.app.core.android.game.Canvas;
import lib.app.core.android.game.ObjList;

public class GroupNode extends Node {

	protected ObjList<Node> children = new ObjList<Node>();

	public GroupNode(double x, double y, int layer) {
		super(x, y, layer);
	}

	@Override
	public void update(ObjList<Entity> removeObjects) {
		// Walking from the last index down means that removing the current child does not shift
		// the children still to be visited.
		for (int i = children.size() - 1; i >= 0; i--) {
			Node node = children.get(i);
			if (node != null) {
				if (node.isDead()
						|| (!node.keepAlive && node.isOutOfBounds())) {
					node.dispose();
					children.remove(node);
				} else {
					node.update(removeObjects);
				}
			}
		}
		super.update(removeObjects);
	}

	@Override
	public void draw(Canvas g) {
		super.draw(g);
		drawChildren(g);
	}

	public void clearChildren() {
		for (int i = children.size() - 1; i >= 0; i--) {
			Node node = children.get(i);
			if (node != null) {
				node.dispose();
			}
		}
		children.clear();
	}

	public void drawChildren(Canvas g) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Node node = children.get(i);
			if (node != null) {
				node.draw(g);
			}
		}
	}

	@Override
	public void finalize() {
		clearChildren();
		super.finalize();
	}

	@Override
	public boolean isDead() {
		// A group counts as dead only when its own state is dead and every child has been removed,
		// so living children keep it in place.
		return super.isDead() && (children.size() == 0);
	}
}
