/*
 * Places a spear trap: a physics body from WorldUtils, and a screen rectangle sized from the map
 * bounds by the "Direction" property and the 78 by 74 asset ratio. act keeps the rectangle on the
 * body's position while the spear is active. draw renders the spear-shine animation rotated by
 * angle around the chosen origin, and the eaten, pop and reset callbacks do nothing.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;

import smash.world.jungle.adventure.one.bodies.TrapPhysics;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.physics.BodyState;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;

/**
 * Uses a single spear texture; only the rotation changes its orientation.
 */
public class Spear extends ItemActor {
	
	public BodyState tileObject;
	/**
	 * Asset dimensions, used only to keep the texture's aspect ratio when scaling it to the map
	 * bounds.
	 */
	private static final float assetHeight = 78;
	private static final float assetWidth = 74;
	private float angle;
	float stateTime;
	TrapPhysics body;
	
	public Spear(MapObject spearObject) {
		super(spearObject);
		body = WorldUtils.createSpear(spearObject.bounds.x, spearObject.bounds.y, spearObject.bounds.width, spearObject.bounds.height);
		body.trap = this;
		String orientation = (String) spearObject.properties.get("Direction");
		// A missing "Direction" is treated as "Up". Upright spears take the bounds width, and
		// height = width * 74 / 78; a width of 39 gives a height of 37.
		if ("Up".equals(orientation) || !spearObject.properties.containsKey("Direction")) {
			angle = 0;
			screenRectangle.width = spearObject.bounds.width;
			screenRectangle.height = spearObject.bounds.width * assetWidth / assetHeight;
			this.setOrigin(screenRectangle.width * 0.5f, screenRectangle.height * 0.5f);
		} else if ("Down".equals(orientation)) {
			angle = 180;
			screenRectangle.width = spearObject.bounds.width;
			screenRectangle.height = spearObject.bounds.width * assetWidth / assetHeight;
			this.setOrigin(screenRectangle.width * 0.5f, screenRectangle.height * 0.4f);
		} else if ("Left".equals(orientation)) {
			// When turned sideways, the bounds height becomes the drawn width, because the texture
			// is rotated a quarter turn.
			angle = 90;
			screenRectangle.width = spearObject.bounds.height;
			screenRectangle.height = spearObject.bounds.height * assetHeight / assetWidth;
			this.setOrigin(screenRectangle.width * 0.4f, screenRectangle.height * 0.4f);
		} else {
			// A direction other than the four known strings keeps angle 0 and leaves the
			// rectangle's size untouched here, setting only the origin.
			if ("Right".equals(orientation)) {
				angle = -90;
				screenRectangle.width = spearObject.bounds.height;
				screenRectangle.height = spearObject.bounds.height * assetHeight / assetWidth;
			}
			this.setOrigin(screenRectangle.width * 0.5f, screenRectangle.height * 0.5f);
		}
		// Receives the raw property, which is null when "Direction" is absent.
		body.steer(orientation);
		// The body position is its centre, so half its size is subtracted to get the lower-left
		// corner in screen units.
		screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
		screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);

		stateTime = 0f;	
	}

	
	@Override
	public void act(float delta) {
		if (active) {
			stateTime += delta;
			screenRectangle.x = transformToScreen(this.body.getX() - this.body.getWidth() * 0.5f);
			screenRectangle.y = transformToScreen(this.body.getY() - this.body.getHeight() * 0.5f);
			// remove() detaches the actor from the stage, but super.act still runs for this frame.
			if (removed) 
				this.remove();
			super.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			// Z-index 0 is reset on every draw, so the spear is drawn first among its parent's
			// children.
			setZIndex(0);
			super.draw(batch, parentAlpha);
			batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.spearShine)
					.getKeyFrame(stateTime), 
					screenRectangle.x, screenRectangle.y,
					this.getOriginX(), this.getOriginY(),
					screenRectangle.width, screenRectangle.height,
					this.getScaleX(), this.getScaleY(), angle
					);
		}
	}


	@Override
	public void eaten() {
	}

	@Override
	public void pop() {
	}

	@Override
	public void reset() {
	}

}
