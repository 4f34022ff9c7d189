/*
 * Plays a layered animation described by a FlashElements object, with one LayerPlayer per layer
 * drawn through a SpriteBatch. A caller calls play() first. Then, each frame, it calls
 * updateRunTime (or updateRunTimeBack) to move the shared runTime clock, and one of the draw
 * methods, which pass runTime to every layer before drawing it. The state field gates everything:
 * the draw methods draw only in play or pause, and only play advances time. A per-call movement
 * offset (sumX, sumY) shifts layers that have more than one action frame. A listener receives
 * end-of-play and one-shot timed callbacks.
 */
package com.fd.kingsky.frame.flash;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.norvero.util.Vector2Int;

public class FlashPlayer implements Flash {
	
	/**
	 * One player per layer, in the same order as flashElement.layers; built once in the
	 * constructor and indexed directly by the lookup methods.
	 */
	public LayerPlayer[] layerPlayer;
	
	/**
	 * Applied through batch.setColor by most draw methods; when it is not 1, they reset the batch
	 * color to opaque white afterwards rather than to its previous value.
	 */
	public float alphaMultiplier = 1;
	
	public Vector2 rotate = new Vector2(0,0);
	
	boolean inScreen = true;
	
	/**
	 * Values of state: only play lets updateRunTime advance, while both play and pause let the
	 * draw methods draw.
	 */
	protected static final int play = 0;
	static final int pause = 1;
	static final int	stop = 2;
	
	//当前播放的时间
	protected float runTime = 0.0f;
	
	/**
	 * No-op default so the update code can call it without a null check; addListener replaces it
	 * rather than adding a second one.
	 */
	public FlashListener listener = new FlashListener() {
		public void responeTimeEvent() {
		}
		
		public void playerEnd() {
		}
	};
	
	// 用于回调responeEvnet，可以用来实现停留在某一帧，完成某一个动作
	float responseTime = 0.0f;
	/**
	 * Armed by setResponseTime, disarmed after firing or by play() and rePlay().
	 */
	boolean isResponeTimeEvent = false;
	
	public final FlashElements flashElement;
	
	TextureAtlas texture;
	
	public Vector2 position;

	protected boolean isLooping;
	
	protected int state;
	
	/**
	 * Set once a non-looping play reaches its end time or a backward play reaches zero; play() and
	 * rePlay() clear it, stop() does not.
	 */
	protected boolean isEnd = false;
	//动作缩放
	public float ActionScale = 1.0f;
	//运动速度
	private float sumX = 0.0f,sumY = 0.0f;
	/**
	 * Added to sumX and sumY once per updateRunTime call while playing, so the offset grows per
	 * call, not per second: speed (2, 0) over 30 calls gives sumX 60.
	 */
	public Vector2 MovingSpeed = new Vector2(0,0);
	/**
	 * When true, drawFlash and drawFlashByTime draw each layer's end frame once isEnd is set; the
	 * rotation draws check isEnd alone.
	 */
	private boolean isStopToTheEnd = false;
	
	/**
	 * Every other constructor ends here. The player starts in the stop state, so nothing draws
	 * until play() or rePlay(); the position is copied, so later changes to the caller's vector do
	 * not move the player.
	 */
	public FlashPlayer(FlashElements flashelement, TextureAtlas texture,
			Vector2 position, boolean isLoop,boolean inScreen) {
		this.flashElement = flashelement;
		this.texture = texture;
		this.isLooping = isLoop;
		this.inScreen = inScreen;
		this.state = FlashPlayer.stop;
		initLayerPlayer(flashelement, texture);
		this.position = new Vector2(position);
	}
	
	public float getSumMovingX(){
		return sumX;
	}
	
	public float getSumMovingY(){
		return sumY;
	}
	
	/**
	 * Overwrites the accumulated offset; setMovingDistance(0, 0) puts moving layers back at the
	 * draw position.
	 */
	public void setMovingDistance(float x,float y){
		this.sumX = x;
		this.sumY = y;
	}
	
	/**
	 * Also stretches the end time, because updateRunTime compares runTime against endTime *
	 * ActionScale; the same factor is pushed to every layer to keep their timing in step.
	 */
	public void setActionScale(float scale){
		this.ActionScale = scale;
		for (int i=0;i<layerPlayer.length;i++){
			layerPlayer[i].setActionScale(this.ActionScale);
		}
	}
	
