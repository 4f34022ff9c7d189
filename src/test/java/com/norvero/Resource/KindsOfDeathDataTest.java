package com.norvero.Resource;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.norvero.util.Settings;

/**
 * The shipped Data/kinds_of_death.json, as GameData.loadData reads it: every kind 0..23 has its
 * records, each inside the bounds its Death's code sets and holding only the fields it reads.
 */
public class KindsOfDeathDataTest {

	/** Per kind, the fields besides time that its Death reads: D DoorNumber, R TouchRunSpeed, M MoveBackSpeed, W WeakenSpeed. */
	private static final String[] READS = { "", "RMW", "", "D", "", "RM", "RD", "", "D", "DRM", "D", "RD", "RD",
			"DR", "DMR", "D", "D", "", "DR", "DRM", "RM", "R", "RMWD", "R" };

	private static GameData data;

	@BeforeClass
	public static void load() {
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				(proxy, method, args) -> {
					if (method.getName().equals("internal")) {
						return new FileHandle(new File("src/main/assets/" + args[0]));
					}
					throw new UnsupportedOperationException(method.getName());
				});
		data = GameData.loadData("kinds_of_death.json");
	}

	@Test
	public void everyKindHasRecordsOnlyAtLevelsInPlay() {
		int[] perKind = new int[Settings.TotolGames];
		boolean[] seen = new boolean[Settings.MaxHardLevel * 100];
		for (DeathData d : data.kinds_of_death) {
			int kind = d.id % 100, level = d.id / 100;
			assertTrue("kind of " + d.id, d.id >= 0 && kind < Settings.TotolGames);
			assertTrue("level of " + d.id, level < Settings.MaxHardLevel);
			assertTrue("twice: " + d.id, !seen[d.id]);
			seen[d.id] = true;
			perKind[kind]++;
		}
		for (int kind = 0; kind < Settings.TotolGames; kind++) {
			assertTrue("kind " + kind + " has no record", perKind[kind] > 0);
		}
	}

	@Test
	public void valuesLieWithinEachDeathsBounds() {
		for (DeathData d : data.kinds_of_death) {
			int kind = d.id % 100;
			String id = "id " + d.id;
			assertTrue(id + " round of a few seconds", d.time >= 2 && d.time <= 8);
			String reads = READS[kind];
			assertTrue(id + " DoorNumber unread", reads.contains("D") || d.DoorNumber == 0);
			assertTrue(id + " TouchRunSpeed unread", reads.contains("R") || d.TouchRunSpeed == 0);
			assertTrue(id + " MoveBackSpeed unread", reads.contains("M") || d.MoveBackSpeed == 0);
			assertTrue(id + " WeakenSpeed unread", reads.contains("W") || d.WeakenSpeed == 0);
			// counts are divisors or array sizes; speeds and times are positive
			assertTrue(id + " count", !reads.contains("D") || d.DoorNumber >= 1);
			assertTrue(id + " TouchRunSpeed", !reads.contains("R") || d.TouchRunSpeed > 0);
			switch (kind) {
			case 1: // RunningMachine: the treadmill pulls back (V starts at MoveBackSpeed) and an idle runner falls in time
				assertTrue(id, d.MoveBackSpeed < 0 && d.WeakenSpeed > 0 && 100 / -d.MoveBackSpeed < d.time);
				break;
			case 5: // DropLight: the survive angle beats the untilted swing of about 55 degrees
				assertTrue(id, d.MoveBackSpeed >= 60 && d.MoveBackSpeed < 90);
				break;
			case 9: // AvoidManholeCover: at least the manholes placed on the first screen
				assertTrue(id, d.MoveBackSpeed >= 0 && d.DoorNumber >= (int) (480 / (230 + d.MoveBackSpeed)) + 1);
				break;
			case 11: // AvoidLightning: a strike's bolt, stepped frame by frame, is up ~0.97 s: strikes are 1 s apart and all fit before the end
				assertTrue(id, d.TouchRunSpeed >= 1f && d.TouchRunSpeed < (d.time - 1.5f) / d.DoorNumber);
				break;
			case 13: // AvoidShoot: each dart lands before the next is thrown
				assertTrue(id, d.TouchRunSpeed < (d.time - 1) / d.DoorNumber);
				break;
			case 14: // ChoosePoisonousWine: a swap never starts before the last has ended
				assertTrue(id, d.MoveBackSpeed >= 0);
				break;
			case 15: // PickBanana: 15 cells, 6 of them blocked
				assertTrue(id, d.DoorNumber <= 9);
				break;
			case 16: // BlockHole: maxHoleCnt
				assertTrue(id, d.DoorNumber <= 4);
				break;
			case 19: // Fishing: the last piranha crosses before the end
				assertTrue(id, (d.DoorNumber - 1) * d.MoveBackSpeed + d.TouchRunSpeed <= d.time);
				break;
			case 20: // IceSkating: the pink zone fits the 387-wide bar and holds the 6-wide sign
				assertTrue(id, d.MoveBackSpeed > 6 && d.MoveBackSpeed <= 387);
				break;
			case 22: // Parachute: wait, drift speed and tilt factor
				assertTrue(id, d.MoveBackSpeed > 0 && d.WeakenSpeed > 0);
				break;
			}
		}
	}
}
