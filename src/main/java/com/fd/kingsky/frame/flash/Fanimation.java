package com.fd.kingsky.frame.flash;

/**
 * A loaded animation file, as Fanimation2 hands it out.
 */
public class Fanimation {
	public FlashElements flashElement;

	public Fanimation(FlashElements flashElement) {
		this.flashElement = flashElement;
	}
}