	/**
	 * 动画结束后是否使用结束帧绘制(默认否)
	 * @param show
	 */
	public void setIsShowTheEndView(boolean show){
		this.isStopToTheEnd = show;
	}
	
	/**
	 * Layers whose action has a single frame stay at the draw position; all others get the
	 * sumX/sumY offset.
	 */
	private boolean isMoveablePart(LayerPlayer layerplayer){
		//只有一帧动作的图层视为不移动
		int length = layerplayer.getActionLenth();
		if (length == 1){
			return false;
		}
		return true;
	}
	
	public void setMovingSpeed(float speedX,float speedY){
		this.MovingSpeed.set(speedX,speedY);
	}
	
	public void addListener(FlashListener listener){
		this.listener = listener;
	}

	public FlashPlayer(FlashElements flashelement, TextureAtlas texture,
			Vector2 position) {
		this(flashelement, texture, position, false);
	}

	public FlashPlayer(FlashElements flashelement, TextureAtlas texture,
			Vector2 position, boolean isLoop) {
		this(flashelement, texture, position, isLoop, false);
	}

	/**
	 * Resets only this player's fields: layers keep whatever scale setActionScale gave them, and
	 * MovingSpeed becomes a new vector, so a vector obtained earlier no longer controls the speed.
	 */
	public void initActionState(){
		this.ActionScale = 1.0f;
		this.MovingSpeed = new Vector2(0, 0);
		this.sumX = 0.0f;
		this.sumY = 0.0f;
		this.isStopToTheEnd = false;
	}
	
	public FlashPlayer(Fanimation fanimation, TextureAtlas texture,
			Vector2 position) {
		this(fanimation, texture, position, false);
	}

	public FlashPlayer(Fanimation fanimation, TextureAtlas texture,
			Vector2 position, boolean isLoop) {
		this(fanimation, texture, position, isLoop, false);
	}
	
	public FlashPlayer(Fanimation fanimation, TextureAtlas texture,
			Vector2 position, boolean isLoop,boolean inScreen) {
		this(fanimation.flashElement, texture, position, isLoop, inScreen);
	}

	/**
	 * Looks the animation up by name through Fanimation2 and forwards to the Fanimation overloads;
	 * the scaleX/scaleY variants pass the scale to that lookup.
	 */
	public FlashPlayer(String flashName, TextureAtlas texture,
			Vector2 position) {
		this(Fanimation2.getFanimation(flashName), texture, position, false);
	}

	public FlashPlayer(String flashName, TextureAtlas texture,
			Vector2 position, boolean isLoop) {
		this(Fanimation2.getFanimation(flashName), texture, position, isLoop, false);
	}
	
	public FlashPlayer(String flashName, TextureAtlas texture,
			Vector2 position, boolean isLoop,boolean inScreen) {
		this(Fanimation2.getFanimation(flashName), texture, position, isLoop, inScreen);
	}

	public FlashPlayer(String flashName, TextureAtlas texture,
			Vector2 position, float scaleX, float scaleY) {
		this(Fanimation2.getFanimation(flashName, scaleX, scaleY), texture,
				position, false);
	}

	public FlashPlayer(String flashName, TextureAtlas texture,
			Vector2 position, boolean isLoop, float scaleX, float scaleY) {
		this(Fanimation2.getFanimation(flashName, scaleX, scaleY), texture, position,
				isLoop, false);
	}
	
	public FlashPlayer(String flashName, TextureAtlas texture,
			Vector2 position, boolean isLoop,boolean inScreen, float scaleX, float scaleY) {
		this(Fanimation2.getFanimation(flashName, scaleX, scaleY), texture, position,
				isLoop, inScreen);
	}

	/**
	 * Each LayerPlayer keeps a reference back to this player.
	 */
	private void initLayerPlayer(FlashElements flashelement, TextureAtlas texture) {
		layerPlayer = new LayerPlayer[flashelement.layersNumer];
		for (int i = 0; i < flashelement.layersNumer; i++) {
			layerPlayer[i] = new LayerPlayer(flashelement.layers[i], texture,
					this);
		}

	}

