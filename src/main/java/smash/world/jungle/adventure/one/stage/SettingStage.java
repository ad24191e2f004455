/*
 * Full-screen settings page on an 800 by 480 stretched viewport, with toggles for sound, music and
 * vibration, a HUD button and a close button. Each toggle reads its starting state from
 * SettingsStore and, when pressed, writes the flipped value back. While a setting is off, its
 * toggle shows a "disable" overlay. The music toggle also pauses or resumes music through
 * SoundManager. The constructor adds actors in a fixed order, so the background added first is
 * drawn beneath everything else.
 */
package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Scaling;

import smash.world.jungle.adventure.one.audio.SettingsStore;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class SettingStage extends StackStage {

	private InputProcessor prev;

	public SettingStage() {
		super(new com.badlogic.gdx.utils.viewport.ScalingViewport(Scaling.stretch, 800, 480));
		// Sets the SS_HANDLE_INPUT bit, which hasInputHandler in StackStage reports as true.
		setAttribute(StackStage.SS_HANDLE_INPUT);
		// init the background
		initBackGround();
		initSoundOn();
		initMusicOn();
		initVibrate();
		initFlag();
		initHUDSetting();
		initClose();
	}

	/**
	 * Flag image with its caption placed below it; neither one has a listener.
	 */
	private void initFlag() {
		Image flag = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.setting_flag));
		flag.setPosition(319, 93);
		flag.setSize(163, 99);
		addActor(flag);

		Image flagText = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.setting_flagText));
		flagText.setPosition(330, 42);
		flagText.setSize(140, 33);
		
		addActor(flagText);
	}

	private void initLeft() {
		Image left = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.setting_left));
		left.setPosition(241, 101);
		left.setSize(21, 36);
		addActor(left);
	}

	/**
	 * Music toggle: a Group holding the icon plus an overlay image that is present exactly while
	 * music is off.
	 */
	private void initMusicOn() {
		Image bg = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.musicOn));
		// Each toggle makes its own overlay because a scene2d actor has one parent, and adding it
		// to a second group would take it out of the first.
		final Image disable = new Image(NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.disable));
		final Group button = new Group();
		button.addActor(bg);
		button.setPosition(278, 238);
		button.setSize(112, 110);
		// The overlay follows the stored value at build time, so the page opens showing the saved
		// state.
		if (!SettingsStore.getInstance().musicEnabled) {
			button.addActor(disable);
		}
		// The toggle reacts on press, because touchDown is overridden, and returning true keeps
		// the rest of the touch for this listener.
		button.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button1) {
				// The branch follows the stored flag rather than the overlay. When the setting is
				// enabled, the code adds the overlay, pauses the music and stores false; otherwise
				// it does the reverse.
				if (SettingsStore.getInstance().musicEnabled) {
					button.addActor(disable);
					SoundManager.getInstance().setMusicPaused(true);
					SettingsStore.getInstance().setMusicEnabled(false);
				} else {
					button.removeActor(disable);
					SoundManager instance = SoundManager.getInstance();
					SettingsStore.getInstance().setMusicEnabled(true);
					instance.setMusicPaused(false);
				}
				return true;
			};
		});
		addActor(button);
	}

	private void initRigth() {
		Image right = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.setting_right));
		right.setPosition(537, 101);
		right.setSize(21, 36);
		addActor(right);
	}

	private void initSoundOn() {
		Image bg = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.soundOn));
		final Image disable = new Image(NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.disable));
		final Group button = new Group();
		button.addActor(bg);
		button.setPosition(101, 238);
		button.setSize(112, 110);
		if (!SettingsStore.getInstance().soundEnabled) {
			button.addActor(disable);
		}
		button.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button1) {
				// Same pattern as the music toggle, but here only the SettingsStore flag and the
				// overlay change.
				if (SettingsStore.getInstance().soundEnabled) {
					button.addActor(disable);
					SoundManager.getInstance();
					SettingsStore.getInstance().setSoundEnabled(false);
				} else {
					button.removeActor(disable);
					SoundManager.getInstance();
					SettingsStore.getInstance().setSoundEnabled(true);
				}
				return true;
			};
		});
		addActor(button);
	}

	private void initVibrate() {
		Image bg = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.vibrate));
		final Image disable = new Image(NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.disable));
		final Group button = new Group();
		button.addActor(bg);
		button.setPosition(449, 238);
		button.setSize(112, 110);
		if (!SettingsStore.getInstance().vibrationEnabled) {
			button.addActor(disable);
		}
		button.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button1) {
				// Vibration has nothing to pause; only the stored flag and the overlay change.
				if (SettingsStore.getInstance().vibrationEnabled) {
					SettingsStore.getInstance().setVibrationEnabled(false);
					button.addActor(disable);
					SettingsStore.getInstance().setVibrationEnabled(false);
				} else {
					SettingsStore.getInstance().setVibrationEnabled(true);
					button.removeActor(disable);
					SettingsStore.getInstance().setVibrationEnabled(true);
				}
				return true;
			};
		});
		addActor(button);
	}

	// init the background
	public void initBackGround() {
		Image bg = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.settingBackGround));
		bg.setPosition(0, 0);
		bg.setSize(800, 480);
		addActor(bg);
	}

	// close the setting interface
	public void initClose() {
		Image close = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.setting_close));
		// At 736,416 with size 64 the button fills the top-right corner of the 800 by 480 page.
		close.setPosition(736, 416);
		close.setSize(64, 64);
		close.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				// Pops this stage off the screen's stack; nothing happens if no screen is set.
				back();
				return true;
			}
		});
		addActor(close);
	}

	// set the HUD style
	public void initHUDSetting() {
		Image next = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.hudSet));
		next.setPosition(610, 238);
		next.setName("hudset");
		next.setSize(112, 110);
		addActor(next);
		next.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				// The HUD button consumes its touch but changes nothing.
				return true;
			}
		});
	}
}
