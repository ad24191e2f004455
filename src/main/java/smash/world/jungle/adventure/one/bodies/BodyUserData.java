/*
 * Carrier attached to Box2D bodies. create fills in name and owner, and UserDataType holds the
 * name strings that bodies are matched by.
 */
package smash.world.jungle.adventure.one.bodies;

/**
 * User data of a Box2D body: its name, and the owner that gets its contacts.
 */
public class BodyUserData {
   public String name;
   public Object owner;
   /**
    * create never sets this, so it stays null unless a caller assigns it.
    */
   public Category category;

   public static BodyUserData create(String name, Object owner) {
      BodyUserData data = new BodyUserData();
      data.name = name;
      data.owner = owner;
      return data;
   }

   public enum Category { CACTUS, HORNET }

   public static final class UserDataType {
      /**
       * Some constants share one string: SAND_PLATFORM and SAND are both "sand", SPIKES equals
       * TRAP's "trap", and BREAKABLE is "cactus". A string match cannot tell these apart.
       */
      public static final String SNAKE = "snake", SNAIL = "snail", CLOUD_PIG = "cloud_pig", SPIDER = "spider",
            CANNON_BULLET = "cannon_bullet", SKELETON = "skeleton", SKULL = "skull", HORNET = "hornet",
            SWORD_FISH = "sword_fish", SPINE_WORM = "spine_worm", SCORPION = "scorpion",
            ENEMY_WEAPON = "enemy_weapon", SAND_PLATFORM = "sand", SAND = "sand", PIPE_SENSOR = "pipe_sensor",
            FRAME = "frame", SPRING = "spring", VINE = "vine", SWING = "swing", TRAP = "trap", SENSOR = "sensor",
            SPIDER_KING = "spider_king", ENEMY = "enemy", ACTOR = "actor", LAVA = "lava", SPIKES = TRAP,
            ROCK = "rock", BREAKABLE = "cactus";
   }
}
