/*
 * Ten-day login reward dialog. Its state lives in PlayDataManager as rewardProgress (last claimed
 * day) and rewardTime (network time of that claim), and is judged against NetworkTime.
 * configDailyAward may reset a broken streak and builds one AwardBean per day with its state.
 * initDailyAwardActor then wraps each bean in an AwardActor on the board. touchDown claims an
 * available day, grants and logs it, and saves the new progress and time; the actor redraws from
 * its bean's changed state.
 */
package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.HashMap;

import smash.world.jungle.adventure.one.audio.NetworkTime;
import smash.world.jungle.adventure.one.audio.PlatformBridge;
import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.constants.AdEvents;
import smash.world.jungle.adventure.one.resource.AnimationActor;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class DailyAwardStage extends DialogStage {

	private long daylong = 62400000L;

	int[] rewardStates;
	AwardBean[] awardBeans;
	AwardActor[] awardActors;
	Rectangle[] shadowPositions;

	float contentX = 150;
	float contentY = 50;

	public DailyAwardStage() {
		this(null);
	}

	public DailyAwardStage(Vector2 vSize) {
		super(vSize);

		// Must run before initDailyAwardActor, which wraps the awardBeans built here. The
		// background is added before the award actors, so they draw over it and hit() finds them
		// first.
		configDailyAward();

		Image bg = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.dailyAwardBg));
		bg.setPosition(150, 50);
		addActor(bg);

		Image closeBtn = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.closeBtn));
		closeBtn.setPosition(550, 402);
		closeBtn.setSize(30, 30);
		addActor(closeBtn);
		closeBtn.setName("close");

		AnimationActor max = new AnimationActor(NewAssetsManager.getInstance()
				.getAnimation(AnimationPath.maxBlink));
		max.setPlay(true);
		max.setPosition(270, 330);
		addActor(max);

		initDailyAwardActor();
	}

	/**
	 * Gems and coins add bean.amount. Item rewards ignore the amount and add one item only when
	 * the player holds none, so items do not stack.
	 */
	private void award(AwardBean bean) {
		switch (bean.type) {
		case gem:
			PlayDataManager.getInstance().addGems(bean.amount);
			break;
		case burger:
			if (PlayDataManager.getInstance().getItemCount("burger") == 0)
				PlayDataManager.getInstance().addItem("burger");
			break;
		case cola:
			if (PlayDataManager.getInstance().getItemCount("cola") == 0)
				PlayDataManager.getInstance().addItem("cola");
			break;
		case ball:
			if (PlayDataManager.getInstance().getItemCount("ball") == 0)
				PlayDataManager.getInstance().addItem("ball");
			break;
		case coin:
			PlayDataManager.getInstance().addCoins(bean.amount);
			break;
		}
	}

	private void configDailyAward() {
		// awardTime is read before a possible reset and keeps its old value for the day-2 test
		// below. For example, after claiming day 10 earlier today, progress resets to 0, but day 1
		// stays locked (state 3) until the next day.
		long awardTime = PlayDataManager.getInstance().state.rewardTime;
		int rewardProgress = PlayDataManager.getInstance().state.rewardProgress;
		long time = NetworkTime.getTime();

		boolean continueAward = isContinueAward();
		// A streak is kept only while isContinueAward holds; a missed day or a finished ten-day
		// cycle restarts from day 1 with a zeroed time.
		if (!continueAward || rewardProgress == 10) {
			PlayDataManager.getInstance().setRewardProgress(0);
			PlayDataManager.getInstance().setRewardTime(0);
		}

		rewardStates = new int[10];
		int progress = PlayDataManager.getInstance().state.rewardProgress;
		// Day i+1 is collected when it falls within progress. It is available when it is the next
		// day and the last claim was not today; otherwise it is locked. For example, progress 3
		// with a claim yesterday gives days 1–3 collected, day 4 available and days 5–10 locked.
		for (int i = 0; i <= 9; i++) {
			if (i + 1 <= progress) {
				rewardStates[i] = 1;
			} else if (i + 1 == progress + 1
					&& !NetworkTime.isSameDay(time, awardTime)) {
				rewardStates[i] = 2;
			} else {
				rewardStates[i] = 3;
			}
		}

		awardBeans = new AwardBean[10];

		// Fixed reward table indexed by day minus one. The day value also picks the shadow texture
		// in AwardActor and becomes the saved progress when claimed.
		awardBeans[0] = new AwardBean(AWARDTYPE.burger, 1, 1, rewardStates[0]);
		awardBeans[1] = new AwardBean(AWARDTYPE.ball, 1, 2, rewardStates[1]);
		awardBeans[2] = new AwardBean(AWARDTYPE.coin, 100, 3, rewardStates[2]);
		awardBeans[3] = new AwardBean(AWARDTYPE.cola, 1, 4, rewardStates[3]);
		awardBeans[4] = new AwardBean(AWARDTYPE.gem, 2, 5, rewardStates[4]);
		awardBeans[5] = new AwardBean(AWARDTYPE.ball, 1, 6, rewardStates[5]);
		awardBeans[6] = new AwardBean(AWARDTYPE.cola, 1, 7, rewardStates[6]);
		awardBeans[7] = new AwardBean(AWARDTYPE.burger, 1, 8, rewardStates[7]);
		awardBeans[8] = new AwardBean(AWARDTYPE.coin, 500, 9, rewardStates[8]);
		awardBeans[9] = new AwardBean(AWARDTYPE.gem, 10, 10, rewardStates[9]);

	}

	private void initDailyAwardActor() {
		awardActors = new AwardActor[10];
		shadowPositions = new Rectangle[10];
		for (int i = 0; i < 10; i++) {
			awardActors[i] = new AwardActor(awardBeans[i]);
			addActor(awardActors[i]);
		}

		// Days 1–5 run left to right on the upper row and days 6–10 right to left on the lower
		// row, so the board reads as one path.
		awardActors[0].setContentV(contentX + 55, contentY + 153);
		awardActors[1].setContentV(contentX + 123, contentY + 153);
		awardActors[2].setContentV(contentX + 200, contentY + 153);
		awardActors[3].setContentV(contentX + 270, contentY + 153);
		awardActors[4].setContentV(contentX + 337, contentY + 153);
		awardActors[5].setContentV(contentX + 337, contentY + 52);
		awardActors[6].setContentV(contentX + 270, contentY + 52);
		awardActors[7].setContentV(contentX + 193, contentY + 52);
		awardActors[8].setContentV(contentX + 123, contentY + 52);
		awardActors[9].setContentV(contentX + 55, contentY + 52);

		awardActors[0].setShadowV(contentX + 52, contentY + 138);
		awardActors[1].setShadowV(contentX + 106, contentY + 138);
		awardActors[2].setShadowV(contentX + 177, contentY + 138);
		awardActors[3].setShadowV(contentX + 248, contentY + 138);
		awardActors[4].setShadowV(contentX + 319, contentY + 138);
		awardActors[5].setShadowV(contentX + 322, contentY + 37);
		awardActors[6].setShadowV(contentX + 251, contentY + 37);
		awardActors[7].setShadowV(contentX + 180, contentY + 37);
		awardActors[8].setShadowV(contentX + 109, contentY + 37);
		awardActors[9].setShadowV(contentX + 52, contentY + 37);

	}

	private boolean isContinueAward() {
		long awardTime = PlayDataManager.getInstance().state.rewardTime;
		long time = NetworkTime.getTime();

		// A streak continues after a claim today, or after a claim on the previous day less than
		// 48 hours (172800000 ms) ago. For example, a claim at 23:00 and a visit at 01:00 the next
		// day continues it. A zeroed rewardTime gives a delta far above 48 hours and fails the
		// first test.
		long delta = time - awardTime;
		// within two days and on the following day
		boolean result = delta > 0
				&& delta < 172800000L
				&& NetworkTime.dayOf(awardTime) + 1 == NetworkTime
						.dayOf(time);

		result = result || NetworkTime.isSameDay(awardTime, time);

		return result;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector3 worldCoords = new Vector3(screenX, screenY, 0);
		getViewport().getCamera().unproject(worldCoords);

		Actor actor = hit(worldCoords.x, worldCoords.y, true);

		// Only a slot in state 2 can be claimed. Setting state 4 first blocks repeat claims from
		// later taps and makes act() start the claim animation timer.
		if (actor != null && actor instanceof AwardActor) {
			AwardActor awardActor = (AwardActor) actor;
			if (awardActor.bean.state == 2) {
				awardActor.bean.state = 4;

				PlatformBridge bridge = PlatformBridge.getInstance();
				bridge.showToast("You get " + awardActor.bean.amount
						+ " gift(s)");
				award(awardActor.bean);

				HashMap<String, String> map = new HashMap<String, String>();
				// The event map holds one entry from reward type to amount (for example, coin to
				// 500 for day 9), and the day is passed alongside.
				map.put(awardActor.bean.type + "", awardActor.bean.amount + "");
				PlatformBridge.getInstance().logEvent(
						AdEvents.uiAward, map, awardActor.bean.day);

				// Progress becomes the claimed day and rewardTime the current network time;
				// configDailyAward and isContinueAward read both the next time the dialog is
				// built.
				PlayDataManager.getInstance()
						.setRewardProgress(awardActor.bean.day);
				PlayDataManager.getInstance().setRewardTime(
						NetworkTime.getTime());
			}

		} else if (actor != null
				&& ("shadow".equals(actor.getName()) || "close".equals(actor
						.getName()))) {
			// Taps on the background, the animation or a slot that is not available leave the
			// dialog open; only these names close it.
			back();
		}

		return true;
	}

	/**
	 * One board slot. It draws its reward icon and amount at contentV, plus an overlay chosen by
	 * bean.state. setContentV and setShadowV must both run before the first draw, as
	 * initDailyAwardActor does for every slot.
	 */
	class AwardActor extends Actor {
		float elapsedTime = 0f;

		private AwardBean bean;

		private int num;

		private TextureRegion xRegion;

		private BitmapFont font;

		private TextureRegion yes;

		private Animation<TextureRegion> animationGet;

		private TextureRegion shadow;

		private TextureRegion textureRegion;

		private Vector2 contentV;

		private Vector2 shadowV;

		public AwardActor(AwardBean bean) {
			this.bean = bean;
			num = bean.amount;
			xRegion = NewAssetsManager.getInstance().getTextureRegion(
					TexturePath.dailyX);
			font = NewAssetsManager
					.getInstance().getFont("font/dailyfont.fnt");

			yes = NewAssetsManager.getInstance()
					.getTextureRegion(TexturePath.dailyGetFin);

			animationGet = NewAssetsManager
					.getInstance().getAnimation(AnimationPath.dailyGet);

			switch (bean.day) {
			case 1:
				shadow = NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.dayShadow1);
				break;
			case 2:
				shadow = NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.dayShadow2);
				break;
			case 3:
				shadow = NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.dayShadow3);
				break;
			case 4:
				shadow = NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.dayShadow4);
				break;
			case 5:
				shadow = NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.dayShadow5);
				break;
			case 6:
				shadow = NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.dayShadow6);
				break;
			case 7:
				shadow = NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.dayShadow7);
				break;
			case 8:
				shadow = NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.dayShadow8);
				break;
			case 9:
				shadow = NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.dayShadow9);
				break;
			case 10:
				shadow = NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.dayShadow10);
				break;
			}

			switch (bean.type) {
			case gem:
				textureRegion = NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.dailyGem);
				break;
			case burger:
				textureRegion = NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.dailyBurger);
				break;
			case cola:
				textureRegion = NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.dailyCola);
				break;
			case ball:
				textureRegion = NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.dailyBall);
				break;
			case coin:
				textureRegion = NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.dailyCoin);
				break;
			case LUCKY:
				textureRegion = NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.dailyQ);
				break;
			}
		}

		@Override
		public void act(float delta) {
			super.act(delta);

			// elapsedTime counts only in state 4 and is zeroed otherwise, so the claim animation
			// starts from its first frame when the state switches.
			if (bean.state == 4) {
				elapsedTime += delta;
			} else {
				elapsedTime = 0;
			}
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			batch.draw(textureRegion, contentV.x,
					contentV.y);

			if (bean.type != AWARDTYPE.LUCKY) {
				batch.draw(xRegion, contentV.x + 5, contentV.y - 15);

				font.draw(batch, num + "", contentV.x + 25,
						contentV.y + 2);
			}

			switch (bean.state) {
			// Overlay by state: 1 draws a finished mark, 2 draws nothing so the reward shows
			// plainly, 3 draws the day's shadow at its own position, and 4 draws the current claim
			// animation frame.
			case 1:
				batch.draw(yes, contentV.x + 12, contentV.y - 5);
				break;
			case 2:
				break;
			case 3:
				batch.draw(shadow, shadowV.x, shadowV.y);
				break;
			case 4:
				TextureRegion currentFrame = animationGet
						.getKeyFrame(elapsedTime);
				batch.draw(currentFrame, contentV.x + 12, contentV.y - 5);
			}
		}

		public void setContentV(float x, float y) {
			// Also sets the actor's position and a 50 by 60 size, which gives hit() the tap area
			// for this slot.
			contentV = new Vector2(x, y);
			setPosition(contentV.x, contentV.y);
			setSize(50, 60);
		}

		public void setShadowV(float x, float y) {
			shadowV = new Vector2(x, y);
		}
	}

	/**
	 * Mutable per-day reward record shared by the stage and its AwardActor. touchDown changes its
	 * state, and the actor's next draw reflects the change.
	 */
	class AwardBean {
		AWARDTYPE type;
		int amount;

		int day;
		int state; // 1 collected, 2 available, 3 locked, 4 just collected

		public AwardBean(AWARDTYPE type, int amount, int day, int state) {
			super();
			this.type = type;
			this.amount = amount;
			this.day = day;
			this.state = state;
		}

	}

	enum AWARDTYPE {
		gem, burger, cola, ball, coin, LUCKY
	}
}
