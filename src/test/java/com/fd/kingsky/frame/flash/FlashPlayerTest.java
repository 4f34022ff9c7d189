package com.fd.kingsky.frame.flash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

/**
 * An animation file is parsed by Fanimation2 (cached, scaled) and played by FlashPlayer on its
 * clock until playerEnd, each layer showing the frame its times say.
 */
public class FlashPlayerTest {

	private static final String PATH = "Flash/test_arm.xml";

	private static Files before;

	/** Gdx.files.internal serves src/test/resources, then the game's src/main/assets. */
	@BeforeClass
	public static void serveTestResources() {
		before = Gdx.files;
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(),
				new Class<?>[] { Files.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("internal")) {
							File file = new File("src/test/resources/" + args[0]);
							if (!file.exists()) {
								file = new File("src/main/assets/" + args[0]);
							}
							return new FileHandle(file);
						}
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	@AfterClass
	public static void restoreFiles() {
		Gdx.files = before;
	}

	@Test
	public void parsesCachesAndScalesCoordinatesNotTimes() {
		FlashElements flash = Fanimation2.getFanimation(PATH).flashElement;
		assertEquals(3, flash.layersNumer);
		assertEquals("Body", flash.layers[1].layerName);
		Layer arm = flash.layers[0];
		assertEquals(3, arm.framesNumber);
		assertEquals(2, arm.frames[1].elementsNumber);
		assertEquals("Hand", arm.frames[1].elements[1].textureName);
		// startTime follows the previous frame; the end is the latest layer end.
		assertEquals(0f, arm.frames[0].startTime, 0);
		assertEquals(0.25f, arm.frames[1].startTime, 0);
		assertEquals(0.375f, flash.layers[1].frames[1].startTime, 0);
		assertEquals(0.75f, flash.endTime, 0);
		assertEquals(60f, arm.frames[0].elements[0].vertex4.y1, 0);

		assertSame(Fanimation2.getFanimation(PATH), Fanimation2.getFanimation(PATH, 1, 1));
		Fanimation scaled = Fanimation2.getFanimation(PATH, 0.5f, 2f);
		assertNotSame(Fanimation2.getFanimation(PATH), scaled);
		assertSame(scaled, Fanimation2.getFanimation(PATH, 0.5f, 2f));
		FlashElements half = scaled.flashElement;
		Vertex4 v = half.layers[0].frames[1].elements[1].vertex4;
		assertArrayEquals(new float[] { 20, 100, 20, 140, 30, 140, 30, 100 },
				new float[] { v.x0, v.y0, v.x1, v.y1, v.x2, v.y2, v.x3, v.y3 }, 0);
		assertEquals(50f, half.width, 0);
		assertEquals(160f, half.height, 0);
		assertEquals(0.5f, half.layers[0].frames[1].endTime, 0);
		assertEquals(0.75f, half.endTime, 0);
		assertEquals(40f, flash.layers[0].frames[1].elements[1].vertex4.x0, 0);
	}

	@Test
	public void playsEachLayersFramesUntilPlayerEnd() {
		// The atlas has none of the regions: every element is skipped, so the draw calls below
		// (which advance the layers, as the game's actor does each frame) never reach a batch.
		// Drawn at half width: the frames keep their times.
		FlashPlayer player = new FlashPlayer(PATH, new TextureAtlas(), new Vector2(5, 5), 0.5f, 1f);
		final int[] ends = new int[1];
		player.addListener(new FlashListener() {
			public void responeTimeEvent() {
			}

			public void playerEnd() {
				ends[0]++;
			}
		});
		player.play();

		int[] arm = new int[8], body = new int[8], shadow = new int[8];
		float[] armX = new float[8];
		boolean[] hand = new boolean[8];
		int tick = 0;
		while (ends[0] == 0) {
			tick++;
			player.updateRunTime(0.125f);
			player.drawFlash(null, 0, 0);
			arm[tick] = player.layerPlayer[0].getFrameIndex();
			body[tick] = player.layerPlayer[1].getFrameIndex();
			shadow[tick] = player.layerPlayer[2].getFrameIndex();
			armX[tick] = player.findElementPlayer("Arm", "Arm").element.vertex4.x0;
			hand[tick] = player.findElementPlayer("Arm", "Hand") != null;
		}
		// Run times 0.125 .. 0.75 over six updates; the seventh finds the end.
		assertEquals(7, tick);
		assertArrayEquals(new int[] { 0, 0, 1, 1, 2, 2, 2, 2 }, arm);
		assertArrayEquals(new int[] { 0, 0, 0, 1, 1, 1, 1, 1 }, body);
		assertArrayEquals(new int[8], shadow);
		assertArrayEquals(new float[] { 0, 5, 6, 6, 7, 7, 7, 7 }, armX, 0);
		assertArrayEquals(new boolean[] { false, false, true, true, false, false, false, false }, hand);
		assertTrue(player.getIsEnd());
		assertEquals(0.75f, player.getTimePosition(), 0);

		player.updateRunTime(0.125f);
		assertEquals(1, ends[0]);
		// Once ended, every layer draws its last frame, the one-frame Shadow layer included.
		player.setIsShowTheEndView(true);
		player.drawFlash(null, 0, 0);
	}

	@Test
	public void gameAnimationsParseAndHoldTheElementsTheCodeSeeks() {
		for (File file : new File("src/main/assets/Flash").listFiles()) {
			FlashElements flash = Fanimation2.getFanimation("Flash/" + file.getName()).flashElement;
			assertTrue(file.getName(), flash.layersNumer > 0 && flash.endTime > 0);
			for (Layer layer : flash.layers) {
				assertTrue(file.getName(), layer.framesNumber > 0);
			}
		}
		// AvoidManholeCoverDeath and IceSkatingDeath find these elements by layer and name.
		FlashPlayer run = new FlashPlayer("Flash/run.xml", new TextureAtlas(), new Vector2(), true, 0.78f, 0.78f);
		run.play();
		assertEquals(0, run.findElementPlayerIndex("Head0", "Head").y);
		FlashPlayer die = new FlashPlayer("Flash/iceSkatingDie.xml", new TextureAtlas(), new Vector2());
		die.play();
		assertEquals("hole2", die.findElementPlayer("layer_hole2", "hole2").element.textureName);
	}
}
