/*
 * Holds one animation description string per game animation in public static fields that all start
 * as null. PathLoader.loadAnimationByLocal fills them by reflection, matching each field name
 * exactly to a key in AnimationConfig. Renaming a field therefore needs the same rename in every
 * config section. A field whose key is missing from both the device language section and the
 * DEFAULT section ends up null.
 */
package smash.world.jungle.adventure.one.resource;

public class AnimationPath {

    public static String snakemove;
    public static String snailmove;
    public static String flySnail;
    public static String snailshell;
    public static String spider;
    public static String hornet;
    public static String boxOpenShing;
    public static String brickShine;
    public static String spearShine;
    public static String blueFireHead;
    public static String blueFireTail;
    public static String stoneMonsterWalk;
    public static String stoneMonsterThrow;
    public static String cactusKingArm;
    public static String cactusKingSmoke;
    public static String spiderKing;
    public static String boomerangsMonsterThrow;
    public static String boomerangsMonsterWalk;
    public static String smallMaxRip;
    public static String maxBlink;
    public static String smallMaxStand;
    public static String smallMaxMoving;
    public static String smallMaxSwingClimb;
    public static String smallMaxInPipe;
    public static String smallMaxClimb;
    public static String bigMaxStand;
    public static String bigMaxMoving;
    public static String bigMaxSwingClimb;
    public static String bigMaxInPipe;
    public static String bigMaxClimb;
    public static String superMaxStand;
    public static String superMaxMoving;
    public static String superMaxClimb;
    public static String superMaxInPipe;
    public static String superMaxSwingClimb;
    public static String waterDrop;
    public static String maxThrowAxe;
    public static String axeHit;
    public static String baseball;
    public static String smoke;
    public static String cannonFire;
    public static String cloudPig;
    public static String swamp;
    public static String reviveHead;
    public static String dailyGet;
    public static String coinBlink;
    public static String spring;
    public static String pickCoinEffect;
    public static String inPipeEffect;
    public static String seaWaterDrop;
    public static String seaWater;
    public static String fish;
    public static String fishTurnDown;
    public static String swordFish;
    public static String oasisWaterDrop;
    public static String lightOnButtonEffect;
    public static String mapMaxRight;
    public static String mapMaxLeft;
    public static String mapMaxUp;
    public static String mapMaxDown;
    public static String smartShell;
    public static String smartSnail;
    public static String spineWorm;
    public static String bulletEffect;
    public static String skullRun;
    public static String skullWalk;
    public static String bossFly;
    public static String cannotPlayButtonOut;
    public static String playButtonOut;
}
