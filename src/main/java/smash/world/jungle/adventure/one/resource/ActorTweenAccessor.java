/*
 * Lets the Universal Tween Engine read and write an AnimationActor's position so that tweens can
 * move it along x, y or both. The engine calls getValues to capture start values and setValues on
 * each step. The tween type picks the coordinates, and getValues returns how many array slots it
 * filled.
 */
package smash.world.jungle.adventure.one.resource;

import aurelienribon.tweenengine.TweenAccessor;

public class ActorTweenAccessor implements TweenAccessor<AnimationActor> {

    // tween types: 1 = x, 2 = y, 3 = x and y
    @Override
    public final int getValues(AnimationActor target, int tweenType, float[] returnValues) {
        // Returns 1 for a single axis and 2 for type 3. An unknown type trips the assertion when
        // assertions are enabled and otherwise returns -1.
        switch (tweenType) {
            case 1:
                returnValues[0] = target.getX();
                return 1;
            case 2:
                returnValues[0] = target.getY();
                return 1;
            case 3:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            default:
                assert false;
                return -1;
        }
    }

    @Override
    public final void setValues(AnimationActor target, int tweenType, float[] newValues) {
        // Uses the same type codes as getValues and reads newValues in the same x-then-y order, so
        // both switches must change together.
        switch (tweenType) {
            case 1:
                target.setX(newValues[0]);
                break;
            case 2:
                target.setY(newValues[0]);
                break;
            case 3:
                target.setX(newValues[0]);
                target.setY(newValues[1]);
                break;
            default:
                assert false;
                break;
        }
    }
}
