/*
 * Builds repeating scene2d shake and bounce actions from relative moveBy steps, so each full cycle
 * brings the actor back to where it started.
 */
package smash.world.jungle.adventure.one.audio;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * 动作预设快捷创建
 */
public final class ActionPresets {
    public static Action shake(float level, int count) {
        return Actions.repeat(count,
                Actions.sequence(Actions.moveBy(level, 0, 0.02f),
                        Actions.moveBy( -level, 0, 0.02f),
                        Actions.moveBy(0, level, 0.02f),
                        Actions.moveBy(0, -level, 0.02f)));
    }

    /**
     * Each half lasts 1/time seconds, so time 4 gives 0.25 s up and 0.25 s down per bounce.
     */
    public static Action bounceVertical(float level, int count, float time) {
        return Actions.repeat(count,
                Actions.sequence(Actions.moveBy(0, level, 1f / time),
                        Actions.moveBy(0, -level, 1f / time)));
    }
}