	public void drawFlash(SpriteBatch batch) {
		drawFlash(batch, position);
	}
	
	/**
	 * 播放动画通过总时间进行坐标的绘制。
	 * 基于一个之前在LayerPlayer写的代码中的一个updataLayerByTime();
	 * 
	 * 警告：此方法是用来绘制动画各个点的坐标的。但是不支持 各种（旋转，scale，和byIndex）等操作 right now
	 * 
	 * @param batch
	 * @param x
	 * @param y
	 */
	public void drawFlashByTime(SpriteBatch batch,float x,float y){
		if (alphaMultiplier != 1){
			batch.setColor(1, 1, 1, alphaMultiplier);
		}
		
		if ((state == play) || (state == pause)){
			// Layers are drawn from the last index down to 0, so layer 0 is drawn last and lands
			// on top.
			for (int i = layerPlayer.length - 1; i >= 0; i--) {				
				// The end frame is used only when the play has ended and setIsShowTheEndView(true)
				// was called; otherwise layers keep updating with the final runTime.
				if (isEnd && isStopToTheEnd){
					layerPlayer[i].drawLayerEnd(batch, x, y);
				}else{
					layerPlayer[i].updataLayerByTime(runTime);
			
					if (isMoveablePart(layerPlayer[i])){
						layerPlayer[i].drawLayer(batch, sumX + x, sumY + y);
					}else{
						layerPlayer[i].drawLayer(batch, x, y);
					}
				}				
			}
		}
		if (alphaMultiplier != 1){
			batch.setColor(1, 1, 1, 1);
		}
	}
	
	public void drawFlash(SpriteBatch batch, float x, float y) {
		
		if (alphaMultiplier != 1){
			batch.setColor(1, 1, 1, alphaMultiplier);
		}
		
		if ((state == play) || (state == pause)){
			for (int i = layerPlayer.length - 1; i >= 0; i--) {
				
				if (isEnd && isStopToTheEnd){
					layerPlayer[i].drawLayerEnd(batch, x, y);
				}else{
					layerPlayer[i].updataLayer(runTime);

					if (isMoveablePart(layerPlayer[i])){
						layerPlayer[i].drawLayer(batch, sumX + x, sumY + y);
					}else{
						layerPlayer[i].drawLayer(batch, x, y);
					}
				}		
			}
		}
		if (alphaMultiplier != 1){
			batch.setColor(1, 1, 1, 1);
		}
	}

	/**
	 * Same steps as the float overload, but the end frame goes through the Vector2 form of
	 * drawLayerEnd.
	 */
	public void drawFlash(SpriteBatch batch, Vector2 vector) {
		if (alphaMultiplier != 1){
			batch.setColor(1, 1, 1, alphaMultiplier);
		}
		
		if ((state == play) || (state == pause)){
			for (int i = layerPlayer.length - 1; i >= 0; i--) {
				
				if (isEnd && isStopToTheEnd){
					layerPlayer[i].drawLayerEnd(batch, vector);
				}else{
					layerPlayer[i].updataLayer(runTime);

					if (isMoveablePart(layerPlayer[i])){
						layerPlayer[i].drawLayer(batch, vector.x + sumX, vector.y + sumY);
					}else{
						layerPlayer[i].drawLayer(batch, vector.x, vector.y);
					}
				}		
			}
		}
		
		if (alphaMultiplier != 1){
			batch.setColor(1, 1, 1, 1);
		}
	}
	
	public void drawFlashRotation(SpriteBatch batch, float x, float y,
			float rotation) {
		drawFlashRotation(batch, position, x, y, rotation);
	}
	
	/**
	 * Forwards the vector's coordinates as the base position; x and y become the rotation origin.
	 */
	public void drawFlashRotation(SpriteBatch batch, Vector2 position, float x,
			float y, float rotation) {
		drawFlashRotation(batch, position.x, position.y, x, y, rotation);
	}

