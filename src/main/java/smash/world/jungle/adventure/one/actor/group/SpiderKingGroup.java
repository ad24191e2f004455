/*
 * Puts the exit for the spider boss fight onto the stage. It adds a right-facing pipe sensor that
 * leads to the world-2 boss chest level, plus its arrow symbol.
 */
package smash.world.jungle.adventure.one.actor.group;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.actor.PipeSensor;
import smash.world.jungle.adventure.one.actor.PipeSymbol;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class SpiderKingGroup extends Group {

	public SpiderKingGroup(String groupTag, Stage stage) {
		super(groupTag, stage);
	}

	/**
	 * The sensor is 26 wide and 80 tall at (765, 230). It is added to the stage and not to this
	 * group's actors list, so removeAllActors won't remove it, and each call adds another sensor.
	 */
	public void addPipeSensor() {
		// p1
		MapProperties props_p = new MapProperties();
		props_p.put("Dir", "RIGHT");
		props_p.put("PosTag", "p1");
		props_p.put("To", "p1");
		props_p.put("Type", "PipeSensor");
		props_p.put("mapPath", "map/world2/level_boss_chest.tmx");
		props_p.put("Guide", "True");
		MapObject mapObject_p = new MapObject(new Vector2(765,
				230), new Vector2(26, 80), props_p);

		PipeSensor pipeSensor_p = new PipeSensor(mapObject_p);
		stage.addActor(pipeSensor_p);

		Array<TextureRegion> keyFrames_p = new Array<>();
		keyFrames_p.add(NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.pipe_symbol_right));
		// With a single frame, the 0.01 frame time does not matter, so the symbol stays static.
		Animation<TextureRegion> animation_p = new Animation<>(
				0.01f, keyFrames_p);

		PipeSymbol pipeSymbol_p = new PipeSymbol(pipeSensor_p, animation_p);
		stage.addActor(pipeSymbol_p);
	}
}
