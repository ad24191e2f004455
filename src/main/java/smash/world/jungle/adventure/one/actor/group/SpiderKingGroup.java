package smash.world.jungle.adventure.one.actor.group;

import com.badlogic.gdx.d.g;
import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.actor.PipeSensor;
import smash.world.jungle.adventure.one.actor.PipeSymbol;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class SpiderKingGroup extends Group {

	public SpiderKingGroup(String groupTag, h stage) {
		super(groupTag, stage);
	}

	/**
	 * Places the exit pipe to the boss chest level with its right-facing arrow; calling it twice
	 * adds duplicates.
	 */
	public void addPipeSensor() {
		// p1
		g props_p = new g();
		props_p.a("Dir", "RIGHT");
		props_p.a("PosTag", "p1");
		props_p.a("To", "p1");
		props_p.a("Type", "PipeSensor");
		props_p.a("mapPath", "map/world2/level_boss_chest.tmx");
		props_p.a("Guide", "True");
		MapObject mapObject_p = new MapObject(new Vector2(765,
				230), new Vector2(26, 80), props_p);

		PipeSensor pipeSensor_p = new PipeSensor(mapObject_p);
		stage.addActor(pipeSensor_p);

		Array keyFrames_p = new Array();
		keyFrames_p.a(NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.pipe_symbol_right));
		Animation animation_p = new Animation(
				0.01f, keyFrames_p);

		PipeSymbol pipeSymbol_p = new PipeSymbol(pipeSensor_p, animation_p);
		stage.addActor(pipeSymbol_p);
	}
}
