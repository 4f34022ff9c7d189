/*
 * Runs a timed level where the player drags bananas from a grid onto a garbage can cover; the
 * level is won when every banana is in the can and lost when time runs out. The constructor builds
 * the play, win and death scenes once. resetGame rebuilds the bananas and calls initInfo to put
 * every scene back to its starting state. A banana's InputListener records which banana is grabbed
 * and where, and the screen-level touchDragged then moves it and checks whether it has reached the
 * cover. When it has, the cover slides open, the banana falls into the can and the cover closes.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fd.kingsky.frame.flash.FlashListener;
import com.norvero.Commen.CGame;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.LevelProductor;

/**
 * 捡香蕉扔进垃圾桶，所有香蕉都扔进去即过关，超时则失败
 */
public class PickBananaDeath extends CommonRole{
	
	/**
	 * Sized by setBananaCnt; each entry has two frames, its loose image at frame 0 and "banana0"
	 * at frame 1, which is shown while the banana is held.
	 */
	private FlashActor[] banana;
	private Group CanInGroup;
	private Image garbageCanCover;
	private Image garbageCan;
	private Image wall;
	private Image stairHandle;
	private Image garbage;
	private Image winGarbageCan2;
	private ActorInFlash walk;
	private ActorInFlash die;
	private ActorInFlash stair_die;
	private Group playGroup;
	private Group winGroup;
	
	/**
	 * Counts the bananas dropped into the can; isDeadOrSurvive reports a win once this equals
	 * banana.length.
	 */
	private int gotBananaCnt;
	private boolean isOpenning;

	/**
	 * Where the finger touched, in the banana's own coordinates, so dragging keeps that point
	 * under the finger.
	 */
	private float x, y;
	private boolean isTouching = false;
	
	/**
	 * The banana being dragged, or -1 when none is held.
	 */
	private int index;
	
	/**
	 * Vertical offset that pushes every can part down; createPlayGroup sets it to 150, so the
	 * closed cover sits at y = 218 - 150 = 68.
	 */
	private float Lenth = -122f;
	/**
	 * The banana dropped most recently; touchDragged will not move it, and tutorAct closes the
	 * tutorial once this is no longer -1.
	 */
	private int preIndex;
	
	private LevelProductor random;
	
	public PickBananaDeath(DeathData death, MyGame game){
		init(death.time, game);
		// Must run before initnewDeath, because createPlayGroup sizes the LevelProductor from
		// banana.length.
		setBananaCnt(death.DoorNumber);
		initnewDeath();
	}
	
	@Override
	public void resetGame(DeathData death){
		super.resetGame(death);
		setBananaCnt(death.DoorNumber);
		showLabel("Pick", 40, 600, "Throw in the garbage", 40, 570);
		addProcessBar();
		initInfo();
	}
	
	private void initInfo(){
		gamePrepare();
		initBananaState();
		initWinGroupState();
		initDeadGroupState();
		initAllState();
		
		preIndex = -1;
		index = -1;
		
		garbageCanCover.clearActions();
		// Puts the cover back in its closed position in case a game ended while it was open.
		garbageCanCover.setPosition(9, 218 - Lenth);
	}
	
	private void initnewDeath(){
		gamePrepare();
		
		createPlayGroup();
		createWinGroup();
		createDeadGroup();
		
		Image bg = getImage("bg", 0, 0);
		bg.setSize(stage.getWidth(), stage.getHeight());
		
		stage.addActor(bg);
		stage.addActor(playGroup);
	}
	
	private void gamePrepare(){
		isTouching = false;
		isOpenning = false;
		gotBananaCnt = 0;
	}
	
	/**
	 * Detaches the previous game's banana actors from their parents, then allocates an empty array
	 * that initBananaState fills.
	 */
	private void setBananaCnt(int cnt) {		
		if(banana != null){
			for(int i = 0; i < banana.length; i ++){
				if(banana[i] != null){
					banana[i].remove();
				}
			}
		}
		
		banana = new FlashActor[cnt];
	}
	
	private float mWidth = 160f;
	private float mHeight = 150f;
	
	private Image getImage(String pathName, float x, float y){
		Image img = new Image(Resource.getTextureAsset().findRegion(pathName));
		img.setPosition(x, y);
		return img;
	}
	
