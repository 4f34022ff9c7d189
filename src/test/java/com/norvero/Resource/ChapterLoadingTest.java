package com.norvero.Resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Deaths.HitFishDeath;
import com.norvero.KindsOfDeath.Deaths.WCDeath;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Screen.GameScreen;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;

/**
 * A round gets the record of its level and kind from the shipped JSON (the kind's highest level
 * when its own is missing), and a chapter's atlas is freed when the round's chapter changes, kept
 * when the chapter follows itself, and loaded again when it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterLoadingTest {

	private static final String WC_ATLAS = "Textures/WCDeath.atlas";
	private static final int WC = 3, HIT_FISH = 8;

	@Test
	public void roundsGetTheirRecordAndChaptersFreeAndReloadTheirAtlas() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));
		MyGame game = device.game;

		// The death book replays one kind (endless mode); each round ends a level up.
		MyGame.isEndlessMode = true;
		game.gotoLoadingGameScreen(0, WC);
		assertTrue(device.waitForScreen(GameScreen.class, 30));
		CommonRole wc = role(game);
		assertTrue(wc instanceof WCDeath);
		assertRecord(wc, 4f, 2); // id 3
		TextureAtlas wcAtlas = Resource.getTextureAsset().getTextureAtlas();
		Texture wcTexture = drawnFrom(device, wcAtlas);

		// The 4 s round times out; the next one, at level 1, reuses the role and keeps the atlas.
		assertTrue(device.waitUntil(() -> ReflectionHelpers.<Integer>getField(role(game), "DoorCnt") == 3, 30));
		assertSame(wc, role(game));
		assertRecord(wc, 4f, 3); // id 103
		assertSame(wcAtlas, Resource.getTextureAsset().getTextureAtlas());
		drawnFrom(device, wcAtlas);

		assertEquals(203, deathData(game, 2, WC).id);
		assertEquals(303, deathData(game, 9, WC).id); // no 903: the kind's highest level

		// Another chapter: the WC atlas is freed at once, its textures disposed.
		game.GamePrepared(0, HIT_FISH);
		assertFalse(game.mAssetManager.isLoaded(WC_ATLAS));
		assertEquals(0, wcTexture.getTextureObjectHandle());
		game.gotoNextGameScreen(true);
		assertTrue(device.waitUntil(() -> role(game) instanceof HitFishDeath, 30));

		// Back to WC: queued again and taken; the new role draws from the new atlas.
		game.GamePrepared(0, WC);
		game.gotoNextGameScreen(true);
		assertTrue(device.waitUntil(() -> role(game) instanceof WCDeath, 30));
		TextureAtlas reloaded = Resource.getTextureAsset().getTextureAtlas();
		assertNotSame(wcAtlas, reloaded);
		assertSame(reloaded, game.mAssetManager.get(WC_ATLAS, TextureAtlas.class));
		drawnFrom(device, reloaded);
	}

	/** The WC wall on screen is drawn from a live texture of that atlas. */
	private static Texture drawnFrom(Device device, TextureAtlas atlas) {
		Image wall = device.image("wall2");
		Texture drawn = ((TextureRegionDrawable) wall.getDrawable()).getRegion().getTexture();
		assertTrue(atlas.getTextures().contains(drawn));
		assertTrue(drawn.getTextureObjectHandle() != 0);
		return drawn;
	}

	private static CommonRole role(MyGame game) {
		return ReflectionHelpers.getField(game, "role");
	}

	private static DeathData deathData(MyGame game, int level, int kind) {
		return ReflectionHelpers.callInstanceMethod(game, "getDeathData", ClassParameter.from(int.class, level),
				ClassParameter.from(int.class, kind));
	}

	private static void assertRecord(CommonRole role, float time, int doors) {
		assertEquals(time, ReflectionHelpers.<Float>getField(role, "gameTime"), 0);
		assertEquals(doors, (int) ReflectionHelpers.<Integer>getField(role, "DoorCnt"));
	}
}
