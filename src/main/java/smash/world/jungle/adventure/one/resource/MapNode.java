/*
 * A world-map graph node holding a position, a position name, and its neighbors keyed by direction
 * name.
 */
package smash.world.jungle.adventure.one.resource;

import java.util.HashMap;

public class MapNode {
	public static String [] DIRECTIONS = {"Up","Down","Right","Left"};
	public float x;
	public float y;
	public HashMap<String, MapNode> neighbors = new HashMap<String, MapNode>();
	public String posName;
}