	private void createPlayGroup(){
		playGroup = new Group();
		playGroup.setTransform(false);
		
		Lenth = 150f;
		
		// The can's back, the CanInGroup and then the can front are added in that order, so a
		// banana moved into CanInGroup is drawn between them and appears inside the can.
		Image garbaButtom = getImage("garbageCanBack", 11, 5 - Lenth);
		
		CanInGroup = new Group();
		CanInGroup.setTransform(false);
		
		garbageCan = getImage("garbageCan", 11, 5 - Lenth);
		garbageCanCover = getImage("garbageCanCover", 9, 218 - Lenth);
		
		
		
		playGroup.addActor(garbaButtom);
		playGroup.addActor(CanInGroup);
		
		playGroup.addActor(garbageCan);
		playGroup.addActor(garbageCanCover);
		
		random = new LevelProductor(banana.length);
		
		initBananaState();
	}
	
	private void initBananaState(){
		random.reset();
		
		for(int i = 0 ; i < banana.length; i ++){
			banana[i] = new FlashActor(false);
		
			// Picks each banana's picture; for example level 0 gives "banana2" and level 6 gives
			// "banana1". A -1 result restarts the picker so it can supply more levels.
			int level =  random.getNextLevel();
			
			if(level == -1){
				random.reset();
				level = random.getNextLevel();
			}
			
			banana[i].addRegion(Resource.getTextureAsset().findRegion("banana" + ((level + 1) % 7 + 1)));
		
			banana[i].addRegion(Resource.getTextureAsset().findRegion("banana0"));
			banana[i].addState(0, 0);
			// Offsets frame 1 so the held image is centred within the loose image's bounds.
			banana[i].addState((banana[i].getWidth() - banana[i].getWidth(1)) / 2, (banana[i].getHeight() - banana[i].getHeight(1)) / 2);
			banana[i].setIsActing(false);
			banana[i].setIndex(0);
		}
		
		// Reuses the picker as a 3-column by 5-row grid of 15 cells, each 160 by 150.
		random.setTotleLevel(15);
		
		//屏蔽前三行的前两列位置
		for(int n = 0; n < 3; n ++){
			for(int m = 0; m < 2; m ++){
				// Blocks cells 0, 1, 3, 4, 6 and 7, leaving 9 free cells; cell 5, for example,
				// places a banana at (320, 150).
				random.setUsed(n * 3 + m);
			}
		}
		
		for(int i = 0 ; i < banana.length; i ++){
			int index = random.getNextLevel();
			
			float posX = (index % 3) * mWidth;
			float posY = (index / 3) * mHeight;
			
			banana[i].setPosition(posX, posY);
			playGroup.addActor(banana[i]);
			addBananaListener(i);
		}
	}
	
	private void createWinGroup(){
		winGroup = new Group();
		winGroup.setTransform(false);
		
		wall = getImage("wall", 0, 280);
		wall.setSize(stage.getWidth(), stage.getHeight() - wall.getY());

		stairHandle = new Image(Resource.getTextureAsset().findRegion("stairHandle"));
		stairHandle.setPosition(stage.getWidth() - stairHandle.getWidth(), 0);
		
		garbage = getImage("winGarbageCan", 18, 245);
		
		// Actions queued on this actor only advance after winGroup is added to the stage, because
		// scene2d acts only on actors that are on the stage.
		walk = new ActorInFlash("Flash/walk.xml", Resource.getTextureAsset().getTextureAtlas(), new Vector2(0,50), true);
		
		winGarbageCan2 = getImage("winGarbageCan2", 0, 250);
		Image mother = getImage("mother", 100, 250);
		
		FlashActor eyeAni = new FlashActor(true);
		eyeAni.addRegion(Resource.getTextureAsset().findRegion("eyeOpen"));
		eyeAni.addRegion(Resource.getTextureAsset().findRegion("eyeClose"));
		eyeAni.addState(79, 245, 0.8f);
		eyeAni.addState(80, 253, 0.1f);
		eyeAni.setPosition(mother.getX(), mother.getY());
		
		winGroup.addActor(wall);
		winGroup.addActor(winGarbageCan2);
		winGroup.addActor(mother);
		winGroup.addActor(eyeAni);
		winGroup.addActor(stairHandle);
		winGroup.addActor(walk.getActor());
		
		initWinGroupState();
	}
	
	private void initWinGroupState(){
		walk.play();
		walk.getActor().clearActions();
		walk.getActor().setPosition(0, 0);
		// Walks the figure 240 units to the right over 2 seconds, then reports the win.
		walk.getActor().addAction(Actions.sequence(
				Actions.moveBy(240, 0, 2),
				Actions.run(new Runnable(){
					
					@Override
					public void run() {
						showGameEnd(true);
					}
				})
				));
	}
	
