package com.fd.kingsky.frame.flash;

import com.badlogic.gdx.math.Vector2;

/**
 * The controls of an animation player; FlashPlayer implements them.
 */
public interface Flash {

	public void play();

	public void setLooping(boolean isLooping);

	public boolean isLooping();

	public void pause();

	public void stop();

	public void setPosition(Vector2 position);

	public Vector2 getPosition();

	public boolean isPlaying();

	public float getTimePosition();
}
