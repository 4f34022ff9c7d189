/*
 * Emits pooled FountainActor drops from a fixed point at a steady rate. Each update call returns
 * actors whose alive flag is false to the pool, then adds at most one new actor once the gathered
 * time reaches the interval. The caller must call update every frame. Hiding the group stops both
 * emitting and recycling, while pausing stops only emitting.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.norvero.KindsOfDeath.Actors.FountainActor;
import com.norvero.Resource.Resource;

public class FountainGroup {
	private Group mGroup;
	private FountainActor fountain;
	private Pool<FountainActor> bulletPool;
    /**
     * Actors taken from the pool and not yet returned. Only these are checked for recycling.
     */
    private Array<FountainActor> activeBullets = new Array<FountainActor>();
    private float _s,_a;
    private boolean isPause;
    private float x,y;
    /**
     * Spawn interval in seconds, about 1/30, which setDealta changes.
     */
    private float delta = 0.033333335f;
    private float passtime = 0;
	/**
	 * Emits into the caller's own group with the given picture.
	 */
	public FountainGroup(Group mGroup,TextureRegion region,float a,float s,float x,float y){
		this.mGroup= mGroup;
		_a=a;
		_s=s;
		passtime = 0;
		this.x = x;
		this.y =y;
		
		// 15 is the pool's starting capacity, and newObject builds more actors as they are needed.
		bulletPool = new Pool<FountainActor>(15){
            @Override
            protected FountainActor newObject() {
                return new FountainActor(region);
            }
        };
        
		setPause(false);
	}
	
	/**
	 * Creates its own untouchable child group inside the given parent and emits the "drop"
	 * picture.
	 */
	public FountainGroup(Group group,float a,float s,float x,float y){
		mGroup = new Group();
		mGroup.setTouchable(Touchable.disabled);
		mGroup.setTransform(false);
		group.addActor(mGroup);
		_a=a;
		_s=s;
		this.x = x;
		this.y =y;
		
		bulletPool = new Pool<FountainActor>(15){
            @Override
            protected FountainActor newObject() {
                return new FountainActor(Resource.getTextureAsset().findRegion("drop"));
            }
        };
        
		init();
	}
	
	public void init(){
		passtime = 0;
		isPause = false;
	}
	
	public void setVisible(boolean isVisible){
		mGroup.setVisible(isVisible);
	}
	
	public float getX(){
		return x;
	}
	
	public float getY(){
		return y;
	}
	
	/**
	 * Adds two extra drops with fixed parameters, built outside the pool. They are not put in
	 * activeBullets, so updatePool never returns them.
	 */
	public void addMoreFountain(float lenth){
		FountainActor bullet = new FountainActor(Resource.getTextureAsset().findRegion("drop"));
		bullet.init(1, 60, x, y);
		bullet.setLenth(lenth);
		mGroup.addActor(bullet);
		
		bullet = new FountainActor(Resource.getTextureAsset().findRegion("drop"));
		bullet.init(2, 30, x, y);
		bullet.setLenth(lenth);
		mGroup.addActor(bullet);
	}
	
	private void addBlowGroup(float lenth){
		fountain = bulletPool.obtain();
		fountain.init(_a, _s, x, y);
		fountain.setLenth(lenth);
		activeBullets.add(fountain);
        mGroup.addActor(fountain);
	}
	
	public void setDealta(float dealta){
		delta = dealta;
	}
	
	private void updatePool() {
        // Walking backwards means removeIndex never shifts an entry that has not been visited yet.
        for (int i = activeBullets.size-1; i >=0 ; i--) {
            FountainActor actor = activeBullets.get(i);
            if (!actor.alive) {
                activeBullets.removeIndex(i);
                bulletPool.free(actor);
            }
        }
    }
	
	public void update(float dealta){
		update(dealta,0);
	}
	
	public void setPause(boolean isPause){
		this.isPause = isPause;
	}
	
	public boolean getIsPaused(){
		return isPause;
	}
	
	public void update(float dealta,float lenth){
		if(!mGroup.isVisible())return;
		updatePool();
		if(isPause) return;
		passtime+=dealta;
		// The remainder carries over, so spacing stays even. Example with delta 1/30 and 0.05 s
		// steps: the first call spawns and leaves about 0.0167, and the second reaches about
		// 0.0667, spawns and leaves about 0.0333. Only one actor spawns per call, so a long frame
		// pushes its extra time into the next calls.
		if(passtime>=delta){
			addBlowGroup(lenth);
			passtime-=delta;
		}
	}
}
