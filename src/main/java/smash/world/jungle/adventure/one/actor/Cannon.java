/*
 * A cannon enemy that fires from a fixed pool of CannonBullet actors. After a random delay, act
 * turns the cannon toward the player, takes the first pooled bullet, spawns and fires it, and adds
 * it to the stage. Bullets come back through recycleObject, which also restarts the timer if the
 * pool had run dry. Map properties set the pool size, the delay range, an extra first delay,
 * always-active mode and the initial muzzle side. draw shows the firing animation and muzzle flash
 * until both have finished.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.actor.projectile.CannonBullet;
import smash.world.jungle.adventure.one.actor.projectile.ProjectileActor;
import smash.world.jungle.adventure.one.bodies.CannonMount;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class Cannon extends Enemy {

	private static final float cannonWidth = 84;
	private static final float cannonHeight = 70;
	private static final float bulletEffectWidth = 27;
	private static final float bulletEffectHeight = 57;

	/**
	 * Pool size: 1 unless the BulletSlots property overrides it.
	 */
	private int MAX_WEAPON_NUM = 1;
	private long minDeltaMillis = 1000;
	private long maxDeltaMillis = 1500;
	private CannonMount body;
	/**
	 * Bullets not in flight. Index 0 is always the next one to fire.
	 */
	private Array < ProjectileActor > bulletOnScreen;

	private boolean isAlwaysActive;

	private String direction;

	private float stateTime;

	private float bulletEffectX;
	private float bulletEffectY;

	private long startMillis;
	private long deltaMillis;

	private boolean isFire;

	public Cannon(MapObject mapObj) {
		super(mapObj);
		body = WorldUtils.createCannon(mapObj.bounds.x, mapObj.bounds.y, cannonWidth, cannonHeight);
		body.cannon = this;

		screenRectangle.x = mapObj.bounds.x;
		screenRectangle.y = mapObj.bounds.y;
		screenRectangle.width = cannonWidth;
		screenRectangle.height = cannonHeight;

		if (mapObj.properties.containsKey("BulletSlots")) {
			MAX_WEAPON_NUM = Integer.parseInt((String) mapObj.properties.get("BulletSlots"));
		}
		bulletOnScreen = new Array < ProjectileActor > ();
		for (int i = 0; i < MAX_WEAPON_NUM; ++i) {
			CannonBullet bullet = new CannonBullet();
			bullet.cannon = this;
			if (bullet.cannon.isAlwaysActive()) {
				bullet.active = true;
			}
			else {
				bullet.active = false;
			}
			bulletOnScreen.add(bullet);
		}

		if (mapObj.properties.containsKey("minDeltaMillis")) {
			minDeltaMillis = Long.parseLong((String) mapObj.properties.get("minDeltaMillis"));
		}
		if (mapObj.properties.containsKey("maxDeltaMillis")) {
			maxDeltaMillis = Long.parseLong((String) mapObj.properties.get("maxDeltaMillis"));
		}

		if (mapObj.properties.containsKey("AlwaysActive")) {
			active = true;
			isAlwaysActive = true;
		}
		else {
			active = false;
			isAlwaysActive = false;
		}

		direction = (String) mapObj.properties.get("Direction");
		if ("Left".equals(direction)) {
			// Muzzle flash offsets: 15 px left of the cannon when facing left, 73 px right of its
			// x when facing right, and 18 px up in both cases.
			bulletEffectX = screenRectangle.x - 15;
			bulletEffectY = screenRectangle.y + 18;
		}
		else {
			bulletEffectX = screenRectangle.x + 73;
			bulletEffectY = screenRectangle.y + 18;
		}
		startMillis = System.currentTimeMillis();
		// First shot delay: with the defaults, a random value from 1000 to 1500 ms. An ActiveDelay
		// of "500" turns 1200 into 1700, because the float sum is narrowed back into the long.
		deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
		if (mapObj.properties.containsKey("ActiveDelay")) {
			deltaMillis += Float.parseFloat((String) mapObj.properties.get("ActiveDelay"));
		}

		isFire = false;

		// The cannon always starts facing left. act re-aims it before every shot.
		turnLeft();
	}

	@Override
	public void setMovementSpeed(Vector2 speed) {

	}

	@Override
	public void reset() {

	}

	@Override
	public void act(float deltaTime) {
		if (active) {
			stateTime += deltaTime;
			long milliCount = startMillis;
			long duration = System.currentTimeMillis() - milliCount;
			// Turns toward the player by comparing the cannon's horizontal centre with the
			// player's screen x.
			if (duration > deltaMillis) {
				// face the side the player is on
				if (screenRectangle.x + (screenRectangle.width * 0.5f) < transformToScreen(PlayerController
						.getInstance().body.getX())) {
					bulletEffectX = screenRectangle.x + 73;
					turnRight();
				}
				else {
					bulletEffectX = screenRectangle.x - 15;
					turnLeft();
				}
				ProjectileActor bullet = bulletOnScreen.get(0);
				bulletOnScreen.removeIndex(0);
				bullet.spawn();
				bullet.fire();
				getStage().addActor(bullet);
				isFire = true;
				// Restarting stateTime makes the fire and muzzle animations play from their first
				// frame.
				stateTime = 0;
				startMillis = System.currentTimeMillis();
				if (bulletOnScreen.size > 0) {
					deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
				}
				else {
					// With the pool empty, the delay is parked at Long.MAX_VALUE so duration can
					// never exceed it. Firing resumes only when recycleObject returns a bullet.
					deltaMillis = Long.MAX_VALUE;
				}
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			if (isFire) {
				region = NewAssetsManager.getInstance().getAnimation(AnimationPath.cannonFire).getKeyFrame(stateTime);
			}
			else {
				region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.cannon);
			}
			// The region comes from the asset manager and flip changes it in place. Each axis is
			// flipped only when its flip state disagrees with the facing, so the result is the
			// same whatever state the region was left in.
			if (faceToLeft && !region.isFlipX()) {
				region.flip(true, false);
			}
			else if (!faceToLeft && region.isFlipX()) {
				region.flip(true, false);
			}
			if (faceToDown && !region.isFlipY()) {
				region.flip(false, true);
			}
			else if (!faceToDown && region.isFlipY()) {
				region.flip(false, true);
			}
			batch.draw(region, screenRectangle.x, screenRectangle.y, screenRectangle.width,
					screenRectangle.height);

			if (isFire) {
				batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.bulletEffect).getKeyFrame(stateTime),
						bulletEffectX, bulletEffectY, bulletEffectWidth, bulletEffectHeight);
				// isFire clears only after both the cannon fire animation and the muzzle flash
				// report finished at the same stateTime.
				if (NewAssetsManager.getInstance().getAnimation(AnimationPath.cannonFire).isAnimationFinished(stateTime)
						&& NewAssetsManager.getInstance().getAnimation(AnimationPath.bulletEffect).isAnimationFinished(stateTime)) {
					isFire = false;
				}
			}
			super.draw(batch, parentAlpha);
		}
	}

	public boolean isAlwaysActive() {
		return isAlwaysActive;
	}

	public void recycleObject(ProjectileActor object) {
		// An empty pool means the timer was parked, so the first returned bullet re-arms it with a
		// fresh random delay.
		if (bulletOnScreen.size == 0) {
			startMillis = System.currentTimeMillis();
			deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
		}
		bulletOnScreen.add(object);
	}
}
