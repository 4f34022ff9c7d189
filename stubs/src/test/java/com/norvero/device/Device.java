// Stand-in for the phone around the game: starts MyActivity under Robolectric and drives it as
// the device's GL thread would (surface created, 480x800 surface, a frame every ~16 ms of real
// time with the main Looper idled between frames). Input is given in the stages' coordinates
// (480x800, y up): taps, drags, holds and BACK go through the GL view to libGDX's AndroidInput;
// tilt and shake go through Robolectric's SensorManager to every accelerometer listener. Since the
// stand-in GPU shows nothing, dump() prints the screen as text and state() the game's state.
package com.norvero.device;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norvero.DieWays2.Main.MyActivity;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Screen.GameScreen;
import com.norvero.Screen.LevelSelectScreen;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.util.Settings;

public class Device {

	public static final int WIDTH = 480;
	public static final int HEIGHT = 800;
	private static final long FRAME_MS = 16;

	public final ActivityController<MyActivity> controller;
	public final MyActivity activity;
	public final MyGame game;
	private final AndroidGraphics graphics;
	private final javax.microedition.khronos.opengles.GL10 gl10 = StandInGL.gl10();
	private final Sensor accelerometer;
	private long downTime;
	private long lastFrame = System.nanoTime();
	/** Print each change of the screen shown. */
	public boolean trace;
	private Screen shown;

