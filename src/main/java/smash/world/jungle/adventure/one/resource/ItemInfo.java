/*
 * Map node record for an item, holding its count, limit, key and path.
 */
package smash.world.jungle.adventure.one.resource;

public final class ItemInfo extends MapNode {
    public int count;
    public int limit;
    public String key;
    public String path;
}
