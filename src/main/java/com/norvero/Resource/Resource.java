/*
 * Holds the shared atlases and fonts in static fields and drives their loading through an
 * AssetManager, together with AudioProcess audio. loading() calls init, which recreates every
 * asset object and resets the chosen chapter atlas. loadingFinished must follow once the manager
 * is done. A single chapter atlas is chosen by index from playKinds and is created lazily. The
 * PlayAsset methods load, collect or release only that chapter atlas.
 */
package com.norvero.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Resource {
	public static TextureAtlas loading;
	public static BitmapFontAsset font1;
	public static BitmapFontAsset font2;
	public static BitmapFontAsset font3;
	public static TextureAtlasAsset CommenAsset;
	public static TextureAtlasAsset MenuAsset;
	public static TextureAtlasAsset[] PlayAssets;
	/**
	 * Position in PlayAssets of the current chapter atlas; init resets it to 0.
	 */
	public static int index = 0;

	/**
	 * The array position is the chapter number passed to loadingPlayAsset and loadPlayAsset.
	 */
	public static String[] playKinds = { "Textures/MusicTrainDeath.atlas", // 0
			"Textures/run.atlas",// 1
			"Textures/SunShineDeath.atlas",// 2
			"Textures/WCDeath.atlas",// 3
			"Textures/ScareDeath.atlas",// 4
			"Textures/DropLightDeath.atlas",// 5
			"Textures/BlowWireDeath.atlas",// 6
			"Textures/ConnectWireDeath.atlas",// 7
			"Textures/HitFishDeath.atlas",// 8
			"Textures/AvoidManholeDeath.atlas",// 9
			"Textures/TapWaterRushDeath.atlas",// 10
			"Textures/AvoidLightningDeath.atlas",// 11
			"Textures/HitMosquitoDeath.atlas",// 12
			"Textures/AvoidShootDeath.atlas",// 13
			"Textures/ChoosePoisonousWineDeath.atlas",// 14
			"Textures/PickBananaDeath.atlas",// 15
			"Textures/BlockHoleDeath.atlas",// 16
			"Textures/LiftButtonDeath.atlas",// 17
			"Textures/CodedLockDeath.atlas",// 18
			"Textures/FishingDeath.atlas",// 19
			"Textures/IceSkatingDeath.atlas",// 20
			"Textures/CatchBookDeath.atlas",// 21
			"Textures/ParachuteDeath.atlas",// 22
			"Textures/SwimmingDeath.atlas", };// 23

	/**
	 * Each call builds new asset objects and an all-null PlayAssets array, so any chapter atlas
	 * chosen earlier is forgotten.
	 */
	public static void init() {
		loading = new TextureAtlas(
				Gdx.files.internal("loading.atlas"));
		font1 = Asset.registerBitmapFontAsset("font/font1.fnt");
		font2 = Asset.registerBitmapFontAsset("font/font2.fnt");
		font3 = Asset.registerBitmapFontAsset("font/font3.fnt");
		CommenAsset = Asset.registerTextureAtlasAsset("common.atlas");
		MenuAsset = Asset.registerTextureAtlasAsset("menu.atlas");
		PlayAssets = new TextureAtlasAsset[playKinds.length];
		index = 0;
	}

	/**
	 * Returns null before init. After init, it also returns null until setPlayAsset has filled the
	 * current index.
	 */
	public static TextureAtlasAsset getTextureAsset() {
		if (PlayAssets != null)
			return PlayAssets[index];
		return null;
	}

	/**
	 * Creates the atlas asset for chapter i only the first time it is requested. The creation
	 * alone does not load anything.
	 */
	public static void setPlayAsset(int i) {
		if (PlayAssets[i] == null) {
			PlayAssets[i] = Asset.registerTextureAtlasAsset(playKinds[i]);
		}
		index = i;
	}
	
	public static void loading(AssetManager manager){
		init();
		font1.loading(manager);
		font2.loading(manager);
		font3.loading(manager);
		CommenAsset.loading(manager);
		MenuAsset.loading(manager);
		AudioProcess.loading(manager);
		// init has just replaced PlayAssets with an all-null array, so this check finds null and
		// no chapter atlas is queued here; loadingPlayAsset queues one.
		if(PlayAssets[index]!=null)
		PlayAssets[index].loading(manager);
	}
	
	/**
	 * Only the upper bound is checked. A chapter of 24 or more is ignored, and a negative one
	 * throws from the array access.
	 */
	public static void loadingPlayAsset(AssetManager manager,int curChapter){
		if(curChapter<playKinds.length){
			setPlayAsset(curChapter);
			PlayAssets[index].loading(manager);
		}
	}
	public static void loadPlayAsset(int curChapter){
		if(curChapter<playKinds.length){
			setPlayAsset(curChapter);
			PlayAssets[index].load();
		}
	}
	
	public static void releasePlayAsset(AssetManager manager){
		if(PlayAssets[index]!=null)
		PlayAssets[index].release();
	}

	/**
	 * Each asset takes its object from the manager, so this must run after the manager has
	 * finished the loads queued by loading().
	 */
	public static void loadingFinished(AssetManager manager) {
		font1.finished(manager);
		font2.finished(manager);
		font3.finished(manager);
		MenuAsset.finished(manager);
		CommenAsset.finished(manager);
		AudioProcess.loadingFinished(manager);
		if(PlayAssets[index]!=null)
		PlayAssets[index].finished(manager);
	}
	public static void loadingFinishedPlayAsset(AssetManager manager) {
		if(PlayAssets[index]!=null)
			PlayAssets[index].finished(manager);
	}
}
