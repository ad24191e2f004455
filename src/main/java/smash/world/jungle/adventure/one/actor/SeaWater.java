package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.b_2;

import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;

public class SeaWater extends WaterActor {
	private float animationDuration;

	public SeaWater(MapObject object) {
		super(object);
	}

	@Override
	public void draw(b_2 batch, float parentAlpha) {
		// Only the splash is drawn, at a fixed 72 by 64 size; the splash stops and its time resets
		// once the animation finishes.
		if (waterdrop) {
			batch.a(NewAssetsManager.getInstance().getAnimation(
							AnimationPath.seaWaterDrop
							).a(waterdropStateTime), 
					waterdropPosition,
					screenRectangle.d,
					72,
					64);

			if(NewAssetsManager.getInstance().getAnimation(
						AnimationPath.seaWaterDrop
						).b(waterdropStateTime)) {
				waterdrop = false;
				waterdropStateTime = 0;
			}
		}		
	}
}
