package smash.world.jungle.adventure.one.actor.group;

import java.lang.reflect.Constructor;

import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Groups are found by reflection, so each subclass must keep a public (String, Stage) constructor.
 */
public class GroupFactory {

	/**
	 * Creates the group class of this package whose simple name equals the tag.
	 */
	public static Group build(String groupTag, Stage stage) {
		Group group = null;
		try {
			String packageName = GroupFactory.class.getPackage().getName();
			String className = packageName + "." + groupTag;
            Class<?> clazz = Class.forName(className);
            Constructor<?> groupConstructor = clazz.getConstructor(String.class, Stage.class);
            group = (Group) groupConstructor.newInstance(groupTag, stage);
		} catch (Exception e) {
			// Any lookup or construction failure becomes this unchecked exception and the cause is
			// dropped.
			throw new RuntimeException("can not create Group for " + groupTag);
		}

		return group;
	}
}
