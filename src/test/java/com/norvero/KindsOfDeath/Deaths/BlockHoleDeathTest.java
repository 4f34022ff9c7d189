package com.norvero.KindsOfDeath.Deaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.FountainGroup;
import com.norvero.Resource.Resource;
import com.norvero.Screen.GameScreen;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;

/**
 * Kind 16: hold a finger on each leaking hole until the time is up. The stand-in's touches use one
 * pointer, so the fingers here are sent as MotionEvents of several pointers; the phone is made to
 * report a multi-touch screen, which the game asks for before it uses more than one hole.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockHoleDeathTest {

	private long downTime;

	@Test
	public void holdingOneOfTwoHolesSinksAndHoldingBothFloats() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		CommonRole role = device.enterRound(1, 16);
		assertSame(Resource.PlayAssets[16], Resource.getTextureAsset());
		assertNotNull(device.image("boatFront"));
		assertEquals(2, (int) ReflectionHelpers.<Integer>getField(role, "holeCnt"));
		FountainGroup[] holes = ReflectionHelpers.getField(role, "Fgroups");
		assertTrue(device.waitUntil(() -> ReflectionHelpers.<Boolean>getField(role, "isGameStart"), 3));
		hold(device, role, holes[0]);
		assertTrue(ReflectionHelpers.<Boolean>getField(role, "isDie"));
		assertEquals(1, role.isDeadOrSurvive());
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 10));
		assertEquals(0, device.game.curScore);
		// The sinking boat's fountains go on behind the result panel while the next kind's atlas loads.
		nextRound(device);

		CommonRole again = device.enterRound(1, 16);
		FountainGroup[] holesAgain = ReflectionHelpers.getField(again, "Fgroups");
		assertTrue(device.waitUntil(() -> ReflectionHelpers.<Boolean>getField(again, "isGameStart"), 3));
		hold(device, again, holesAgain[0], holesAgain[1]);
		assertFalse(ReflectionHelpers.<Boolean>getField(again, "isDie"));
		assertEquals(2, again.isDeadOrSurvive());
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 10));
		assertEquals(3, device.game.curLife);
	}

	/** Lets the result panel hand on to the next round, as it does after every result. */
	private static void nextRound(Device device) {
		assertTrue(device.waitUntil(() -> !ReflectionHelpers.<Boolean>getField(device.game, "isGamePreparing")
				&& device.game.getScreen() instanceof GameScreen && !device.role().getIsGameClear(), 15));
	}

	/** One finger on each hole given, each jittering a pixel a frame as a held finger does, until the round is over. */
	private void hold(Device device, CommonRole role, FountainGroup... holes) {
		float[][] at = new float[holes.length][];
		for (int i = 0; i < holes.length; i++) {
			at[i] = new float[] { holes[i].getX(), holes[i].getY() };
			touch(device, i == 0 ? MotionEvent.ACTION_DOWN
					: MotionEvent.ACTION_POINTER_DOWN | i << MotionEvent.ACTION_POINTER_INDEX_SHIFT, at, i + 1);
			// a finger that has not moved yet already covers its hole
			assertTrue(holes[i].getIsPaused());
		}
		for (int frame = 0; role.isDeadOrSurvive() == 0 && frame < 1000; frame++) {
			for (float[] finger : at) {
				finger[0] += frame % 2 == 0 ? 1 : -1;
			}
			touch(device, MotionEvent.ACTION_MOVE, at, at.length);
		}
		for (int i = at.length - 1; i >= 0; i--) {
			touch(device, i == 0 ? MotionEvent.ACTION_UP
					: MotionEvent.ACTION_POINTER_UP | i << MotionEvent.ACTION_POINTER_INDEX_SHIFT, at, i + 1);
		}
	}

	/** A touch event of the first count fingers, in stage coordinates (y up), then a frame. */
	private void touch(Device device, int action, float[][] at, int count) {
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = SystemClock.uptimeMillis();
		}
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = at[i][0];
			coords[i].y = Device.HEIGHT - at[i][1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, properties,
				coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
		((AndroidGraphics) device.activity.getGraphics()).getView().dispatchTouchEvent(event);
		event.recycle();
		device.frame();
	}
}
