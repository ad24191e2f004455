package smash.world.jungle.adventure.one.resource;

import a.a.e;
import com.badlogic.gdx.graphics.j;

// tween types: 1 = x, 2 = y, 3 = x and y
public class Vector2Accessor implements e {

    /**
     * This returns the number of values written: one for x or y alone, two for both.
     */
    @Override
    public final int a(Object object, int tweenType, float[] returnValues) {
        j target = (j) object;
        switch (tweenType) {
        case 1:
            returnValues[0] = target.a.a;
            return 1;
        case 2:
            returnValues[0] = target.a.b;
            return 1;
        case 3:
        	returnValues[0] = target.a.a;
        	returnValues[1] = target.a.b;
            return 2;
        default:
            assert false;
            return -1;
        }
    }

    /**
     * This writes back only the components that the tween type selects.
     */
    @Override
    public final void b(Object object, int tweenType, float[] newValues) {
        j target = (j) object;
        switch (tweenType) {
        case 1:
            target.a.a = newValues[0];
            break;
        case 2:
            target.a.b = newValues[0];
            break;
        case 3:
        	target.a.a = newValues[0];
        	target.a.b = newValues[1];
        	break;
        default:
            assert false;
        }
    }
}