	private Device() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));

		controller = Robolectric.buildActivity(MyActivity.class).setup();
		controller.windowFocusChanged(true);
		activity = controller.get();
		game = activity.getGame();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.onSurfaceCreated(gl10, null);
		graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
	}

	/** Starts MyActivity and its game (MyGame.create runs), then shows the first frame. */
	public static Device start() {
		Device device = new Device();
		device.frame();
		return device;
	}

	/**
	 * The activity's pause, back once the game's own pause has run. libGDX lets onPause go on as
	 * soon as the GL thread (here MyActivity's executor) has taken the pause, before it calls the
	 * game's pause.
	 */
	public void pause() {
		controller.pause();
		try {
			ReflectionHelpers.<ExecutorService>getField(activity, "exec").submit(() -> { }).get();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** One frame of the GL thread, then the main Looper's pending work. */
	public void frame() {
		try {
			Thread.sleep(FRAME_MS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		graphics.onDrawFrame(gl10);
		// Android's clock (Handler delays, SystemClock) follows real time, as the game's does.
		long now = System.nanoTime();
		ShadowLooper.idleMainLooper((now - lastFrame) / 1000000, TimeUnit.MILLISECONDS);
		lastFrame = now;
		if (trace && game.getScreen() != shown) {
			shown = game.getScreen();
			System.out.println("screen -> " + (shown == null ? "none" : shown.getClass().getSimpleName()));
		}
	}

	public void waitSeconds(float seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		do {
			frame();
		} while (System.nanoTime() < end);
	}

	/** Runs frames until the condition holds; false if it doesn't within the seconds given. */
	public boolean waitUntil(BooleanSupplier condition, float seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) {
				return false;
			}
			frame();
		}
		return true;
	}

	public boolean waitForScreen(Class<? extends Screen> screen, float seconds) {
		return waitUntil(() -> screen.isInstance(game.getScreen()), seconds);
	}

	/** The round being played (MyGame's role), or null before the first. */
	public CommonRole role() {
		return ReflectionHelpers.getField(game, "role");
	}

	/**
	 * Enters a round of that kind at that level the way the pre-level popup's Play does
	 * (MyGame.gotoLoadingGameScreen), and waits until it shows and has been drawn.
	 */
	public CommonRole enterRound(int level, int kind) {
		game.gotoLoadingGameScreen(level, kind);
		if (!waitUntil(() -> game.getScreen() instanceof GameScreen && role() != null
				&& ReflectionHelpers.<Integer>getField(game, "PlayKind") == kind, 60)) {
			throw new AssertionError("round of kind " + kind + " not shown");
		}
		// drawn once, so that its stage's camera is set up for touches
		frame();
		return role();
	}

	/** From the main menu, Play (once its button has slid in) to the level select map. */
	public LevelSelectScreen openLevelSelect() {
		if (!waitForScreen(MainMenuScreen.class, 60)) {
			throw new AssertionError("main menu not shown");
		}
		tapImage("gamePlay");
		if (!waitForScreen(LevelSelectScreen.class, 10)) {
			throw new AssertionError("level select map not shown");
		}
		return (LevelSelectScreen) game.getScreen();
	}

	// ---- input, in stage coordinates (480x800, y up)

	public void touchDown(float x, float y) {
		downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public void touchMove(float x, float y) {
		touch(MotionEvent.ACTION_MOVE, x, y);
	}

	public void touchUp(float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x,
				HEIGHT - y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
		frame();
	}

	public void tap(float x, float y) {
		touchDown(x, y);
		touchUp(x, y);
		frame();
	}

	/** Tap the middle of an actor as it stands on its stage. */
	public void tap(Actor actor) {
		Vector2 c = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tap(c.x, c.y);
	}

	/** Taps the visible image drawing that region once it stands still on the screen, uncovered. */
	public void tapImage(String region) {
		Vector2 last = new Vector2(-1, -1);
		boolean ready = waitUntil(() -> {
			Image image = image(region);
			Vector2 c = image == null ? new Vector2(-1, -1)
					: image.localToStageCoordinates(new Vector2(image.getWidth() / 2, image.getHeight() / 2));
			boolean still = image != null && c.equals(last) && image.getActions().size == 0;
			last.set(c);
			return still && c.x > 0 && c.x < WIDTH && c.y > 0 && c.y < HEIGHT
					&& image.getStage().hit(c.x, c.y, true) == image;
		}, 10);
		if (!ready) {
			throw new AssertionError(region + " not shown still and uncovered");
		}
		tap(image(region));
	}

	public void drag(float x1, float y1, float x2, float y2, int steps) {
		touchDown(x1, y1);
		for (int i = 1; i <= steps; i++) {
			touchMove(x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
		}
		touchUp(x2, y2);
	}

	public void hold(float x, float y, float seconds) {
		touchDown(x, y);
		waitSeconds(seconds);
		touchUp(x, y);
	}

	public void back() {
		View view = graphics.getView();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/** Holds the phone so that the accelerometer reads (x, y, z) for the seconds given. */
	public void tilt(float x, float y, float z, float seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		do {
			accelerate(x, y, z);
			frame();
		} while (System.nanoTime() < end);
	}

	/** Shakes the phone: strong readings of alternating sign. */
	public void shake(float seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		int sign = 1;
		do {
			accelerate(25 * sign, 25 * sign, 9.8f + 25 * sign);
			sign = -sign;
			frame();
		} while (System.nanoTime() < end);
	}

	private void accelerate(float x, float y, float z) {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { x, y, z })
				.setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	// ---- what the screen shows

	/** The stages of the game and of its current screen (and of what the screen holds). */
	public List<Stage> stages() {
		List<Stage> stages = new ArrayList<Stage>();
		Screen screen = game.getScreen();
		if (screen != null) {
			collectStages(screen, stages, 2);
		}
		addStage(stages, game.stage);
		addStage(stages, game.upStage);
		return stages;
	}

	private static void collectStages(Object owner, List<Stage> stages, int depth) {
		for (Class<?> c = owner.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType().isPrimitive() || java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				Object value = ReflectionHelpers.getField(owner, f.getName());
				if (value instanceof Stage) {
					addStage(stages, (Stage) value);
				} else if (depth > 1 && value != null && value.getClass().getName().startsWith("com.norvero")) {
					collectStages(value, stages, depth - 1);
				}
			}
		}
	}

	private static void addStage(List<Stage> stages, Stage stage) {
		if (stage != null && !stages.contains(stage)) {
			stages.add(stage);
		}
	}

	/** Every visible actor of the game's stages, in drawing order. */
	public List<Actor> visibleActors() {
		List<Actor> actors = new ArrayList<Actor>();
		for (Stage stage : stages()) {
			collect(stage.getRoot(), actors);
		}
		return actors;
	}

	private static void collect(Group group, List<Actor> actors) {
		for (Actor actor : group.getChildren()) {
			if (!actor.isVisible()) {
				continue;
			}
			actors.add(actor);
			if (actor instanceof Group) {
				collect((Group) actor, actors);
			}
		}
	}

	/** The first visible Image that draws the atlas region of that name, or null. */
	public Image image(String region) {
		for (Actor actor : visibleActors()) {
			if (actor instanceof Image && region.equals(regionName(actor))) {
				return (Image) actor;
			}
		}
		return null;
	}

	public static String regionName(Actor actor) {
		if (!(actor instanceof Image)) {
			return null;
		}
		Drawable drawable = ((Image) actor).getDrawable();
		if (drawable instanceof TextureRegionDrawable) {
			TextureRegion region = ((TextureRegionDrawable) drawable).getRegion();
			if (region instanceof AtlasRegion) {
				return ((AtlasRegion) region).name;
			}
		}
		return null;
	}

	private static String text(Actor actor) {
		try {
			Object text = actor.getClass().getMethod("getText").invoke(actor);
			return text == null ? null : text.toString();
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	public String dump() {
		StringBuilder out = new StringBuilder();
		Screen screen = game.getScreen();
		out.append("screen ").append(screen == null ? "none" : screen.getClass().getSimpleName()).append('\n');
		for (Stage stage : stages()) {
			out.append("stage ").append(stage.getClass().getSimpleName()).append('\n');
			dump(stage.getRoot(), 1, out);
		}
		out.append(state()).append('\n');
		return out.toString();
	}

	private static void dump(Group group, int depth, StringBuilder out) {
		for (Actor actor : group.getChildren()) {
			if (!actor.isVisible()) {
				continue;
			}
			Vector2 p = actor.localToStageCoordinates(new Vector2());
			for (int i = 0; i < depth; i++) {
				out.append("  ");
			}
			String name = actor.getClass().getSimpleName();
			out.append(name.isEmpty() ? actor.getClass().getName() : name);
			String region = regionName(actor);
			if (region != null) {
				out.append(" \"").append(region).append('"');
			}
			String text = text(actor);
			if (text != null) {
				out.append(" text=\"").append(text).append('"');
			}
			out.append(String.format(" [%.0f,%.0f %.0fx%.0f]", p.x, p.y, actor.getWidth(), actor.getHeight()));
			out.append('\n');
			if (actor instanceof Group) {
				dump((Group) actor, depth + 1, out);
			}
		}
	}

	public String state() {
		Screen screen = game.getScreen();
		Object kind = ReflectionHelpers.getField(game, "PlayKind");
		return String.format("state screen=%s coins=%d energy=%d/%d lives=%d score=%d kind=%s level=%d",
				screen == null ? "none" : screen.getClass().getSimpleName(), Settings.data.coinCount,
				Settings.data.egCur, Settings.data.maxEnergy, game.curLife, game.curScore, kind,
				game.getLevel());
	}
}
