/*
 * Supplies boss-room behaviour on top of Group. shakeFloor looks through the actors already added
 * to the group and makes each skull generator or brick generator drop its object. Any other actor
 * is skipped. generateExit builds a pipe sensor, its arrow symbol and a lift from hand-made map
 * properties and puts them straight onto the stage.
 */
package smash.world.jungle.adventure.one.actor.group;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.actor.BrickGenerator;
import smash.world.jungle.adventure.one.actor.GameActor;
import smash.world.jungle.adventure.one.actor.Lift;
import smash.world.jungle.adventure.one.actor.PipeSensor;
import smash.world.jungle.adventure.one.actor.PipeSymbol;
import smash.world.jungle.adventure.one.actor.SkullGenerator;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class CactusKingGroup extends Group {

	public CactusKingGroup(String groupTag, Stage stage) {
		super(groupTag, stage);
	}

	/**
	 * A SkullGenerator only fires when canGenerateSkull allows it, but a BrickGenerator fires on
	 * every call, so repeated shakes keep adding bricks.
	 */
	public void shakeFloor() {
		for (GameActor actor : actors) {
			if (actor instanceof SkullGenerator) {
				SkullGenerator generator = (SkullGenerator) actor;
				if (generator.canGenerateSkull())
					generator.generateSkull();
			} else if (actor instanceof BrickGenerator) {
				BrickGenerator generator = (BrickGenerator) actor;
				generator.generateBrick();
			}

		}
	}

	/**
	 * The three new actors go to the stage and not to the actors list, so removeAllActors leaves
	 * them in place. Calling this twice adds a second exit and a second lift.
	 */
	public void generateExit() {
		MapProperties props_p = new MapProperties();
		props_p.put("Dir", "RIGHT");
		props_p.put("PosTag", "p1");
		props_p.put("To", "p1");
		props_p.put("Type", "PipeSensor");
		props_p.put("mapPath", "map/world3/level_chest.tmx");
		props_p.put("Guide", "True");
		// The sensor sits at (765, 410) and is 16 wide and 80 tall. The pipe leads to entry tag
		// "p1" of the chest level.
		MapObject mapObject_p = new MapObject(new Vector2(765,
				410), new Vector2(16, 80), props_p);

		PipeSensor pipeSensor_p = new PipeSensor(mapObject_p);
		stage.addActor(pipeSensor_p);

		Array<TextureRegion> keyFrames_p = new Array<>();
		keyFrames_p.add(NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.pipe_symbol_right));
		// There is only one key frame, so the 0.01 frame time has no effect and the symbol shows
		// one still image.
		Animation<TextureRegion> animation_p = new Animation<>(
				0.01f, keyFrames_p);

		PipeSymbol pipeSymbol_p = new PipeSymbol(pipeSensor_p, animation_p);
		stage.addActor(pipeSymbol_p);

		MapProperties props_lift = new MapProperties();
		props_lift.put("Type", "Lift");
		props_lift.put("Range", "7");
		props_lift.put("Dir", "U_D");
		props_lift.put("Speed", "3");
		// With "U_D", a range of 7 and a speed of 3, the lift starts upward and swings 7 units
		// either side of its starting height.
		MapObject mapObject_lift = new MapObject(new Vector2(576,
				480), new Vector2(64, 16), props_lift);

		Lift lift = new Lift(mapObject_lift);
		stage.addActor(lift);
	}
}
