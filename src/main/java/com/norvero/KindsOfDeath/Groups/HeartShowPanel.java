/*
 * Draws a 160 by 60 energy panel and refreshes it from Settings.data and the Energy singleton
 * whenever updateEgLabel is called. It shows one of three states: an unlimited sign, an
 * energy-tool timer with a shrinking bar, or the current/max energy with a countdown to the next
 * refill when energy is not full.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZLabel;
import com.norvero.Resource.Resource;
import com.norvero.util.Energy;
import com.norvero.util.Settings;

public class HeartShowPanel extends Group {

	private Image minHeart, minBack, endless;
	private ZLabel energyLabel, egTimeLabel;
	private Image heartLabelBg;

	private int preTime;

	public HeartShowPanel() {

		setSize(160, 60);

		// preTime holds the last whole-second value shown; -1 ensures the first update writes a
		// time.
		preTime = -1;

		minHeart = getImage("minHeart", -3, -2);
		minBack = getImage("minBack", 25, 3);
		heartLabelBg = getImage("heartLabelBg", 49, -14);

		energyLabel = new ZLabel(Settings.data.egCur + "/"
				+ Settings.data.maxEnergy, 85, 15, Resource.font1.getFont(),
				Color.WHITE, 1f, true);

		egTimeLabel = new ZLabel("", 83, -6, Resource.font1.getFont(),
				Color.WHITE, 0.5f, true);

		endless = getImage("endless", 65, 14);



		addActor(heartLabelBg);
		addActor(getImage("numberBg", 25, 3));

		addActor(minBack);

		addActor(getImage("cHeart", 0, 0));
		addActor(minHeart);
		addActor(getImage("plusButton", 122, 3));

		addActor(energyLabel);
		addActor(endless);



		addActor(egTimeLabel);

	}

	private Image getImage(String name, float x, float y) {
		Image image = new Image(Resource.MenuAsset.findRegion(name));
		image.setPosition(x, y);
		return image;
	}



	public void updateEgLabel() {
		// Unlimited energy hides everything except the endless sign and the fixed background
		// images.
		if (Settings.data.isUsedTool[1]) {
			minHeart.setVisible(false);
			endless.setVisible(true);
			minBack.setVisible(false);
			energyLabel.setVisible(false);
			heartLabelBg.setVisible(false);
			egTimeLabel.setVisible(false);
		} else {
			if (Energy.getInstance().isMinScrolling()) {
				int nowTime = (int) Settings.data.egMinTakeTime;
				// Nothing changes until the whole second changes: 90.6 and 90.2 both give 90. The
				// value is then shown as m:ss, so 90 becomes 1:30 and 65 becomes 1:05.
				if (preTime == nowTime)
					return;

				preTime = nowTime;

				int t1 = nowTime / 60;
				int t2 = nowTime % 60;
				String timeStr = "";
				if (t2 < 10) {
					timeStr = t1 + ":0" + t2;
				} else
					timeStr = t1 + ":" + t2;
				heartLabelBg.setVisible(false);
				egTimeLabel.setVisible(false);
				energyLabel.setText(timeStr);
				minHeart.setVisible(true);
				endless.setVisible(false);
				minBack.setVisible(true);
				energyLabel.setVisible(true);
				// The bar's width scale runs from 0.1 when egMinTakeTime is 0 up to 0.8 when it
				// equals minOnceTime.
				minBack.setScaleX(0.7f * Settings.data.egMinTakeTime
						/ Settings.minOnceTime + 0.1f);
			} else {
				minHeart.setVisible(false);
				endless.setVisible(false);
				minBack.setVisible(false);
				energyLabel.setVisible(true);
				if (!Energy.getInstance().isFull()) {
					egTimeLabel.setVisible(true);
					heartLabelBg.setVisible(true);
					energyLabel.setText(Settings.data.egCur + "/"
							+ Settings.data.maxEnergy);
					// Seconds left until the next refill. The count label above updates on every
					// call; only the timer text waits for a new second.
					int nowTime = (int) (Settings.resumeOnceTime - Settings.data.egCurTakeTime);
					if (preTime == nowTime)
						return;

					preTime = nowTime;

					int t1 = nowTime / 60;
					int t2 = nowTime % 60;
					String timeStr = "";
					if (t2 < 10) {
						timeStr = t1 + ":0" + t2;
					} else
						timeStr = t1 + ":" + t2;
					egTimeLabel.setText(timeStr);
				} else {
					heartLabelBg.setVisible(false);
					egTimeLabel.setVisible(false);
					energyLabel.setText(Settings.data.egCur + "/"
							+ Settings.data.maxEnergy);
				}
			}
		}
	}

}
