package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.b_2;

import smash.world.jungle.adventure.one.bodies.SandPlatform;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.config.PlayerController;

/**
 * Sand platform drawn as a row of tiles across the map object's width.
 */
public class SandBrick extends GameActor {
	private SandPlatform body;
	private MapObject object;
	private float tileWidth;
	private float tileHeight;
	
	public SandBrick(MapObject object) {
		super(object);
		this.body = WorldUtils.createSandBrick(object.bounds
				.c, object.bounds.d, object.bounds.e, object.bounds.f);

		this.body.brick = this;
		this.object = object;
		tileWidth = PlayerController.getInstance().stage.getLevel().tileWidth;
		tileHeight = PlayerController.getInstance().stage.getLevel().tileHeight;
	}

	@Override
	public void act(float delta) {
		
	}

	@Override
	public void draw(b_2 batch, float parentAlpha) {
		if(active) {

			// Raised above the max actor each frame so the brick renders in front of it.
			setZIndex(
					PlayerController.getInstance().max.getZIndex() + 1
					);

			// The last tile is drawn at full tile width even if it overshoots the bounds width.
			for(
					float i = 0; 
					i < object.bounds.e;
					i += tileWidth
			   ){
				batch.a(
					object.sprite,
					object.bounds.c + i,
					object.bounds.d,
					tileWidth,
					tileHeight 
				);
			}
		}
	}
}
