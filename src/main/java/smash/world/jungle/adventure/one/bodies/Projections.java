/*
 * Helpers that measure or rotate a point against an axis direction, each working on a copy of the
 * point; a zero-length axis gives 0, or p itself in rotatedTo.
 */
package smash.world.jungle.adventure.one.bodies;

public final class Projections {

	/**
	 * Gives p's signed length along the axis: p (0,2) on axis (0,1) is rotated by −π/2 to (2,0),
	 * so the result is 2.
	 */
	public static float localSideOf(com.badlogic.gdx.math.Vector2 p, com.badlogic.gdx.math.Vector2 projectAxis)	{
		float side = 0.0f;
		if(projectAxis.len2() != 0.0f) {
			com.badlogic.gdx.math.Vector2 temp = new com.badlogic.gdx.math.Vector2 (p);
			temp.rotateRad(com.badlogic.gdx.math.MathUtils.atan2(-projectAxis.y, projectAxis.x));
			side = temp.x;
		}
		return side;
	}
	
	/**
	 * Gives the perpendicular offset (ax·py − ay·px)/|a|: p (2,0) on axis (0,1) is rotated by π to
	 * (−2,0), returning −2.
	 */
	public static float localAlongOf(com.badlogic.gdx.math.Vector2 p, com.badlogic.gdx.math.Vector2 projectAxis) {
		float along = 0.0f;
		if (projectAxis.len2() != 0)	{
			com.badlogic.gdx.math.Vector2 temp = new com.badlogic.gdx.math.Vector2 (p);
			temp.rotateRad(com.badlogic.gdx.math.MathUtils.atan2(-projectAxis.x, -projectAxis.y));
			along = temp.x;
		}
		return along;
	}

	/**
	 * Rotates p by the angle that turns (0,−1) onto the axis: axis (0,−1) leaves p as it is, and
	 * axis (1,0) rotates it by π/2.
	 */
	public static com.badlogic.gdx.math.Vector2 rotatedTo(com.badlogic.gdx.math.Vector2 p, com.badlogic.gdx.math.Vector2 projectAxis)	{
		if(projectAxis.len2() != 0.0f) {
			com.badlogic.gdx.math.Vector2 temp = new com.badlogic.gdx.math.Vector2 (p);
			com.badlogic.gdx.math.MathUtils.atan2(projectAxis.x, -projectAxis.y);
			temp.rotateRad(com.badlogic.gdx.math.MathUtils.atan2(projectAxis.x, -projectAxis.y));
			p 	 = temp;
		}
		return p;
	}
	
}
