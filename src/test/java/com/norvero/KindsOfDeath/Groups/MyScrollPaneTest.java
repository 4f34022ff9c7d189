package com.norvero.KindsOfDeath.Groups;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.GdxNativesLoader;

/**
 * The level map's two pages: a drag or fling that ends between them scrolls on to a page.
 * Touches go through a 480x800 stage as the game's own do (screen y down).
 */
public class MyScrollPaneTest {
	private Stage stage;
	private MyScrollPane pane;
	private long eventTime;

	@Before
	public void setUp() {
		// A 480x800 screen without GL20: SpriteBatch needs no shader, only libGDX's native buffers.
		GdxNativesLoader.load();
		Gdx.graphics = standIn(Graphics.class);
		Gdx.input = standIn(Input.class);
		Gdx.app = standIn(Application.class);
		stage = new Stage(480, 800, false, new SpriteBatch());
		stage.getCamera().update(); // as the first stage.draw() does
		Group landPanel = new Group();
		landPanel.setSize(680 + 480, 800);
		pane = new MyScrollPane(landPanel);
		pane.setSize(480, 800);
		stage.addActor(pane);
		pane.validate();
	}

	@After
	public void tearDown() {
		Gdx.graphics = null;
		Gdx.input = null;
		Gdx.app = null;
	}

	@Test
	public void snapsToTheNearerPageWhenADragOrFlingEnds() {
		assertEquals(680, pane.getMaxX(), 0);
		assertEquals(1, pane.getScrollKind());

		// A slow drag of 200 px to the left ends nearer the left page: back to 0.
		drag(400, 200, 2f);
		assertEquals(200, pane.getScrollX(), 1);
		frames(180);
		assertEquals(0, pane.getScrollX(), 0);
		assertEquals(1, pane.getScrollKind());

		// A slow drag of 400 px ends past the middle: on to the right page.
		drag(440, 40, 2f);
		frames(180);
		assertEquals(680, pane.getScrollX(), 0);
		assertEquals(2, pane.getScrollKind());

		// A short fast swipe to the right flings the map; it ends on the left page.
		drag(100, 300, 0.1f);
		assertEquals(480, pane.getScrollX(), 1);
		frames(180);
		assertEquals(0, pane.getScrollX(), 0);
		assertEquals(1, pane.getScrollKind());
	}

	/** Drags from x1 to x2 at mid-height in ten steps over the given seconds, a frame after each. */
	private void drag(int x1, int x2, float seconds) {
		stage.touchDown(x1, 400, 0, 0);
		frames(1);
		for (int i = 1; i <= 10; i++) {
			eventTime += (long) (seconds / 10 * 1e9);
			stage.touchDragged(x1 + (x2 - x1) * i / 10, 400, 0);
			frames(1);
		}
		if (seconds > 1)
			eventTime += 1000000000L; // held still before lifting: no fling
		stage.touchUp(x2, 400, 0, 0);
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			stage.act(1 / 60f);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> T standIn(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			switch (method.getName()) {
			case "getWidth":
				return 480;
			case "getHeight":
				return 800;
			case "getCurrentEventTime":
				return eventTime;
			case "hashCode":
				return System.identityHashCode(proxy);
			case "equals":
				return proxy == args[0];
			}
			Class<?> r = method.getReturnType();
			if (r == boolean.class)
				return false; // no GL20, no second finger
			if (r == float.class)
				return 0f;
			return null;
		});
	}
}
