/*
 * Builds a navigation graph from the "path" object layer of a tiled map in two passes. The first
 * pass makes one node per object at the center of its rectangle, turning objects of type Level
 * into level nodes that carry LevelOrder in count, LevelName in key, MapFilePath in path, and an
 * optional unlock price. The second pass links each node to the nodes named by its Up, Down, Right
 * and Left properties. Lookups go by level order or position name, and findNeighborTowards picks
 * the neighbor step with the fewest hops toward a target.
 */
package smash.world.jungle.adventure.one.resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Vector2;
import smash.world.jungle.adventure.one.audio.WorldMapStore;

public final class WorldMap {
	ArrayList<MapNode> levels;
	/**
	 * Keyed by LevelOrder. A repeated order replaces the earlier entry here, while both nodes stay
	 * in levels.
	 */
	HashMap<Integer, ItemInfo> levelsByOrder;
	private int maxLevelOrder = 0;
	private HashMap<String, MapNode> nodesByPos; // maps pos name to node

	public WorldMap(TiledMap tiledMap) {

		levels = new ArrayList<MapNode>();
		levelsByOrder = new HashMap<Integer, ItemInfo>();
		nodesByPos = new HashMap<String, MapNode>();

		// The layer must exist under this name, otherwise laumap is null and the loop throws.
		MapLayer laumap = tiledMap.getLayers().get("path");

		for (MapObject recObj : laumap.getObjects()){
			// Compute position in the world
			MapProperties props = recObj.getProperties();

			// Values are cast and unboxed directly, so each object needs Float x, y, width and
			// height, plus a String Type, or a ClassCastException or NullPointerException is
			// thrown.
			float rx = (Float) props.get("x");
			float ry = (Float) props.get("y");
			float width = (Float) props.get("width");
			float height = (Float) props.get("height");
			Vector2 pos = new Vector2((rx + width / 2),
					(float) (ry + height / 2));

			// Level node or plain node?
			String type = (String) props.get("Type");

			if (type.equals("Level")) {
				ItemInfo levelNode = new ItemInfo();
				String sLevelOrder = (String) props.get("LevelOrder");
				// A non-numeric LevelOrder makes parseInt throw a NumberFormatException.
				int levelOrder = Integer.parseInt(sLevelOrder);
				levelNode.count = levelOrder;
				levelsByOrder.put(levelOrder, levelNode);
				levelNode.key = (String) props.get("LevelName");
				levelNode.path = (String) props.get("MapFilePath");

				// optional unlock price
				String sBlockLimit = (String) props.get("unlockPrice");
			    // The price is used only when present and accepted by WorldMapStore.isDigits.
			    // Otherwise limit keeps its default.
			    if (sBlockLimit != null && WorldMapStore.isDigits(sBlockLimit)){
			    	int limit = Integer.parseInt(sBlockLimit);
					levelNode.limit = limit;
			    }
				levelNode.x = pos.x;
				levelNode.y = pos.y;
				levelNode.posName = (String) props.get("PosName");
				levels.add(levelNode);

				// A repeated PosName replaces the earlier node in this map, though both remain in
				// levels.
				nodesByPos.put(levelNode.posName, levelNode);
				maxLevelOrder = Math.max(maxLevelOrder, levelOrder);
			} else {
				// Just put the node there
				MapNode mapNode = new MapNode();
				mapNode.x = pos.x;
				mapNode.y = pos.y;
				mapNode.posName = (String) props.get("PosName");
				levels.add(mapNode);
				nodesByPos.put(mapNode.posName, mapNode);
			}
		}

		// Iterate again, computing neighbors
		for (MapObject recObj : laumap.getObjects()){
			MapProperties props = recObj.getProperties();
			String posName = (String) props.get("PosName");
			MapNode node = nodesByPos.get(posName);

			for (String dir : MapNode.DIRECTIONS) {
				String neighbor = (String) props.get(dir);

				if (neighbor != null) {
					MapNode neighborNode = nodesByPos.get(neighbor);
					// An unknown name is only printed, and null is still stored under that
					// direction.
					if (neighborNode == null)
						System.out.println("error"+":" + posName + "\t dir " + dir + neighbor);
					
					node.neighbors.put(dir, neighborNode);
				}
			}
		}
	}

	/**
	 * Returns every node one hop beyond the frontier, minus the frontier itself. Nodes from
	 * earlier frontiers are not excluded, so on a cycle the expansion can revisit them.
	 */
	private static HashSet<MapNode> getNextFrontier(Set<MapNode> frontier) {
		HashSet<MapNode> ret = new HashSet<MapNode>();
		for (MapNode n : frontier) {
			ret.addAll(n.neighbors.values());
		}
		ret.removeAll(frontier);
		return ret;
	}

	public ItemInfo getLevel(int levelOrder) {
		return levelsByOrder.get(levelOrder);
	}

	public MapNode getNode(String posName) {
	    return (posName == null) ? null : nodesByPos.get(posName);
    }
	
	public MapNode findNeighborTowards(MapNode from, MapNode to) {
	
		if (from == to)
			return to;

		// What neighbor of 'from' yields a shortest distance to to?
		Collection<MapNode> neighbors = from.neighbors.values();

		MapNode best = null;
		// No shortest path has more hops than there are nodes, so the node count bounds the
		// search.
		int bestDist = levels.size();
		for (MapNode neighbor : neighbors) {
			HashSet<MapNode> open = new HashSet<MapNode>();
			open.add(neighbor);
			int dist = 0;
			// This ends once to is found or no shorter distance than the best so far is possible.
			while (!open.contains(to) && dist < bestDist) {
				open = getNextFrontier(open);
				dist++;
			}

			if (dist < bestDist) {
				best = neighbor;
				bestDist = dist;
			}
		}

		// Null when from has no neighbors or none reaches the target in fewer hops than the node
		// count.
		return best;
	}

}
