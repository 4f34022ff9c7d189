/*
 * A full-screen 480x800 overlay holding a ghost animation, one to three fire animations, and
 * pooled LevelUpWords spawned into an inner group. setFasterState picks the layout and pace: as
 * the state rises there are more fires, faster frames, and words that come quicker and live
 * shorter. Each act returns dead words to the pool and may spawn one. Per init that allows one
 * word below state 2 and two at state 2, while above 2 a word spawns every deltaTime seconds. init
 * clears the words and counters but keeps the state.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.norvero.KindsOfDeath.Pool.LevelUpWords;
import com.norvero.Resource.Resource;

public class FasterGroup extends Group{
	private FlashActor ghost;
	private FlashActor fire[];

	private Group LevelUpGroup;
	private Array<LevelUpWords> Bullets = new Array<LevelUpWords>();

	private float deltaTime = 0.15f;
	private float during = 0.6f;
	private LevelUpWords bubble;
	/**
	 * Counts words spawned since init and is not lowered when a word dies, so it caps the total
	 * spawned, not the number alive.
	 */
	private int wordCnt = 0;
	private Pool<LevelUpWords> bubblePool;
	private int state; 
	
	public FasterGroup(){
		createUi();
		// newObject gives each word LevelUpGroup, which createUi has already built.
		bubblePool = new Pool<LevelUpWords>(2) {
	         @Override
	         protected LevelUpWords newObject() {
	             return new LevelUpWords(LevelUpGroup);
	         }
		};
		
	}
	

	private float passTime = 0;
	private void addBubble(float delta){
		bubble = bubblePool.obtain();
		bubble.init(during);
		Bullets.add(bubble);		
	}
	
	private void updatePool(){
		// Walking backwards stops removeIndex from skipping the next element.
		for(int i = Bullets.size - 1; i >= 0; --i){
			LevelUpWords b = Bullets.get(i);
			if(!b.alive){
				Bullets.removeIndex(i);
	    		bubblePool.free(b);
			}
		}
	}
	
	public void init(){
		wordCnt = 0;
		for(int i = Bullets.size - 1; i >= 0; --i){
			LevelUpWords b = Bullets.get(i);
			b.reset();
			Bullets.removeIndex(i);
	    	bubblePool.free(b);
		}
		passTime = 0;
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		updatePool();
		if(isActLevelUp()){
			passTime += delta;
			if(passTime >= deltaTime){
				// Subtracting keeps the leftover time, so spawns stay on a steady grid. With
				// deltaTime 0 in states up to 1, the first act spawns at once.
				passTime -= deltaTime;
				addBubble(deltaTime);
				wordCnt ++;
			}
		}
	}
	
	private boolean isActLevelUp(){
		if(state < 2 && wordCnt == 0){
			return true;
		}
		if(state == 2 && wordCnt <= 1){
			return true;
		}
		if(state > 2){
			return true;
		}
		return false;
	}
	
	private void createUi(){
		LevelUpGroup = new Group();
		// Children are drawn without the group's transform, so rotating or scaling LevelUpGroup
		// would have no effect.
		LevelUpGroup.setTransform(false);
		Image img = new Image(Resource.CommenAsset.findRegion("levelDownBg"));
		img.setSize(480, 800);
		
		ghost = new FlashActor(true);
		ghost.addRegion(Resource.CommenAsset.findRegion("fater1"));
		ghost.addRegion(Resource.CommenAsset.findRegion("fater2"));
		ghost.addState(0,0);
		ghost.addState(0,0);
		ghost.setIsUseCommenDelta(true);
		ghost.setCommenDelta(0.2f);
		ghost.setPosition(135, 150);
		
		fire = new FlashActor[3];
		for (int i = 0; i < fire.length; i++) {
			fire[i] = new FlashActor(true);
			fire[i].addRegion(Resource.CommenAsset.findRegion("fire1"));
			fire[i].addRegion(Resource.CommenAsset.findRegion("fire2"));
			fire[i].addRegion(Resource.CommenAsset.findRegion("fire3"));
			fire[i].addState(0,0);
			fire[i].addState(0,0);
			fire[i].addState(0,0);
			fire[i].setIsUseCommenDelta(true);
			fire[i].setCommenDelta(0.1f);
			// A centred origin makes the scale set in setFasterState grow each fire about its
			// middle.
			fire[i].setOrigin(fire[i].getWidth()/2,fire[i].getHeight()/2);	
		}
		
		setFasterState(0);
		
		// Add order is draw order: background, words, ghost, then the fires on top.
		addActor(img);
		addActor(LevelUpGroup);
		addActor(ghost);
		for (int i = 0; i < fire.length; i++) {
			addActor(fire[i]);	
		}
	}

	public void setFasterState(int i) {
		this.state = i;
		// Any value up to 1, negatives included, gets the single-fire layout, and any value above
		// 2 gets three fires. At state 2 the first word spawns after 0.6 s and the second at 1.2
		// s, each given 1.2 s.
		if(i <= 1){
			fire[0].setPosition(218, 467);
			fire[1].setVisible(false);
			fire[2].setVisible(false);
			fire[0].setCommenDelta(0.1f);
			fire[0].setScale(0.6f);
			ghost.setCommenDelta(0.2f);
			deltaTime = 0;
			during = 1.8f;
		} else if(i == 2){
			fire[0].setPosition(166, 469);
			fire[1].setPosition(275, 469);
			fire[1].setVisible(true);
			fire[2].setVisible(false);
			fire[0].setCommenDelta(0.080000006f);
			fire[1].setCommenDelta(0.080000006f);
			ghost.setCommenDelta(0.16000001f);
			fire[0].setScale(0.8f);
			fire[1].setScale(0.8f);
			deltaTime = 0.6f;
			during = 1.2f;
		} else {
			fire[0].setPosition(100, 450);
			fire[1].setPosition(218, 497);
			fire[2].setPosition(337, 450);
			fire[1].setVisible(true);
			fire[2].setVisible(true);
			fire[0].setCommenDelta(0.05f);
			fire[1].setCommenDelta(0.05f);
			fire[2].setCommenDelta(0.05f);
			fire[0].setScale(1.0f);
			fire[1].setScale(1.0f);
			fire[2].setScale(1.0f);
			ghost.setCommenDelta(0.1f);		
			deltaTime = 0.15f;
			during = 0.6f;
		}
	}

}
