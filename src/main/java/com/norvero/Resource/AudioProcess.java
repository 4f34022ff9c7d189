/*
 * Builds the game's sound and music asset lists from fixed path tables and loads them either
 * directly or through an AssetManager. It also tracks which music tracks should be playing in a
 * bitmask keyed by list position. prepare (perpare) must run before anything else: it refills
 * soundAssets and musicAssets and creates soundQueue, and both load() and loading() call it first.
 * Playback helpers find assets by exact path string with linear scans, so a path that is not in
 * the tables matches nothing and the call does nothing.
 */
package com.norvero.Resource;

import com.badlogic.gdx.assets.AssetManager;
import com.norvero.util.Settings;

import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class AudioProcess {
	/**
	 * Bit i set means musicAssets.get(i) is wanted looping. Because the field is an int, positions
	 * above 31 cannot be tracked, and the shift in 1 << i wraps around for those positions.
	 */
	public static int MusicState=0;
	public static ArrayList<String> sound_names;
	public static ArrayList<String> music_names;

	/**
	 * Created by perpare with capacity 2, and null until then; playSound returns early while it is
	 * null.
	 */
	public static Queue<String> soundQueue;
	public static ArrayList<SoundAsset> soundAssets = new ArrayList<SoundAsset>();
	public static ArrayList<MusicAsset> musicAssets = new ArrayList<MusicAsset>();

	/**
	 * Sound paths. The list returned below decides the order of soundAssets.
	 */
	public static class SoundName {
		public static final String boat_shoujiao = "sound/boat_shoujiao.ogg";
		public static final String book_drop = "sound/book_drop.ogg";
		public static final String book_yun = "sound/book_yun.ogg";
		public static final String bus_close = "sound/bus_close.ogg";

		public static final String bus_die = "sound/bus_die.ogg";
		public static final String bus_run = "sound/bus_run.ogg";
		public static final String bus_xiu = "sound/bus_xiu.ogg";
		public static final String christmas_die = "sound/christmas_die.ogg";
		public static final String christmas_zizi = "sound/christmas_zizi.ogg";
		public static final String dart_chi = "sound/dart_chi.ogg";
		public static final String dart_du = "sound/dart_du.ogg";

		public static final String die = "sound/die.ogg";
		public static final String diving_gudu = "sound/diving_gudu.ogg";
		public static final String droplight_sui = "sound/droplight_sui.ogg";
		public static final String droplight_zhizhi = "sound/droplight_zhizhi.ogg";
		public static final String eatfish_bomb = "sound/eatfish_bomb.ogg";
		public static final String eatfish_huhu = "sound/eatfish_huhu.ogg";
		public static final String elevator_click = "sound/elevator_click.ogg";
		public static final String elevator_cry = "sound/elevator_cry.ogg";
		public static final String elevator_jiu = "sound/elevator_jiu.ogg";
		public static final String fishing_bite = "sound/fishing_bite.ogg";
		public static final String jump_wu = "sound/jump_wu.ogg";
		public static final String kickfish_jump = "sound/kickfish_jump.ogg";
		public static final String kickfish_kick = "sound/kickfish_kick.ogg";
		public static final String kickfish_pada = "sound/kickfish_pada.ogg";
		public static final String kickfish_papa = "sound/kickfish_papa.ogg";
		public static final String kickfish_smile = "sound/kickfish_smile.ogg";
		public static final String lighting_bird = "sound/lighting_bird.ogg";
		public static final String lighting_cloud = "sound/lighting_cloud.ogg";
		public static final String lighting_kacha = "sound/lighting_kacha.ogg";
		public static final String lighting_run = "sound/lighting_run.ogg";
		public static final String pickup_cai = "sound/pickup_cai.ogg";
		public static final String pickup_duang = "sound/pickup_duang.ogg";
		public static final String pickup_jiu = "sound/pickup_jiu.ogg";
		public static final String pickup_tuo = "sound/pickup_tuo.ogg";
		public static final String run_heihei = "sound/run_heihei.ogg";
		public static final String shock_a = "sound/shock_a.ogg";
		public static final String shock_pa = "sound/shock_pa.ogg";
		public static final String skating_bling = "sound/skating_bling.ogg";
		public static final String skating_drop = "sound/skating_drop.ogg";
		public static final String skating_swap = "sound/skating_swap.ogg";
		public static final String sleep_pa = "sound/sleep_pa.ogg";
		public static final String sleep_weng = "sound/sleep_weng.ogg";
		public static final String sun_caca = "sound/sun_caca.ogg";
		public static final String sun_zizi = "sound/sun_zizi.ogg";
		public static final String train_peng = "sound/train_peng.ogg";
		public static final String washroom_xuanzhuan = "sound/washroom_xuanzhuan.ogg";
		public static final String washroom_yinyue = "sound/washroom_yinyue.ogg";
		public static final String wc_a_diling = "sound/wc_a_diling.ogg";
		public static final String wc_open = "sound/wc_open.ogg";
		public static final String win = "sound/win.ogg";
		public static final String wine_gudu = "sound/wine_gudu.ogg";
		public static final String train_dingdang = "sound/train_dingdang.ogg";
		public static final String wine_sui = "sound/wine_sui.ogg";
		
		public static final String elevator_click2 = "sound/elevator_click2.ogg";
		public static final String fanshu = "sound/fanshu.ogg";
		public static final String jifentiao = "sound/jifentiao.ogg";
		public static final String jinbihuode = "sound/jinbihuode.ogg";
		public static final String huode = "sound/huode.ogg";
		public static final String leveldown = "sound/leveldown.ogg";
		
		public static final String demo_angry = "sound/demo_angry.ogg";
		public static final String timeDown = "sound/timeDown.ogg";
		public static final String giftGot = "sound/giftGot.ogg";
		public static final String smouth = "sound/smouth.ogg";
		
		public static final String jifen = "sound/jifen.ogg";
		public static final String anjian = "sound/anjian.ogg";
		public static final String giftUse = "sound/giftUse.ogg";
		

		/**
		 * Builds a new list on each call. Paths appear in registration order, and a path added
		 * here with no constant above would still be registered.
		 */
		public static ArrayList<String> getAllSoundName() {
			ArrayList<String> name = new ArrayList<String>();
			name.add(boat_shoujiao);
			name.add(book_drop);
			name.add(book_yun);
			name.add(bus_close);
			name.add(bus_die);
			name.add(bus_run);
			name.add(bus_xiu);
			name.add(christmas_die);
			name.add(christmas_zizi);
			name.add(dart_chi);
			name.add(dart_du);
			name.add(die);
			name.add(diving_gudu);
			name.add(droplight_sui);
			name.add(droplight_zhizhi);
			name.add(eatfish_bomb);
			name.add(eatfish_huhu);
			name.add(elevator_click);
			name.add(elevator_cry);
			name.add(elevator_jiu);
			name.add(fishing_bite);
			name.add(jump_wu);
			name.add(kickfish_jump);
			name.add(kickfish_kick);
			name.add(kickfish_pada);
			name.add(kickfish_papa);
			name.add(kickfish_smile);
			name.add(lighting_bird);
			name.add(lighting_cloud);
			name.add(lighting_kacha);
			name.add(lighting_run);
			name.add(pickup_cai);
			name.add(pickup_duang);
			name.add(pickup_jiu);
			name.add(pickup_tuo);
			name.add(run_heihei);
			name.add(shock_a);
			name.add(shock_pa);
			name.add(skating_bling);
			name.add(skating_drop);
			name.add(skating_swap);
			name.add(sleep_pa);
			name.add(sleep_weng);
			name.add(sun_caca);
			name.add(sun_zizi);
			name.add(train_peng);
			name.add(washroom_xuanzhuan);
			name.add(washroom_yinyue);
			name.add(wc_a_diling);
			name.add(wc_open);
			name.add(win);
			name.add(wine_gudu);
			name.add(train_dingdang);
			name.add(wine_sui);
			
			name.add(elevator_click2);
			name.add(fanshu);
			name.add(jifentiao);
			name.add(jinbihuode);
			name.add(huode);
			name.add(leveldown);
			name.add(demo_angry);
			name.add(timeDown);
			name.add(giftGot);
			name.add(smouth);
			
			name.add(jifen);
			name.add(anjian);
			
			name.add(giftUse);
			return name;
		}
	}

	/**
	 * Music paths. The list order below fixes each track's bit position in MusicState.
	 */
	public static class MusicName {
		public static final String beijing = "music/beijing.ogg";
		public static final String boat_gudu = "music/boat_gudu.ogg";
		public static final String book_miaozhun = "music/book_miaozhun.ogg";
		public static final String diving_baidong = "music/diving_baidong.ogg";
		public static final String eatfish_cici = "music/eatfish_cici.ogg";
		public static final String game = "music/title.ogg";
		public static final String jump_huhu = "music/jump_huhu.ogg";
		public static final String run_chuanqi = "music/run_chuanqi.ogg";
		public static final String sleep_wengweng = "music/sleep_wengweng.ogg";
		public static final String sun_huala = "music/sun_huala.ogg";
		public static final String train_huxiao = "music/train_huxiao.ogg";
		public static final String washroom_hulu = "music/washroom_hulu.ogg";

		/**
		 * The order sets the bit indices. For example, game is index 0 (bit value 1), train_huxiao
		 * is index 1 (bit value 2) and run_chuanqi is index 11 (bit value 2048). Reordering these
		 * calls changes which track an existing MusicState bit refers to.
		 */
		public static ArrayList<String> getAllMusciName() {
			ArrayList<String> name = new ArrayList<String>();
			name.add(game);
			name.add(train_huxiao);
			name.add(sun_huala);
			name.add(eatfish_cici);
			name.add(washroom_hulu);
			name.add(sleep_wengweng);
			name.add(boat_gudu);
			name.add(book_miaozhun);
			name.add(jump_huhu);
			name.add(diving_baidong);
			name.add(beijing);
			name.add(run_chuanqi);
			return name;
		}
	}

	/**
	 * Clears before rebuilding, so repeated calls do not duplicate entries. Each call creates new
	 * asset objects and a new empty queue, and any sounds already queued are dropped.
	 */
	public static void perpare() {
		clear();
		sound_names = SoundName.getAllSoundName();
		for (String s : sound_names) {
			SoundAsset soundAsset = Asset.registerSoundAsset(s);
			soundAssets.add(soundAsset);
		}
		music_names = MusicName.getAllMusciName();
		for (String s : music_names) {
			MusicAsset mus = Asset.registerMusicAsset(s);
			musicAssets.add(mus);
		}
		soundQueue = new ArrayBlockingQueue<String>(2);
	}

	/**
	 * Direct route. Every asset loads itself without an AssetManager.
	 */
	public static void load() {
		perpare();
		for (SoundAsset sa : soundAssets)
			sa.load();
		for (MusicAsset asset : musicAssets)
			asset.load();

	}

	/**
	 * AssetManager route. This only queues the loads; loadingFinished must be called after the
	 * manager finishes so that each asset can take its loaded object.
	 */
	public static void loading(AssetManager asset) {
		perpare();
		for (SoundAsset sa : soundAssets)
			sa.loading(asset);
		for (MusicAsset a : musicAssets)
			a.loading(asset);
	}

	/**
	 * Does not call perpare, so it works on the lists built by the preceding loading() call.
	 */
	public static void loadingFinished(AssetManager asset) {
		for (SoundAsset sa : soundAssets)
			sa.finished(asset);
		for (MusicAsset a : musicAssets)
			a.finished(asset);
	}

	/**
	 * Time of the last playSound_old play, in milliseconds since the epoch; it starts at 0, so the
	 * first call does not wait.
	 */
	private static long soundStartTime;
	/**
	 * Minimum gap in milliseconds between two sounds played through playSound_old.
	 */
	private static final long soundTimeSpan = 100L;

	/**
	 * Plays the first asset whose name equals path. Before playing, it spins on the calling thread
	 * until 100 ms have passed since the previous play, then records the new play time. An unknown
	 * path returns at once without waiting.
	 */
	public static void playSound_old(String path, float vol) {
		for (SoundAsset sa : soundAssets) {
			if (sa.name.equals(path)) {
				// busy-wait until the minimum gap since the last sound has passed
				while (System.currentTimeMillis() - soundStartTime < soundTimeSpan) {
				}
				// After the spin loop this test always holds; the play time is stamped right after
				// play so the next call measures from it.
				if (System.currentTimeMillis() - soundStartTime >= soundTimeSpan) {
					sa.play(vol);
					soundStartTime = System.currentTimeMillis();
					break;
				}
			}
		}
	}

	/**
	 * Queues the path instead of playing it. With capacity 2, a third offer while two paths are
	 * still queued returns false and the call is dropped, including the volume change. On success,
	 * the matching asset's volume is set to vol.
	 */
	public static void playSound(String path, float vol) {
		if (null == soundQueue) {
			return;
		}
		boolean success = soundQueue.offer(path);
		if (!success) {
			return;
		}
		SoundAsset sound = getSoundAsset(path);
		if (sound != null) {
			sound.setVolume(vol);
		}
	}
	
	/**
	 * Returns the first asset with an exactly equal name, or null when none matches or the list is
	 * empty.
	 */
	public static SoundAsset getSoundAsset(String soundName){
		for (int i = 0; i < soundAssets.size(); i++) {
			SoundAsset temMusciAsset = soundAssets.get(i);			
			if (temMusciAsset.name.equals(soundName)) {
				return temMusciAsset;
			}
		}
		return null;
	}
	
	/**
	 * Same lookup over music assets; returns null for an unknown path.
	 */
	public static MusicAsset getMusicStr(String music){
		for (int i = 0; i < musicAssets.size(); i++) {
			MusicAsset temMusciAsset = musicAssets.get(i);
			
			if (temMusciAsset.name.equals(music)) {
				return temMusciAsset;
			}

		}
		return null;
	}
	
	/**
	 * Empties pending sounds only; the asset lists and MusicState stay as they are.
	 */
	public static void reset() {
		if (null != soundQueue) {
			soundQueue.clear();
		}
	}

	/**
	 * Leaves MusicState untouched, so bits set before a clear refer to whatever tracks occupy
	 * those positions after the next perpare.
	 */
	public static void clear() {
		if (null != soundQueue) {
			soundQueue.clear();
		}
		soundAssets.clear();
		musicAssets.clear();
	}

	/**
	 * The bit is set even when voice is off, so playAllMusic can start the track later once voice
	 * is turned on. An unknown name changes nothing.
	 */
	public static void playMusicLoop(String music) {
		for (int i = 0; i < musicAssets.size(); i++) {
			MusicAsset temMusciAsset = musicAssets.get(i);
			if (temMusciAsset.name.equals(music)) {
				MusicState = MusicState | (1 << i);
				if (Settings.data.isVoiceOn)
					temMusciAsset.playMusicLoop();
				break;
			}
		}
	}

	/**
	 * Restarts every track whose bit is set, for example after pauseAllMusic, which leaves the
	 * bits in place.
	 */
	public static void playAllMusic() {
		if (!Settings.data.isVoiceOn)
			return;
		for (int i = 0; i < musicAssets.size(); i++) {
			int temState = MusicState & (1 << i);
			if (temState != 0) {
				musicAssets.get(i).playMusicLoop();
			}
		}
	}

	/**
	 * Clears the track's bit and pauses it if voice is on. The bit is cleared even when voice is
	 * off, so the track is not resumed later.
	 */
	public static void pauseMusic(String music) {
		for (int i = 0; i < musicAssets.size(); i++) {
			MusicAsset temMusciAsset = musicAssets.get(i);
			if (temMusciAsset.name.equals(music)) {
				// The mask keeps every bit below the list size except bit i. With 12 tracks and i
				// = 1 the mask is 4096 − 1 − 2 = 4093, binary 1111_1111_1101. Bits at or above the
				// list size are also cleared.
				MusicState = MusicState
						& ((1 << (musicAssets.size())) - 1 - (1 << i));
				if (Settings.data.isVoiceOn)
					temMusciAsset.pauseMusic();
				break;
			}
		}
	}
	
	public static void setMusicVolume(String music, float volume) {
		for (MusicAsset asset : musicAssets) {
			if (asset.name.equals(music)) {
				asset.setVolume(volume);
				break;
			}
		}
	}
	
	/**
	 * Stops the track but leaves its MusicState bit set, so playAllMusic would start it again.
	 */
	public static void stopMusic(String music) {
		for (MusicAsset asset : musicAssets) {
			if (asset.name.equals(music)) {
				asset.stopMusic();
				break;
			}
		}
	}
	
	/**
	 * Pauses every track whatever the voice setting is, and keeps MusicState, so the wanted set
	 * can be resumed by playAllMusic.
	 */
	public static void pauseAllMusic() {
		if (musicAssets != null) {
			for (MusicAsset musicAsset : musicAssets) {
				musicAsset.pauseMusic();
			}
		}
	}
	
	/**
	 * Clears each track's bit as it pauses it, so playAllMusic afterwards starts nothing.
	 */
	public static void pauseAllMusicCompletly(){
		for (int i = 0; i < musicAssets.size(); i++) {
			MusicAsset temMusciAsset = musicAssets.get(i);
				MusicState = MusicState & ((1 << (musicAssets.size())) - 1 - (1 << i));
				temMusciAsset.pauseMusic();
		}
	}
	
	/**
	 * Like stopMusic, this leaves MusicState unchanged.
	 */
	public static void stopAllMusic(){
		for (MusicAsset asset : musicAssets) {
			asset.stopMusic();
		}
	}

	/**
	 * Disposes the underlying music and sound objects directly but keeps them in the lists;
	 * loading or playing them again afterwards needs a fresh perpare.
	 */
	public static void destroy() {
		for (int i = 0; i < musicAssets.size(); i++) {
			MusicAsset temMusciAsset = musicAssets.get(i);
			temMusciAsset.music.dispose();
		}
		for (int i = 0; i < soundAssets.size(); i++) {
			SoundAsset temSound = soundAssets.get(i);
			temSound.sound.dispose();
		}
	}
}
