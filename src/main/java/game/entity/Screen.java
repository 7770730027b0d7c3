package game.entity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.media.AudioPlayer;
import lib.app.core.android.Debug;
import lib.app.core.android.game.AppUtil;
import lib.app.core.android.game.Canvas;
import lib.app.core.android.game.Color;
import lib.app.core.android.game.Font;
import lib.app.core.android.game.Game;
import lib.app.core.android.game.GameObject;
import lib.app.core.android.game.LocaleUtil;
import lib.app.core.android.game.ObjList;
import lib.app.core.android.game.Random;
import lib.app.core.android.game.Sprite;

/**
 * The view that runs a game: a draw area of a fixed base size, scaled to fit the view and centred
 * in it, a frame loop on the main thread that steps the game by phase, touch input, the sprites
 * drawn over the game, sounds by name and the play clock.
 *
 * Phases: 0 title, 1 start, 2 playing, 3 stage clear, 4 ending, 5 game over.
 */
public class Screen extends View {
	public final Activity activity;
	public AppUtil strings;
	public final Random random = Game.getRandom();
	public int phase;
	public int phaseFrame;
	public int stageIndex;
	/** Touch positions are in view pixels. */
	public boolean touching;
	public boolean released;
	public float touchX;
	public float touchY;
	public float prevTouchX;
	public float prevTouchY;
	/** Where each lifted finger was, in view pixels. */
	public final ObjList<PointF> touchPoints = new ObjList<>();
	/** The draw area's top-left corner in the view, and the view pixels per draw pixel. */
	public float gridOriginX;
	public float gridOriginY;
	public float cellSize = 1;
	public final AudioPlayer soundManager;
	public Sprite pauseButton;

	private final int baseWidth;
	private final int baseHeight;
	private final ObjList<Sprite> sprites = new ObjList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = this::runFrame;
	private final Timer timer = new Timer();
	private int frameMillis = 1000 / 60;
	private boolean paused;
	private boolean loaded;
	private int pausePointer = -1;
	private int exclusiveStream;
	private String appId;

	public Screen(Activity activity, int baseWidth, int baseHeight) {
		super(activity);
		this.activity = activity;
		this.baseWidth = baseWidth;
		this.baseHeight = baseHeight;
		soundManager = new AudioPlayer(activity, true);
		Game.setScreen(this);
	}

	public void setRunFps(int fps) {
		frameMillis = 1000 / fps;
	}

	public int getDrawWidth() {
		return baseWidth;
	}

	public int getDrawHeight() {
		return baseHeight;
	}

	public int getBaseDrawWidth() {
		return baseWidth;
	}

	public int getBaseDrawHeight() {
		return baseHeight;
	}

	public void setAppId(String id) {
		appId = id;
	}

	public String getPrivacyPolicyUrl() {
		return strings.getString("privacy_policy_url").replace("$id", appId);
	}

