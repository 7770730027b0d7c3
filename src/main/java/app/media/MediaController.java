/*
 * Wraps one AudioPlayer behind the Player type and forwards play, enable, stop, release and
 * finalize to it. Play also records it as the current player, so start and pause reach it only
 * after play has been called at least once.
 */
package app.media;

import android.content.Context;

public class MediaController extends Player {
	private AudioPlayer player;
	private Player current;

	public MediaController(Context context) {
		// The one-argument form passes true for usePool to the AudioPlayer.
		this(context, true);
	}

	public MediaController(Context context, boolean usePool) {
		super(context);
		player = new AudioPlayer(context, usePool);
	}

	@Override
	public void play(String fileName, boolean loop, PlayerListener listener) {
		player.play(fileName, loop, listener);
		current = player;
	}

	@Override
	public void finalize() {
		player.finalize();
	}

	@Override
	public void setEnabled(boolean v) {
		super.setEnabled(v);
		player.setEnabled(v);
	}

	public void start() {
		if (current == player) {
			player.start();
		}
	}

	public void pause() {
		if (current == player) {
			player.pause();
		}
	}

	public void stop() {
		player.stop();
	}

	public void release() {
		player.release();
		stop();
	}
}
