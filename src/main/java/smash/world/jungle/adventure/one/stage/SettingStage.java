package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.f.a.b.b_2;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.j;
import com.badlogic.gdx.utils.x;

import smash.world.jungle.adventure.one.audio.SettingsStore;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

/**
 * Full-screen settings page with toggles for sound, music and vibration, plus a close button.
 */
public class SettingStage extends StackStage {

	private j prev;

	public SettingStage() {
		// The stretch viewport fills the screen with the fixed 800x480 layout used by the
		// positions below.
		super(new com.badlogic.gdx.utils.c.a_2(x.stretch));
		setAttribute(StackStage.SS_HANDLE_INPUT);
		// init the background
		initBackGround();
		// Actors added later are drawn on top, so the background has to be added first.
		initSoundOn();
		initMusicOn();
		initVibrate();
		initFlag();
		initHUDSetting();
		initClose();
	}

	private void initFlag() {
		b_2 flag = new b_2(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.setting_flag));
		flag.setPosition(319, 93);
		flag.setSize(163, 99);
		addActor(flag);

		b_2 flagText = new b_2(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.setting_flagText));
		flagText.setPosition(330, 42);
		flagText.setSize(140, 33);
		
		addActor(flagText);
	}

	private void initLeft() {
		b_2 left = new b_2(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.setting_left));
		left.setPosition(241, 101);
		left.setSize(21, 36);
		addActor(left);
	}

	private void initMusicOn() {
		b_2 bg = new b_2(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.musicOn));
		final b_2 disable = new b_2(NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.disable));
		final e button = new e();
		button.addActor(bg);
		button.setPosition(278, 238);
		button.setSize(112, 110);
		// The disable overlay is added on top of the icon when the setting is off, so the initial
		// look matches the store.
		if (!SettingsStore.getInstance().musicEnabled) {
			button.addActor(disable);
		}
		button.addListener(new com.badlogic.gdx.f.a.c.b_2() {
			@Override
			public boolean touchDown(f event, float x, float y, int pointer,
					int button1) {
				// The overlay goes on or off and the stored flag is flipped on each touch;
				// setEnabled on SoundManager is given the opposite of the new music flag.
				if (SettingsStore.getInstance().musicEnabled) {
					button.addActor(disable);
					SoundManager.getInstance().setEnabled(true);
					SettingsStore.getInstance().setMusicEnabled(false);
				} else {
					button.removeActor(disable);
					SoundManager instance = SoundManager.getInstance();
					SettingsStore.getInstance().setMusicEnabled(true);
					instance.setEnabled(false);
				}
				return true;
			};
		});
		addActor(button);
	}

	private void initRigth() {
		b_2 right = new b_2(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.setting_right));
		right.setPosition(537, 101);
		right.setSize(21, 36);
		addActor(right);
	}

	private void initSoundOn() {
		b_2 bg = new b_2(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.soundOn));
		final b_2 disable = new b_2(NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.disable));
		final e button = new e();
		button.addActor(bg);
		button.setPosition(101, 238);
		button.setSize(112, 110);
		if (!SettingsStore.getInstance().soundEnabled) {
			button.addActor(disable);
		}
		button.addListener(new com.badlogic.gdx.f.a.c.b_2() {
			@Override
			public boolean touchDown(f event, float x, float y, int pointer,
					int button1) {
				// Only the stored flag and the overlay change here; the SoundManager lookup result
				// is not used.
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
		b_2 bg = new b_2(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.vibrate));
		final b_2 disable = new b_2(NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.disable));
		final e button = new e();
		button.addActor(bg);
		button.setPosition(449, 238);
		button.setSize(112, 110);
		if (!SettingsStore.getInstance().vibrationEnabled) {
			button.addActor(disable);
		}
		button.addListener(new com.badlogic.gdx.f.a.c.b_2() {
			@Override
			public boolean touchDown(f event, float x, float y, int pointer,
					int button1) {
				// The stored vibration flag is written both before and after the overlay changes,
				// with the same value.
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
		b_2 bg = new b_2(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.settingBackGround));
		bg.setPosition(0, 0);
		bg.setSize(800, 480);
		addActor(bg);
	}

	// close the setting interface
	public void initClose() {
		b_2 close = new b_2(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.setting_close));
		close.setPosition(736, 416);
		close.setSize(64, 64);
		close.addListener(new com.badlogic.gdx.f.a.c.b_2() {
			@Override
			public boolean touchDown(f event, float x, float y, int pointer,
					int button) {
				back();
				return true;
			}
		});
		addActor(close);
	}

	// set the HUD style
	public void initHUDSetting() {
		// The HUD button swallows touches but does nothing else yet.
		b_2 next = new b_2(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.hudSet));
		next.setPosition(610, 238);
		next.setName("hudset");
		next.setSize(112, 110);
		addActor(next);
		next.addListener(new com.badlogic.gdx.f.a.c.b_2() {
			@Override
			public boolean touchDown(f event, float x, float y, int pointer,
					int button) {
				return true;
			}
		});
	}
}
