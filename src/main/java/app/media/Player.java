package app.media;

import android.content.Context;

/**
 * Plays the app's sounds by name. A disabled player plays nothing.
 */
public abstract class Player {
	protected final Context context;
	protected boolean enabled = true;

	public Player(Context context) {
		this.context = context;
	}

	public abstract void play(String fileName, boolean loop, PlayerListener listener);

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void finalize() {
	}
}
