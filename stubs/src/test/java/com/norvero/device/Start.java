// The start: runs MyActivity on the stand-in device and plays a steps file, one step a line:
//   wait S | until SCREEN S | tap X Y | tapimage REGION | drag X1 Y1 X2 Y2 | hold X Y S | back
//   tilt X Y Z S | shake S | dump | state        (stage coordinates: 480x800, y up; # comments)
// mvn test -Dtest=Start -Dsteps=start.steps
package com.norvero.device;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		String steps = System.getProperty("steps", "start.steps");
		Device device = Device.start();
		device.trace = true;
		for (String line : Files.readAllLines(Paths.get(steps))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			String[] w = line.split("\\s+");
			switch (w[0]) {
			case "wait":
				device.waitSeconds(f(w[1]));
				break;
			case "until":
				if (!device.waitUntil(() -> device.game.getScreen() != null
						&& device.game.getScreen().getClass().getSimpleName().equals(w[1]), f(w[2]))) {
					throw new AssertionError(w[1] + " not shown within " + w[2] + " s");
				}
				break;
			case "tap":
				device.tap(f(w[1]), f(w[2]));
				break;
			case "tapimage":
				if (device.image(w[1]) == null) {
					throw new AssertionError("no visible image " + w[1]);
				}
				device.tap(device.image(w[1]));
				break;
			case "drag":
				device.drag(f(w[1]), f(w[2]), f(w[3]), f(w[4]), 10);
				break;
			case "hold":
				device.hold(f(w[1]), f(w[2]), f(w[3]));
				break;
			case "back":
				device.back();
				break;
			case "tilt":
				device.tilt(f(w[1]), f(w[2]), f(w[3]), f(w[4]));
				break;
			case "shake":
				device.shake(f(w[1]));
				break;
			case "dump":
				System.out.print(device.dump());
				break;
			case "state":
				System.out.println(device.state());
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + line);
			}
		}
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}
}
