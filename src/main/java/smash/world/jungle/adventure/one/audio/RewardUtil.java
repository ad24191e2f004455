/*
 * Creates Reward objects only for six known type names and reads their fields without failing on
 * null: a null reward gives type null and amount 0.
 */
package smash.world.jungle.adventure.one.audio;

import java.util.HashSet;

/**
 * 用于生成以及解析Reward的工具类
 */
public final class RewardUtil {
    /**
     * Filled lazily by the first createReward call.
     */
    static private HashSet<String> validTypes;
    static public String getRewardType(Reward reward) {
        String retval = null;
        try {
            if (reward != null) {
                retval = reward.type;
            }
        } catch (Exception ex) {
            // don't
        }
        return retval;
    }

    public static Reward createReward(String type, int amount) {
        if (null == validTypes) {
            validTypes = new HashSet<>();
        }
        // Refilled only while the set is empty.
        if (0 == validTypes.size()) {
            validTypes.add("gem");
            validTypes.add("ball");

            validTypes.add("coin");

            validTypes.add("burger");
            validTypes.add("cola");
            validTypes.add("speedboots");
        }

        Reward reward = null;
        // An unknown or null type prints an error and returns null; amount is not checked, so 0 or
        // negative values pass.
        if (validTypes.contains(type)) {
            reward = new Reward();
            reward.type = type;
            reward.amount = amount;
        } else {
            System.err.print("error rewardType");
        }

        return reward;
    }

    public static int getRewardAmount(Reward reward) {
        int retval = 0;
        try {
            if (reward != null) {
                retval = reward.amount;
            }
        } catch (Exception ex) {
            // don't
        }
        return retval;
    }
}
