/*
 * Runs a shell-game round: three cups sit in a row, pills drop into every cup except one random
 * rightCup, the cups swap places switchCnt times, and then the player taps one cup. Timing comes
 * from scene2d actions queued on playGroup, the cups and the hand, and act() only pins the chosen
 * cup to the animated hand. A tap sets gameOverKind to 11 or 12, the hand carries the cup off
 * screen, and only then is the value cut to 1 or 2 for isDeadOrSurvive to report. die() and
 * survive() swap the play area for a flash animation whose end calls showGameEnd.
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
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Actors.GifActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.CupGroup;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.LevelProductor;
import com.norvero.util.SingleRandom;

import java.util.Random;

public class ChoosePoisonousWineDeath extends CommonRole {
	private Random random;
	/**
	 * Swaps move the actors but never reorder this array, so each index keeps naming the same cup
	 * through the shuffle and rightCup stays valid.
	 */
	private CupGroup[] cup;
	private Group playGroup;
	/**
	 * Index into cup of the one cup that gets no pill; initCupActions draws it again each round.
	 */
	private int rightCup;
	private int switchCnt;
	/**
	 * Pause added after each swap's switchTime before the next swap starts; overwritten from
	 * DeathData.MoveBackSpeed.
	 */
	private float switchBetweenDelta = 0.1f;
	/**
	 * Duration in seconds of one swap animation, set from TouchRunSpeed through setMovingSpeed.
	 */
	private float switchTime;
	private LevelProductor randomProductor;
	private FlashActor hand;
    /** 是否展示过引导*/
	private boolean isShowedTutor = false;
	private boolean isChoose = false;
	private int  MovingCupIndex;  //0,1,2代表相应杯子向手靠近
	//死亡处理器
	private GifActor ghost;
	private ActorInFlash die;
	/**
	 * 0 while undecided; 11 (other cup) or 12 (rightCup) while the hand is still carrying the
	 * chosen cup; 1 or 2 once that animation ends.
	 */
	private int gameOverKind = 0;
	
	private ActorInFlash win;
	
	public ChoosePoisonousWineDeath(DeathData data, MyGame game){
		init(data.time, game);
		
		// The setters must run before initnewDeath, because initCupActions bakes switchCnt,
		// switchTime and switchBetweenDelta into the action sequence when it builds it.
		this.setCnt(data.DoorNumber);
		this.setSwitchBetweenDelta(data.MoveBackSpeed);
		this.setMovingSpeed(data.TouchRunSpeed);
		
		initnewDeath();
	}
	
	@Override
	public void resetGame(DeathData data) {
		super.resetGame(data);
		this.setCnt(data.DoorNumber);
		this.setSwitchBetweenDelta(data.MoveBackSpeed);
		this.setMovingSpeed(data.TouchRunSpeed);
		showLabel("Choose", 50, 630 , "Non-poisonous bottle", 50, 600);
		addProcessBar();
		
		initInfo();
	}
	
	/**
	 * Restores per-round state and re-randomizes the cups; the win and die actors are detached and
	 * replayed so the next ending starts fresh.
	 */
	private void initInfo(){
		isShowedTutor = false;
		isChoose = false;
		gameOverKind = 0;
		 MovingCupIndex = -1;  
		
		randomProductor.reset();
		setIsGameStart(false);
		initCupActions();
		playGroup.setVisible(true);
		
		win.getActor().remove();
		win.rePlay();
		
		die.getActor().remove();
		die.rePlay();
	}
	
	private void initnewDeath(){
		isChoose = false;
		gameOverKind = 0;
		 MovingCupIndex = -1;  
		// random must be set before createPlayGroup, whose call to initCupActions uses
		// random.nextInt.
		random = SingleRandom.getInstance().getRandom();
		randomProductor = new LevelProductor(3);
		createPlayGroup();
		
		Image image = getImage("bg", 0, 0);
		image.setSize(stage.getWidth(), stage.getHeight());

		createDeadGroup();
		
	    // The background is added first so it is drawn beneath playGroup.
	    stage.addActor(image);
	    stage.addActor(playGroup);
	    
	    setIsGameStart(false);
	    createWinGroup();
	}
	
    private void setSwitchBetweenDelta(float deltaTime){
    	switchBetweenDelta = deltaTime;
    }
    
    private void setMovingSpeed(float moveSpeed){
    	switchTime = moveSpeed;
    }
    
    private void setCnt(int cnt){
    	switchCnt = cnt;
    }
    
    private Image getImage(String name, float x, float y){
   	    Image image = new Image(Resource.getTextureAsset().findRegion(name));
   	    image.setPosition(x, y);
   	    return image;
    }

	private void createPlayGroup(){
   	     playGroup = new Group();
   	     playGroup.setTransform(false);
   	     
   	     cup = new CupGroup[3];	   	     
	     for(int i = 0 ; i < cup.length; i++){
	    	 cup[i] = new CupGroup();
	    	 playGroup.addActor(cup[i].getGroup());
	     }
	     for(int i = 0 ; i < 3; i++){
	    	 final int t = i;
	    	 // touchDown returns false in every branch, so the listener never claims the touch;
	    	 // the guards ignore taps before shuffling ends, after a cup is chosen, or once a
	    	 // result exists.
	    	 cup[i].getGroup().addListener(new InputListener(){
	    		 @Override
	    		public boolean touchDown(InputEvent event, float x, float y,
	    					int pointer, int button) {
	    	    	 if(! isGameStart) return false;
	    			 if(isChoose) return false;
	    			 if(gameOverKind != 0) return false;
	    			 
	    			 isChoose = true;
	    			 addChooseCupAction(t);
	    			 
	    			 AndroidGame.playSound("sound/anjian.ogg");
	    			return false;
	    		}
	    	 });
	     }
	     
	     hand = new FlashActor(false);
	     hand.addRegion(Resource.getTextureAsset().findRegion("hand1"));
	     hand.addRegion(Resource.getTextureAsset().findRegion("hand2"));
	     hand.addState(0,0);
	     hand.addState(0,0);
	     hand.setIsActing(false);
	     
	     initCupActions();
	}
	
	private void initCupActions(){
	     // All three x positions use cup[1]'s width, centring the middle cup on x 240 with 130 px
	     // between neighbours.
	     cup[0].getGroup().setPosition(240 - cup[1].getGroup().getWidth()/2 - 130, 162);
	     cup[1].getGroup().setPosition(240 - cup[1].getGroup().getWidth()/2, 162);
	     cup[2].getGroup().setPosition(240 - cup[1].getGroup().getWidth()/2 + 130, 162);
	     
	     rightCup = random.nextInt(3);
	     for(int i = 0; i < 3; i++){
	    	 cup[i].init();
	    	 if(i != rightCup){
	    		 cup[i].pill.setVisible(true);
	    		 cup[i].pill.getColor().a = 1;
	    	 }else{
	    		 cup[i].pill.setVisible(false);
	    	 }
	     }
	     
	     hand.setIndex(0);
	     // The hand starts invisible and detached below the middle cup; its sway of +130, -260,
	     // +130 sums to zero, so each loop ends back at the centre.
	     hand.getColor().a = 0; 
	     hand.setPosition(cup[1].getGroup().getX(), -65);
	     hand.clearActions();
	     hand.remove();
	     hand.addAction(Actions.sequence(Actions.fadeIn(0.3f), Actions.forever(
	    		 Actions.sequence(Actions.moveBy(130, 0, 1f), Actions.moveBy(-260, 0, 2f), Actions.moveBy(130, 0, 1f)))));
	     playGroup.clearActions();
	     // Timeline: 0.5 s, drop pills, 0.5 s, then switchCnt swaps, each followed by switchTime +
	     // switchBetweenDelta so one swap ends before the next begins; with switchCnt 5,
	     // switchTime 0.4 and a 0.1 gap, play starts about 1 + 5 × 0.5 = 3.5 s later.
	     playGroup.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable(){
	    		@Override
	    		public void run() {
	    			for(int i = 0; i < 3; i++){
	    				if(i != rightCup){
	    					cup[i].addDropPillAction(0.1f);
	    				}
	    			}	    			
	    			
	    		}
	      }), Actions.delay(0.5f),    		 
	    	   Actions.repeat(switchCnt, 
	   	    			 Actions.sequence(Actions.run(new Runnable(){
	
							@Override
							public void run() {
			   	    			 addSwitchAction();							
							}
	   	    		 }
	   	    		 ), Actions.delay(switchTime + switchBetweenDelta))
	   	    	),
	   	    	Actions.run(new Runnable(){
					@Override
					public void run() {
						// Only from here do taps count and the hand appears in playGroup.
						setIsGameStart(true);
						AndroidGame.playMusic("music/beijing.ogg");
						upStage.getRoot().getColor().a = 0;
						upStage.addAction(Actions.fadeIn(0.2f));
						playGroup.addActor(hand);		
					}
	   	    	})
	   	     ));
	}
	
	/**
	 * Re-adding an actor moves it to the end of its group's child list, so cup b is drawn on top
	 * and cup a, which is not re-added, ends below both.
	 */
	private void switchIndex(int a, int b){
		playGroup.addActor(cup[a].getGroup());
		playGroup.addActor(cup[b].getGroup());
	}
	
	private void addChooseCupAction(final int index){
		if(index != rightCup){
			gameOverKind = 11;
		}else{
			gameOverKind = 12;
		}
		
		hand.clearActions();
		hand.getColor().a = 1;
		// The hand glides to the chosen cup, switches to its second frame, then drops off the
		// bottom of the screen.
		hand.addAction(Actions.sequence(Actions.moveTo(cup[index].getGroup().getX(),0, 0.5f),
									  Actions.run(new Runnable(){
		 	
											@Override
											public void run() {
												hand.setIndex(1);
												// From here act() keeps the chosen cup 150 px above
												// the hand every frame.
												MovingCupIndex = index;
												}
											}
		 	                             ),
									Actions.delay(0.1f),
									Actions.moveTo(197, - hand.getHeight(), 0.4f),
									Actions.run(new Runnable(){
										
										@Override
										public void run() {
											// 11 becomes 1 and 12 becomes 2, so the result is
											// released only after the hand has left the screen.
											gameOverKind = gameOverKind % 10;
										}}
										)));
	}
		
	 private void addSwitchAction(){
		 // The producer is reset before each pair is drawn, and the two values are used as the cup
		 // indices to swap.
		 randomProductor.reset();
	 	 switchCup(randomProductor.getNextLevel(), randomProductor.getNextLevel());
	 }
	
	private void switchCup(final int a, final int b){
   	     // When a and b are two different indices from 0 to 2, 3 - a - b is the third one, e.g. a
   	     // 0 and b 2 give 1.
   	     switchIndex(3 - a - b, b);
    	 // Measured before either cup moves; outer cups 260 px apart give mwidth 260, so a moves
    	 // right and b left by the same distance.
    	 float mwidth = cup[b].getGroup().getX() - cup[a].getGroup().getX();
    	 
    	 // Cup a arcs up 100 px while b dips down 100 px, both over switchTime, so they pass
    	 // without overlapping; only a's arc plays the swap sound.
    	 cup[a].getGroup().addAction(
    			 Actions.parallel(Actions.moveBy(mwidth, 0, switchTime),
    					 Actions.sequence(Actions.moveBy(0, 100, switchTime/2, Interpolation.pow2Out), 
    									  Actions.moveBy(0, -100, switchTime/2, Interpolation.pow2In), 
    									  Actions.run(new Runnable(){

											@Override
											public void run() {
												AndroidGame.playSound("sound/lighting_run.ogg");
											}
    								   
    							       }))));
    			 
    	 cup[b].getGroup().addAction(
    			 Actions.parallel(Actions.moveBy(-mwidth, 0, switchTime),
    			         Actions.sequence(Actions.moveBy(0, -100, switchTime/2, Interpolation.pow2Out),
    							          Actions.moveBy(0, 100, switchTime/2, Interpolation.pow2In))));
	}
	
	
	private void createDeadGroup(){
		ghost = new GifActor(true);
		ghost.addTexture(Resource.getTextureAsset().findRegion("ghost1"));
		ghost.addTexture(Resource.getTextureAsset().findRegion("ghost2"));
		ghost.setDeltaTime(0.1f);
		ghost.setXYMid(true, false);
		ghost.setScale(0);
		ghost.setPosition(300, 70);
		ghost.addAction(Actions.sequence(Actions.scaleTo(0.75f, 0.75f, 0.54f),
				Actions.parallel(Actions.scaleTo(1f, 1f, 0.19f), Actions.fadeOut(0.19f)),
				Actions.delay(0.3f),
				Actions.run(new Runnable(){

					@Override
					public void run() {
						showGameEnd(false);						
					}					
				})));
		
		 
		// The die flash calls showGameEnd(false) when it ends, and only becomes visible once die()
		// adds its actor to the stage.
		die = new ActorInFlash("Flash/ChoosePoisonousWineDie.xml", Resource.getTextureAsset().getTextureAtlas(), new Vector2(100, 20), false);
		die.addListener(new FlashListener(){

			@Override
			public void playerEnd() {
				showGameEnd(false);
			}

			@Override
			public void responeTimeEvent() {
			}
			
		});
		die.setIsShowTheEndView(true);
		die.setFlashEndTime(4.1f);
		die.play();
	}
	
	
	@Override
	public int isDeadOrSurvive() {
		// When time runs out with no tap, the first cup other than rightCup is picked for the
		// player (cup 0, or cup 1 if rightCup is 0), and 0 is returned while the hand plays out.
		if(passTime >= gameTime && gameOverKind == 0){
			for(int i = 0; i < cup.length; i++){
				if(i != rightCup){
					addChooseCupAction(i);
					return 0;
				}
			}
		}
		
		// 1 follows a cup other than rightCup and 2 follows rightCup; any other value defers to
		// the base class.
		if(gameOverKind == 1){
		    return 1;
		}
		
		if(gameOverKind == 2 ){
		   	return 2;
		}
		return super.isDeadOrSurvive();		
	}
	
	
	@Override
	public void die() {
		// isprocessOnce makes the fade sequence run once even when die() is called again;
		// super.die() still runs on every call.
		if(!isprocessOnce){
			AndroidGame.pauseMusic("music/beijing.ogg");
			isprocessOnce = true;

			// The stage fades out, playGroup is swapped for the die actor during the blackout,
			// then it fades back in; sounds follow 0.6 s and 3.1 s after the fade-in.
			stage.addAction(Actions.sequence(
					Actions.fadeOut(0.2f),
					Actions.run(new Runnable(){
						@Override
						public void run() {
							removeProcessBar();
							playGroup.setVisible(false);
							stage.addActor(die.getActor());
						}
					}),
					Actions.fadeIn(0.2f),
					Actions.delay(0.6f),
					Actions.run(new Runnable(){
	
						@Override
						public void run() {
							AndroidGame.playSound("sound/wine_gudu.ogg");
						}
						
					}),
					Actions.delay(2.5f),
					Actions.run(new Runnable(){
						
						@Override
						public void run() {
							AndroidGame.playSound("sound/wine_sui.ogg", 0.5f);
						}
					})
					));
		}		
		super.die();
	}
	
	private void createWinGroup(){
		win = new ActorInFlash("Flash/win01.xml", Resource.getTextureAsset().getTextureAtlas(), new Vector2(100, 20), false);
		win.addListener(new FlashListener(){

			@Override
			public void playerEnd() {
				// The win flash's end is what reports the successful ending.
				showGameEnd(true);
			}

			@Override
			public void responeTimeEvent() {
			}
			
		});
		win.play();		
	}
	
	@Override
	public void survive() {
		// Same once-only guard as die(); the achievement is recorded a single time per ending.
		if(!isprocessOnce){
			isprocessOnce = true;
			AchieveManagement.getInstance().addComplete(9, game.getLevel());
			AndroidGame.pauseMusic("music/beijing.ogg");
			stage.addAction(Actions.sequence(
					Actions.fadeOut(0.2f),
					Actions.run(new Runnable(){

						@Override
						public void run() {
							removeProcessBar();
							playGroup.setVisible(false);
							stage.addActor(win.getActor());
						}						
					}),
					Actions.fadeIn(0.2f),
					Actions.delay(0.6f),
					Actions.run(new Runnable(){
						
						@Override
						public void run() {
							AndroidGame.playSound("sound/wine_gudu.ogg");
						}								
					}),
					Actions.delay(0.1f),
					Actions.run(new Runnable(){
						
						@Override
						public void run() {
							AndroidGame.playSound("sound/win.ogg");
						}								
					})
					));
		}
		super.survive();
	}
	
	private void upDateCup(int cupIndex){
		// -1 means no cup follows the hand.
		if(cupIndex == -1) return;
		// Overwrites the cup's position with one 150 px above the hand, whatever its own actions
		// last set.
		cup[cupIndex].getGroup().setPosition(hand.getX(), 150 + hand.getY());
	}
	
	@Override
	public void act(){
		super.act();
		// Called after super.act(), so while MovingCupIndex is set the cup is repositioned on
		// every act call.
		upDateCup(MovingCupIndex);
	}
	
	@Override
	protected void tutorAct() {
		// Highlights the right cup's background once per tutorial, before the game is over.
		if(!isGameOver && !isShowTutorialed && getIsShowTutorial()){
			isShowTutorialed = true;
			cup[rightCup].addCupBgAction();
		}
		
		// Points at the centre of the right cup on upStage once shuffling ends; isShowedTutor is
		// reset by initInfo each round.
		if(this.isGameStart && !isShowedTutor && getIsShowTutorial()){
			isShowedTutor = true;
			
			Group group = cup[rightCup].getGroup();
			Tutorial.getInstance().addPointAt(upStage, 
					group.getX() + group.getWidth()/2, 
					group.getY() + group.getHeight()/2, .25f, .25f, true);
		}
		
		// Once the right cup is picked or the game is over, the tutorial flag is cleared and
		// pointer 0 is removed.
		if((gameOverKind == 12 || isGameOver) && 
				 getIsShowTutorial() && isShowTutorialed){
			setIsShowTutorial(false);
		    Tutorial.getInstance().removePointAt(0); 			
		}
		super.tutorAct();
	}
}
