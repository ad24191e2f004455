/*
 * An abstract linked node that exposes its neighbours, an active flag and an update step.
 */
package smash.world.jungle.adventure.one.bodies;

public abstract class Node {
	protected boolean active;

	public abstract Node getNext();

	public abstract Node getPrevious();

	public abstract boolean isActive();

	public abstract void update();
}
