package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.utils.a_2;

/**
 * Holds actors in its own list rather than as stage children, so only act and draw below reach
 * them, in insertion order.
 */
public class ActorGroup extends b_2 {

	private a_2<GroupActor> actors;
	private String groupTag;

	public ActorGroup(String groupTag) {
		this.actors = new a_2<GroupActor>();
		this.groupTag = groupTag;
	}

	@Override
	public void act(float delta) {
		for (GroupActor actor : actors) {
			actor.act(delta);
		}
	}

	/**
	 * Links the actor back to this group; it is never removed from the list here.
	 */
	public void addActor(GroupActor actor) {
		actors.a(actor);
		actor.setGroup(this);
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
		for (GroupActor actor : actors) {
			actor.draw(batch, parentAlpha);
		}
	}

	public a_2<GroupActor> getActors() {
		return actors;
	}

	public String getGroupTag() {
		return groupTag;
	}

	public void setGroupZIndex(int zIndex) {
		this.setZIndex(zIndex);
	}

}