	/**
	 * originX, originY and rotation go straight to each layer. The moving offset is not added, and
	 * the end frame is drawn whenever isEnd is set, without checking isStopToTheEnd.
	 */
	public void drawFlashRotation(SpriteBatch batch, float x, float y,
			float originX, float originY, float rotation) {
		
		if (alphaMultiplier != 1){
			batch.setColor(1, 1, 1, alphaMultiplier);
		}
		
		if ((state == play) || (state == pause)) {
				for (int i = layerPlayer.length - 1; i >= 0; i--) {
					if (isEnd){
						layerPlayer[i].drawLayerEnd(batch, x, y, originX, originY,
								rotation);
					}else{
						layerPlayer[i].updataLayer(runTime);
						layerPlayer[i].drawLayer(batch, x, y, originX, originY,
							rotation);
					}				
				}
		}
		
		if (alphaMultiplier != 1){
			batch.setColor(1, 1, 1, 1);
		}
	}

	public void drawFlashRotation(SpriteBatch batch, float x, float y,
			float rotation, boolean show) {
			drawFlashRotation(batch, position,x, y, rotation, show);
	}
	
	public void drawFlashRotation(SpriteBatch batch, Vector2 position, float x,
			float y, float rotation, boolean show) {			
			drawFlashRotation(batch, position.x, position.y, x, y, rotation, show);
	}

	/**
	 * show forces the end frame even while the animation is still running.
	 */
	public void drawFlashRotation(SpriteBatch batch, float x, float y,
			float originX, float originY, float rotation, boolean show) {
		
		if (alphaMultiplier != 1){
			batch.setColor(1, 1, 1, alphaMultiplier);
		}
		
		if ((state == play) || (state == pause)){
			for (int i = layerPlayer.length - 1; i >= 0; i--) {
				if ((isEnd)||(show)){
					layerPlayer[i].drawLayerEnd(batch, x, y, originX, originY,
							rotation);
				} else{
					layerPlayer[i].updataLayer(runTime);
					layerPlayer[i].drawLayer(batch, x, y, originX, originY,
							rotation);
				}				
			}
		}
		
		if (alphaMultiplier != 1){
			batch.setColor(1, 1, 1, 1);
		}
	}

	public void drawFlash(SpriteBatch batch, float x, boolean back,
			float runTime) {
		drawFlash(batch, position,x, back, runTime);
	}

	public void drawFlash(SpriteBatch batch, Vector2 position, float x,
			boolean back, float runTime) {			
		drawFlash(batch, position.x, position.y, x, back, runTime);
	}

	/**
	 * 
	 * @param batch
	 * @param x
	 * @param y
	 * @param time
	 * @param back
	 * @param alpha
	 *            透明度乘数
	 */
	public void drawFlash(SpriteBatch batch, float x, float y, float time,
			boolean back, float alpha) {
		if ((state == play) || (state == pause)){
			for (int i = layerPlayer.length - 1; i >= 0; i--) {
				if (isEnd){
					layerPlayer[i].drawLayerEnd(batch, x, y);
				}else{
					if (back) {
						layerPlayer[i].updataLayerBack(runTime, inScreen && !isLooping);
					} else {
						layerPlayer[i].updataLayer(runTime);
					}
					layerPlayer[i].drawLayer(batch, x, y);
				}				
			}
		}
	}

	/**
	 * 设置flash的结束时间
	 */
	public void setFlashEndTime(float endTime) {
		flashElement.endTime = endTime;
	}

	public void updateRunTime(float deltaTime) {
		if ((state == play)) {

			//更新播放的距离.
			sumX = sumX + MovingSpeed.x;
			sumY = sumY + MovingSpeed.y;
			
			// The end check sees the value left by the previous call, so runTime overshoots by up
			// to one step: with endTime 1.0, ActionScale 1 and steps of 0.3, runTime goes 0.3,
			// 0.6, 0.9, 1.2, and the end is handled on the fifth call.
			if (runTime >= flashElement.endTime * ActionScale) {
				if (!isLooping) {
					// playerEnd fires only on the first call that sees the end, because isEnd
					// stays true afterwards.
					if (!isEnd){
						listener.playerEnd();
					}

					isEnd = true;
				} else {
					// A looping play restarts from 0, resets every layer, and calls playerEnd on
					// every loop.
					runTime = 0.0f;
					for (int i = layerPlayer.length - 1; i >= 0; i--) {
						layerPlayer[i].reset();
					}

					listener.playerEnd();
				}
			} else {
				runTime += deltaTime;
			}
			
			//判断开始监听停留的事件
			lisenterResponeTimeEvent(runTime);
		}
	}
	
