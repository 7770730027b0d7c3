package lib.app.core.android.game;

import java.util.ArrayList;

/**
 * A list of game objects.
 */
public class ObjList<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;

	/**
	 * Puts the object at the index, moving the one there and those after it back by one.
	 */
	public void insert(int index, T object) {
		add(index, object);
	}
}
