/*
 * Pipe variant whose drawn sprite is 8 units taller than its map bounds; act and draw only
 * delegate to Pipe.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;

import smash.world.jungle.adventure.one.config.MapObject;

public class PipeBody extends Pipe {
	public PipeBody(MapObject mapObject) {
		super(mapObject);
		screenRectangle.height += 8;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
}
