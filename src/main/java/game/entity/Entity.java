package game.entity;

import lib.app.core.android.game.Canvas;
import lib.app.core.android.game.ObjList;

/**
 * Something in the game's world with a position and a drawing layer.
 */
public abstract class Entity {
	protected double x;
	protected double y;
	protected int layer;

	public Entity(double x, double y, int layer) {
		this.x = x;
		this.y = y;
		this.layer = layer;
	}

	/**
	 * Moves the entity on by a frame. One that is done puts itself on removeObjects.
	 */
	public abstract void update(ObjList<Entity> removeObjects);

	public abstract void draw(Canvas g);
}
