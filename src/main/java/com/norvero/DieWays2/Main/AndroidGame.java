/*
 * Bridges game screens to the ad platform and to audio, on top of CGame. Each call to setScreen
 * decides which ad views to show or close, and ad requests are posted as messages to the handler
 * the Platform returns for the current activity. Sound effects pass through a bounded static queue
 * that a background thread, started in create, drains one at a time. Music calls go to
 * AudioProcess and are gated by Settings.data, the voice flag, the focus flag and screenKind.
 */
package com.norvero.DieWays2.Main;

import android.graphics.Rect;
import android.os.Message;
import android.view.View;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.norvero.Commen.CGame;
import com.norvero.Resource.AudioProcess;
import com.norvero.Screen.LevelSelectScreen;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.util.Settings;
import com.norvero.util.SoundData;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class AndroidGame extends CGame
{
	protected boolean isGetFocus = false;

	/**
	 * Only the first main-menu visit after create shows the full-screen ad, because isFirstCreated
	 * is reset to false in create and set to true here; the feature view is requested on every
	 * visit.
	 */
	protected void showMainScreenAD()
	{
		if (!isFirstCreated) {
			showfullScreenAd();
			isFirstCreated = true;
		}
		showFeatureViewAD();
	}

	/**
	 * Returns true only when the ad is not disabled and the small full-screen ad reports ready,
	 * after posting the show message.
	 */
	public boolean showSmallFullScreenAd() {
		if (!Settings.data.isAdFree
				&& Platform.isFullScreenSmallIsReady()) {
			Message msg = Platform.getHandler(Platform.getActivity())
					.obtainMessage(17, Boolean.valueOf(true));
			Platform.getHandler(Platform.getActivity()).sendMessage(msg);
			setOnFSAD_smallClose();
			return true;
		}
		return false;
	}

	public static void showfullScreenAd() {
		if (Settings.data.isAdFree) {
			return;
		}

		if (Platform.isFullScreenSmallIsReady()) {
			Message msg = Platform.getHandler(Platform.getActivity())
					.obtainMessage(9, Boolean.valueOf(false));
			Platform.getHandler(Platform.getActivity()).sendMessage(msg);
		}
	}

	public static void showFeatureViewAD() {
		if (Settings.data.isAdFree) {
			return;
		}
		if (Platform.isFullScreenSmallIsReady()) {
			// Message.obtain binds the message to the same handler it is then sent through,
			// carrying the rectangle from getRect as its object.
			Message message = Message.obtain(Platform.getHandler(Platform
					.getActivity()), 5, getRect());
			Platform.getHandler(Platform.getActivity()).sendMessage(message);
		}
	}
	
	private static Rect rect;

	/**
	 * Reuses one static Rect, so each caller gets the same object, overwritten on every call.
	 */
	public static Rect getRect() {
		if (rect == null) {
			rect = new Rect();
		}

		int left = 0;
		int bottom = 800;

		int right = 480;
		// For example, 50 * density / screen_scaleY = 100 gives 102, which is clamped to 80, so
		// the rect becomes (0, 720, 480, 800); a value of 30 gives 32, clamped to 55, and top 745.
		int top = (int) (50.0F * density / screen_scaleY) + 2;
		top = MathUtils.clamp(top, 55, 80);
		top = bottom - top;
		rect.set(left, top, right, bottom);
		return rect;
	}

	public void closeFullScreenAD() {

		if (Platform.isFullScreenSmallShowing()) {
			// The close listener is cleared only when the ad was actually showing.
			Platform.getHandler(Platform.getActivity()).sendEmptyMessage(16);
			Platform.setFullScreenCloseListener(null);
		}

	}

	public static void closeFeatureView()
	{
		Platform.getHandler(Platform.getActivity()).sendEmptyMessage(6);
	}
	
	public void setOnFSAD_smallClose() {
		
	}

	public boolean isFeatureViewVisible() {
		// Reports false when the feature view has not been created yet, rather than failing on the
		// null view.
		if (Resources.featureView == null) {
			return false;
		}

		if (Resources.featureView.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}

    public void setScreen(Screen screen) {
        if (screen instanceof MainMenuScreen){
            showMainScreenAD();
        }else if(screen instanceof LevelSelectScreen){
            showFeatureViewAD();
        }else{
            closeFeatureView();
        }
        super.setScreen(screen);

    }

	private boolean isFirstCreated;

	/**
	 * Holds at most 10 pending sounds; offer drops a new sound instead of blocking when the queue
	 * is full.
	 */
	private static BlockingQueue<SoundData> queue = new ArrayBlockingQueue<SoundData>(10);

	// 后台线程依次播放队列中的音效
	private Runnable soundPlayer = new Runnable() {
		@Override
		public void run() {
			try {
				while (true) {
					// take blocks until a sound arrives, so the thread idles without spinning; it
					// exits only when interrupted.
					consume(queue.take());
				}
			} catch (InterruptedException e) {
				System.out.println(e.getMessage());
			}
		}

		private void consume(SoundData data) {
			try {
				if (data != null && data.sound != null) {
					data.sound.play(data.lenth);
				}
				// The 100 ms pause after each sound limits playback to about ten queued sounds per
				// second.
				Thread.sleep(100);
			} catch (Exception e) {
			}
		}
	};

	@Override
	public void create() {
		super.create();
		// Every call to create starts another consumer thread on the same static queue.
		new Thread(soundPlayer).start();
		isFirstCreated =false;
	}

	
	public static void playSound(String name) {
		if (!Settings.data.isVoiceOn)
			return;
		Sound sound = AudioProcess.getSoundAsset(name).getSound();
		if (sound == null)
			return;
		try {
			// Stopping the sound before queuing it makes a repeated effect start over instead of
			// layering.
			sound.stop();
		} catch (Exception e) {
		}
		queue.offer(new SoundData(sound, 1));
	}
	
	public static void playMusic(String name) {
        if (Settings.data == null) return;
		AudioProcess.playMusicLoop(name);
	}
	public static void playMusic(String name,float time) {
        if (Settings.data == null) return;
		AudioProcess.playMusicLoop(name);
		AudioProcess.setMusicVolume(name, time);
	}
	public static void setMusicVolume(String name,float time) {
        if (Settings.data == null) return;
		if(Settings.data.isVoiceOn)
			AudioProcess.setMusicVolume(name, time);
	}
	public static void pauseMusic(String name) {
        if (Settings.data == null) return;
		AudioProcess.pauseMusic(name);
	}

	/**
	 * The float goes to libGDX Sound.play, which takes it as the volume.
	 */
	public static void playSound(String name, float f) {
		if (!Settings.data.isVoiceOn)
			return;
		Sound sound = AudioProcess.getSoundAsset(name).getSound();
		if (sound == null)
			return;
		try {
			sound.stop();
		} catch (Exception e) {
		}

		// With a full queue offer returns false and this sound is silently dropped.
		queue.offer(new SoundData(sound, f));

	}

	public void playScreenMusic(){
        if (Settings.data == null) return;
		// Music starts only while the window has focus; screenKind 0 leaves all music untouched.
		if(!isGetFocus)
		    return;

		if(screenKind == 0)
			return;

		// For screenKind 1 or 2, all music is stopped and the title track loops; any other nonzero
		// kind pauses the title track and resumes the rest.
		if(screenKind == 1 || screenKind == 2){
			AudioProcess.MusicState = 0;
			AudioProcess.pauseAllMusicCompletly();
			AudioProcess.playMusicLoop("music/title.ogg");
		}else{
			AudioProcess.pauseMusic("music/title.ogg");
			AudioProcess.playAllMusic();
		}
	}

	public void AllVoiceStart(){
		Settings.data.isVoiceOn = true;
		AudioProcess.playAllMusic();
	}
	public static void AllVoicePause(){
		Settings.data.isVoiceOn = false;
		AudioProcess.pauseAllMusic();
	}

	public void voiceResume(){
		playScreenMusic();
	}

	public void setGetFocus(boolean isGetFocus){
		this.isGetFocus = isGetFocus;
	}

	public
	void addNoti(){
	}

	public
	void closeNoti(){
	}

}
