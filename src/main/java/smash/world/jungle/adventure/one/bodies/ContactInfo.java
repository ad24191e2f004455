/*
 * Holds what ContactTracker records about one touched fixture: the normal pointing from the
 * tracked body, the leftmost and rightmost manifold points, and a surface class flag of 1, 2 or 4.
 * getCoordinate gives that surface's horizontal speed.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;

public final class ContactInfo {
   public Fixture fixture;
   public Vector2 normal;
   public Vector2 lowPoint;
   public Vector2 highPoint;
   public int surfaceType = 4;
   public boolean flipped;

   public ContactInfo() {
      this.flipped = true;
      this.fixture = null;
   }

   /**
    * Requires fixture to be set. Paddle and MovingPlatform2 owners report their own velocity field
    * rather than the body's; every other body reports its linear x velocity.
    */
   public final float getCoordinate() {
      float value;
      if(this.fixture.getBody().getUserData() != null) {
         BodyUserData data = (BodyUserData)this.fixture.getBody().getUserData();
         if("paddle".equals(data.name)) {
            value = ((PaddleBody)data.owner).velocity.x;
         } else if(data.owner instanceof MovingPlatform2) {
            value = ((MovingPlatform2)data.owner).velocity.x;
         } else {
            value = this.fixture.getBody().getLinearVelocity().x;
         }
      } else {
         value = this.fixture.getBody().getLinearVelocity().x;
      }

      return value;
   }

   public final boolean isStaticBody() {
      return this.fixture.getBody().getType() == BodyDef.BodyType.StaticBody;
   }
}
