/*
 * Runs a tap mini-game in which one fish and a set of piranhas swim back and forth across four
 * lanes, and the player must tap the piranhas and spare the fish. The constructor and resetGame
 * size the piranha arrays and set the speeds from DeathData, then build or restart the play scene.
 * Each frame, act recycles finished bubbles and spawns new ones. isDeadOrSurvive chooses the
 * outcome from which actors are still visible and whether the fish's corpse image has faded. die
 * sends the first remaining piranha to the hook and swaps in the death scene, whose animation ends
 * the game; survive sends the fish to the hook and swaps in the win scene, whose scripted
 * animation ends it.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.fd.kingsky.frame.flash.FlashListener;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Actors.GifActor;
import com.norvero.KindsOfDeath.Actors.ShowArrangmentActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.KindsOfDeath.Pool.BubblePool;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.SingleRandom;

import java.util.Random;

public class FishingDeath extends CommonRole{
	private Group playGroup,winGroup,dieGroup;
	private Group fishPanel,headPanel;
	/**
	 * One group per piranha. Hiding a group is how a kill is recorded, and isOver,
	 * isDeadOrSurvive, die and tutorAct all read that visibility.
	 */
	private Group[] badFishPanel;
	/**
	 * Corpse image for the piranha at the same index. It is added to playGroup only when that
	 * piranha is tapped.
	 */
	private Image[] dieBadFish;
	private Image tongue,dieFish,hook;
	private ActorInFlash fishingDie;
	private FlashActor saliva;
	/**
	 * Seconds one 480-pixel crossing takes, for the fish and every piranha.
	 */
	private float movingTime;
	/**
	 * Stagger between piranha starts: piranha i waits i times this value before it first moves.
	 */
	private float waitTime;
	private BubblePool bubble;
	/**
	 * Bubbles are obtained from this pool and listed in Bullets until they report they are no
	 * longer alive, when updatePool returns them.
	 */
	private Pool<BubblePool> bubblePool;
	private Array<BubblePool> Bullets;
	/**
	 * Current left and right bubble intervals. Both start at zero, so the first act spawns a
	 * bubble on each side at once.
	 */
	private float t1,t2;
	private float ltime,rtime;
	private Random random;
	/**
	 * Seconds a fish takes to swim its mouth onto the hook in die and survive.
	 */
	private float eatHookTime;
	public FishingDeath(DeathData data,MyGame game){
		Bullets = new Array<BubblePool>();
		eatHookTime = 0.8f;
		super.init(data.time,game);
		// Counts and speeds are stored before initnewDeath, because createBadFish sizes and times
		// the piranhas from them.
		setFishCnt(data.DoorNumber);
		setMovingTime(data.TouchRunSpeed);
		setWaitTime(data.MoveBackSpeed);
		initnewDeath();
	}
	@Override
	public void resetGame(DeathData d){
		super.resetGame(d);
		// Arrays are resized before initInfo so that createBadFish fills the new count. setFishCnt
		// first detaches the previous round's piranhas and corpses.
		setFishCnt(d.DoorNumber);
		setMovingTime(d.TouchRunSpeed);
		setWaitTime(d.MoveBackSpeed);
		initInfo();
		showLabel("Click",50,480,"Kill piranhas",50,450);
		addProcessBar();
	}
	/**
	 * Restores a finished round: playGroup goes back on stage, the death and win scenes are
	 * detached, and fishingDie.rePlay and initWinState restart the ending animations.
	 */
	private void initInfo(){
		initGameState();
		addFishPanelAction();
		createBadFish();
		initWinState();
		stage.addActor(playGroup);
		dieGroup.remove();
		fishingDie.rePlay();
		winGroup.remove();
	}
	private void initnewDeath(){
		// random must be set before createPlayGroup, whose fish and piranha placement draws from
		// it.
		random = SingleRandom.getInstance().getRandom();
		initGameState();
		createPlayGroup();
		createDeathGroup();
		createWinGroup();
		stage.addActor(playGroup);
	}
	private void initGameState(){
		ltime = rtime = 0;
		t1 = t2 = 0;
	}
	private void setFishCnt(int cnt){
		// On the first call the arrays are still null and the cleanup is skipped. Afterwards the
		// old actors are removed from their parents before new empty arrays replace them, and the
		// new slots stay null until createBadFish fills them.
		if(badFishPanel!=null)
		for(int i=0;i<badFishPanel.length;i++){
			if(badFishPanel[i]!=null)
				badFishPanel[i].remove();
			if(dieBadFish[i]!=null)
				dieBadFish[i].remove();
		}
		badFishPanel = new Group[cnt];
		dieBadFish = new Image[cnt];
	}
	private void setMovingTime(float time){
		movingTime = time;
	}
	private void setWaitTime(float time){
		waitTime = time;
	}
	private Image getImage(String name,float x,float y){
		TextureRegion tr = Resource.getTextureAsset().findRegion(name);
		Image image = new Image(tr);
		image.setPosition(x, y);
		return image;
	}
	private Image getImage(String name,float x,float y,float w,float h){
		TextureRegion tr = Resource.getTextureAsset().findRegion(name);
		Image image = new Image(tr);
		image.setPosition(x, y);
		image.setSize(w, h);
		return image;
	}
	private float getChanelPosition(){
		// Picks one of four lane heights: 0, 100, 200 or 300.
		return 100*random.nextInt(4);
	}
	private void createFishPanel(){
		fishPanel = new Group();
		fishPanel.setSize(125, 95);
		fishPanel.setOrigin(fishPanel.getWidth() / 2, fishPanel.getHeight() / 2);
		Image fTail = getImage("fishTail",93.8f,2.2000008f);
		fTail.setOrigin(3.2f, 23.8f);
		fTail.setRotation(-10);
		fTail.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(10, 0.1f),
				Actions.rotateTo(-10, 0.1f))));
		Image fBody = getImage("fishBody",0,0);
		fishPanel.addActor(fTail);
		fishPanel.addActor(fBody);
		addFishPanelAction();
	}
	private void addFishPanelAction(){
		// Restarts the fish as visible, tappable and upright, then after a quarter of gameTime it
		// loops across the screen forever. With k == 0 it enters from the right edge facing left
		// (scaleX 1) and returns facing right; otherwise it does the reverse. A Runnable re-rolls
		// the lane before every pass, so the fish changes height on each crossing.
		int k = random.nextInt(2);
		fishPanel.setTouchable(Touchable.enabled);
		fishPanel.setVisible(true);
		fishPanel.clearActions();
		fishPanel.setRotation(0);
		float time = gameTime/4;
		if(k==0){
			fishPanel.setPosition(stage.getWidth(), 0);
			fishPanel.addAction(Actions.sequence(Actions.delay(time),Actions.forever(Actions.sequence(Actions.scaleTo(1, 1), Actions.run(new Runnable() {
				
				@Override
				public void run() {
					fishPanel.setY(getChanelPosition());
				}
			}), Actions.moveBy(-480-fishPanel.getWidth(), 0,movingTime),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							fishPanel.setY(getChanelPosition());
						}
					})
					, Actions.scaleTo(-1, 1), Actions.moveBy(480+fishPanel.getWidth(), 0,movingTime)))));
		}
		else{
			fishPanel.setPosition(-fishPanel.getWidth(), 0);
			fishPanel.addAction(Actions.sequence(Actions.delay(time),Actions.forever(Actions.sequence(Actions.run(new Runnable() {
				
				@Override
				public void run() {
					fishPanel.setY(getChanelPosition());
				}
			}), Actions.scaleTo(-1, 1), Actions.moveBy(480+fishPanel.getWidth(), 0,movingTime)
					   , Actions.scaleTo(1, 1), 
					   Actions.run(new Runnable() {
						
						@Override
						public void run() {
							fishPanel.setY(getChanelPosition());
						}
					}),
					Actions.moveBy(-480-fishPanel.getWidth(), 0,movingTime)))));
		}
				
		// Resets the corpse and queues its sink and fade. That action only advances once a tap
		// adds dieFish to playGroup; about 0.4 s later its alpha is under 0.1, which
		// isDeadOrSurvive reads as the fish's death. Restoring alpha to 1 keeps a reset round from
		// ending at once.
		dieFish.remove();
		dieFish.getColor().a = 1;
		dieFish.addAction(Actions.parallel(Actions.sequence(Actions.delay(0.2f),
				Actions.fadeOut(0.2f)),Actions.moveBy(0, -30, 0.4f)));
	}
	/**
	 * Builds one piranha from a tail and two jaw images that flap in place; time is its start
	 * delay. Slower crossings (movingTime above 2) get the slower 0.12 s flap.
	 */
	private Group createBadFishPanel( final float time){
		final Group g = new Group();
		g.setSize(125, 95);
		g.setOrigin(g.getWidth() / 2, g.getHeight() / 2);
		Image tail = getImage("Ztail",-3,-12);
		tail.setOrigin(39,38);
		Image fishDown = getImage("ZfishDown",32,19);
		fishDown.setOrigin(0,9);
		Image fishUp = getImage("ZfishUp",23,21);
		fishUp.setOrigin(13,0);
		tail.setRotation(-20);
		fishDown.setRotation(-25);
		fishUp.setRotation(0);
		float dt;
		if(movingTime>2)
			dt = 0.12f;
		else
			dt = 0.1f;
		tail.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(10, dt), Actions.rotateBy(-10, dt))));
		fishUp.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(-25, dt), Actions.rotateTo(0, dt))));
		fishDown.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(-15, dt), Actions.rotateTo(-30, dt))));
		g.addActor(tail);
		g.addActor(fishDown);
		g.addActor(fishUp);
		// getChanelPosition() is evaluated here, while the action is built and not on each loop,
		// so a piranha keeps the same two lanes for the whole round, unlike the fish. With k == 0
		// it enters from the left facing right (scaleX 1) and returns facing left.
		int k = random.nextInt(2);
		if(k==0)
		{
			g.setPosition(-g.getWidth(), 0);
			g.addAction(Actions.sequence(Actions.delay(time), Actions.forever(Actions.sequence(Actions.moveTo(-g.getWidth(), getChanelPosition()), Actions.scaleTo(1, 1), 
				   Actions.moveBy(g.getWidth()+480, 0,movingTime),Actions.moveTo(480, getChanelPosition()), Actions.scaleTo(-1, 1), 
						Actions.moveBy(-480-g.getWidth(), 0,movingTime)))));
		}else{
			g.setPosition(480, 0);
			g.addAction(Actions.sequence(Actions.delay(time), Actions.forever(Actions.sequence(Actions.moveTo(480, getChanelPosition()), Actions.scaleTo(-1, 1), 
					Actions.moveBy(-480-g.getWidth(), 0,movingTime), Actions.moveTo(-g.getWidth(), getChanelPosition()), 
					Actions.scaleTo(1, 1),  Actions.moveBy(480+g.getWidth(), 0,movingTime)))));
		}
		return g;
	}
	private void createWinGroup(){
		// Builds the win scene once from fixed pixel offsets. tongue, headPanel and saliva are
		// kept in fields so that initWinState can restart them.
		winGroup = new Group();
		winGroup.setTransform(false);
		Image bg = getImage("winBg",0,0,stage.getWidth(),stage.getHeight());
		
		Group fire = new Group();
		fire.setTransform(false);
		fire.setPosition(39, 306);
		GifActor g = new GifActor(true);
		g.addTexture(Resource.getTextureAsset().findRegion("fire1"));
		g.addTexture(Resource.getTextureAsset().findRegion("fire2"));
		g.addTexture(Resource.getTextureAsset().findRegion("fire3"));
		g.setDeltaTime(0.1f);
		g.setXYMid(true, false);
		g.setPosition(94, 25);
		Image shelf  = getImage("shelf",0,0);
		Image stick = getImage("stick",-9,130);

		fire.addActor(g);
		fire.addActor(shelf);
		fire.addActor(stick);
		
		Group bird = new Group();
		bird.setTransform(false);
		bird.setPosition(167,221);
		FlashActor fish = new FlashActor(true);
		fish.addRegion(Resource.getTextureAsset().findRegion("fish3"));
		fish.addRegion(Resource.getTextureAsset().findRegion("fish2"));
		fish.addRegion(Resource.getTextureAsset().findRegion("fish1"));
		fish.addState(15,122,0.1f);
		fish.addState(10,123, 0.1f);
		fish.addState(0,124,0.1f);
		
		Image shade = getImage("Zshade",73,-3);
		Image body = getImage("Zbody",26,10);
		headPanel = new Group();
		headPanel.setTransform(false);
		headPanel.setPosition(89, 230);
		Image head = getImage("head",0,0);
		Image eye = getImage("eye",59,85);
		Image brow = getImage("brow",47,110);
		headPanel.addActor(head);
		headPanel.addActor(eye);
		headPanel.addActor(brow);
		tongue = getImage("tongue",140,250);
		saliva = new FlashActor(false);
		saliva.addRegion(Resource.getTextureAsset().findRegion("saliva1"));
		saliva.addRegion(Resource.getTextureAsset().findRegion("saliva2"));
		saliva.addRegion(Resource.getTextureAsset().findRegion("saliva3"));
		saliva.addRegion(Resource.getTextureAsset().findRegion("saliva4"));
		saliva.addState(177,227,0.1f);
		saliva.addState(178,230,0.1f);
		saliva.addState(178,239,0.1f);
		saliva.addState(178,248,0.1f);
		// Called before the actors are attached. The queued actions wait until winGroup is on the
		// stage, since scene2d only runs actions during the stage's act.
		initWinState();
		bird.addActor(shade);
		bird.addActor(fish);
		bird.addActor(body);
		bird.addActor(headPanel);
		bird.addActor(tongue);
		bird.addActor(saliva);
		
		winGroup.addActor(bg);
		winGroup.addActor(fire);
		winGroup.addActor(bird);
		
	}
	private void initWinState(){
		// Restores tongue and head, then queues four tongue frames at 0.1 s each. The last frame
		// hides the tongue and bobs the head 6 px up and down four times (0.8 s), then calls
		// showGameEnd(true), so the survive path ends the game here.
		tongue.setPosition(140, 250);
		tongue.clearActions();
		tongue.setRotation(0);
		tongue.setVisible(true);
		headPanel.clearActions();
		headPanel.setPosition(89, 230);
		saliva.init();
		tongue.addAction(Actions.sequence(Actions.delay(0.1f),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				tongue.setPosition(149,245);
				tongue.setRotation(15);
			}
		}),Actions.delay(0.1f),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				tongue.setPosition(178,244);
				tongue.setScaleX(-1);
				tongue.setRotation(-20);
			}
		}),Actions.delay(0.1f),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				tongue.setPosition(191,250);
				tongue.setRotation(0);
			}
		}),Actions.delay(0.1f),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				tongue.setVisible(false);
				headPanel.addAction(Actions.sequence(Actions.repeat(4, Actions.sequence(Actions.moveBy(0, 6), Actions.delay(0.1f), 
						Actions.moveBy(0, -6), Actions.delay(0.1f))), Actions.run(new Runnable() {
					
					@Override
					public void run() {
						showGameEnd(true);
					}
				})));
			}
		})));
	}
	private void createDeathGroup(){
		// Builds the death scene around the fishingdie flash animation. Its playerEnd callback
		// calls showGameEnd(false) after die has swapped this group in.
		dieGroup = new Group();
		dieGroup.setTransform(false);
		Image shoreside = new Image(Resource.getTextureAsset().findRegion("shoreside"));
		Image seaface = getImage("winSea",0,0,stage.getWidth(),180);
		shoreside.setPosition(stage.getWidth()-shoreside.getWidth(), 0);
		fishingDie = new ActorInFlash("Flash/fishingdie.xml", Resource.getTextureAsset().getTextureAtlas(), new Vector2(-310,-30), false);
		fishingDie.play();
		fishingDie.addListener( new FlashListener() {
			
			@Override
			public void responeTimeEvent() {
			}
			
			@Override
			public void playerEnd() {
				showGameEnd(false);
			}
		});
		dieGroup.addActor(getImage("dieBg",0,0,stage.getWidth(),stage.getHeight()));
		dieGroup.addActor(seaface);
		dieGroup.addActor(shoreside);
		dieGroup.addActor(fishingDie.getActor());
	}
	private void createPlayGroup(){
		// Layers are added back to front, so the sea floor is drawn over the sea and the hook, and
		// the fish added later draw above all of them.
		playGroup = new Group();
		playGroup.setTransform(false);
		 Image Zbg = getImage("Zbg",0,700,stage.getWidth(),100);
		 Image seaface = getImage("seaface",0,650,stage.getWidth(),50);
		 Image sea = getImage("sea",0,0,stage.getWidth(),650);
		 ShowArrangmentActor wave = new ShowArrangmentActor(Resource.getTextureAsset().findRegion("wave"), stage.getWidth());
		 wave.setPosition(0, sea.getHeight());
		 wave.addAction(Actions.forever(Actions.moveBy(stage.getWidth(), 0, 6)));
		 Image Zface = getImage("Zline",238,520,5,380);
		 hook = getImage("hook",229,478);
		 Image seaFloor = getImage("seafloor",0,0);
		 
		 playGroup.addActor(Zbg);
		 playGroup.addActor(seaface);
		 playGroup.addActor(sea);
		 playGroup.addActor(wave);
		 playGroup.addActor(Zface);
		 playGroup.addActor(hook);
		 playGroup.addActor(seaFloor);
		 bubblePool = new Pool<BubblePool>(3) {
			protected BubblePool newObject(){
				return new BubblePool(playGroup);
			}
		};
		 
		 // dieFish must exist before createFishPanel, because addFishPanelAction resets it.
		 dieFish = getImage("dieFish",0,0);
		 dieFish.setOrigin(dieFish.getWidth()/2, dieFish.getHeight()/2);
		 dieFish.setTouchable(Touchable.disabled);
		 createFishPanel();
		 playGroup.addActor(fishPanel);
		 // Piranhas are added after the fish, so they draw above it and win the touch hit test
		 // where the two overlap.
		 createBadFish();
		 fishPanel.setTouchable(Touchable.enabled);
		 fishPanel.addListener(new InputListener(){
			 public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button){
				 // Only the first pointer counts; any other finger is refused.
				 if(pointer!=0)
					 return false;
				 AndroidGame.playSound("sound/kickfish_kick.ogg",0.3f);
				 fishPanel.clearActions();
				 dieFish.setPosition(fishPanel.getX(),fishPanel.getY());
				 // The corpse is mirrored against the fish's facing: a fish swimming left (scaleX
				 // 1) leaves a corpse with scaleX -1.
				 if(fishPanel.getScaleX()>0)
					 dieFish.setScaleX(-1);
				 else
					 dieFish.setScale(1);
				 playGroup.addActor(dieFish);
				 // Hiding the fish also ends piranha kills, since the piranha listeners check the
				 // fish's visibility.
				 fishPanel.setVisible(false);
				 return super.touchDown(event, x, y, pointer, button);
			 }
		 });
	}
	private void createBadFish(){
		// Builds a corpse and a piranha for every slot that setFishCnt allocated. For example,
		// waitTime 1.5 with three piranhas gives start delays of 0, 1.5 and 3 s.
		for(int i=0;i<badFishPanel.length;i++){
			dieBadFish[i] = getImage("dieBadFish",0,0);
			dieBadFish[i].setOrigin(dieBadFish[i].getWidth()/2, dieBadFish[i].getHeight()/2);
			 dieBadFish[i].setTouchable(Touchable.disabled);
			 dieBadFish[i].addAction(Actions.parallel(Actions.sequence(Actions.delay(0.2f),
						Actions.fadeOut(0.2f)),Actions.moveBy(0, -30, 0.4f)));
			badFishPanel[i] = createBadFishPanel(i*waitTime);
			playGroup.addActor(badFishPanel[i]);
			
		}
		for(int i=0;i<badFishPanel.length;i++){
			// Listeners are added in a second loop and capture j, so each one reads its own slot
			// of both arrays.
			final int j = i;
			badFishPanel[i].addListener(new InputListener(){
				 public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button){
					 if(pointer!=0)
						 return false;
					 // Once the fish is dead, taps on piranhas are ignored.
					 if(!fishPanel.isVisible())
						 return false;
					 AndroidGame.playSound("sound/kickfish_kick.ogg",0.3f);
					 dieBadFish[j].setPosition(badFishPanel[j].getX(),badFishPanel[j].getY());
					 badFishPanel[j].clearActions();
					 if(badFishPanel[j].getScaleX()<0)
						 dieBadFish[j].setScaleX(-1);
					 playGroup.addActor(dieBadFish[j]);
					 // The hidden group is what isOver and die count as a killed piranha.
					 badFishPanel[j].setVisible(false);
					 return super.touchDown(event, x, y, pointer, button);
				 }
			 });
		}
	}
	private void createBubbleAuto(float delta){
		// Bubbles start at the bottom, one in x 0 to 239 and one in 240 to 479, each side on its
		// own timer of 1.5 to 2.4 s.
		float x1=random.nextInt(240);
		float x2 = random.nextInt(240)+240;
		ltime+=delta;
		rtime+=delta;
		if(ltime>=t1){
			// Subtracting t1 keeps the leftover time, so left bubbles stay on schedule when a
			// frame overshoots.
			ltime -= t1;
			addBubble(x1, 0);
			t1 = random.nextInt(10)/10.0f +1.5f;
		}
		if(rtime>=t2){
			// Here the new interval is drawn before subtracting, so rtime drops below zero. With
			// t2 = 1.8, rtime falls to about -1.8 and must climb back to 1.8, roughly 3.6 s until
			// the next right bubble.
			t2 = random.nextInt(10)/10.0f + 1.5f;
			rtime -= t2;
			addBubble(x2, 0);
		}
	}
	private void addBubble(float x, float y){
		bubble = bubblePool.obtain();
		bubble.init(x, y);
		Bullets.add(bubble);
	}
	private void updatePool(){
		// Walks backwards so that removeIndex does not shift entries that are still to be checked.
		for(int i=Bullets.size-1;i>=0;i--){
			BubblePool temp = Bullets.get(i);
			if(!temp.alive){
				Bullets.removeIndex(i);
				bubblePool.free(temp);
			}
		}
	}
	private boolean isOver(){
		// True when every piranha is hidden; with zero piranhas it is true at once.
		for(int i=0;i<badFishPanel.length;i++){
			if(badFishPanel[i].isVisible())
				return false;
		}
		return true;
	}
	@Override
	public int isDeadOrSurvive() {
		// Checks run in this order. A faded fish corpse returns 1 even if all piranhas are gone,
		// and all piranhas hidden returns 2. Once passTime reaches gameTime, any piranha left
		// returns 1 and none returns 2. Otherwise the base class decides.
		if(dieFish.getColor().a<0.1)
			return 1;
		if(isOver())
			return 2;
		if(passTime>=gameTime){
			for(int i=0;i<badFishPanel.length;i++){
				if(badFishPanel[i].isVisible())
					return 1;
			}
			return 2;	
		}
		return super.isDeadOrSurvive();
	}
	@Override
	public void die() {
		// The block runs only while isprocessOnce is false and then sets it, so it runs once per
		// round; super.die is called either way.
		if(!isprocessOnce){
			AndroidGame.pauseMusic("music/beijing.ogg");
			  //判断死法成就(2)
		      boolean flag = false;
		      // flag ends true if any piranha was hidden. Achievement 39 needs the fish killed and
		      // no piranha killed.
		      for(int i=0;i<badFishPanel.length;i++){
		    	  if(!badFishPanel[i].isVisible()){
		    		  flag = true;
		    		  break;
		    	  }
		      }
		      if(!flag&&dieFish.getColor().a<0.1){
		    	  AchieveManagement.getInstance().addComplete(39);
		      }
		      //完成死法(钓鱼)成就
		      AchieveManagement.getInstance().addComplete(34);
			isprocessOnce = true;
			removeProcessBar();
			int k = -1;
		    // k becomes the lowest index of a visible piranha, and that piranha swims to the hook.
		    for(int i=0;i<badFishPanel.length;i++){
		    	if(badFishPanel[i].isVisible()){
		    		if(k==-1){
		    			k = i;
		    		}
		    	}
		    }
		    badFishPanel[k].clearActions();
		    // Clearing listeners stops taps on the piranha during its final swim.
		    badFishPanel[k].clearListeners();
		    // The reference point (800, y) lies to the right, so angle is measured from a
		    // rightward line to the hook point (hook + 10, hook + 15). A piranha faces right at
		    // scaleX 1: at 90 or less it keeps that scale and rotates by angle, otherwise it flips
		    // and rotates by angle - 180, so 120 becomes -60.
		    float angle = getAngle(badFishPanel[k].getX()+badFishPanel[k].getOriginX(), badFishPanel[k].getY()+badFishPanel[k].getOriginY()
					, 800, badFishPanel[k].getY(), 
					hook.getX()+10, hook.getY()+15);
		    if(angle<=90)
		    	badFishPanel[k].setScaleX(1);
		    else{
		    	angle = angle-180;
		    	badFishPanel[k].setScaleX(-1);
		    }
		    // mpt is the mouth's offset from the centre: half the width along the heading. The
		    // move puts centre plus mpt on the hook point over eatHookTime, starting fast and
		    // easing out.
		    Vector2 mpt = getGishMouthPosition(badFishPanel[k].getWidth()/2, 0,1, (float)(angle/180*Math.PI),badFishPanel[k].getScaleX());
		    badFishPanel[k].setRotation(angle);
			badFishPanel[k].addAction(Actions.sequence(Actions.moveBy(hook.getX()+10-badFishPanel[k].getX()-mpt.x-badFishPanel[k].getOriginX(),
					hook.getY()+15-badFishPanel[k].getY()-mpt.y-badFishPanel[k].getOriginY(),eatHookTime, Interpolation.pow2Out),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							// The scene swap waits for the swim to end, and the bite sound is
							// timed 1.1 s after it by a stage action.
							playGroup.remove();
							stage.addActor(dieGroup);
							AndroidGame.playSound("sound/kickfish_jump.ogg");
							stage.addAction(Actions.sequence(Actions.delay(1.1f),Actions.run(new Runnable() {
								
								@Override
								public void run() {
									AndroidGame.playSound("sound/fishing_bite.ogg");
								}
							})));
						}
					})));
		}
		super.die();
	}
	// Angle in degrees at (x1,y1) between the lines to (x2,y2) and (x3,y3), by the law of cosines.
	private float getAngle( float x1,  float y1,  float x2,
			float y2,  float x3,  float y3 )  
	{  
		float dx1 = x2-x1;  
		float dy1 = y2-y1;  
		float dx2 = x3-x1;  
		float dy2 = y3-y1;  
		float dx3 = x3-x2;
		float dy3 = y3-y2;
		float dist1Squared = dx1*dx1+dy1*dy1;  
		float dist2Squared = dx2*dx2+dy2*dy2;  
		float dist3Squared = dx3*dx3+dy3*dy3;
		// For example, (100,100), (800,100) and (300,300) give squared sides 490000, 80000 and
		// 290000, so the cosine is 280000 / (2 * 700 * 282.84) ≈ 0.707, or 45 degrees.
		float consine = (float)((dist1Squared + dist2Squared -dist3Squared)/(2*Math.sqrt(dist1Squared)*Math.sqrt(dist2Squared)));
		return (float) (Math.acos(consine)*180/Math.PI);  
	}
	private Vector2 getGishMouthPosition(float r,float angOff,int type,float tempFishRotation,float faceDir){
		// Returns a vector of length r at tempFishRotation radians. Type 1 (piranha) points along
		// the rotation when faceDir is positive; type 0 (the fish, facing left at scaleX 1) points
		// the opposite way. A negative faceDir reverses either case.
		Vector2 v = new Vector2();
		if(type==0){
			if(faceDir<0){
				v.x = (float) (r*Math.cos(tempFishRotation));
				v.y = (float) (r*Math.sin(tempFishRotation));
			}else{
				v.x = -(float) (r*Math.cos(tempFishRotation));
				v.y = -(float) (r*Math.sin(tempFishRotation));
			}
		}else{
			if(faceDir<0){
				v.x = -(float) (r*Math.cos(tempFishRotation));
				v.y = -(float) (r*Math.sin(tempFishRotation));
			}else{
				v.x = (float) (r*Math.cos(tempFishRotation));
				v.y = (float) (r*Math.sin(tempFishRotation));
			}
		}
		return v;
	}
	@Override
	public void survive() {
		if(!isprocessOnce){
			AndroidGame.pauseMusic("music/beijing.ogg");
			AchieveManagement.getInstance().addComplete(38,game.getLevel());
			isprocessOnce = true;
			removeProcessBar();
			fishPanel.clearActions();
			// Touch is disabled so the fish cannot be killed while it swims to the hook.
			fishPanel.setTouchable(Touchable.disabled);
			float angle = getAngle(fishPanel.getX()+fishPanel.getOriginX(), fishPanel.getY()+fishPanel.getOriginY()
					, 800, fishPanel.getY(), 
					hook.getX()+10, hook.getY()+15);
			// This mirrors die's choice, because the fish faces left at scaleX 1: at 90 or more it
			// keeps scaleX 1 and rotates by angle - 180, and below 90 it flips to face right and
			// rotates by angle.
			if(angle>=90){
				angle = angle-180;
				fishPanel.setScaleX(1);
			}else{
				fishPanel.setScaleX(-1);
			}
			Vector2 mpt = getGishMouthPosition(fishPanel.getWidth()/2, 0,0, (float)(angle/180*Math.PI),fishPanel.getScaleX());
			fishPanel.setRotation(angle);
			fishPanel.addAction(Actions.sequence(Actions.moveBy(hook.getX()+10-fishPanel.getX()-mpt.x-fishPanel.getOriginX(),
					hook.getY()+15-fishPanel.getY()-mpt.y-fishPanel.getOriginY(),eatHookTime, Interpolation.pow2Out),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							playGroup.remove();
							stage.addActor(winGroup);
							// The stage is made fully transparent and then fades in over 0.2 s to
							// reveal the win scene; the animation queued in initWinState calls
							// showGameEnd(true).
							stage.addAction(Actions.sequence(Actions.fadeOut(0),Actions.fadeIn(0.2f)));
							AndroidGame.playSound("sound/win.ogg");
						}
					})));
		}
		super.survive();
	}
	@Override
	public void act(){
		super.act();
		// Finished bubbles go back to the pool before new ones are spawned, so this frame's spawns
		// can reuse them.
		updatePool();
		createBubbleAuto(Gdx.graphics.getDeltaTime());
	}
	@Override
	protected void tutorAct() {
		if(isGameStart&&!isShowTutorialed&&getIsShowTutorial()){
			// The first time piranha 0 is between x 200 and 300, the round is paused and a pointer
			// marks its body, placed 30 px further right when it faces right. This relies on there
			// being at least one piranha.
			if(badFishPanel[0].getX()>200&&badFishPanel[0].getX()<300){
				isShowTutorialed = true;
				setIsPause(1);
				if(badFishPanel[0].getScaleX()>0){
					Tutorial.getInstance().addPointAt(upStage, badFishPanel[0].getX()+badFishPanel[0].getWidth()/2+30, badFishPanel[0].getY()+badFishPanel[0].getHeight()/2, 0.25f, 0.25f, true);
				}else{
					Tutorial.getInstance().addPointAt(upStage, badFishPanel[0].getX()+badFishPanel[0].getWidth()/2, badFishPanel[0].getY()+badFishPanel[0].getHeight()/2, 0.25f, 0.25f, true);
				}
			}
		}
		// Once piranha 0 has been tapped, the pause lifts and the pointer is removed. Clearing the
		// tutorial flag keeps this from running again.
		if(!badFishPanel[0].isVisible()&&getIsShowTutorial()){
			setIsPause(-1);
			setIsShowTutorial(false);
			Tutorial.getInstance().removePointAt(0);
		}
		super.tutorAct();
	}
	
}
