/*
 * Keeps the achievement table and builds the scrollable achievement screen with its level-unlock
 * panel, as a lazily created singleton. Four parallel arrays indexed by achievement number hold
 * title, description, target and reward, while progress lives in Settings.data.achieveState: a
 * negative value hides an entry, values up to the target are progress, and a value above it is
 * treated as claimed. Gameplay code reports progress through the addComplete variants and
 * addNewAchive, which raise MyGame flags. updateLayout sorts entries into newly revealed,
 * in-progress and claimed lists, and updatePosition stacks rows from the top of the scroll pane.
 * Tapping a row claims it and shows a gift; once Settings.data.completedCnt reaches the
 * lockLevelCnt entry for the current unlock level, the pulsing level image can be tapped to unlock
 * the next level.
 */
package com.norvero.DieWays2.Main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZLabel;
import com.norvero.Commen.ZStage;
import com.norvero.KindsOfDeath.Actors.ProcessBar;
import com.norvero.KindsOfDeath.Groups.AchieveShowGroup;
import com.norvero.KindsOfDeath.Groups.GiftShowGroup;
import com.norvero.KindsOfDeath.Groups.ShopGroup;
import com.norvero.KindsOfDeath.Groups.achieveItemGroup;
import com.norvero.Resource.Resource;
import com.norvero.Screen.LevelSelectScreen;
import com.norvero.util.AchieveData;
import com.norvero.util.FlurryCounter;
import com.norvero.util.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AchieveManagement {
	private static AchieveManagement instance;
	/**
	 * Indexed by Settings.data.curUnlockLevel and compared with completedCnt in
	 * updateTotlePrecessBar; once curUnlockLevel reaches 5 the level panel is hidden and "Is
	 * coming!" shown.
	 */
	public static int[] lockLevelCnt={1,1,1,3,3};//表明有n个玩法时会开启相应关卡
	/**
	 * Entry 43 is replaced in the constructor before the rows are built.
	 */
	private  String[] name={//成就序号要与content、times、coinCnt一一对应
			"Burn to ash",  //0
			"Human wire",
			"Water! Water!",
			"Don't press",
			"Exercise expert",
			
			"Take toilet paper",//5
			"Hairbreadth escape",
			"Fish killer",
			"Work hard",
			"God bless",
			
			"Clear and clean",//10
			"Back home",
			"Persistent girl",
			"Reading and reading",
			"Not bad",
			
			"Very fast",//15
			"Death note",
			"Try and try",
			"Going on",
			"Fast reaction",
			
			"Good",//20
			"Better",
			"Best",
			"Too slow",
			"Three days",
			
			
			"Seven days",//25
			"Dive expert",
			"Faster than lightning",
			"Wise music fan",
			"Lack balance",
			
			"Safe landing",//30
			"Watch out buttocks",
			"Hum! Hum! Hum!",
			"Shipwrecked maker",
			"Bite you!",
			
			"Delicious grilled fish",//35
			"Sleep well",
			"Go ashore",
			"For the fish",
			"The opposite!",
			
			"Need more",//40
			"Open the door",
			"Get the red one",
			"Cheat god of death",
			"Too fast",
			
			"Swing your phone!",//45
			"Tilt your phone!",
			"Shake your phone!",
			"Only one operation",
			"Almost survive",
			
			"Hell mosquito", // 50
			"Tough fish",
			"Go to toilet",
			"Fly further",
			"Keep alert",
			
			"Clean and healthy", //55
			"Skating expert",
			"Not one less",
			"Happy Christmas", 
			"Beauty skin", 

			// --------> 60
			"Try your best!",
			"Survived",
			"The first"
			};
	/**
	 * Newlines split the text across two lines in the row.
	 */
	private String[] content={
			"Killed by sunshine X4",
			"Killed by wires X2", 
			"Flushed away X5",
			"Killed by elevator X6",	
			"Success on treadmill all levels",
			
			"Go to the toilet successfully\non every level", //5
			"Avoid all the chandeliers on\nevery level", 
			"Kill all the piranhas in all levels", 
			"Catch the bus on every level" , 
			"Pick all the normal wine on \nevery level",
			
			"Clean all the banana skins at \nall levels", //10
			"Choose all the right button on \nevery level", 
			"Get all the ducks on every level", 
			"Get the book under all\ndifficulties", 
			"Pass 10 rounds in 1 HP",
			
			"Pass 50 rounds in 1 HP", //15
			"Buy death note", 
			"Buy unlimited live" , 
			"Buy 5 continues",  
			"Excellently balance the\nparachute",
			
			"Get 1,000 scores", //20
			"Get 5,000 scores", 
			"Get 10,000 scores", 
			"Run too slow on treadmill", 
			"Continuously login 3rd day\nbonus",
			
			"Continuously  login 7th day\nbonus", //25
			"Get oxygen cylinders at all\nlevels", 
			"Avoid lightning at all levels", 
			"Turn off music in time on\nevery level" , 
			"Parachute failed X4",
			
			"Landing safely with parachutes\non every level", //30
			"Killed by bomb X3", 
			"Killed by mosquito X3", 
			"Killed by ship leak X4", 
			"Bite by  piranhas X3", 
			
			"Survive from bomb at all levels", //35
			"Kill all the mosquito on\nevery level", 
			"Cover all the holes on the boat", 
			"Get all the fish on every level", 
			"Kill the only one food fish", 
			
			"You need 3 success in skating",//40
			"Can't open the easiest toilet", 
			"Let go on the red book",
			"Cost coins to decrease\ndifficulty" , 
			"Run too fast on treadmill",
			
			"Can't pass the easiest\nparachute", //45
			"Can't pass the easiest diving", 
			"Can't pass the easiest grill \nfish",
			"One try to repair wires", 
			"Die of the last lightning",
			
			"Only left one mosquito", // 50 
			"Killed by fish X5", 
			"Can't hold, die X3",
			"Fly away earth X2",
			"Fall into ice X3",
			
			"Take a bath on every level", // 55
			"Skate under all difficulties", 
			"Avoid all the darts",
			"Repira wires in all levels",
			"Enjoy all the sunshine",
			
			"Continuously die X3",// 60
			"Experience all the death in \none live", 
			"Play for the first time"
			};
	/**
	 * A state equal to the target is ready to claim, and a state above it is filed as claimed by
	 * updateLayout; entry 43 is set to 1 in the constructor.
	 */
	private int[] times={4,2,5,6,4,
						 4,4,4,4,4,
						 4,4,4,4,10,
						 50,1,1,1,1,
						 
						 
						 1000,5000,10000,1,3,
						 7,4,4,4,4,
						 4,3,3,4,3,
						 4,4,4,4,1,
						 
						 1,1,1,1,1,
						 1,1,1,1,1,
						 1,5,3,2,
						 3,4,4,4,4,
							
						 4,3,24,1}; //成就要达到的次数
	/**
	 * In getAchieve, 12 shows a gift of 12 coins with kind -1, while -2 shows one reward of kind 2
	 * and 0 shows one reward of kind 0.
	 */
	private int[] coinCnt={3,3,3,3,9,12,12,12,15,12,
						   9,12,12,9,6,12,15,9,6,9,
						   6,12,15,3,6,15,9,9,6,3,
						   12,3,3,3,3,9,9,15,9,15,
							
						   10,-2,10,10,-2,10,10,10,0,-2,
						   10,5,5,5,5,0,20,20,15,15,
						   0,-1,5};//成就将获得的金币，不大于0时取反作为奖励种类
	private Group achievesGroup;
	private ScrollPane achieveScroll;
	private Group achieveGroup;
	private achieveItemGroup[] achieves;
	private Image scrollBarBack,scrollBar;
	private Image imageLevel,achieveLevelBg;
	private ZLabel completedNumLabel;//关卡完成
	private ZLabel achiveContent;
	/**
	 * Last touch y on the scroll bar, so each drag step converts only the movement since the
	 * previous event.
	 */
	private float preY;
	private ZStage stage;
	private ProcessBar  bProcessBar;
	/**
	 * Each row is 115 units tall; achieveItemIndex counts rows placed since the last init, and
	 * achieveShowCnt is the row total of the current layout.
	 */
	private int achieveItemHeight=115,achieveItemIndex=0,achieveShowCnt=0;
	/**
	 * Starts at -1 so the first updateScrollLenth always re-lays out the scroll pane.
	 */
	private int preLenth=-1;
	private int  achieveScrollLenth;
	/**
	 * Indices of claimed achievements, shown last.
	 */
	private ArrayList<Integer> completed;
	/**
	 * Entries revealed since the screen was last left; they keep their own list across rebuilds
	 * until clearNewAchieves.
	 */
	private ArrayList<AchieveData> newAchieve;
	/**
	 * In-progress entries with their fraction of the target, used for sorting.
	 */
	private ArrayList<AchieveData> complete;
	private Comparator<AchieveData> comparator;
	private AchieveShowGroup showGroup;
	private MyGame game;
	/**
	 * -1 means nothing to show.
	 */
	private int achieveFinishedKind;//点亮成功的成就

	/**
	 * Entry 43 is rewritten before createUI so its row gets the new title, text and target;
	 * createUI must run before updateLayout, which reads the achieves array.
	 */
	private AchieveManagement() {
		times[43]=1;
		name[43]="Continue";
		content[43]="Buy 1 continue";
		
		completed=new ArrayList<Integer>();
		newAchieve=new ArrayList<AchieveData>();
		complete=new ArrayList<AchieveData>();
		
		createUI();
		
		showGroup=new AchieveShowGroup();
		GiftShowGroup.getInstance();
		updateLayout();
	}
	private Image getImage(String name,float x,float y){
		Image image=new Image(Resource.MenuAsset.findRegion(name));
		image.setPosition(x, y);
		return image;
	}
	
	/**
	 * judgeIsShowAchieve records the next finished achievement; until then
	 * getShowFinishedAchieveKind reports -1.
	 */
	public void initAchieveFinishedShow(){
		achieveFinishedKind=-1;
	}
	
	public int getShowFinishedAchieveKind(){//成就显示 ，返回完成的成就种类
		return achieveFinishedKind;
	}
	
	public AchieveShowGroup getShowGroup(){ 
		return showGroup;
	}

	private Image getImage(String name,float x,float y,float w,float h){
		Image image=new Image(Resource.MenuAsset.findRegion(name));
		image.setPosition(x, y);
		image.setSize(w, h);
		return image;
	}
	/**
	 * The first call builds the whole screen; there is no synchronization.
	 */
	public static AchieveManagement getInstance(){
		if(instance==null)instance=new AchieveManagement();
		return instance;
	}
	
	/**
	 * Only drops the reference; the next getInstance builds a new instance and UI from the current
	 * Settings data.
	 */
	public static void dispose(){
		instance=null;
	}
	
	/**
	 * Must run before removeUI, getAchieve or getBigAchieve, since those use the stored stage.
	 */
	public void addUI(ZStage stage){
		this.stage=stage;
		stage.PageIn(ZStage.KindOfScreen.ACHIEVE);
		stage.addActor(achieveGroup);
		stage.addActor(ShopGroup.getInstance().getCointPanel());
		stage.addActor(ShopGroup.getInstance().getEgPanel());
		MyGame.addPageIn(1);
		
		updateLayout();
	}
	/**
	 * Clearing the new markers on exit makes revealed entries appear as ordinary rows on the next
	 * visit.
	 */
	public void removeUI(){
		stage.PageOut();
		achieveGroup.remove();
		MyGame.addPageOut(1);
		setIsUpdateCompletedCnt();
		clearNewAchieves();
	}
	
	private void createUI(){
		achieveGroup=new Group();
		achieveGroup.setTransform(false);
		
		Image achieveUp=getImage("achieveUp", 0, 648);
		
		Image achieveBgColor=getImage("achieveBgColor", 0, 0,480,650);
		
		Image achieveBigBoardBg=getImage("achieveBigBoardBg", 8, 474);
		
		Image achieveBProcessBg=getImage("achieveBProcessBg", 13, 487);
		
		// Label positions are offsets from the big board background so they move with it.
		ZLabel moreGameplays=new ZLabel("More gameplays", 13+achieveBigBoardBg.getX(), 115+15+achieveBigBoardBg.getY(), Resource.font1.getFont(), Color.WHITE,1, false);
		
		achiveContent=new ZLabel("Require enough rounds.", 13+achieveBigBoardBg.getX(), 50+20+achieveBigBoardBg.getY(), Resource.font1.getFont(), new Color(78/255f,85/255f,88/255f,0.9f),1, false);
		
		bProcessBar=new ProcessBar(Resource.MenuAsset.findRegion("achieveBProcessBar"));
		bProcessBar.setPosition(13, 487);
		
		completedNumLabel=new ZLabel("0/5", 10+200, achieveBProcessBg.getY()+achieveBProcessBg.getHeight()/2-10, Resource.font1.getFont(), Color.WHITE,1, true);
		
		achieveLevelBg=getImage("achieveLevelBg", 347, 486);
		achieveLevelBg.setColor(78/255f,85/255f,88/255f,1);
		
		
		// Starts untouchable; updateTotlePrecessBar enables it once the gameplay count is met.
		imageLevel=getImage("1",347+5.5f,486+6.5f);//第一关
		imageLevel.setSize(106, 135);
		imageLevel.setOrigin(imageLevel.getWidth()/2, imageLevel.getHeight()/2);
		imageLevel.setTouchable(Touchable.disabled);
		new ZButton(imageLevel){
			public void touchOver(){
				// Stops the pulse and restores scale before unlocking, then the bar is refreshed
				// for the next level.
				imageLevel.clearActions();
				imageLevel.setScale(1);
				
				getBigAchieve();
				updateTotlePrecessBar();
				super.touchOver();
			}
			
		};
		
		Image backButton=getImage("backButton", 18, 741);
		
		////////////////achieve array////////////////////////////////////////////////////////////
		achievesGroup=new Group();
		// One row per name, built once; later layouts only re-add and reposition these same rows.
		// The index is copied into a final local so each button claims its own achievement.
		achieves=new achieveItemGroup[name.length];
		for(int i=0;i<achieves.length;i++){
			achieves[i]=new achieveItemGroup(name[i], content[i], i, times[i],coinCnt[i]);
			final int achieveIndex=i;
			new ZButton(achieves[i]){
				@Override
				public void touchOver(){
					getAchieve(achieveIndex);
				}
			};
		}
		// Rows outside the 436 by 455 visible area are skipped when drawing.
		achievesGroup.setCullingArea(new Rectangle(0, 0, 436, 455));
		//////////////////////////////////////////////////////////////////////////////
		achieveScroll=new ScrollPane(achievesGroup);
		achieveScroll.setSize(436, 455);
		achieveScroll.setPosition(8, 10);
		
		Group scrollBarGroup=new Group();
		scrollBarGroup.setTransform(false);
		scrollBarBack=getImage("blackBar", 459,10,8,450);
		Image circleUp=getImage("halfCircle", 459, 459);
		Image circleDown=getImage("halfCircle", 459, 11);
		circleDown.setScaleY(-1);
		// Follows the pane every frame: with a 450 track and 80 bar the free travel h is 370, so
		// scroll percent 0 puts the bar at the top and 1 at the bottom.
		scrollBar=new Image(Resource.MenuAsset.findRegion("whiteBar")){
			@Override
			public void act(float delta) {
				float h=scrollBarBack.getHeight()-getHeight();
				setY(scrollBarBack.getY()+h-achieveScroll.getScrollPercentY()*h);
				super.act(delta);
			}
		};
		scrollBar.setSize(28, 80);
		scrollBar.setX(scrollBarBack.getX()+scrollBarBack.getWidth()*0.5f-scrollBar.getWidth()*0.5f);
		
		// Parts are first placed in screen coordinates, then shifted into the group's local space;
		// with the group at (449, 10) the track lands at (10, 0).
		scrollBarGroup.setPosition(scrollBar.getX(), scrollBarBack.getY());
		scrollBarGroup.setSize(scrollBar.getWidth(), scrollBarBack.getHeight());
		
		scrollBar.setX(0);
		scrollBar.setY(scrollBar.getY()-scrollBarGroup.getY());
		scrollBarBack.setPosition(scrollBarBack.getX()-scrollBarGroup.getX(), scrollBarBack.getY()-scrollBarGroup.getY());
		circleUp.setPosition(circleUp.getX()-scrollBarGroup.getX(), circleUp.getY()-scrollBarGroup.getY());
		circleDown.setPosition(circleDown.getX()-scrollBarGroup.getX(), circleDown.getY()-scrollBarGroup.getY());
		
		scrollBarGroup.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				preY=y;
				return true;
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// Dragging down raises the percent: a 37 unit drag over 370 free units adds 0.1 to
				// the scroll.
				achieveScroll.setScrollPercentY(((preY-y)/(scrollBarBack.getHeight()-scrollBar.getHeight()))+achieveScroll.getScrollPercentY());
				preY=y;
				super.touchDragged(event, x, y, pointer);
			}
			
		});	
		
		new ZButton(backButton){
			public void touchOver(){
				removeUI();
				super.touchOver();
			}
		};
		
		achieveGroup.addActor(achieveUp);
		achieveGroup.addActor(achieveBgColor);
		achieveGroup.addActor(achieveBigBoardBg);
		achieveGroup.addActor(achieveBProcessBg);
		achieveGroup.addActor(moreGameplays);
		achieveGroup.addActor(achiveContent);
		achieveGroup.addActor(bProcessBar);
		achieveGroup.addActor(completedNumLabel);
		achieveGroup.addActor(achieveLevelBg);
		
		achieveGroup.addActor(imageLevel);
		achieveGroup.addActor(backButton);
		
		achieveGroup.addActor(achieveScroll);
		
		scrollBarGroup.addActor(circleUp);
		scrollBarGroup.addActor(circleDown);
		scrollBarGroup.addActor(scrollBarBack);
		scrollBarGroup.addActor(scrollBar);
		
		achieveGroup.addActor(scrollBarGroup);
	}
	
	/**
	 * Reached by tapping a row. The claimed row is moved to the end of the stack and every row
	 * from its old slot onward slides up one row height.
	 */
	private void getAchieve(int index){
		FlurryCounter.flurryLog_Achievement(index);
		
		// Positive counts are coins; otherwise the negated value is the reward kind with quantity
		// 1.
		if(coinCnt[index]>0){
			GiftShowGroup.getInstance().PageIn(stage, -1, coinCnt[index]);
			}
		else 
			GiftShowGroup.getInstance().PageIn(stage, -coinCnt[index], 1);
		
		// Once past its target the entry is filed as claimed by updateLayout.
		Settings.data.achieveState[index]+=1;
		achieves[index].setCompletePersent(Settings.data.achieveState[index]);
		achieves[index].setIsNewVisible(false);
		completed.add(index);
		removeNewAchieve(index);
		updateTotlePrecessBar();
		
		// Records the row's child index before addAchieveItem moves it to the end of the child
		// list.
		SnapshotArray<Actor> children=achievesGroup.getChildren();
		int startAddIndex=0;
		for(int i=0;i<children.size;i++){
			if(children.get(i)==achieves[index]){
				startAddIndex=i;
				break;
			}
		}
		// achieveItemIndex already equals achieveShowCnt here, so the row is placed at y = -115,
		// one slot below the bottom, and the slide brings it to y = 0.
		addAchieveItem(index);
		for(int i=startAddIndex;i<children.size;i++)
			children.get(i).addAction(Actions.moveBy(0, achieveItemHeight, 0.4f,Interpolation.pow2Out ));
		
	}
	
	/**
	 * Drops the newAchieve entry for the claimed index so the row is not listed twice.
	 */
	private void removeNewAchieve(int removeIndex){
		for(int i=0;i<newAchieve.size();i++){
			if(newAchieve.get(i).u==removeIndex)
				newAchieve.remove(i);
		}
	}
	
	/**
	 * Reached by tapping the pulsing level image.
	 */
	private void getBigAchieve(){
		int levelIndex=LevelRandomManagement.getInstance().getCurLockLevel(Settings.data.curUnlockLevel)+1;
		
		// Resets the gameplay count toward the following level.
		Settings.data.completedCnt=0;
		LevelSelectScreen.curNewLevel=levelIndex;
		// Runs before curUnlockLevel++, so it sees the level now being unlocked.
		addLevelAchieve();
		GiftShowGroup.getInstance().PageIn(stage, 3, levelIndex);
		Settings.data.curUnlockLevel++;
		
		FlurryCounter.flurryLog_GetLevelCnt(levelIndex);
	}
	
	/**
	 * Rebuilds the complete and completed lists from saved state; entries already in newAchieve
	 * keep their place in that list.
	 */
	public void updateLayout(){
		clean();
		for(int i=0;i<achieves.length;i++){
			if(Settings.data.achieveState[i]<0)continue;
			boolean isHasNew=false;
			for(int j=0;j<newAchieve.size();j++){
				if(newAchieve.get(j).u==i){
					isHasNew=true;
					break;
				}
			}
			if(!isHasNew){
				if(Settings.data.achieveState[i]<=times[i])
					complete.add(new AchieveData(i,Settings.data.achieveState[i]*1f/times[i]));
				else
					completed.add(i);
				achieves[i].setCompletePersent(Settings.data.achieveState[i]);
			}
		}
		// Refreshes the fractions of new entries so they sort by current progress.
		for(int i=0;i<newAchieve.size();i++){
			int u=newAchieve.get(i).u;
			newAchieve.get(i).value=Settings.data.achieveState[u]*1f/times[u];
		}
		updatePosition();
		updateTotlePrecessBar();
	}
	/**
	 * For counted achievements; the row's addComplete decides whether this step finished it.
	 */
	public void addComplete(int achieveIndex){
		if(Settings.data.achieveState[achieveIndex]<0){
			addNewAchive(achieveIndex);
		}
		if(achieves[achieveIndex].addComplete()){
			setIsUpdateLayout();
			judgeIsShowAchieve(achieveIndex);
		}
	}
	/**
	 * Only a row that has become touchable is announced; indices 39 and above pass true to the
	 * show group.
	 */
	private void judgeIsShowAchieve(int achieveIndex){
		if(achieves[achieveIndex].getTouchable()==Touchable.enabled){
			achieveFinishedKind=achieveIndex;
			if(achieveIndex>=39){
				showGroup.setAchieveName(name[achieveIndex],true);
			}else {
				showGroup.setAchieveName(name[achieveIndex],false);
			}
		}
	}
	
	public void setGame(MyGame game){
		this.game=game;
	}

	/**
	 * Counts distinct difficulty levels passed in the current gameplay. If no game is set, the
	 * entry is still revealed but no progress is recorded.
	 */
	public void addComplete(int achieveIndex,int levelKind){
		if(Settings.data.achieveState[achieveIndex]<0){
			addNewAchive(achieveIndex);
		}
		if(game==null)return;
		
		// Sets one bit per difficulty, so passing a level twice counts once; bits 0 and 2 set give
		// completeNum 2.
		Settings.data.levelPassState[game.getCurrentPlayKind()]|=1<<levelKind;
		int completeNum=0;
		for(int i=0;i<Settings.MaxHardLevel;i++)
			if((Settings.data.levelPassState[game.getCurrentPlayKind()]&(1<<i))!=0)
				completeNum++;
		
		if(achieves[achieveIndex].setComplete(completeNum)){
			setIsUpdateLayout();
			judgeIsShowAchieve(achieveIndex);
		}
	}
	/**
	 * Sets progress directly to the given value instead of adding to it.
	 */
	public void addCompleteTop(int achieveIndex,int persent){
		if(Settings.data.achieveState[achieveIndex]<0){
			addNewAchive(achieveIndex);
		}
		if(achieves[achieveIndex].setComplete(persent)){
			setIsUpdateLayout();
			judgeIsShowAchieve(achieveIndex);
		}
	}
	
	/**
	 * Acts only on hidden entries, so repeated calls do nothing; the entry starts at 0 with
	 * fraction 0.
	 */
	public void addNewAchive(int achieveIndex){
		if(Settings.data.achieveState[achieveIndex]<0){
			Settings.data.achieveState[achieveIndex]=0;
			achieves[achieveIndex].setNew(true);
			newAchieve.add(new AchieveData(achieveIndex,Settings.data.achieveState[achieveIndex]*1f/times[achieveIndex]));
			setIsUpdateLayout();
			setIsUpdateCompletedCnt();
		}
	}
	/**
	 * Reveals achievements 31 to 38.
	 */
	public void addCoinLevelNewAchieves(){
		addNewAchive(31);
		addNewAchive(32);

		addNewAchive(33);
		addNewAchive(34);	
		addNewAchive(35);	
		addNewAchive(36);
		addNewAchive(37);
		addNewAchive(38);
	}
	
	/**
	 * Reveals the achievements tied to the level being unlocked: 0 gives 26, 1 gives 27, 3 gives
	 * 28, 4 gives 29 and 30, and 2 adds none.
	 */
	private void addLevelAchieve(){
		int nowLevel=Settings.data.curUnlockLevel;
		if(nowLevel==0)this.addNewAchive(26);
		else if(nowLevel==1)this.addNewAchive(27);
		else if(nowLevel==3)this.addNewAchive(28);
		else if(nowLevel==4){
			this.addNewAchive(29);
			this.addNewAchive(30);
		}
	}
	
	/**
	 * Only raises a flag in MyGame; this class does not rebuild the layout here.
	 */
	public void setIsUpdateLayout(){
		MyGame.isAchieveLayoutChanged=true;
	}
	public void setIsUpdateCompletedCnt(){
		MyGame.isAchiveChanged=true;
	}
	public boolean getIsHasNew(){
		return newAchieve.size()==0?false:true;
	}
	/**
	 * Uses equality, so a state pushed past the target by getAchieve does not count.
	 */
	public int getCompletingCnt(){
		int cnt=0;
		for(int i=0;i<achieves.length;i++)
			if(Settings.data.achieveState[i]==achieves[i].getTimes())cnt++;
		return cnt;
	}
	private void clearNewAchieves(){
		for(int i=0;i<newAchieve.size();i++){
			achieves[newAchieve.get(i).u].setNew(false);
		}
		newAchieve.clear();
		setIsUpdateCompletedCnt();
	}
	/**
	 * Restarts row placement from the top slot of an empty stack.
	 */
	private void init(){
		achieveItemIndex=0;
		achievesGroup.clearChildren();
		achievesGroup.setPosition(0, 0);
	}
	/**
	 * Order from top: entries ready to claim, newly revealed, the rest in progress, then claimed.
	 */
	private void updatePosition(){
		init();
		// Sorts by value descending, so fuller progress comes first.
		comparator=new Comparator<AchieveData>(){
			@Override
			public int compare(AchieveData o1,
					AchieveData o2) {
				if(o1.value<o2.value)return 1;
				else 
				if(o1.value==o2.value)return 0;
				else return -1;
			}
		};
		Collections.sort(complete,comparator);
		Collections.sort(newAchieve,comparator);
		
		
		updateScrollLenth();
		int completeIndex=0,completedIndex=0;
		for(int i=0;i<complete.size();i++){
			// Because the list is sorted descending, ready entries come first and completeIndex
			// ends one past the last of them.
			if(complete.get(i).value>=1){
				completeIndex=i+1;
				addAchieveItem(complete.get(i).u);
			}
		}
		for(int i=0; i<newAchieve.size();i++){
			addAchieveItem(newAchieve.get(i).u);
		}
		for(int i=completeIndex;i<complete.size();i++)
			addAchieveItem(complete.get(i).u);
		
		// completedIndex stays 0, so all claimed entries are added.
		for(int i=completedIndex;i<completed.size();i++)
			addAchieveItem(completed.get(i));
		
		updateScrollPosition();
	}
	/**
	 * Must run before rows are placed, since addAchieveItem uses achieveShowCnt; ten rows give a
	 * length of 1150.
	 */
	private void updateScrollLenth(){
		achieveShowCnt=newAchieve.size()+complete.size()+completed.size();
		achieveScrollLenth=achieveShowCnt*achieveItemHeight;
		achievesGroup.setSize(436, achieveScrollLenth);
		if(preLenth!=achieveScrollLenth){
			preLenth=achieveScrollLenth;
			achieveScroll.layout();
		}
	}
	private void addAchieveItem(int achieveIndex){
		achieves[achieveIndex].clearActions();
		// With 3 rows the first placed sits at y = 230, then 115, then 0; the min keeps later
		// additions at the bottom slot.
		achieves[achieveIndex].setPosition(0, achieveItemHeight*(achieveShowCnt-achieveItemIndex-1));
		achievesGroup.addActor(achieves[achieveIndex]);
		achieveItemIndex=Math.min(achieveItemIndex+1, achieveShowCnt);
	}
	private void updateScrollPosition(){
		// Percent 0 shows the top rows.
		achieveScroll.setScrollPercentY(0);
	}
	public void updateTotlePrecessBar(){
		// Past the last lockable level, the panel is hidden and the label switches to claimed over
		// total achievements.
		if(Settings.data.curUnlockLevel>=lockLevelCnt.length){
			imageLevel.setVisible(false);
			achieveLevelBg.setVisible(false);
			imageLevel.setTouchable(Touchable.disabled);
			completedNumLabel.setText(completed.size()+"/"+achieves.length);
			achiveContent.setText("Is coming!");
			return;
		}
		imageLevel.setDrawable(new TextureRegionDrawable(Resource.MenuAsset.findRegion((LevelRandomManagement.getInstance().getCurLockLevel( Settings.data.curUnlockLevel)+1)+"")));
		
		completedNumLabel.setText(Settings.data.completedCnt+"/"+lockLevelCnt[Settings.data.curUnlockLevel]);
		// For example, completedCnt 2 against a need of 3 shows "2/3" and a bar at 0.667; reaching
		// 3 fills the bar and starts the pulse.
		if(Settings.data.completedCnt>=lockLevelCnt[Settings.data.curUnlockLevel]){
			bProcessBar.setPrecent(1f);
			imageLevel.clearActions();
			imageLevel.addAction(Actions.forever(
					Actions.sequence(
							Actions.scaleTo(0.9f, 0.9f, 0.2f),
							Actions.scaleTo(1.1f, 1.1f, 0.4f)
							)));
			imageLevel.setTouchable(Touchable.enabled);
			achieveLevelBg.setColor(255f/255,0.6f,78f/255,1);
		}else
		{
			imageLevel.setScale(1);
			imageLevel.setTouchable(Touchable.disabled);
			achieveLevelBg.setColor(78f/255,85f/255,88f/255,1);
			bProcessBar.setPrecent(Settings.data.completedCnt*1f/lockLevelCnt[Settings.data.curUnlockLevel]);
		}
	}
	/**
	 * The level image's touchable state doubles as the flag for an unlock being ready.
	 */
	public boolean isHasNewLevel(){
		return imageLevel.getTouchable()==Touchable.enabled;
	}
	/**
	 * newAchieve is left alone so newly revealed entries survive a rebuild.
	 */
	private void clean(){
		completed.clear();
		complete.clear();
	}
}
