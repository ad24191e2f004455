package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.math.k;
import com.badlogic.gdx.utils.a_2;

import smash.world.jungle.adventure.one.bodies.SwingPhysics;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

/**
 * Actor for a chain-like swing whose links are drawn from the positions of its physics body.
 */
public class Swing extends GameActor {

	private float swingWidth;
	private float swingLength;
	
	private SwingPhysics body;
	
	private a_2<k> bodyRectangles;
	
	public Swing(MapObject mapObject) {
		super(mapObject);
		this.swingWidth = 14;
		// The map object must carry a numeric "Length" property, or parsing fails.
		this.swingLength = Float.parseFloat((String) mapObject.properties.b("Length"));
		// Body length scales the map object's height by the link count.
		this.body = WorldUtils.createSwing(mapObject.bounds.c, mapObject.bounds.d, swingWidth, swingLength * mapObject.bounds.f);
		this.body.swing = this;

		bodyRectangles = new a_2<k>();
		// One rectangle per link, plus one more added after the loop for the tip, so the list
		// holds at least one entry even when the length is zero.
		for (int i = 0; i < swingLength; i++)
			bodyRectangles.a(
					new k(-10, 0, mapObject.bounds.e, mapObject.bounds.f));
		bodyRectangles.a(
				new k(-10, 0, mapObject.bounds.e, mapObject.bounds.f));
	}

	@Override
	public void act(float delta) {
		if (active) {
			super.act(delta);
			for (int i = 0; i < bodyRectangles.b; i++) {
				// Centres each rectangle on its link's position converted to screen units.
				bodyRectangles.a(i).c = transformToScreen(body.linkPosition(i).d) - bodyRectangles.a(i).e * 0.5f;
				bodyRectangles.a(i).d = transformToScreen(body.linkPosition(i).e) - bodyRectangles.a(i).f * 0.5f;
			}
			// Body angle is in radians; convert to degrees.
			setRotation(body.getAngle() * 57.295776F);
		}
	}

	@Override
	public void draw(b_2 spriteBatch, float alpha) {
		if (active) {
			setZIndex(0);
			// All but the last rectangle use the middle texture; the last one is drawn with the
			// tip texture below.
			for (int i = 0; i < bodyRectangles.b - 1; i++)
				spriteBatch.a(NewAssetsManager.getInstance().getTextureRegion(TexturePath.swingMid),
						bodyRectangles.a(i).c, bodyRectangles.a(i).d,
						bodyRectangles.a(i).e * 0.5f, bodyRectangles.a(i).f * 0.5f,
						bodyRectangles.a(i).e, bodyRectangles.a(i).f,
						1, 1, getRotation());
			// Indexing with the size minus one relies on the extra tip rectangle added in the
			// constructor.
			spriteBatch.a(NewAssetsManager.getInstance().getTextureRegion(TexturePath.swingTip),
					bodyRectangles.a(bodyRectangles.b - 1).c, bodyRectangles.a(bodyRectangles.b - 1).d,
					bodyRectangles.a(bodyRectangles.b - 1).e * 0.5f, bodyRectangles.a(bodyRectangles.b - 1).f * 0.5f,
					bodyRectangles.a(bodyRectangles.b - 1).e, bodyRectangles.a(bodyRectangles.b - 1).f,
					1, 1, getRotation());
			super.draw(spriteBatch, alpha);
		}
	}
}
