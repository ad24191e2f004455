package smash.world.jungle.adventure.one.audio;

import com.badlogic.gdx.b.a_2;
import com.badlogic.gdx.b.b_2;
import com.badlogic.gdx.f_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SoundManager
{
  public static SoundManager instance;
  public a_2 music;
  /**
   * Cache of loaded sounds by path; a path whose file is missing is never stored, so it is looked
   * up again on each call.
   */
  public HashMap<String, b_2> sounds = new HashMap();
  private List<String> excludedSounds =new ArrayList<String>();

  private SoundManager()
  {
    // On Android, loading happens here at zero volume so later calls play from the cache.
    if (f_2.a.c() == com.badlogic.gdx.a_2.a_3.Android)
    {
      // Load every sound up front, played at zero volume
      playSound("audio/shot.mp3", 0.0F);
      playSound("audio/breakblock.wav", 0.0F);
    
      playSound("audio/coin.wav", 0.0F);
      playSound("audio/powerup.mp3", 0.0F);
      playSound("audio/jump.wav", 0.0F);
      playSound("audio/powerup.mp3", 0.0F);
      playSound("audio/powerup.mp3", 0.0F);
      playSound("audio/powerup.mp3", 0.0F);
      playSound("audio/stomp.wav", 0.0F);
      playSound("audio/kick.wav", 0.0F);
      playSound("audio/bump.wav", 0.0F);
      playSound("audio/die.mp3", 0.0F);
      playSound("audio/pause.mp3", 0.0F);
      playSound("audio/failed.wav", 0.0F);
      playSound("audio/win2.wav", 0.0F);
      playSound("audio/u_open_treasure.mp3", 0.0F);
    }
    else if (f_2.a.c() == com.badlogic.gdx.a_2.a_3.iOS)
    {
      // These sounds are never played on iOS
      this.excludedSounds.add("audio/breakblock.wav");
      this.excludedSounds.add("audio/powerup.mp3");
      this.excludedSounds.add("audio/stomp.wav");
      this.excludedSounds.add("audio/pause.mp3");
    }
  }

  public static SoundManager getInstance()
  {
    if (instance == null)
      instance = new SoundManager();
    return instance;
  }

  /**
   * Returns null when the platform gives no file for the name.
   */
  public final b_2 getSound(String name)
  {
    b_2 sound;
    if (this.sounds.get(name) == null)
    {
      com.badlogic.gdx.c.a_2 file = PlatformBridge.getInstance().getFileHandle(name);
      if (file == null)
        sound = null;
      else {
        sound = f_2.c.a(file);
      }
      if (sound != null)
        this.sounds.put(name, sound);
    }
    else
    {
      sound = this.sounds.get(name);
    }
    return sound;
  }

  public final b_2 playSound(String name, float volume)
  {
    b_2 sound = getSound(name);
    // When sound is on and the name isn't excluded, a null from getSound throws here.
    if ((SettingsStore.getInstance().soundEnabled) && (!this.excludedSounds.contains(name)))
      sound.a(sound.a(), volume);
    return sound;
  }

  /**
   * Any current music is stopped and disposed first, so only one track is held at a time.
   */
  public final void playMusic(String name, boolean looping)
  {
    stopMusic();
    com.badlogic.gdx.c.a_2 file = PlatformBridge.getInstance().getFileHandle(name);
    a_2 newMusic;
    if (file == null)
      newMusic = null;
    else
      newMusic = f_2.c.b(file);
    if (newMusic != null)
    {
      newMusic.d();
      if (looping)
        newMusic.a(looping);
      if (SettingsStore.getInstance().musicEnabled)
        newMusic.a();
      // The track is kept even when music is disabled, so setMusicPaused can start it later.
      this.music = newMusic;
    }
  }

  public final void setMusicPaused(boolean paused)
  {
    boolean enabled = SettingsStore.getInstance().musicEnabled;
    if (this.music != null)
    {
      // Resuming needs music enabled, pausing does not.
      if ((enabled) && (!paused))
        this.music.a();
      if (paused)
        this.music.b();
    }
  }

  public final void stopMusic()
  {
    if (this.music != null)
    {
      this.music.c();
      this.music.dispose();
      this.music = null;
    }
  }
}
