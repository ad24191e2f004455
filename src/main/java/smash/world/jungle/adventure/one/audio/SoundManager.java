/*
 * Lazily created singleton that caches libGDX Sound objects by path and holds one Music reference
 * at a time. Sounds are loaded on first request through PlatformBridge's file handle and kept in
 * the map. playSound also checks the sound setting and a per-platform exclusion list that the
 * constructor fills. Music is replaced as a whole: playMusic stops and disposes the previous track
 * before loading the new one, and pausing or resuming checks the music setting.
 */
package smash.world.jungle.adventure.one.audio;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SoundManager
{
  public static SoundManager instance;
  public Music music;
  public HashMap<String, Sound> sounds = new HashMap();
  /**
   * Paths that playSound loads but never plays; filled only on iOS.
   */
  private List<String> excludedSounds =new ArrayList<String>();

  private SoundManager()
  {
    if (Gdx.app.getType() == com.badlogic.gdx.Application.ApplicationType.Android)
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
    else if (Gdx.app.getType() == com.badlogic.gdx.Application.ApplicationType.iOS)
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

  public final Sound getSound(String name)
  {
    Sound sound;
    // Nulls are never stored, so a path whose load failed is retried on each request.
    if (this.sounds.get(name) == null)
    {
      com.badlogic.gdx.files.FileHandle file = PlatformBridge.getInstance().getFileHandle(name);
      if (file == null)
        sound = null;
      else {
        sound = Gdx.audio.newSound(file);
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

  public final Sound playSound(String name, float volume)
  {
    Sound sound = getSound(name);
    // The sound is fetched and cached even when muted or excluded; the volume is applied to the
    // instance id that play returns.
    if ((SettingsStore.getInstance().soundEnabled) && (!this.excludedSounds.contains(name)))
      sound.setVolume(sound.play(), volume);
    return sound;
  }

  public final void playMusic(String name, boolean looping)
  {
    // The previous track is stopped and disposed first, so a failed load leaves music null rather
    // than keeping the old track.
    stopMusic();
    com.badlogic.gdx.files.FileHandle file = PlatformBridge.getInstance().getFileHandle(name);
    Music newMusic;
    if (file == null)
      newMusic = null;
    else
      newMusic = Gdx.audio.newMusic(file);
    if (newMusic != null)
    {
      newMusic.isPlaying();
      if (looping)
        newMusic.setLooping(looping);
      // With music disabled the track is still created and stored, so setMusicPaused can start it
      // later.
      if (SettingsStore.getInstance().musicEnabled)
        newMusic.play();
      this.music = newMusic;
    }
  }

  public final void setMusicPaused(boolean paused)
  {
    boolean enabled = SettingsStore.getInstance().musicEnabled;
    if (this.music != null)
    {
      // Resuming happens only when music is enabled; pausing happens regardless of the setting.
      if ((enabled) && (!paused))
        this.music.play();
      if (paused)
        this.music.pause();
    }
  }

  public final void stopMusic()
  {
    if (this.music != null)
    {
      this.music.stop();
      this.music.dispose();
      this.music = null;
    }
  }
}