	public void shareText(String text) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(send, null));
	}

	public void handleException(Exception e) {
		Debug.log(Log.getStackTraceString(e));
	}

	//////////////////
	// Lifecycle
	//////////////////

	/**
	 * The first call loads the resources and initializes the game; every call then refreshes the
	 * locale and returns to the title.
	 */
	public void reset() {
		if (!loaded) {
			loaded = true;
			loadResources();
			initialize();
		}
		refreshLocale(LocaleUtil.getLocale());
		resetToTitle();
	}

	public void resume() {
		handler.removeCallbacks(frame);
		handler.postDelayed(frame, frameMillis);
		timer.hold(paused);
		soundManager.start();
	}

	public void pause() {
		handler.removeCallbacks(frame);
		timer.hold(true);
		soundManager.pause();
	}

	public void destroy() {
		handler.removeCallbacks(frame);
		soundManager.release();
	}

	protected void loadResources() {
		strings = new AppUtil(activity.getResources());
		Game.setStrings(strings);
	}

	public void initialize() {
	}

	public void refreshLocale(String locale) {
	}

	public void resetToTitle() {
		touching = false;
		released = false;
		touchPoints.clear();
		setPaused(false);
	}

	//////////////////
	// Frames and phases
	//////////////////

	private void runFrame() {
		handler.postDelayed(frame, frameMillis);
		if (!paused) {
			handleInput();
			switch (phase) {
				case 1:
					updateStart();
					break;
				case 2:
					updatePlaying();
					break;
				case 3:
					updateStageClear();
					break;
				case 4:
					updateEnding();
					break;
			}
			if (2 <= phase && phase <= 5) {
				updateObjects();
			}
			phaseFrame++;
		}
		invalidate();
	}

	/**
	 * onPhaseStart runs while phase still holds the phase that ends.
	 */
	public void setPhase(int nextPhase) {
		onPhaseStart(nextPhase);
		phase = nextPhase;
		phaseFrame = 0;
	}

	/**
	 * Stops the play clock.
	 */
	public void endPhase() {
		timer.stop();
	}

	public Timer getTimer() {
		return timer;
	}

	private void setPaused(boolean pause) {
		paused = pause;
		timer.hold(pause);
		if (pauseButton != null) {
			pauseButton.setTextColor(pause ? Color.HIGHLIGHT : Color.NORMAL);
		}
	}

	public void handleInput() {
	}

	protected void onPhaseStart(int nextPhase) {
	}

	protected void updateStart() {
	}

	protected void updatePlaying() {
	}

	protected void updateStageClear() {
	}

	protected void updateEnding() {
	}

	protected void updateObjects() {
	}

	//////////////////
	// Drawing
	//////////////////

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		cellSize = Math.min((float) w / baseWidth, (float) h / baseHeight);
		gridOriginX = (w - baseWidth * cellSize) / 2;
		gridOriginY = (h - baseHeight * cellSize) / 2;
	}

	@Override
	protected void onDraw(android.graphics.Canvas c) {
		c.save();
		c.translate(gridOriginX, gridOriginY);
		c.scale(cellSize, cellSize);
		c.clipRect(0, 0, baseWidth, baseHeight);
		Canvas g = new Canvas(c);
		switch (phase) {
			case 0:
				drawTitle(g);
				break;
			case 1:
				drawReadyText(g);
				break;
			case 2:
				drawHud(g);
				break;
			case 3:
				drawStageClear(g);
				break;
			case 4:
				drawEnding(g);
				break;
			case 5:
				drawGameOver(g);
				break;
		}
		for (int i = 0; i < sprites.size(); i++) {
			sprites.get(i).draw(g);
		}
		c.restore();
	}

	protected void drawTitle(Canvas canvas) {
	}

	protected void drawReadyText(Canvas canvas) {
	}

	protected void drawHud(Canvas canvas) {
	}

	protected void drawStageClear(Canvas canvas) {
	}

	protected void drawEnding(Canvas canvas) {
	}

	protected void drawGameOver(Canvas canvas) {
	}

	//////////////////
	// Sprites
	//////////////////

	public void addSprite(Sprite sprite) {
		sprites.add(sprite);
	}

	public void removeSprite(Sprite sprite) {
		sprites.remove(sprite);
	}

	public void removeObject(GameObject object) {
		sprites.remove(object);
	}

	public void setUsePauseButton(boolean use) {
		if (use) {
			pauseButton = new Sprite("Pause", 0, 0, true, new Font(14)) {
				@Override
				protected void paint(Canvas g) {
					super.paint(g);
					drawLabel(g);
				}
			};
			addSprite(pauseButton);
		}
	}

	/**
	 * Puts the pause button in the top-right corner.
	 */
	public void layoutOverlay() {
		if (pauseButton != null) {
			pauseButton.setPosition(baseWidth - pauseButton.getWidth() / 2 - 5, pauseButton.getHeight() / 2 + 5);
		}
	}

	protected void layoutButtons() {
	}

	//////////////////
	// Touch
	//////////////////

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = event.getActionIndex();
		float x = event.getX(index);
		float y = event.getY(index);
		int id = event.getPointerId(index);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				onTouchDown(x, y, id);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!paused) {
					touchX = event.getX();
					touchY = event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				if (id == pausePointer) {
					pausePointer = -1;
				} else if (!paused) {
					touchPoints.add(new PointF(x, y));
					released = true;
				}
				touching = false;
				for (int i = 0; i < sprites.size(); i++) {
					sprites.get(i).setSelected(false);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				touching = false;
				break;
		}
		return true;
	}

	/**
	 * Takes a touch going down at (x, y) in view pixels. A touch on the pause button toggles the
	 * pause and, like any touch while paused, returns true. Otherwise the touch is recorded, the
	 * sprites under it are selected and false is returned.
	 */
	public boolean onTouchDown(double x, double y, int id) {
		double drawX = (x - gridOriginX) / cellSize;
		double drawY = (y - gridOriginY) / cellSize;
		if (pauseButton != null && pauseButton.isVisible() && pauseButton.isActive()
				&& pauseButton.contains(drawX, drawY)) {
			pausePointer = id;
			setPaused(!paused);
			return true;
		}
		if (paused) {
			return true;
		}
		touching = true;
		touchX = (float) x;
		touchY = (float) y;
		for (int i = 0; i < sprites.size(); i++) {
			Sprite s = sprites.get(i);
			if (s.isVisible() && s.isActive() && s.contains(drawX, drawY)) {
				s.setSelected(true);
			}
		}
		return false;
	}

	//////////////////
	// Sound
	//////////////////

	public void playSound(String name) {
		soundManager.play(name, false, null);
	}

	public void playSoundWithPriority(String name, int priority) {
		soundManager.play(name, false, priority, null);
	}

	/**
	 * Stops the sound that the last call started before playing, so repeated sounds do not stack.
	 */
	public void playSoundExclusive(String name) {
		soundManager.stop(exclusiveStream);
		exclusiveStream = soundManager.play(name, false, 1, null);
	}

	/**
	 * The play clock. It stands still while stopped or held.
	 */
	public static class Timer {
		private long elapsed;
		private long mark;
		private boolean running;
		private boolean held;

		public void reset() {
			elapsed = 0;
			mark = SystemClock.uptimeMillis();
		}

		public void start() {
			mark = SystemClock.uptimeMillis();
			running = true;
		}

		public void stop() {
			elapsed = getElapsed();
			running = false;
		}

		/**
		 * Holds the clock while the game is paused, and lets it go on after.
		 */
		void hold(boolean hold) {
			if (hold != held) {
				elapsed = getElapsed();
				mark = SystemClock.uptimeMillis();
				held = hold;
			}
		}

		public long getElapsed() {
			return running && !held ? elapsed + SystemClock.uptimeMillis() - mark : elapsed;
		}
	}
}
