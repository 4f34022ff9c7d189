/*
 * Shows the player's coin count as a badge of a background, coin icon and number label. The
 * constructor builds the badge and fills it from Settings.data.coinCount, and callers refresh it
 * with update or set any number with setNumber.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZLabel;
import com.norvero.Resource.Resource;
import com.norvero.util.Settings;

public class JumpCoinGroup extends Group
{
	private ZLabel label;

	public JumpCoinGroup()
	{
		setSize(190, 72);
		setOrigin(getWidth() / 2, getHeight() / 2);

		Image jumpNumBack = new Image(Resource.CommenAsset.findRegion("jumpNumBack"));
		jumpNumBack.setPosition(22, 11);

		Image coinIcon = new Image(Resource.CommenAsset.findRegion("jumpCoin"));
		coinIcon.setPosition(0, 0);

		label = new ZLabel("0", 118, 24, Resource.font1.getFont(), Color.WHITE, 1f, true);

		addActor(jumpNumBack);
		addActor(coinIcon);
		addActor(label);

		update();
	}

	public void setNumber(int cnt)
	{
		// Above Settings.MaxCoinCnt the count is shown in truncated thousands, e.g. 12345 becomes
		// "12k".
		if (cnt > Settings.MaxCoinCnt)
		{
			label.setText((cnt / 1000) + "k");
		}
		else
		{
			label.setText(cnt + "");
		}
	}

	public void update()
	{
		setNumber(Settings.data.coinCount);
	}
}
