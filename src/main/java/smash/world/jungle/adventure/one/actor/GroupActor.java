/*
 * Actor that belongs to an ActorGroup. getOtherActor returns the first group member that is not
 * itself.
 */
package smash.world.jungle.adventure.one.actor;

import smash.world.jungle.adventure.one.config.MapObject;

public class GroupActor extends GameActor {

    /**
     * This field hides GameActor's group field, and setGroup(ActorGroup) adds an overload beside
     * setGroup(Group) instead of overriding it.
     */
    private ActorGroup group;

    public GroupActor(MapObject tileObject) {
        super(tileObject);
    }

    /**
     * @return the group
     */
    public ActorGroup getGroup() {
        return group;
    }

    public GroupActor getOtherActor() {
        GroupActor other = null;
        try {

            // If group is null, the resulting exception is caught and printed and null is
            // returned, just as when no other member exists.
            for (GroupActor actor : group.getActors()) {
                if (actor != this) {
                    other = actor;
                    break;
                }
            }

            if (other == null)
                throw new Exception("Not found other actor");
        } catch (Exception ex) {
            System.out.println(ex);
        }

        return other;
    }

    /**
     * @param group the group to set
     */
    public void setGroup(ActorGroup group) {
        this.group = group;
    }

}
