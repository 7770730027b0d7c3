package lib.app.core.android.game;

/**
 * Anything the game shows. An inactive object is neither drawn nor touched.
 */
public class GameObject {
	private boolean active = true;

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}
}
