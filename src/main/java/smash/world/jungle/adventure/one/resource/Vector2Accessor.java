/*
 * A Tween Engine accessor that casts each target to an OrthographicCamera and reads or writes its
 * position, so tweens registered with it pan a camera.
 */
package smash.world.jungle.adventure.one.resource;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.OrthographicCamera;

// tween types: 1 = x, 2 = y, 3 = x and y
public class Vector2Accessor implements TweenAccessor {

    @Override
    public final int getValues(Object object, int tweenType, float[] returnValues) {
        OrthographicCamera target = (OrthographicCamera) object;
        switch (tweenType) {
        case 1:
            returnValues[0] = target.position.x;
            return 1;
        case 2:
            returnValues[0] = target.position.y;
            return 1;
        case 3:
        	returnValues[0] = target.position.x;
        	returnValues[1] = target.position.y;
            return 2;
        default:
            // An unknown type returns -1. The assert fires only when assertions are enabled.
            assert false;
            return -1;
        }
    }

    @Override
    public final void setValues(Object object, int tweenType, float[] newValues) {
        OrthographicCamera target = (OrthographicCamera) object;
        switch (tweenType) {
        case 1:
            target.position.x = newValues[0];
            break;
        case 2:
            target.position.y = newValues[0];
            break;
        case 3:
        	target.position.x = newValues[0];
        	target.position.y = newValues[1];
        	break;
        default:
            assert false;
        }
    }
}