	/**
	 * timeScale multiplies only the clock step; the movement offset still grows by MovingSpeed per
	 * call.
	 */
	public void updateRunTime(float deltaTime,float timeScale) {
		float new_deltaTime = deltaTime * timeScale;
		updateRunTime(new_deltaTime);
	}
	
	/**
	 * Runs the clock backwards. At 0 or below, runTime jumps to the scaled end time. A non-looping
	 * play then ends, and also stops when not in the screen, which halts drawing. A looping play
	 * resets each layer's backward state instead. No listener callback is made on this path.
	 */
	public void updateRunTimeBack(float deltaTime) {

		if ((state == play)) {
			if (runTime <= 0) {
				runTime = flashElement.endTime * ActionScale;

				if (!isLooping) {
					isEnd = true;
					if (!inScreen){
						state = FlashPlayer.stop;	
					}
				} else {
					for (int i = layerPlayer.length - 1; i >= 0; i--) {
						layerPlayer[i].resetBack();
					}
				}
			} else {
				runTime -= deltaTime;
			}
		}
	}
	
	public void updateRunTimeBack(float deltaTime,float timeScale) {
		float new_deltaTime = deltaTime * timeScale;
		updateRunTimeBack(new_deltaTime);
	}

	@Override
	public void play() {		
		state = play;
		isEnd = false;
		runTime = 0.0f;
		for (int i = 0; i < flashElement.layersNumer; i++) {
			layerPlayer[i].reset();
		}
		initResponseParamer();
	}
	
	//不重置位置
	public void rePlay(){
		state = play;
		isEnd = false;
		runTime = 0.0f;
		for (int i = 0; i < flashElement.layersNumer; i++) {
			layerPlayer[i].reset();
		}
		initResponseParamer();
	}
	
	public void setInScreen(boolean inscreen){
		this.inScreen = inscreen;
	}
	
	/**
	 * 参数未使用
	 */
	public boolean getInScreen(boolean drawTime){
		return inScreen;
	}

	@Override
	public void setLooping(boolean isLooping) {
		this.isLooping = isLooping;
	}

	@Override
	public boolean isLooping() {
		return this.isLooping;
	}

	@Override
	public void pause() {
		// Only a playing animation can be paused; setPause forces pause from any state, which also
		// makes a stopped player draw again.
		if (state == play) {
			state = pause;
		}
	}
	
	public void setPause() {
			state = pause;
	}

	@Override
	public void stop() {
		state = stop;
		runTime = 0;
	}

	@Override
	public void setPosition(Vector2 position) {
		// Copies into the existing vector, so a reference returned by getPosition stays live.
		this.position.set(position);
	}
	
	public void setPosition(float x,float y){
		this.position.set(x, y);
	}

	@Override
	public Vector2 getPosition() {
		// Returns the internal vector; changing it moves the player.
		return this.position;
	}

