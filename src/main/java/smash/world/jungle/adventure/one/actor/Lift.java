/*
 * Renders a moving lift backed by a MovingPlatform body. The constructor builds the body from the
 * map bounds and applies its map properties. Each frame, act copies the body's centre-based
 * position into screenRectangle, which draw then uses. Nothing updates or draws while active is
 * false.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.bodies.MovingPlatform;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class Lift extends GameActor {
	private MovingPlatform liftBody;
	private TextureRegion region;
	private float textureBias;

	/** 构造函数 */
	public Lift(MapObject mapObject) {
		super(mapObject);

		liftBody = WorldUtils.createLift(mapObject.bounds.x, mapObject.bounds.y, mapObject.bounds.width, mapObject.bounds.height);
		liftBody.attachActor(this);

		// The body position is its centre, so half the width and height are subtracted to get the
		// lower-left corner.
		screenRectangle.x = transformToScreen(liftBody.getX() - liftBody.getWidth() * 0.5f);
		screenRectangle.y = transformToScreen(liftBody.getY() - liftBody.getHeight() * 0.5f);

		if (mapObject.properties.containsKey("Speed")) {
			// The value must parse as a float; a non-numeric string throws NumberFormatException.
			// It is assigned before applyProperties reads the same properties.
			liftBody.speed = Float.parseFloat((String) mapObject.properties.get("Speed"));
		}

		liftBody.applyProperties(mapObject.properties);

		if (mapObject.properties.containsKey("Texture") && mapObject.properties.get("Texture") != null) {
			String path = (String) mapObject.properties.get("Texture");
			region = NewAssetsManager.getInstance().getTextureRegion(path);
			// A custom texture is drawn 4 units higher, and act adds this offset each frame. The
			// default lift texture gets no offset.
			textureBias = 4;
		} else {
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.lift);
			textureBias = 0;
		}
	}

	@Override
	public void act(float delta) {
		if (active) {
			screenRectangle.x = transformToScreen(liftBody.getX() - liftBody.getWidth() * 0.5f);
			screenRectangle.y = transformToScreen(liftBody.getY() - liftBody.getHeight() * 0.5f) + textureBias;
			super.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			super.draw(batch, parentAlpha);
			batch.draw(region, screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
		}
	}

	public void reset() {}
}
