/*
 * Enemy that throws Hammer or Boomerang projectiles from a fixed pool. The constructor reads map
 * properties for the pool size, the random delay range and whether the body may attack, then fills
 * the pool by weapon type. Each active act aligns the screen rectangle to the body. It throws the
 * first pooled weapon when the delay has passed, the body isn't recovering, the enemy isn't facing
 * down and the pool isn't empty. Thrown weapons return through recycleObject. draw picks walk or
 * throw animation frames by weapon type.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.actor.projectile.Boomerang;
import smash.world.jungle.adventure.one.actor.projectile.Hammer;
import smash.world.jungle.adventure.one.actor.projectile.ProjectileActor;
import smash.world.jungle.adventure.one.bodies.SkeletonEnemy;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;

public class Skeleton extends Enemy {
	private Array<ProjectileActor> weaponsOnScreen;
	/**
	 * Defaults to 3 and can be replaced by the BulletSlots property; it must be set before
	 * setWeaponType fills the pool.
	 */
	private int MAX_WEAPON_NUM = 3;
	private SkeletonEnemy body;
	/**
	 * Bounds in milliseconds for the random wait between throws.
	 */
	private long minDeltaMillis;
	private long maxDeltaMillis;
	private String monsterType;
	private float stateTime;
	private boolean isThrowing;

	/**
	 * Both start at 0, so the first act that meets the other conditions throws at once.
	 */
	private long startMillis;
	private long deltaMillis;

	private static final float stoneMonsterHeight = 45f;
	private static final float stoneMonsterWidth  = 65f;
	private static final float boomerangsMonsterHeight = 45f;
	private static final float boomerangsMonsterWidth = 47f;

	public Skeleton(MapObject object) {
		super(object);

		minDeltaMillis = 500;
		maxDeltaMillis = 1000;

		body = 
				WorldUtils.createSkeleton(
						object.bounds.x,
						object.bounds.y,
						object.bounds.width,
						object.bounds.height);
		body.skeleton = this;

		weaponsOnScreen = new Array<ProjectileActor>();

		if (object.properties.containsKey("BulletSlots")) {
			// The property is expected as a numeric string; anything else makes parseInt throw a
			// NumberFormatException.
			MAX_WEAPON_NUM = Integer.parseInt((String) object.properties.get("BulletSlots"));	
		}

		if(object.properties.containsKey("minDeltaMillis")) {
			minDeltaMillis = Integer.parseInt((String) object.properties.get("minDeltaMillis"));	
		}

		if(object.properties.containsKey("maxDeltaMillis")) {
			maxDeltaMillis = Integer.parseInt((String) object.properties.get("maxDeltaMillis"));	
		}

		// Only the exact string "False" disables attacking; a missing key or any other value
		// enables it.
		if (object.properties.containsKey("canJump") && ("False".equals((String) object.properties.get("canJump")))) {
			body.setAttackEnabled(false);
		} else{
			body.setAttackEnabled(true);
		}

		// With any weapon other than Hammer or Boomerangs the pool stays empty, and the enemy
		// never throws.
		setWeaponType((String) object.properties.get("Weapon"));
		faceToLeft = true;
		stateTime = 0;
		isThrowing = false;
	}

	@Override
	public void setMovementSpeed(Vector2 speed) {
	}

	@Override
	public void reset() {
	}

	@Override
	public void act(float delta) {
		if(active) {
			stateTime += delta;
			// Centred horizontally, with the body point 45% up from the bottom edge.
			screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
			screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.45f;

			long currentTime = startMillis;

			if (System.currentTimeMillis() - currentTime > deltaMillis && 
					!(body.state == SkeletonEnemy.SkeletonState.RECOVER) &&
					!faceToDown &&
					weaponsOnScreen.size > 0) {

				ProjectileActor curWeapon = weaponsOnScreen.get(0);
				// Resetting stateTime starts the throw animation from its first frame.
				stateTime = 0;
				isThrowing = true;
				weaponsOnScreen.removeIndex(0);
				curWeapon.spawn();
				curWeapon.fire();
				this.getStage().addActor(curWeapon);

				startMillis = System.currentTimeMillis();

				// no weapon left: wait until one is recycled
				if (weaponsOnScreen.size > 0) {
					// Picks a delay between the min and max millisecond values.
					deltaMillis = MathUtils.random(
							minDeltaMillis, 
							maxDeltaMillis
							);
				}
				else {
					// Long.MAX_VALUE means the elapsed time can never exceed the delay, so
					// throwing waits until recycleObject sets a new one.
					deltaMillis = Long.MAX_VALUE;
				}
			}
		}
	}

	public int weaponOnScreen() {
		return weaponsOnScreen.size;
	}

	public float getXVelocity() {
		return body.getVelocityX();
	}

	public float getYVelocity() {
		return body.getVelocityY();
	}

	public SkeletonEnemy getBody() {
		return body;
	}

	/**
	 * The timer restarts only when the pool was empty; otherwise the running delay is kept.
	 */
	public void recycleObject(ProjectileActor weapon) {
		if (weaponsOnScreen.size == 0) {
			startMillis = System.currentTimeMillis();
			deltaMillis = MathUtils.random(
					minDeltaMillis, 
					maxDeltaMillis
					);
		}
		weaponsOnScreen.add(weapon);
	}

	/**
	 * Each matching call appends a full pool and resizes the rectangle; an unknown type adds
	 * nothing and keeps the size, but is still stored as monsterType.
	 */
	public void setWeaponType(String weaponType) {
		if ("Hammer".equals(weaponType)) {
			for (int i = 0; i < MAX_WEAPON_NUM; ++i) {
				Hammer newWeapon = new Hammer();
				newWeapon.skeleton = this;
				weaponsOnScreen.add(newWeapon);
			}	

			body.resetAttackTimer();

			screenRectangle.width = stoneMonsterWidth;
			screenRectangle.height = stoneMonsterHeight;
		}
		else if ("Boomerangs".equals(weaponType)) {
			for (int i = 0; i < MAX_WEAPON_NUM; ++i) {
				Boomerang newWeapon = new Boomerang();
				newWeapon.skeleton = this;
				weaponsOnScreen.add(newWeapon);
			}
			body.resetAttackTimer();

			screenRectangle.width = boomerangsMonsterWidth;
			screenRectangle.height = boomerangsMonsterHeight;
		}

		monsterType = weaponType;
	}

	public boolean isAttacking() {
		// True while fewer weapons are pooled than slots, which is the case while at least one
		// thrown weapon is still out.
		return weaponsOnScreen.size < MAX_WEAPON_NUM;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(active) {
			// Any type other than Hammer uses the boomerang animations.
			if("Hammer".equals(monsterType)) {
				if(!isThrowing) {
					region = NewAssetsManager.getInstance().
						getAnimation(AnimationPath.stoneMonsterWalk).
						getKeyFrame(stateTime);
				}
				else {
					region = NewAssetsManager.getInstance().
						getAnimation(AnimationPath.stoneMonsterThrow).
						getKeyFrame(stateTime);

					if(
							NewAssetsManager.getInstance().
							getAnimation(AnimationPath.stoneMonsterThrow).
							isAnimationFinished(stateTime)
						) {
						// After the throw animation ends, the enemy returns to walking, and
						// stateTime keeps counting into the walk loop.
						isThrowing = false;
					}
				}
			}

			else {
				if(!isThrowing) {
					region = NewAssetsManager.getInstance().
						getAnimation(AnimationPath.boomerangsMonsterWalk).
						getKeyFrame(stateTime);
				}
				else {
					region = NewAssetsManager.getInstance().
						getAnimation(AnimationPath.boomerangsMonsterThrow).
						getKeyFrame(stateTime);

					if(
							NewAssetsManager.getInstance().
							getAnimation(AnimationPath.boomerangsMonsterThrow).
							isAnimationFinished(stateTime)
					  ) {
						isThrowing = false;
					}
				}
			}
			super.draw(batch, parentAlpha);
		}
	}
}
