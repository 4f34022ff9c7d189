package com.norvero.KindsOfDeath.Family;

/**
 * What GameScreen drives each frame: a minigame that acts, draws and ends in death or survival.
 */
public abstract class Role {

	public abstract void show();

	/** One frame: act, then draw. */
	public abstract void render();

	public abstract void act();

	public abstract void draw();

	public abstract void die();

	public abstract void survive();

	/** 0 while playing, 1 dead, 2 survived early. */
	public abstract int isDeadOrSurvive();
}
