/*
 * Lazily created singleton that loads level progress from local JSON, keeps it in a public
 * WorldMapData, and derives a set of unlocked world indices from the unlocked level numbers.
 * Construction runs load, which migrates the older save into the new file, reads the new file or
 * builds defaults, then runs ensureDefaults. buildUnlockedIds then maps each numeric level string
 * to a world index, ten levels per world. unlockLevel updates both the saved set and the index set
 * and writes the file at once; save overwrites the new file with the whole data object.
 */
package smash.world.jungle.adventure.one.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.SerializationException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import smash.world.jungle.adventure.one.resource.LevelMap;
import smash.world.jungle.adventure.one.resource.MapList;

public final class WorldMapStore
{
  private static WorldMapStore instance;
  /**
   * World indices (level number minus one, divided by ten) that have at least one unlocked level.
   */
  private HashSet<Integer> unlockedIds = new HashSet();
  public WorldMapData data;

  private WorldMapStore()
  {
    load();
    buildUnlockedIds();
  }

  public static WorldMapStore getInstance()
  {
    if (instance == null)
      instance = new WorldMapStore();
    return instance;
  }

  /**
   * Checks each character with Character.isDigit, printing it first; a null returns false.
   */
  public static boolean isDigits(String value) {
      boolean isDigit=true;
      if(value==null)
          return false ;

      for (int i = 0; i < value.length(); i++) {
          System.out.println(value.charAt(i));
          if (Character.isDigit(value.charAt(i))) {
              isDigit = true;
          } else {
              isDigit = false;
              break;
          }
      }
      return  isDigit;

  }


  /**
   * Levels 1-10 map to 0, 11-20 to 1, and so on; for example 21 gives (21-1)/10 = 2. Values below
   * 1 log an error and give 0.
   */
  private static int toWorldIndex(int levelNumber)
  {

      if(( levelNumber - 1)<0){
          System.err.print("error");
          return 0 ;
      }

      return (levelNumber - 1)/10  ;
  }

  private void buildUnlockedIds()
  {
    Iterator iterator = this.data.unlockLevels.iterator();
    while (iterator.hasNext())
    {
      String level = (String)iterator.next();
      // Non-numeric entries stay in the saved set but unlock no world.
      if (isDigits(level))
        this.unlockedIds.add(Integer.valueOf(toWorldIndex(Integer.parseInt(level))));
    }
  }

  private void load()
  {
    com.badlogic.gdx.files.FileHandle newFile = Gdx.files.local(".worlddbnew");
    com.badlogic.gdx.files.FileHandle oldFile = Gdx.files.local(".worlddb");
    System.out.println("check old:" + oldFile.exists());
    // Migration runs only while the new file is absent; once save has written it, later launches
    // read the new file instead.
    if ((oldFile.exists()) && (!newFile.exists()))
    {
      // Migrate the old save format into the new one
      oldFile = Gdx.files.local(".worlddb");
      Json json = new Json();
      json.setIgnoreUnknownFields(true);
      try
      {
        OldWorldData oldData = json.fromJson(OldWorldData.class, oldFile.readString());
        if (oldData != null)
        {
          // Defaults are created before copying, so the migrated entries land in fresh
          // collections.
          createDefaultData();
          Iterator iterator = oldData.a.keySet().iterator();
          String level;
          while (iterator.hasNext())
          {
            // Old keys such as level12 become 12, and each migrated level is given the value 3 in
            // the star map.
            level = ((String)iterator.next()).replace("level", "");
            if (isDigits(level))
            {
              System.out.println("old orderid set star:" + level);
              this.data.levelStarMap.put(level, "3");
            }
          }
          iterator = oldData.c.iterator();
          while (iterator.hasNext())
          {
            level = ((String)iterator.next()).replace("level", "");
            if (isDigits(level))
            {
              this.data.unlockLevels.add(level);
              this.unlockedIds.add(Integer.valueOf(toWorldIndex(Integer.parseInt(level))));
            }
          }
          this.data.maxStandPosName = oldData.b;
          this.data.playmapOrder = "0";
          save();
        }
      }
      catch (SerializationException e)
      {
        Gdx.app.log("error", "can not load old worldmap");
      }
    }
    else if (newFile.exists())
    {
      Json json = new Json();
      json.setIgnoreUnknownFields(true);
      try
      {
        this.data = json.fromJson(WorldMapData.class, newFile.readString());
      }
      catch (SerializationException e)
      {
      }
    }
    // Both a failed parse and a missing file reach this point with data null.
    if (this.data == null)
      createDefaultData();
    ensureDefaults();
  }

  private void createDefaultData()
  {
    this.data = new WorldMapData();
    this.data.levelStarMap = new HashMap();
    this.data.unlockLevels = new HashSet();
    this.data.playmapOrder = "0";
    this.data.maxStandPosName = "level1";
    this.data.userLevel = "1";
  }

  private void ensureDefaults()
  {
    if (this.data.levelStarMap == null)
      this.data.levelStarMap = new HashMap();
    // An empty set is replaced too, and the lines below always add levels 1, 11 and 21, so worlds
    // 0, 1 and 2 start unlocked.
    if ((this.data.unlockLevels == null) || (this.data.unlockLevels.size() <= 0))
      this.data.unlockLevels = new HashSet();
    if ((this.data.maxStandPosName == null) || (this.data.maxStandPosName.startsWith("link")))
      this.data.maxStandPosName = "level1";
    this.data.unlockLevels.add("1");
    this.data.unlockLevels.add("11");
    this.data.unlockLevels.add("21");
    // Each level with a star entry also counts as unlocked.
    Iterator iterator = this.data.levelStarMap.keySet().iterator();
    while (iterator.hasNext())
    {
      String level = (String)iterator.next();
      this.data.unlockLevels.add(level);
    }
  }

  public final boolean isWorldUnlocked(int worldIndex)
  {
    return this.unlockedIds.contains(Integer.valueOf(worldIndex));
  }

  public final int getCurrentMapIndex()
  {
    int i = 0;
    // A non-numeric order, or one for which MapList has no path, falls back to map 0.
    if (isDigits(this.data.playmapOrder))
    {
      i = Integer.parseInt(this.data.playmapOrder);
      if (MapList.getInstance().getMapPath(i) == null)
        i = 0;
    }
    return i;
  }

  public final void unlockLevel(int levelNumber)
  {
    HashMap<Integer, Boolean> states = LevelMap.getInstance().levelStates;
    if (states != null)
    {
      Boolean state = states.get(Integer.valueOf(levelNumber));
      // A level missing from LevelMap's states is unlocked, as is one marked true; false blocks
      // it, and a null states map makes the call do nothing.
      if ((state == null) || (state.booleanValue()))
      {
        this.data.unlockLevels.add(String.valueOf(levelNumber));
        this.unlockedIds.add(Integer.valueOf(toWorldIndex(levelNumber)));
        save();
      }
    }
  }

  public final void save()
  {
    Json json = new Json();
    // Overwrites the new save file (append false) with the full JSON of data.
    Gdx.files.local(".worlddbnew").writeString(json.toJson(this.data), false);
  }

  public static class WorldMapData
  {
    public String maxStandPosName;
    public String userLevel;
    public String playmapOrder;
    public HashMap<String, String> levelStarMap;
    public HashSet<String> unlockLevels;

    private WorldMapData()
    {
    }
  }

  // Field names are the keys of the old save file
  private static class OldWorldData
  {
    HashMap<String, String> a;
    String b;
    HashSet<String> c;
  }
}
