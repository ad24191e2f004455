/*
 * A lazily created singleton that reads the TmxConfig file through the platform bridge once,
 * keeping one trimmed map path per line, and serves those paths by index. It also derives a
 * numeric world offset from which map is listed first.
 */
package smash.world.jungle.adventure.one.resource;

import java.util.ArrayList;
import com.badlogic.gdx.files.FileHandle;
import smash.world.jungle.adventure.one.audio.PlatformBridge;

public final class MapList {
	private static MapList instance = null;
	private ArrayList<String> mapPaths = new ArrayList<String>();

	private MapList() {
		loadConfig();
	}

	/**
	 * This is not synchronized. The first caller builds the instance and triggers the config read.
	 */
	public static MapList getInstance() {
		if (instance == null) {
			instance = new MapList();
		}
		return instance;
	}
	
	private void loadConfig() {
		// If the bridge returns null the list stays empty, so every index is invalid and
		// getMapPath returns null.
		FileHandle file = PlatformBridge.getInstance().getFileHandle("TmxConfig");
		
		if (file != null) {
			// Lines are split on newline only. Trim strips any carriage return, blank lines in the
			// middle become empty entries, and trailing empty pieces are dropped by split.
			for (String path : file.readString().split("\n")) {
				mapPaths.add(path.trim());
			}
		}
	}

	public String getMapPath(int id) {
		if (id < 0 || id >= mapPaths.size()) {
			return null;
		} else {
			return mapPaths.get(id);

		}
	}
	
	/**
	 * Maps the first listed path to a multiple of ten. For example, world_map3 gives 20, and any
	 * unlisted path gives 50.
	 */
	public int getFirstWorldOffset() {

		if (mapPaths == null || mapPaths.size() == 0) return 0;

		if (mapPaths.get(0).equals("map/world_map1.tmx")) {
			return 0;
		} else if (mapPaths.get(0).equals("map/world_map2.tmx")) {
			return 10;
		} else if (mapPaths.get(0).equals("map/world_map3.tmx")) {
			return 20;
		} else if (mapPaths.get(0).equals("map/world_map4.tmx")) {
			return 30;
		} else if (mapPaths.get(0).equals("map/world_map5.tmx")) {
			return 40;
		} else {
			return 50;
		}
	}
	
	public boolean isValidIndex(int id) {
		return (id >= 0 && id < mapPaths.size());
	}
}