	private void createDeadGroup(){
		die = new ActorInFlash("Flash/die01.xml", Resource.getTextureAsset().getTextureAtlas(),new Vector2(-200,150), false);
		die.play();
		
		die.addListener(new FlashListener() {
			
			@Override
			public void responeTimeEvent() {
			}
			
			@Override
			public void playerEnd() {
				
				// wall, garbage and stairHandle were added straight to the stage by die(); they
				// are taken away here so the stair_die animation plays on its own.
				wall.remove();
				garbage.remove();
				stairHandle.remove();
				
				stage.addActor(stair_die.getActor());
			}
		});
		
		stair_die = new ActorInFlash("Flash/stair_die.xml", Resource.getTextureAsset().getTextureAtlas(),new Vector2(0,0), false);
		stair_die.play();
		
		stair_die.addListener(new FlashListener() {
			
			@Override
			public void responeTimeEvent() {
				
			}
			
			@Override
			public void playerEnd() {
				showGameEnd(false);
			}
		});
	}
	
	private void initDeadGroupState(){
		die.play();
		stair_die.play();
		// Detaches the second death animation so that only die's playerEnd brings it back.
		stair_die.getActor().remove();
	}
	
	private void initAllState(){
		
		// addActor takes wall and stairHandle back from the stage if die() moved them there, and
		// appending them keeps stairHandle and the walker drawn on top.
		winGroup.addActor(stairHandle);
		winGroup.addActor(walk.getActor());
		stage.addActor(playGroup);
		
		winGroup.remove();
		// Puts wall back in front of winGarbageCan2 in the drawing order, so it is drawn behind
		// it.
		winGroup.addActorBefore(winGarbageCan2, wall);
		
		garbage.remove();
		die.getActor().remove();
		
		garbageCanCover.clearActions();
	}
	
	
	private void addBananaListener(final int i){
		
		banana[i].addListener(new InputListener(){
			
			@Override 
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only the first pointer can grab, and only while no other banana is held.
				if(pointer != 0) return false;
				if(isTouching) return false;
				
				isTouching = true;
				index = i;
				
				PickBananaDeath.this.x = x;
				PickBananaDeath.this.y = y;
				
				banana[i].setIndex(1);
				
				// Adding the banana again moves it to the end of playGroup, so the held banana is
				// drawn above the others.
				playGroup.addActor(banana[i]);
				
				AndroidGame.playSound("sound/pickup_jiu.ogg");
				return true;
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				super.touchDragged(event, x, y, pointer);
			
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				isTouching = false;
				
				banana[i].setIndex(0);
				index = -1;
				super.touchUp(event, x, y, pointer, button);
			}						
		});
	}
	
	private void addBananaDropAction(final int i){
		
		banana[i].setIndex(0);
		
		// isOpenning is already true here because touchDragged opens the cover first, so every
		// drop reaching this point is counted.
		if(isOpenning){
			gotBananaCnt ++;
			preIndex = i;
			
			banana[i].addAction(Actions.parallel(
					Actions.sequence(
							Actions.delay(0.15f),
							Actions.run(new Runnable(){
								@Override
								public void run() {
									// Moved into CanInGroup after 0.15 s; CanInGroup sits at the
									// origin without a transform, so the banana's coordinates stay
									// valid.
									CanInGroup.addActor(banana[i]);
								}
							}),
							Actions.moveTo(35, 44 - Lenth, 0.25f, Interpolation.pow2In)
					),
					Actions.sequence(
							Actions.delay(0.2f),
							Actions.run(new Runnable(){
								@Override
								public void run() {
									addCoverCloseAction();
								}
							})
					)
			));	
		}else{
			banana[i].setIndex(0);
		}
	}
	
	private boolean isOnCover(float x, float y){
		// The drop point must lie between x = 9 and the cover's right edge less a third of a
		// banana's width, and between 100 below the cover and its top edge.
		return x >= 9 && x <= 9 + garbageCanCover.getWidth() - banana[0].getWidth() / 3 &&
				y >= garbageCanCover.getY() - 100 && y <= garbageCanCover.getY() + garbageCanCover.getHeight();

	}
	
	private void addCoverOpenAction(){
		if(isOpenning == false){
			AndroidGame.playSound("sound/pickup_tuo.ogg", 0.3f);
			
			garbageCanCover.clearActions();
			// Slides the cover off to the left while keeping its height, so the vertical range
			// that isOnCover checks does not change.
			garbageCanCover.addAction(Actions.moveTo(-173, 218 - Lenth, 0.2f, Interpolation.pow2In));
			isOpenning = true;
		}
	}
	
	private void addCoverCloseAction(){
		if(isOpenning == true){
			AndroidGame.playSound("sound/pickup_tuo.ogg", 0.3f);
			
			isOpenning = false;
			garbageCanCover.clearActions();
			garbageCanCover.addAction(Actions.moveTo(9, 218 - Lenth, 0.2f, Interpolation.pow2In));
		}
	}

	@Override
	public int isDeadOrSurvive() {
		if(gotBananaCnt == banana.length){
			return 2;

		}else if(passTime >= gameTime){
			return 1;
		}
		return super.isDeadOrSurvive();
	}

	@Override
	public void die() {
		// The death scene is built only once, however many times die() is called.
		if(isprocessOnce == false){
			isprocessOnce = true;
			// Hides the stage at once, swaps in the death scene and fades it in over 0.2 s; the
			// sounds then play 0.85, 1.65, 2.15 and 2.5 s after the swap.
			stage.addAction(
					Actions.sequence(
							Actions.fadeOut(0),
							Actions.run(new Runnable(){
								public void run() {
									removeProcessBar();
									playGroup.remove();
									stage.addActor(wall);
									stage.addActor(garbage);
									stage.addActor(stairHandle);
									stage.addActor(die.getActor());
								}
							}),
							Actions.fadeIn(0.2f),
							Actions.delay(0.65f),
							Actions.run(new Runnable(){
								
								@Override
								public void run() {
									AndroidGame.playSound("sound/pickup_cai.ogg");
								}
							}),
							Actions.delay(0.8f),
							Actions.run(new Runnable(){
								
								@Override
								public void run() {
									AndroidGame.playSound("sound/pickup_duang.ogg");
								}
							}),
							Actions.delay(0.5f),
							Actions.run(new Runnable(){
								
								@Override
								public void run() {
									AndroidGame.playSound("sound/pickup_duang.ogg");
								}
							}),
							Actions.delay(0.35f),
							Actions.run(new Runnable(){
								
								@Override
								public void run() {
									AndroidGame.playSound("sound/pickup_duang.ogg");
								}
							})
							)
					);
		}
		super.die();
	}

	@Override
	public void survive() {
		if(isprocessOnce == false){
			removeProcessBar();
			// Records completion for the current level before the win scene appears 0.6 s later.
			AchieveManagement.getInstance().addComplete(10, game.getLevel());
			isprocessOnce = true;
			stage.addAction(
					Actions.sequence(
							Actions.delay(0.6f),
							Actions.fadeOut(0),
							Actions.run(new Runnable(){
								public void run() {
									AndroidGame.playSound("sound/win.ogg");
									playGroup.remove();
									stage.addActor(winGroup);
								}}),
							Actions.fadeIn(0.2f)
							)
					);
		}
		super.survive();
	}
	
	@Override
	public void act() {
		super.act();
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		return super.touchDown(x, y, pointer, button);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		
		if(getIsPause())return false;
		
		if(index != -1 && index!= preIndex && pointer == 0){
			// Converts the screen point to stage units, flipping y from the top-left origin, then
			// subtracts the grab offset.
			banana[index].setPosition(x / CGame.screen_scaleX - this.x, (CGame.realHeight - y) / CGame.screen_scaleY - this.y);
			
			// The drop point is measured from the held frame's left edge plus 30, so a banana only
			// counts when its middle part is over the cover.
			float dropX = banana[index].getX() + banana[index].getStateX(1) + 30;
			float dropY = banana[index].getY();
			
			if(isOnCover(dropX, dropY)){
				// Releases the grab so the next banana can be picked up while the dropped one is
				// still falling.
				isTouching = false;
				addCoverOpenAction();
				addBananaDropAction(index);
			}
		}
		return super.touchDragged(x, y, pointer);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return super.touchUp(screenX, screenY, pointer, button);
	}
	
	@Override
	protected void tutorAct(){
		if(!isGameOver && isGameStart){
			if(!isShowTutorialed && getIsShowTutorial()){
				isShowTutorialed = true;
				//banana + 拖动处
				setIsPause(1);
				// Shows a slide once per game, from the centre of the first banana to the centre
				// of the cover, and pauses the game while it is shown.
				Tutorial.getInstance().addSlide(upStage, banana[0]
						.getX() + banana[0].getWidth() / 2, banana[0].getY()
						+ banana[0].getHeight() / 2, garbageCanCover.getX()
						+ garbageCanCover.getWidth() / 2,
						garbageCanCover.getY() + garbageCanCover.getHeight()
								/ 2);
			}
		}
		// Once the first banana has been dropped, the game is unpaused and the tutorial is
		// switched off and removed.
		if(preIndex != -1){
			if(getIsShowTutorial() && isShowTutorialed){
				setIsPause(-1);
				setIsShowTutorial(false);
				Tutorial.getInstance().removeSlide();
			}
		}
		super.tutorAct();
	}
	
}
