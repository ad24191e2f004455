/*
 * An enemy that drops SpineWorm actors from a fixed pool. The constructor fills the pool and
 * starts a random 600 to 2000 ms timer. Each time the timer elapses, act takes the first worm,
 * resets it, places it at the body's position with speed (0, 6), adds it to the stage and plays
 * the attack animation once. Worms come back through recycleObject, which also restarts the timer
 * if the pool had run dry. While sleeping, draw shows frame 0 of the same animation.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.bodies.CloudPigBody;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;

public class CloudPig extends Enemy {

  private static final float textureWidth = 47;
  private static final float textureHeight = 54;
  private static final float eggWidth = 28;
  private static final float eggHeight = 28;
  private static final long minDeltaMillis = 600;
  private static final long maxDeltaMillis = 2000;

  /**
   * sleep shows frame 0. attack plays the animation from stateTime 0 until it finishes.
   */
  private enum ACTION_STATE {
	attack,
	sleep,
  }
  
  private float stateTime;

  /**
   * Pool size: 4 unless the Worm property overrides it.
   */
  private int maxWormOnScreen = 4;

  private CloudPigBody body;
  private ACTION_STATE state;

  private Array < SpineWorm > SpineWormOnScreen;

  private long startMillis;
  private long deltaMillis;

  public CloudPig(MapObject mapObj) {
	super(mapObj);
	body = WorldUtils.createCloudPig(mapObj.bounds.x, mapObj.bounds.y, mapObj.bounds.width,
		mapObj.bounds.height);
	screenRectangle.width = textureWidth;
	screenRectangle.height = textureHeight;
	screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
	screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
	body.pig = this;

	state = ACTION_STATE.sleep;

	if (mapObj.properties.containsKey("Worm")) {
	  maxWormOnScreen = Integer.parseInt((String) mapObj.properties.get("Worm"));
	}
	if (mapObj.properties.containsKey("SpawnTime")) {
	  // SpawnTime is passed to the body's waitTime. The worm timer here uses only the fixed 600 to
	  // 2000 ms range.
	  body.waitTime = Float.parseFloat((String) mapObj.properties.get("SpawnTime"));
	}

	SpineWormOnScreen = new Array < SpineWorm > ();
	for (int i = 0; i < maxWormOnScreen; ++i) {
	  // Each worm gets a 28 x 28 placeholder map object at (0, -50). Its real position is set when
	  // it spawns.
	  MapObject object = new MapObject(new Vector2(0, -50), new Vector2(eggWidth, eggHeight), "SpineWorm");
	  SpineWorm worm = new SpineWorm(object);
	  worm.setGenerator(this);
	  SpineWormOnScreen.add(worm);
	}
	startMillis = System.currentTimeMillis();
	deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
  }

  @Override
  public void act(float deltaTime) {
	//set position
	screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
	screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;

	if (state == ACTION_STATE.attack) {
	  // stateTime advances only while the animation is unfinished, then the pig returns to its
	  // sleep frame.
	  if (NewAssetsManager.getInstance().getAnimation(AnimationPath.cloudPig).isAnimationFinished(stateTime)) {
		state = ACTION_STATE.sleep;
	  }
	  else {
		stateTime += deltaTime;
	  }
	}
	long milliCount = startMillis;
	long duration = System.currentTimeMillis() - milliCount;
	// The wall-clock timer runs whatever the current state, so a new spawn can restart the attack
	// animation midway.
	if (duration > deltaMillis) {
	  SpineWorm worm = SpineWormOnScreen.get(0);
	  SpineWormOnScreen.removeIndex(0);
	  Vector2 initPosition = new Vector2(body.getX(), body.getY());
	  Vector2 speed = new Vector2(0, 6);

	  worm.reset();
	  worm.setInitPosition(initPosition);
	  worm.setMovementSpeed(speed);
	  getStage().addActor(worm);

	  startMillis = System.currentTimeMillis();
	  if (SpineWormOnScreen.size > 0) {
		deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
	  }
	  else {
		// With the pool empty, the delay is parked at Long.MAX_VALUE until recycleObject returns a
		// worm.
		deltaMillis = Long.MAX_VALUE;
	  }
	  state = ACTION_STATE.attack;
	  stateTime = 0;
	}
	super.act(deltaTime);
  }

  @Override
  public void setMovementSpeed(Vector2 speed) {

  }

  @Override
  public void reset() {

  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    
	if (state == ACTION_STATE.sleep) {
	  region = NewAssetsManager.getInstance().getAnimation(AnimationPath.cloudPig).getKeyFrame(0);
	}
	else {
	  region = NewAssetsManager.getInstance().getAnimation(AnimationPath.cloudPig).getKeyFrame(stateTime);
	}
    super.draw(batch, parentAlpha);
  }

  public void recycleObject(SpineWorm object) {
	// The first worm returned to an empty pool restarts the timer with a fresh random delay.
	if (SpineWormOnScreen.size == 0) {
	  startMillis = System.currentTimeMillis();
	  deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
	}
	SpineWormOnScreen.add(object);
  }

  public void requestFallDown() {
	// Only changes facing, which draws through faceToDown, as the Cannon's draw shows for the same
	// field.
	turnDown();
  }
}
