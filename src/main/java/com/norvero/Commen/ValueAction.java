/*
 * Tweens one float from start to end over a duration, driven by repeated act calls with frame
 * deltas, and getVaule returns the latest value. act runs begin once, adds the delta to time, and
 * maps elapsed time to a fraction from 0 to 1. That fraction may go through an Interpolation and
 * is mirrored when reversed. update then turns it into curValue, and end runs on the frame that
 * finishes. Call set before act; restart clears progress so the same instance can run again.
 */
package com.norvero.Commen;

import com.badlogic.gdx.math.Interpolation;

public class ValueAction {

	private boolean began;
	private boolean complete;

	private float duration;
	private float time;
	private Interpolation interpolation;

	float start;
	float end;
	float curValue;

	private boolean reverse;

	public ValueAction() {
		duration = 1;
	}

	public ValueAction(float duration) {
		this.duration = duration;
	}

	public ValueAction(float duration, Interpolation interpolation) {
		this.duration = duration;
		this.interpolation = interpolation;
	}

	public void set(float start, float end) {
		this.start = start;
		this.end = end;
	}

	public float getVaule() {
		return curValue;
	}

	public float getEnd()
	{
		return end;
	}
	public float getStart() {return start;}

	public boolean act(float delta) {
		float percent;
		if (complete) return true;
		if (!began) {
			begin();
			began = true;
		}
		time += delta;
		// Once time reaches duration the fraction is forced to exactly 1 so the value lands on end
		// (start if reversed): duration 0.5 with deltas 0.3, 0.3 gives 0.6 then 1, never 1.2.
		complete = time >= duration;
		if (complete)
			percent = 1;
		else {
			percent = time / duration;
			if (interpolation != null) percent = interpolation.apply(percent);
		}
		update(reverse ? 1 - percent : percent);
		if (complete) end();
		return complete;
	}

	protected void begin() {
	}

	protected void end() {
	}

	public void update(float percent) {
		this.curValue = start + percent * (end - start);
	}

	/**
	 * Only moves time; the value jumps to its end on the next act call.
	 */
	public void finish() {
		time = duration;
	}

	public void restart() {
		time = 0;
		began = false;
		complete = false;
	}

	/**
	 * Leaves time and the began/complete flags alone; restart resets those.
	 */
	public void reset() {
		reverse = false;
		interpolation = null;
	}

	public float getTime() {
		return time;
	}

	public void setTime(float time) {
		this.time = time;
	}

	public float getDuration() {
		return duration;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	/**
	 * Reads start and end, so call it after set: start 10, end 50, velocity 20 gives duration 2.
	 */
	public void setDurationByVelocity(float velocity) {
		this.duration = Math.abs(end - start) / velocity;
	}

	public Interpolation getInterpolation() {
		return interpolation;
	}

	public void setInterpolation(Interpolation interpolation) {
		this.interpolation = interpolation;
	}

	public boolean isReverse() {
		return reverse;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

}
