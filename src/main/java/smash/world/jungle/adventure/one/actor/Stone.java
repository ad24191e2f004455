/*
 * Stone block backed by a static physics body from WorldUtils. It draws the stone-block texture
 * over its screen rectangle, and when removed it destroys its physics body before leaving the
 * stage.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;

import smash.world.jungle.adventure.one.bodies.StaticBody;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class Stone extends GameActor {

	/**
	 * Kept only so that remove can destroy the body.
	 */
	private StaticBody body;
	
	private TextureRegion texture;
	
	public Stone(MapObject stoneObject) {
		super(stoneObject);
		body = WorldUtils.createStone(stoneObject.bounds.x, stoneObject.bounds.y, stoneObject.bounds.width, stoneObject.bounds.height);
		texture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.stoneBlock);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The texture is drawn before super.draw, so anything GameActor draws appears on top.
		batch.draw(texture, screenRectangle.x, screenRectangle.y, 
				screenRectangle.width, screenRectangle.height);
		super.draw(batch, parentAlpha);
	}

	@Override
	public boolean remove() {
		// Destroying the body first keeps the stone from remaining in the physics world after the
		// actor is gone.
		WorldUtils.destroyStone(body);
		return super.remove();
	}
}
