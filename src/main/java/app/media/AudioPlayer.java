package app.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the res/raw sounds of the app by name, through a SoundPool or, without the pool, one at a
 * time through a MediaPlayer.
 */
public class AudioPlayer extends Player {
	/** Each name's res/raw id, and with the pool each id's loaded sample. */
	private final Map<String, Integer> rawIds = new HashMap<>();
	private final Map<Integer, Integer> samples = new HashMap<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final SoundPool pool;
	private MediaPlayer media;
	private int stream;
	/** Plays that wait for their sample to load, by sample. */
	private final Map<Integer, Runnable> pending = new HashMap<>();

	public AudioPlayer(Context context, boolean usePool) {
		super(context);
		pool = usePool ? new SoundPool.Builder().setMaxStreams(8).build() : null;
		if (pool != null) {
			pool.setOnLoadCompleteListener((soundPool, sample, status) -> {
				Runnable play = pending.remove(sample);
				if (play != null) {
					play.run();
				}
			});
		}
	}

	/**
	 * Makes the res/raw sound playable under the name, loading it into the pool.
	 */
	public void loadSound(String name, int rawId) {
		rawIds.put(name, rawId);
		if (pool != null) {
			samples.put(rawId, pool.load(context, rawId, 1));
		}
	}

	@Override
	public void play(String fileName, boolean loop, PlayerListener listener) {
		play(fileName, loop, 1, listener);
	}

	/**
	 * Plays the sound loaded under the name, or else the res/raw sound of that name, and returns
	 * the pool's stream (0 when nothing plays yet or a MediaPlayer plays).
	 */
	public int play(String name, boolean loop, int priority, PlayerListener listener) {
		if (!enabled) {
			return 0;
		}
		Integer rawId = rawIds.get(name);
		if (rawId == null) {
			rawId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
			loadSound(name, rawId);
			if (pool != null) {
				pending.put(samples.get(rawId), () -> play(name, loop, priority, listener));
				return 0;
			}
		}
		if (pool == null) {
			stop();
			media = MediaPlayer.create(context, rawId);
			media.setLooping(loop);
			if (listener != null) {
				media.setOnCompletionListener(mp -> listener.onCompletion(this));
			}
			media.start();
			return 0;
		}
		stream = pool.play(samples.get(rawId), 1, 1, priority, loop ? -1 : 0, 1);
		if (listener != null && !loop) {
			handler.postDelayed(() -> listener.onCompletion(this), duration(rawId));
		}
		return stream;
	}

	/**
	 * A SoundPool tells no end, so the sound's length says when it comes.
	 */
	private long duration(int rawId) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + rawId));
		return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
	}

	/** Goes on with what pause held. */
	public void start() {
		if (pool != null) {
			pool.autoResume();
		} else if (media != null) {
			media.start();
		}
	}

	public void pause() {
		if (pool != null) {
			pool.autoPause();
		} else if (media != null) {
			media.pause();
		}
	}

	/** Stops the sound played last. */
	public void stop() {
		if (pool != null) {
			pool.stop(stream);
		} else if (media != null) {
			media.release();
			media = null;
		}
	}

	public void stop(int poolStream) {
		pool.stop(poolStream);
	}

	/**
	 * Frees the pool or the MediaPlayer. Stopping after it does nothing.
	 */
	public void release() {
		if (pool != null) {
			pool.release();
		} else {
			stop();
		}
	}

	@Override
	public void finalize() {
		release();
	}
}
