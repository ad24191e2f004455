/*
 * Collects GameActors under one tag. addActor stores the actor and links it back to this group.
 * removeAllActors takes each actor off its parent and then empties the list.
 */
package smash.world.jungle.adventure.one.actor.group;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.actor.GameActor;

public class Group extends GameActor {

	protected String groupTag;
	protected Stage stage;
	protected Array<GameActor> actors;

	public Group(String groupTag, Stage stage) {
		this.groupTag = groupTag;
		this.stage = stage;
		actors = new Array<GameActor>();
	}

	public void addActor(GameActor actor) {
		actors.add(actor);
		actor.setGroup(this);
	}

	public Array<GameActor> getActors() {
		return actors;
	}

	public String getGroupTag() {
		return groupTag;
	}

	public void removeAllActors() {
		// Each actor leaves its parent first, then the list is cleared, so no stale links remain.
		for (GameActor actor : actors) {
			actor.remove();
		}
		actors.clear();
	}
}
