package com.norvero.KindsOfDeath.Family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.norvero.DieWays2.Main.LevelRandomManagement;
import com.norvero.KindsOfDeath.Actors.ScrollNumActor;
import com.norvero.KindsOfDeath.Actors.Seal;
import com.norvero.KindsOfDeath.Actors.circleProcessBar;
import com.norvero.KindsOfDeath.Deaths.ScareDeath;
import com.norvero.KindsOfDeath.Groups.JumpCoinGroup;
import com.norvero.Resource.Resource;
import com.norvero.Screen.GameScreen;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;
import com.norvero.util.Settings;

/**
 * A round from start to result. ScareDeath (kind 4) is won by not touching: the timer bar runs
 * down under the hint, the result panel rolls up the score, fills the coin circle (a coin for each
 * mark passed) and keeps every seal; then the next kind is drawn, its atlas loads and it starts, and
 * doing nothing there loses it: one seal is knocked down.
 */
@RunWith(RobolectricTestRunner.class)
public class RoundTest {

	@Test
	public void roundIsWonScoredAndTheNextKindIsLost() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));
		// A failure of this kind saved from before: a win clears it.
		Settings.data.continueFailedTimes[4] = 1;

		CommonRole role = device.enterRound(0, 4);
		assertTrue(role instanceof ScareDeath);
		assertTrue(device.game.getScreen() instanceof GameScreen);
		assertNotNull(label(device, "Don't touch"));
		Image bar = device.image("processBar");
		float full = bar.getWidth();
		device.waitSeconds(1);
		assertEquals(0, role.isDeadOrSurvive());
		assertTrue("bar runs down: " + bar.getWidth(), bar.getWidth() < full - 100);

		// 450 points so far: this win passes 500, the coin circle's first mark, which pays a coin.
		device.game.curScore = 450;
		assertTrue(device.waitUntil(() -> role.isDeadOrSurvive() == 2, 4));
		assertTrue(device.waitUntil(role::getIsGameClear, 10));
		assertNotNull("result panel", device.image("jumpPause"));
		// Scored at once, or after the show of an achievement earned.
		assertTrue(device.waitUntil(() -> device.game.curScore != 450, 3));
		int score = device.game.curScore;
		assertTrue("level 0 scores 100 + 0..4%: " + score, score >= 550 && score <= 554);
		assertEquals(score, Settings.data.topHighScore);
		assertEquals(0, Settings.data.continueFailedTimes[4]);
		assertEquals(3, device.game.curLife);
		assertNull("no seal knocked down", device.image("jumpDead"));
		ScrollNumActor roll = ReflectionHelpers.getField(device.game, "scrollNum");
		circleProcessBar circle = ReflectionHelpers.getField(device.game, "circleColor");
		assertTrue(roll.getCurNum() < score);
		assertTrue("score rolls up", device.waitUntil(() -> roll.getCurNum() == score, 2));
		assertTrue("coin circle starts over past 500",
				device.waitUntil(() -> Math.abs(circle.getScaleX() - (score - 500) / 1000f) < 1e-4f, 2));
		assertEquals(1, Settings.data.coinCount);
		assertNotNull(label(device, "+1"));
		JumpCoinGroup coins = ReflectionHelpers.getField(device.game, "coinGroup");
		assertEquals("1", ReflectionHelpers.<Label>getField(coins, "label").getText().toString());

		// The next kind: drawn from the first slots the score opens, loaded, started.
		int next = device.game.getCurrentPlayKind();
		assertNotEquals(4, next);
		int[] slots = Arrays.copyOf(LevelRandomManagement.getInstance().LevelArray,
				LevelRandomManagement.getInstance().getTotleLevel());
		assertTrue(next + " in " + Arrays.toString(slots), Arrays.stream(slots).anyMatch(k -> k == next));
		assertTrue(device.waitUntil(() -> device.role() != role, 10));
		CommonRole nextRole = device.role();
		assertEquals(next, ReflectionHelpers.<Integer>getField(nextRole, "gameIndex").intValue());
		assertEquals(Resource.playKinds[next], Resource.getTextureAsset().getName());
		assertNotNull(Resource.getTextureAsset().getTextureAtlas());
		assertNull("result panel gone", device.image("jumpPause"));
		assertFalse(nextRole.getIsGameClear());

		// Doing nothing loses it: the life is taken and the third seal (laid out right to left,
		// the leftmost) is knocked down; the score stays.
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 20));
		assertEquals(1, nextRole.GameOverKind);
		Seal[] seals = ReflectionHelpers.getField(device.game, "seals");
		assertTrue(device.waitUntil(() -> device.image("jumpDead") != null, 4));
		for (int i = 0; i < seals.length; i++) {
			Actor dead = ReflectionHelpers.getField(seals[i], "jumpDead");
			assertEquals("seal " + i, i == 2, dead.isVisible());
		}
		assertEquals(score, device.game.curScore);
	}

	private static Label label(Device device, String text) {
		for (Actor actor : device.visibleActors()) {
			if (actor instanceof Label && text.contentEquals(((Label) actor).getText())) {
				return (Label) actor;
			}
		}
		return null;
	}
}
