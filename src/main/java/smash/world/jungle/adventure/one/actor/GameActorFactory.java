/*
 * Builds an actor by reflection. The class name is this package plus the map object's type, and
 * the class must be public, have a public constructor taking a MapObject, and extend GameActor.
 */
package smash.world.jungle.adventure.one.actor;

import java.lang.reflect.Constructor;

import smash.world.jungle.adventure.one.config.MapObject;

public class GameActorFactory {

    public static GameActor build(MapObject tileObject) {

        Class<?> ac;

        try {

            // For example, type "Coin" resolves to smash.world.jungle.adventure.one.actor.Coin.
            String classPrefix = GameActorFactory.class.getPackage().getName() + ".";

            ac = Class.forName(classPrefix + tileObject.getType());

            Constructor<?> constructor = ac.getConstructor(MapObject.class);

            Object newGameActor = constructor.newInstance(tileObject);

            return (GameActor) newGameActor;
        } catch (Exception e) {
            // Any failure lands here: unknown class, missing constructor, constructor exception or
            // failed cast. The tile position is printed as bounds divided by 32, then a
            // RuntimeException naming the type is thrown without the cause.
            int x = (int) (tileObject.bounds.x / 32.0f);
            int y = (int) (tileObject.bounds.y / 32.0f);
            System.out.println(String.format("broken tile at (%2d,%2d)", x, y));
            throw new RuntimeException("can not create GameActor for " + tileObject.getType());
        }

    }
}
