/*
 * Shows a full-screen reward popup through one shared instance. PageIn clears the last reward,
 * builds the new picture with a count label, credits the reward and puts the popup on the stage.
 * Coins and tools are credited through ShopGroup. Book pages instead set MyGame.isUpdateDeathBook,
 * play a sound and turn the level-select screen a page left if one was set. A touch starts
 * PageOut, which shrinks the picture and then closes the page.
 */
package com.norvero.KindsOfDeath.Groups;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZLabel;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.Resource.Resource;
import com.norvero.Screen.LevelSelectScreen;

public class GiftShowGroup extends Group {

	private static GiftShowGroup instance = null;

	private Image dark;
	private Actor image;
	private ZLabel label;
	private ZStage stage;

	private LevelSelectScreen levelScreen;

	public GiftShowGroup() {
		createUi();
		// A touch on any child, such as the full-screen dark layer, reaches this listener and
		// dismisses the popup.
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				PageOut();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}

	public static GiftShowGroup getInstance() {
		if (instance == null)
			instance = new GiftShowGroup();
		return instance;
	}

	public static void dispose() {
		instance = null;
	}

	public void createUi() {
		setSize(480, 800);
		setTransform(false);

		dark = new Image(Resource.MenuAsset.findRegion("dark"));
		dark.setSize(480, 800);
		dark.getColor().a = 0.7f;

		Image shine = new Image(Resource.MenuAsset.findRegion("hotSailShining"));
		shine.setOrigin(shine.getWidth() / 2, shine.getHeight() / 2);
		shine.getColor().a = 0.5f;
		// The shine turns 360 degrees every 4 s around its centre, which is placed at (240, 400),
		// the middle of the 480 by 800 area.
		shine.addAction(forever(rotateBy(360, 4)));
		shine.setPosition(240 - shine.getOriginX(),
				400 - shine.getOriginY());

		addActor(dark);
		addActor(shine);
	}

	// kind -1 gives coins, 0-2 give tools, anything else unlocks a death book page
	private void addGift(int kind, int cnt) {

		// The coin picture depends on the amount: below 10 uses dailyGift1, 10 to 19 uses
		// dailyGift3, and 20 or more uses dailyGift5, so 15 coins show dailyGift3.
		if (kind == -1) {
			if (cnt < 10) {
				image = new Image(Resource.MenuAsset.findRegion("dailyGift1"));
			} else if (cnt < 20) {
				image = new Image(Resource.MenuAsset.findRegion("dailyGift3"));
			} else {
				image = new Image(Resource.MenuAsset.findRegion("dailyGift5"));
			}
		} else if (kind == 0) {
			image = new Image(Resource.MenuAsset.findRegion("energyFull"));
		} else if (kind == 1) {
			image = new Image(Resource.MenuAsset.findRegion("energyMin"));
		} else if (kind == 2) {
			image = new Image(Resource.MenuAsset.findRegion("toolDoubleScore"));
		} else {

			// The region named by cnt is drawn on a bookBack frame, and the group takes the
			// frame's size so the centring below works.
			image = new Group();

			Image i2 = new Image(Resource.MenuAsset.findRegion("" + cnt));
			i2.setPosition(7, 6);
			Image small = new Image(Resource.MenuAsset.findRegion("bookBack"));
			((Group) image).setSize(small.getWidth(), small.getHeight());
			((Group) image).addActor(small);
			((Group) image).addActor(i2);
		}
		image.setPosition(240 - image.getWidth() / 2,
				400 - image.getHeight() / 2);
		image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
		addActor(image);

		if (kind < 3) {
			label = new ZLabel("" + cnt, image.getX() + image.getWidth() / 2,
					image.getY() - 30, Resource.font1.getFont(), Color.WHITE,
					1f, true);
			addActor(label);
		}

		if (kind == -1) {
			ShopGroup.getInstance().addCoin(cnt);
		} else if (kind < 3) {
			ShopGroup.getInstance().addTool(kind, cnt);

		} else {
			MyGame.isUpdateDeathBook = true;
			AndroidGame.playSound("sound/giftGot.ogg");
			if (levelScreen != null) {
				levelScreen.pageLeft();
			}
		}

	}

	/**
	 * A caller-supplied picture always gets a count label; it credits coins for kind -1 and a tool
	 * for any other kind.
	 */
	private void addGift(Image image, int kind, int cnt) {
		this.image = image;
		this.image.setPosition(240
				- this.image.getWidth() / 2, 400
				- this.image.getHeight() / 2);
		this.image.setOrigin(this.image.getWidth() / 2,
				this.image.getHeight() / 2);
		addActor(this.image);

		label = new ZLabel("" + cnt, this.image.getX() + this.image.getWidth()
				/ 2, this.image.getY() - 30, Resource.font1.getFont(),
				Color.WHITE, 1f, true);
		addActor(label);
		if (kind == -1) {
			ShopGroup.getInstance().addCoin(cnt);
		} else {
			ShopGroup.getInstance().addTool(kind, cnt);
		}
	}

	public void init() {
		// Removing the previous picture and label keeps repeated PageIn calls from stacking
		// rewards.
		if (image != null)
			image.remove();
		if (label != null)
			label.remove();
	}

	public void setLevelSelectScreen(LevelSelectScreen screen) {
		this.levelScreen = screen;
	}

	public void PageIn(ZStage stage, int kind, int cnt) {
		PageIn(stage, null, kind, cnt);
	}

	public void setIsDark(boolean visible) {
		dark.setVisible(visible);
	}

	public void PageIn(ZStage stage, Image image, int kind, int cnt) {
		this.stage = stage;
		init();

		if (image == null) {
			addGift(kind, cnt);
			dark.setVisible(true);
		} else {
			addGift(image, kind, cnt);
			dark.setVisible(false);
		}

		stage.PageIn(ZStage.KindOfScreen.GIFTSHINING);
		stage.addActor(this);
	}

	public void PageOut() {
		// Does nothing before the first PageIn. Otherwise the picture grows to 1.1 in 0.07 s and
		// shrinks to 0.5 in 0.14 s before the page closes.
		if (stage == null || image == null)
			return;

		image.addAction(sequence(
				scaleTo(1.1f, 1.1f, 0.07f, Interpolation.pow2Out),
				scaleTo(0.5f, 0.5f, 0.14f, Interpolation.pow2In),
				run(new Runnable() {
					@Override
					public void run() {
						stage.PageOut();
						remove();
					}
				})));
	}
}
