/*
 * Sand platform that builds a physics body from its map bounds and draws the object's sprite tiled
 * across the bounds width at the level's tile size. act does nothing, so drawing always uses the
 * original map position. Each draw lifts its z index above the controller's max actor.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;

import smash.world.jungle.adventure.one.bodies.SandPlatform;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.config.PlayerController;

public class SandBrick extends GameActor {
	private SandPlatform body;
	private MapObject object;
	private float tileWidth;
	private float tileHeight;
	
	public SandBrick(MapObject object) {
		super(object);
		this.body = WorldUtils.createSandBrick(object.bounds
				.x, object.bounds.y, object.bounds.width, object.bounds.height);

		this.body.brick = this;
		this.object = object;
		// Tile size is read once here, so the controller's stage and level must already exist when
		// the brick is built.
		tileWidth = PlayerController.getInstance().stage.getLevel().tileWidth;
		tileHeight = PlayerController.getInstance().stage.getLevel().tileHeight;
	}

	@Override
	public void act(float delta) {
		
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(active) {

			setZIndex(
					PlayerController.getInstance().max.getZIndex() + 1
					);

			// A width of 96 with 32 px tiles draws at offsets 0, 32 and 64. A width of 80 also
			// draws at 64, so the last tile reaches 96.
			for(
					float i = 0; 
					i < object.bounds.width;
					i += tileWidth
			   ){
				batch.draw(
					object.sprite,
					object.bounds.x + i,
					object.bounds.y,
					tileWidth,
					tileHeight 
				);
			}
		}
	}
}
