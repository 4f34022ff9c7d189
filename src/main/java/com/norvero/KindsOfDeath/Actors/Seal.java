/*
 * Animates a seal dropping onto a life card through sequenced scene2d actions. addSealDownAction
 * fades the seal and its back in and moves them onto the blood splat's position, reveals the blood
 * marks near arrival and plays a kick sound. flushLife or flushLifeSlow fades those marks out
 * again. addSealUpAction returns the seal to its start and hides it. init restores starting
 * positions and visibility.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.Resource.Resource;

public class Seal extends Group {
	// 海豹
	private Image lifeCard;
	private FlashActor sealDead;
	private Image jumpDead;
	private Image sealBack;
	private Image seal;

	public Seal() {
		// With transform off, the group's own scale and rotation are not applied when drawing
		// children, which get only its position offset; the scale actions below act on the
		// children themselves.
		setTransform(false);

		lifeCard = new Image(Resource.CommenAsset.findRegion("lifeCard"));

		sealDead = new FlashActor(false);
		sealDead.setIsActing(false);
		sealDead.addRegion(Resource.CommenAsset.findRegion("Blood1"));
		sealDead.addRegion(Resource.CommenAsset.findRegion("Blood2"));
		sealDead.addState(0, 0);
		sealDead.addState(-12, -11);

		jumpDead = new Image(Resource.CommenAsset.findRegion("jumpDead"));
		sealBack = new Image(Resource.CommenAsset.findRegion("sealBack"));
		seal = new Image(Resource.CommenAsset.findRegion("seal"));

		init();

		// Children draw in add order, so the seal covers its back, the splat and the card.
		addActor(lifeCard);
		addActor(sealDead);
		addActor(jumpDead);
		addActor(sealBack);
		addActor(seal);
	}

	public void init() {
		lifeCard.setPosition(0, 20);
		sealDead.setPosition(25, -5);
		sealBack.setPosition(40, 20);

		jumpDead.setPosition(30, 0);

		seal.setPosition(70, 60);

		sealDead.setVisible(false);
		sealBack.setVisible(false);
		jumpDead.setVisible(false);
		seal.setVisible(false);

		// Clearing here stops pending run steps, so a reset during a drop cannot later reveal the
		// marks or play the sound.
		sealDead.clearActions();
		seal.clearActions();
		sealBack.clearActions();
	}

	public void addSealDownAction(float duration, float moveDuration) {
		sealBack.setVisible(true);
		seal.setVisible(true);
		// Alpha starts at zero so the fadeIn ramps up from invisible instead of the images popping
		// in.
		seal.getColor().a = 0;
		sealBack.getColor().a = 0;
		sealBack.setPosition(40, 20);
		seal.setPosition(70, 60);

		seal.clearActions();
		sealBack.clearActions();

		// The back shrinks to 0.8 with pow2In while the seal below uses pow5In and 0.95, so the
		// two arrive together but move at different rates.
		sealBack.addAction(Actions.sequence(Actions.fadeIn(duration,
				Interpolation.pow2Out), Actions.parallel(Actions.moveTo(
				sealDead.getX(), sealDead.getY(), moveDuration,
				Interpolation.pow2In), Actions.scaleTo(0.8f, 0.8f,
				moveDuration, Interpolation.pow2In))));

		seal.addAction(Actions.sequence(Actions.fadeIn(duration,
				Interpolation.pow2Out), Actions.parallel(Actions.moveTo(
				sealDead.getX(), sealDead.getY(), moveDuration,
				Interpolation.pow5In), Actions.scaleTo(0.95f, 0.95f,
				moveDuration, Interpolation.pow5In), Actions.sequence(
				Actions.delay(moveDuration - 0.05f), Actions.run(new Runnable() {
					public void run() {
						// run when it arrives the last 0.05 seconds;
						jumpDead.setVisible(true);
						sealDead.setVisible(true);
						sealDead.setIndex(0);
					}
				}),
				Actions.delay(0.05f),
				Actions.run(new Runnable() {
					public void run() {
						AndroidGame.playSound("sound/kickfish_kick.ogg", .6f);
					}
				}),
				Actions.delay(0.05f),
				Actions.run(new Runnable() {
					public void run() {
						sealDead.setIndex(1);
					}
				})))));
	}

	public void flushLife() {
		// After the 0.4 s fade both marks are hidden and set back to full alpha, so the next
		// reveal shows them opaque.
		sealDead.addAction(Actions.sequence(Actions.fadeOut(0.4f,
				Interpolation.pow2Out), Actions.run(new Runnable() {
			public void run() {
				sealDead.setVisible(false);
				sealDead.getColor().a = 1;
				jumpDead.getColor().a = 1;
				jumpDead.setVisible(false);
			}
		})));
		jumpDead.addAction(Actions.fadeOut(0.4f, Interpolation.pow2Out));
	}

	public void flushLifeSlow() {
		// Unlike flushLife, earlier splat actions are dropped first, so an unfinished fade cannot
		// hide the marks partway through this slower one.
		sealDead.clearActions();
		sealDead.addAction(Actions.sequence(Actions.fadeOut(0.6f,
				Interpolation.pow2Out), Actions.run(new Runnable() {
			public void run() {
				sealDead.setVisible(false);
				sealDead.getColor().a = 1;
				jumpDead.getColor().a = 1;
				jumpDead.setVisible(false);
			}
		})));
		jumpDead.addAction(Actions.fadeOut(0.6f, Interpolation.pow2Out));
	}

	public void addSealUpAction(float duration, final boolean isDie) {
		// Reverses the drop: both parts return to their start positions at scale 1, then fade out
		// over 0.2 s. Only the seal's sequence hides both at the end.
		sealBack.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(40,
				20, duration, Interpolation.pow2Out), Actions.scaleTo(1, 1,
				duration, Interpolation.pow2Out)), Actions.fadeOut(0.2f,
				Interpolation.pow2In)));

		seal.addAction(Actions.sequence(Actions.parallel(Actions.run(new Runnable() {
			public void run() {
				// This fires at the start of the rise; isDie decides whether the splat stays
				// shown.
				if (isDie) {
					sealDead.setVisible(true);
				} else {
					sealDead.setVisible(false);
				}
			}
		}),
				Actions.moveTo(70, 60, duration, Interpolation.pow2Out),
				Actions.scaleTo(1, 1, duration, Interpolation.pow2Out)), Actions
				.fadeOut(0.2f, Interpolation.pow2In),
				Actions.run(new Runnable() {
					public void run() {
						sealBack.setVisible(false);
						seal.setVisible(false);
					}
				})));
	}
}
