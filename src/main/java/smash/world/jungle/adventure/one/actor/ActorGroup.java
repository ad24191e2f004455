/*
 * Groups GroupActor instances under one scene2d Actor. act and draw are forwarded to each member
 * in insertion order, so the whole set updates, renders and takes a z-index as a single stage
 * entry.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class ActorGroup extends Actor {

	private Array<GroupActor> actors;
	private String groupTag;

	public ActorGroup(String groupTag) {
		this.actors = new Array<GroupActor>();
		this.groupTag = groupTag;
	}

	@Override
	public void act(float delta) {
		for (GroupActor actor : actors) {
			actor.act(delta);
		}
	}

	/**
	 * Appends the member and gives it a back-reference to this group through setGroup.
	 */
	public void addActor(GroupActor actor) {
		actors.add(actor);
		actor.setGroup(this);
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		for (GroupActor actor : actors) {
			actor.draw(batch, parentAlpha);
		}
	}

	public Array<GroupActor> getActors() {
		return actors;
	}

	public String getGroupTag() {
		return groupTag;
	}

	public void setGroupZIndex(int zIndex) {
		this.setZIndex(zIndex);
	}

}
