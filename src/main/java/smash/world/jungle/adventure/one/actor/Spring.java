/*
 * Spring pad backed by a physics body from WorldUtils, with its screen rectangle taken straight
 * from the map bounds. Outside a bounce it draws the spring animation's first frame. requestBounce
 * restarts the animation clock, and act advances it only while bouncing. requestStatic goes back
 * to the still frame.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;

import smash.world.jungle.adventure.one.bodies.SpringBody;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;

public class Spring extends GameActor {

	private SpringBody body;
	private boolean isBouncing;
	private float stateTime;

	private MapObject object;

	public Spring(MapObject springObject) {
		super(springObject);
		object = springObject;
		stateTime = 0;
		isBouncing = false;

		body = WorldUtils.createSpring(springObject.bounds.x,
				springObject.bounds.y, springObject.bounds.width,
				springObject.bounds.height);
		body.spring = this;

		// The bounds are copied without transformToScreen, unlike the actors whose position
		// follows a body.
		screenRectangle.x = springObject.bounds.x;
		screenRectangle.y = springObject.bounds.y;
		screenRectangle.width = springObject.bounds.width;
		screenRectangle.height = springObject.bounds.height;
	}

	@Override
	public void act(float delta) {
		if (active) {
			super.act(delta);
			// stateTime stays frozen while static, so the animation does not run in the
			// background.
			if (isBouncing) {
				stateTime += delta;
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			super.draw(batch, parentAlpha);
			if (isBouncing) {
				batch.draw(NewAssetsManager.getInstance()
					.getAnimation(AnimationPath.spring).getKeyFrame(stateTime)
					, screenRectangle.x, screenRectangle.y,
						screenRectangle.width, screenRectangle.height
					);
			} else {
				batch.draw(NewAssetsManager.getInstance()
					.getAnimation(AnimationPath.spring).getKeyFrame(0)
					, screenRectangle.x, screenRectangle.y,
						screenRectangle.width, screenRectangle.height
					);
			}
		}
	}

	public void requestBounce() {
		isBouncing = true;
		// Resetting stateTime makes each bounce play from its first frame.
		stateTime = 0f;
	}

	public void requestStatic() {
		isBouncing = false;
	}

}
