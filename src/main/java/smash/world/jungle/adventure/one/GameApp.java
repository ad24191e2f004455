/*
 * Game entry point that hands the platform services to the bridge, releases stale assets,
 * registers tween accessors, loads the path and string tables and shows the game screen. It also
 * starts two background threads once per process: the life regeneration thread and a poller that
 * keeps NetworkTime.time current. pause persists the world map and play data, and dispose releases
 * music, sounds and assets.
 */
package smash.world.jungle.adventure.one;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.OrthographicCamera;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import smash.world.jungle.adventure.one.audio.WorldMapStore;
import smash.world.jungle.adventure.one.audio.NetworkTime;
import smash.world.jungle.adventure.one.audio.PlatformBridge;
import smash.world.jungle.adventure.one.audio.PlatformServices;
import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.resource.ActorTweenAccessor;
import smash.world.jungle.adventure.one.resource.AnimationActor;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.PathLoader;
import smash.world.jungle.adventure.one.resource.Vector2Accessor;
import smash.world.jungle.adventure.one.screen.GameScreen;

import aurelienribon.tweenengine.Tween;

public final class GameApp extends Game {

	/**
	 * Polls forever: each round resets the shared time to 0, tries up to three hosts in order,
	 * takes the server's Date header from the first one that connects, and sets -1 if none did.
	 */
	final class NetTimeUpdater extends Thread {

		public final void run() {
			while (true) {
			
			      String url[] = {
			          "http://www.google.com",
			          "http://www.baidu.com",
			          "http://www.apple.com"
			        };
			      URLConnection uc = null;
				    NetworkTime.time = 0;
			      boolean success = false;
			      
			      for (int i = 0; i < 3; i++){
			        try {
			          uc = new URL(url[i])
			          .openConnection();
			          // Limits only the connect step to one second per host; no read timeout is
			          // set here.
			          uc.setConnectTimeout(1000);
			          uc.connect();
			          NetworkTime.time = uc.getDate();
			          success = true;
					  break;
			        } catch (IOException e) {
			          System.out.println("updateNetTime "+url[i]+" IOException");
			         
			        }   
			      }
	  		  if (!success) NetworkTime.time = -1;
              try{
            	    
		           // A failed round retries after 5 seconds, and a successful one waits 60 seconds
		           // before refreshing.
		           if(NetworkTime.getTime() == -1)
		           {   
		    	   //有错误就五秒以后再update 
		        	sleep(5000);
		           }
		           else
		           {
		     	   sleep(60000);
		           }
		            
		        } catch (InterruptedException e){
		        	// keep polling
		        } 
			}

		}

	};

	/**
	 * Static, so the poller is started once per process even if create runs again on a new
	 * GameApp.
	 */
	private static NetTimeUpdater netTimeUpdater;

	public GameApp(PlatformServices platform_serv) {
		super();
		PlatformBridge platform_bridge = PlatformBridge.getInstance();
		// Stored before create runs, so code reached from create can get the services through the
		// bridge.
		platform_bridge.service = platform_serv;
	}

	@Override
	public final void create() {
		// free previously loaded assets if needed
		NewAssetsManager asset_manager = NewAssetsManager.getInstance();
		// The singleton asset manager can still hold assets from an earlier create in the same
		// process, so they are released first.
		if (!asset_manager.isEmpty()) {
			asset_manager.cleanup();
		}

		//开始动画管理器
		Tween.registerAccessor(AnimationActor.class, new ActorTweenAccessor());
		Tween.registerAccessor(OrthographicCamera.class, new Vector2Accessor());
		//加载基础数据
		PathLoader.loadTexturePathByLocal();
		PathLoader.loadAnimationByLocal();
		PathLoader.loadStringResouceByLocal();

		GameScreen gameScreen = new GameScreen();
		setScreen(gameScreen);

		//记录本次开启时间并启动计时线程
		PlayDataManager playDataManager = PlayDataManager.getInstance();
		// The null check under the shared lock means the regen thread is started and the open time
		// is stamped only on the first create.
		synchronized (PlayDataManager.lock) {
			if (playDataManager.lifeRegen == null) {
				playDataManager.playData.lastOpenTimeNode = System.currentTimeMillis();
				playDataManager.lifeRegen = playDataManager.new LifeRegenThread();
				playDataManager.lifeRegen.start();
			}
		}
		if (netTimeUpdater == null) {
			netTimeUpdater = new NetTimeUpdater();
			netTimeUpdater.start();
		}
	}

	@Override
	public final void pause() {
		WorldMapStore.getInstance().save();
		PlayDataManager.getInstance().case_pause();
	}

	@Override
	public final void dispose() {
		super.dispose();

		// sound
		SoundManager sound_manager = SoundManager.getInstance();
		if (sound_manager.music != null) {
			sound_manager.music.dispose();
			sound_manager.music = null;
		}

		for (com.badlogic.gdx.audio.Sound sound : sound_manager.sounds.values()) {
			sound.dispose();
		}
		// Clears the static instance after disposing its audio, so the disposed music and sounds
		// are no longer reachable through it.
		SoundManager.instance = null;

		NewAssetsManager.getInstance().cleanup(); 
	}
}