	@Override
	public boolean isPlaying() {
		if (state == play) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public float getTimePosition() {
		return runTime;
	}
	
	public boolean getIsEnd() {
		return isEnd;
	}

	public float getWidth() {
		return flashElement.width;
	}

	public float getHeight() {
		return flashElement.height;
	}
	
	/**
	 * Linear search by layer name that returns the first match or null; layerName must not be
	 * null.
	 */
	public LayerPlayer findLayerPlayer(String layerName) {
		for (int i = 0; i < flashElement.layersNumer; i++) {
			if (layerName.equals(layerPlayer[i].layer.layerName)) {
				return layerPlayer[i];
			}
		}
		return null;
	}

	public int findLayerPlayerIndex(String layerName) {
		int index;
		for (index = 0; index < flashElement.layersNumer; index++) {
			if (layerName.equals(layerPlayer[index].layer.layerName)) {
				return index;
			}
		}
		return -1;
	}

	public ElementPlayer findElementPlayer(String layerName, String elementName) {
		LayerPlayer layerPlayer = findLayerPlayer(layerName);
		if (layerPlayer == null) {
			Log.e("flashlog", "no such LayerPlayer!");
			return null;
		}

		return layerPlayer.findElementPlayer(elementName);
	}

	/**
	 * Both arguments are indices, not names; the layer index goes straight into the array, so it
	 * must lie between 0 and the layer count minus one.
	 */
	public ElementPlayer findElementPlayer(int layerName, int elementName) {
		LayerPlayer layerPlayer = this.layerPlayer[layerName];
		if (layerPlayer == null) {
			Log.e("flashlog", "no such LayerPlayer!");
			return null;
		}

		return layerPlayer.findElementPlayer(elementName);
	}

	/**
	 * Returns (layer index, element index) for a named element, or logs and returns null if either
	 * lookup fails.
	 */
	public Vector2Int findElementPlayerIndex(String layerName, String elementName) {
		int layerNum = findLayerPlayerIndex(layerName);
		if (layerNum == -1) {
			Log.e("flashlog", "no such LayerPlayer!");
			return null;
		}
		int elementNum = layerPlayer[layerNum]
				.findElementPlayerIndex(elementName);
		if (elementNum == -1) {
			Log.e("flashlog", "no such ElementPlayer!");
			return null;
		}

		return new Vector2Int(layerNum, elementNum);
	}

	/**
	 * Returns the named layer's current frame index, not its position in the array; returns -1
	 * when the name is unknown.
	 */
	public int findLayerIndex(String layerName) {
		int layerNum = findLayerPlayerIndex(layerName);
		if (layerNum == -1) {
			Log.e("flashlog", "no such LayerPlayer!");
			return -1;
		}

		return layerPlayer[layerNum].getFrameIndex();
	}

	public int findLayerIndex(int layerNum) {
		if (layerNum == -1) {
			Log.e("flashlog", "no such LayerPlayer!");
			return -1;
		}

		return layerPlayer[layerNum].getFrameIndex();
	}

	public void changeRegion(TextureAtlas atlas, String regionName) {
		for (int i = 0; i < flashElement.layersNumer; i++) {
			layerPlayer[i].changeRegion(atlas, regionName);
		}
	}

	/**
	 * Forwards only when both arrays are non-null and of equal length; otherwise nothing changes.
	 */
	public void changeRegion(TextureAtlas atlas, String[] PNGorder,
			String[] Sorder) {
		if ((PNGorder != null) && (Sorder != null)) {
			if (PNGorder.length == Sorder.length) {
				for (int i = 0; i < flashElement.layersNumer; i++) {
					layerPlayer[i].changeRegion(atlas, PNGorder, Sorder);
				}
			}
		}
	}

	public void changeRegion(TextureAtlas atlas, String[] PNGorder,
			String[] Sorder, String after) {
		if ((PNGorder != null) && (Sorder != null)) {
			if (PNGorder.length == Sorder.length) {
				for (int i = 0; i < flashElement.layersNumer; i++) {
					layerPlayer[i].changeRegion(atlas, PNGorder, Sorder, after);
				}
			}
		}
	}

	public void changeRegion(TextureAtlas atlas, String before, String after) {
		for (int i = 0; i < flashElement.layersNumer; i++) {
			layerPlayer[i].changeRegion(atlas, before, after);
		}
	}

	public void selectRegion(String[] regionNames) {
		for (int i = 0; i < flashElement.layersNumer; i++) {
			layerPlayer[i].selectRegion(regionNames);
		}
	}

	/**
	 * 初始化responsetime参数
	 */
	private void initResponseParamer(){
		this.responseTime = 0.0f;
		this.isResponeTimeEvent = false;
	}
	
	/**
	 * Arms a one-shot callback: the first updateRunTime call in which runTime passes responseTime
	 * calls listener.responeTimeEvent and then disarms it.
	 */
	public void setResponseTime(float responseTime) {
		this.responseTime = responseTime;
		this.isResponeTimeEvent = true;
	}

	protected void lisenterResponeTimeEvent(float runTime) {
		// A responseTime of 0 or less never fires. For example, setResponseTime(0.5) with steps of
		// 0.2 fires once, when runTime reaches 0.6.
		if ((responseTime > 0) && (runTime > responseTime)) {
			if (isResponeTimeEvent) {
				listener.responeTimeEvent();
				initResponseParamer();
			}
		}
	}

}
