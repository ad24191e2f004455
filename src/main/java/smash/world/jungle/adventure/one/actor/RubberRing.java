package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.f.a.a_2;
import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.h;

import smash.world.jungle.adventure.one.bodies.RingPlatform;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class RubberRing extends GameActor {
	private RingPlatform body;
	private h region;
	private a_2 shakeAction;

	private static final float textureHeight = 26f;
	private static final float textureWidth = 32f;

	public RubberRing(MapObject object) {
		super(object);

		// The body's bottom edge is placed so the 26-pixel ring sits at the top of the map
		// object's bounds.
		body = 
			WorldUtils.createRubberRing(
					object.bounds.c,
					object.bounds.d + (object.bounds.f - textureHeight),
					textureWidth,
					textureHeight
					);

		body.ring = this;
		// The screen rectangle is the body's lower-left corner converted to screen units.
		screenRectangle.c = transformToScreen(body.getX() - body.getWidth() * 0.5f);
		screenRectangle.d = transformToScreen(body.getY() - body.getHeight() * 0.5f);
		this.screenRectangle.e = textureWidth;
		this.screenRectangle.f = textureHeight;

		region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.TileSet1_RubberRing_Yellow);

		// The origin is the centre so scale and rotation pivot around the middle of the ring.
		setOrigin(screenRectangle.e * 0.5f, screenRectangle.f * 0.5f);

		// Four repeats of a rotate to 15, rotate to -15, then back to 0, about 0.16 seconds in
		// total; it is stored here but never added to the actor.
		shakeAction = 
			com.badlogic.gdx.f.a.a.a_2.a(
					com.badlogic.gdx.f.a.a.a_2.a(4,
						com.badlogic.gdx.f.a.a.a_2.a(
							com.badlogic.gdx.f.a.a.a_2.a(15.0f, 0.015f),
							com.badlogic.gdx.f.a.a.a_2.a(-15.0f, 0.015f),
							com.badlogic.gdx.f.a.a.a_2.a(0.0f, 0.01f)
							)
						)
					) ;		
	}	

	@Override
	public void act(float delta) {
		// While inactive, the ring neither follows its body nor runs its actions.
		if(active) {

			screenRectangle.c = transformToScreen(body.getX() - body.getWidth() * 0.5f);
			screenRectangle.d = transformToScreen(body.getY() - body.getHeight() * 0.5f);

			super.act(delta);
		}

	}

	public void requestShake() {
	}

	public void becomeRed() {
		region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.TileSet1_RubberRing_Red);
	}

	public void becomeYellow() {
		region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.TileSet1_RubberRing_Yellow);
	}
	@Override
	public void draw(b_2 batch, float parentAlpha) {
		if(active) {
			super.draw(batch, parentAlpha);

			// Drawn with the actor's origin, scale and rotation so actions on it show up visually.
			batch.a(
					region,
					screenRectangle.c,
					screenRectangle.d, 
					getOriginX(), 
					getOriginY(), 
					screenRectangle.e, 
					screenRectangle.f, 
					getScaleX(), 
					getScaleY(), 
					getRotation() 	
					);
		}
	}
}
