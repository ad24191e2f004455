/*
 * Draws a rope-like swing as a chain of segments whose positions follow a physics body built by
 * WorldUtils. The constructor reads the map object's Length property, creates the body and one
 * screen rectangle per link, and act copies each link's position into its rectangle and the body
 * angle into the actor's rotation. draw then paints every rectangle but the last with the middle
 * texture and the last with the tip texture, so rectangles sit at their starting spot until act
 * has run.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.bodies.SwingPhysics;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class Swing extends GameActor {

	private float swingWidth;
	private float swingLength;
	
	private SwingPhysics body;
	
	private Array<Rectangle> bodyRectangles;
	
	public Swing(MapObject mapObject) {
		super(mapObject);
		this.swingWidth = 14;
		// The Length property must be a String holding a number, or the cast or the parse throws
		// and the swing is never built.
		this.swingLength = Float.parseFloat((String) mapObject.properties.get("Length"));
		// The body height is Length times the tile height, e.g. Length 3 with a 32-high bounds
		// gives 96.
		this.body = WorldUtils.createSwing(mapObject.bounds.x, mapObject.bounds.y, swingWidth, swingLength * mapObject.bounds.height);
		this.body.swing = this;

		bodyRectangles = new Array<Rectangle>();
		// One rectangle per whole or partial unit of Length, plus one for the tip: Length 3 gives
		// i = 0, 1, 2 and then the extra, so 4 rectangles; Length 2.5 also gives 4.
		for (int i = 0; i < swingLength; i++)
			bodyRectangles.add(
					new Rectangle(-10, 0, mapObject.bounds.width, mapObject.bounds.height));
		bodyRectangles.add(
				new Rectangle(-10, 0, mapObject.bounds.width, mapObject.bounds.height));
	}

	@Override
	public void act(float delta) {
		if (active) {
			super.act(delta);
			for (int i = 0; i < bodyRectangles.size; i++) {
				// Each rectangle is centred on its link by subtracting half its size from the
				// link's screen position.
				bodyRectangles.get(i).x = transformToScreen(body.linkPosition(i).x) - bodyRectangles.get(i).width * 0.5f;
				bodyRectangles.get(i).y = transformToScreen(body.linkPosition(i).y) - bodyRectangles.get(i).height * 0.5f;
			}
			// Body angle is in radians; convert to degrees.
			setRotation(body.getAngle() * 57.295776F);
		}
	}

	@Override
	public void draw(Batch spriteBatch, float alpha) {
		if (active) {
			// Index 0 puts the swing first among its siblings, so it is drawn beneath them.
			setZIndex(0);
			// Every segment uses the whole actor's rotation, not a per-link angle.
			for (int i = 0; i < bodyRectangles.size - 1; i++)
				spriteBatch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.swingMid),
						bodyRectangles.get(i).x, bodyRectangles.get(i).y,
						bodyRectangles.get(i).width * 0.5f, bodyRectangles.get(i).height * 0.5f,
						bodyRectangles.get(i).width, bodyRectangles.get(i).height,
						1, 1, getRotation());
			spriteBatch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.swingTip),
					bodyRectangles.get(bodyRectangles.size - 1).x, bodyRectangles.get(bodyRectangles.size - 1).y,
					bodyRectangles.get(bodyRectangles.size - 1).width * 0.5f, bodyRectangles.get(bodyRectangles.size - 1).height * 0.5f,
					bodyRectangles.get(bodyRectangles.size - 1).width, bodyRectangles.get(bodyRectangles.size - 1).height,
					1, 1, getRotation());
			super.draw(spriteBatch, alpha);
		}
	}
}
