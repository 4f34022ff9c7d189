package com.fd.kingsky.frame.flash;

/**
 * Told by FlashPlayer when its run time passes the response time, and when the animation ends.
 */
public interface FlashListener {

	public void responeTimeEvent();

	public void playerEnd();
}
