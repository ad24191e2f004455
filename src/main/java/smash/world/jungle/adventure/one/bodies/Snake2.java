/*
 * Runs one snake enemy's Box2D body: it patrols horizontally, turns around on side contacts, and
 * is knocked upward by a sliding snail, a charging skull, a weapon, a frame touching it from
 * above, or a trigger call. Contact callbacks mostly set flags and update consumes at most one of
 * them per step. update also switches the body between static and dynamic as it enters or leaves
 * active play, and reports each event to the Snake actor. Frames touched from above are kept in a
 * fixture list, and the snake registers itself with splitting platforms so they can trigger it.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.actor.Snake;
import smash.world.jungle.adventure.one.audio.SoundManager;

public final class Snake2
  extends PhysicsActor
  implements Trigger
{
  public Snake actor;
  /**
   * Never changed in this class, so a moving snake always travels at 2 units per second.
   */
  private float speed = 2.0F;
  /**
   * Starts at 0, so the snake stays still horizontally until a caller sets it to -1 or 1; each
   * side bump flips its sign.
   */
  public float direction = 0.0F;
  /**
   * Frame fixtures the snake is standing on, compared by identity and stored once each.
   */
  private Array<Fixture> fixtures = new Array<Fixture>();
  boolean bumpedLeft = false;
  boolean bumpedRight = false;
  boolean attacking = false;
  boolean hitFlag = false;
  boolean unusedFlagA = false;
  boolean unusedFlagB = false;
  /**
   * Makes a weapon knock the snake only on its first hit.
   */
  boolean weaponHit = false;
  /**
   * init sizes the body from these shared values instead of its bodyWidth and bodyHeight
   * arguments.
   */
  static float width = 0.9375F;
  static float height = 0.9375F;
  
  public Snake2(PhysicsWorld physicsWorld, float x, float y, float width, float height)
  {
    super(physicsWorld, x, y, width, height);
  }
  
  /**
   * Linear search by reference; returns the index in fixtures or -1 if absent.
   */
  private int indexOfFixture(Fixture fixture)
  {
    int i = 0;int count = this.fixtures.size;
    while (i < count)
    {
      if (fixture == this.fixtures.get(i)) {
        return i;
      }
      i++;
    }
    return -1;
  }
  
  @Override
  public final void update()
  {
    if (active)
    {
      // A side bump reverses direction and also zeroes vertical velocity.
      if (this.bumpedLeft)
      {
        this.bumpedLeft = false;
        this.direction *= -1.0F;
        this.body.setLinearVelocity(this.direction * this.speed, 0.0F);
      }
      else if (this.bumpedRight)
      {
        this.bumpedRight = false;
        this.direction *= -1.0F;
        this.body.setLinearVelocity(this.direction * this.speed, 0.0F);
      }
      else if (this.hitFlag)
      {
        this.hitFlag = false;
        enablePhysics();
        this.actor.hitByPlayer();
      }
      else if (this.attacking)
      {
        SoundManager.getInstance().playSound("audio/kick.wav", 1.0F);
        this.attacking = false;
        enablePhysics();
        this.body.setGravityScale(5.0F);
        this.body.resetMassData();
        // An impulse of 6 × mass gives an upward velocity change of exactly 6, whatever the mass.
        Vector2 impulse = new Vector2(0.0F, 6.0F * this.body.getMass());
        this.body.applyLinearImpulse(impulse, this.body.getWorldCenter(), true);
        this.actor.hitFromBottom();
      }
      // Leaving play returns the body to static with physics disabled and tells the actor to go
      // inactive.
      if (shouldDeactivate())
      {
        this.active = false;
        this.body.setType(BodyDef.BodyType.StaticBody);
        this.body.resetMassData();
        disablePhysics();
        this.actor.requestActive(false);
      }
    }
    else if (isOnScreen())
    {
      this.active = true;
      this.body.setType(BodyDef.BodyType.DynamicBody);
      this.body.resetMassData();
      this.body.setLinearVelocity(this.direction * this.speed, 0.0F);
      if (this.body.getLinearVelocity().x > 0.0F) {
        this.actor.turnRight();
      } else {
        this.actor.turnLeft();
      }
      this.actor.requestActive(true);
    }
    else
    {
      // Bumps gathered off screen are discarded so they cannot flip direction on reactivation.
      this.bumpedLeft = false;
      this.bumpedRight = false;
    }
  }
  
  public final void setPosition(float x, float y)
  {
    // Unlike the snail, keeps the current angle when moving the body.
    this.body.setTransform(x, y, this.body.getAngle());
  }
  
  @Override
  public final void init(float x, float y, float bodyWidth, float bodyHeight)
  {
    BodyUserData data = new BodyUserData();
    // The name set on the next line replaces this one, so other bodies see the snake as "snake".
    data.name = BodyUserData.UserDataType.ACTOR;
    data.name = "snake";
    data.owner = this;
    this.userData = data;
    
    BodyDef bodyDef = new BodyDef();
    bodyDef.type = BodyDef.BodyType.StaticBody;
    bodyDef.position.set(x, y);
    
    PolygonShape shape = new PolygonShape();
    shape.setAsBox(width * 0.5F, height * 0.5F);
    
    FixtureDef fixtureDef = new FixtureDef();
    fixtureDef.shape = shape;
    fixtureDef.density = 1.0F;
    fixtureDef.friction = 0.0F;
    
    this.body = this.world.world.createBody(bodyDef);
    this.body.createFixture(fixtureDef);
    this.body.setUserData(this.userData);
    this.body.setFixedRotation(true);
    // The body is static here, so gravity only matters once update makes it dynamic.
    this.body.setGravityScale(5.0F);
    this.body.resetMassData();
    shape.dispose();
    
    // Box2D ignores velocity on static bodies; update sets it again when the snake activates.
    this.body.setLinearVelocity(this.direction * this.speed, 0.0F);
    this.size.set(width, height);
  }
  
  @Override
  public final void beginContact(Contact contact)
  {
    // When isBodyA reports true, fixture A is taken as the snake's own and B as the other body's.
    boolean swapped = isBodyA(contact);
    
    // otherFixture belongs to the touching body, ownFixture to this snake
    Fixture otherFixture = contact.getFixtureA();
    Fixture ownFixture = contact.getFixtureB();
    if (swapped)
    {
      otherFixture = contact.getFixtureB();
      ownFixture = contact.getFixtureA();
    }
    if (!ownFixture.isSensor())
    {
      BodyUserData otherData = (BodyUserData)otherFixture.getBody().getUserData();
      if (otherData != null)
      {
        String name = otherData.name;
        Vector2 normal;
        if ("snake".equals(name))
        {
          // After flipping for body B the normal points from the snake to the other body; a purely
          // vertical contact with another snake is disabled.
          normal = contact.getWorldManifold().getNormal();
          if (!isBodyA(contact)) {
            normal.scl(-1.0F);
          }
          if (normal.x < 0.0F)
          {
            this.bumpedLeft = true;
            // The actor is told immediately, while the direction flip waits for update.
            this.actor.hitLeftBrick();
          }
          else if (normal.x > 0.0F)
          {
            this.bumpedRight = true;
            this.actor.hitRightBrick();
          }
          else
          {
            float f = normal.y;
            contact.setEnabled(false);
          }
        }
        else if ("snail".equals(name))
        {
          normal = contact.getWorldManifold().getNormal();
          if (!isBodyA(contact)) {
            normal.scl(-1.0F);
          }
          // A sliding snail shell knocks the snake; a still snail is treated like a wall.
          if (((Snail2)otherData.owner).isRising())
          {
            this.attacking = true;
            SoundManager.getInstance().playSound("audio/kick.wav", 1.0F);
          }
          else if (normal.x < 0.0F)
          {
            this.bumpedLeft = true;
            this.actor.hitLeftBrick();
          }
          else if (normal.x > 0.0F)
          {
            this.bumpedRight = true;
            this.actor.hitRightBrick();
          }
          else
          {
            float f = normal.y;
            contact.setEnabled(false);
          }
        }
        else if ("skull".equals(name))
        {
          if (((SkullEnemy)otherData.owner).isCharging()) {
            this.attacking = true;
          }
        }
        else if ("item".equals(name))
        {
          contact.setEnabled(false);
        }
        else if ("frame".equals(name))
        {
          // Frame contacts: sides bump the snake, a frame above knocks it, a frame below is its
          // floor.
          normal = contact.getWorldManifold().getNormal();
          if (!swapped) {
            normal.scl(-1.0F);
          }
          if (normal.x < 0.0F)
          {
            this.bumpedLeft = true;
            this.actor.hitLeftBrick();
          }
          else if (normal.x > 0.0F)
          {
            this.bumpedRight = true;
            this.actor.hitRightBrick();
          }
          else if (normal.y > 0.0F)
          {
            this.attacking = true;
          }
          else if (normal.y < 0.0F)
          {
            // Repeated begin events for one floor fixture do not add duplicates.
            if (indexOfFixture(otherFixture) == -1) {
              this.fixtures.add(otherFixture);
            }
            try
            {
              ((SplittingPlatform)otherData.owner).addTrigger(this);
            }
            catch (ClassCastException exception)
            {
              // Frames whose owner is not a SplittingPlatform only print their class; the snake
              // still walks on them.
              System.out.println("catch class: " + otherData.owner.getClass());
            }
            // Landing on a frame resets the velocity to purely horizontal.
            this.body.setLinearVelocity(this.direction * this.speed, 0.0F);
          }
        }
        else if (("weapon".equals(name)) && (!this.weaponHit))
        {
          this.weaponHit = true;
          this.attacking = true;
        }
      }
    }
  }
  
  @Override
  public final void preSolve(Contact contact, Manifold manifold)
  {
    boolean swapped = isBodyA(contact);
    
    Fixture otherFixture = contact.getFixtureA();
    Fixture ownFixture = contact.getFixtureB();
    if (swapped)
    {
      otherFixture = contact.getFixtureB();
      ownFixture = contact.getFixtureA();
    }
    if (!ownFixture.isSensor())
    {
      BodyUserData otherData = (BodyUserData)otherFixture.getBody().getUserData();
      if (otherData != null)
      {
        String name = otherData.name;
        if ((!"snake".equals(name)) && (!"snail".equals(name)))
        {
          if ("item".equals(name)) {
            contact.setEnabled(false);
          } else if ("brick".equals(name)) {
            contact.setEnabled(false);
          }
        }
        else {
          contact.setEnabled(false);
        }
      }
    }
  }
  
  @Override
  public final void postSolve(Contact contact, ContactImpulse impulse)
  {
    boolean swapped = isBodyA(contact);
    
    Fixture otherFixture = contact.getFixtureA();
    Fixture ownFixture = contact.getFixtureB();
    if (swapped)
    {
      otherFixture = contact.getFixtureB();
      ownFixture = contact.getFixtureA();
    }
    if (!ownFixture.isSensor())
    {
      BodyUserData otherData = (BodyUserData)otherFixture.getBody().getUserData();
      if (otherData != null)
      {
        String name = otherData.name;
        if ((!"snake".equals(name)) && (!"snail".equals(name)))
        {
          if ("item".equals(name)) {
            contact.setEnabled(false);
          } else if ("brick".equals(name)) {}
        }
        else {
          contact.setEnabled(false);
        }
      }
    }
  }
  
  @Override
  public final void endContact(Contact contact)
  {
    boolean swapped = isBodyA(contact);
    
    Fixture otherFixture = contact.getFixtureA();
    Fixture ownFixture = contact.getFixtureB();
    if (swapped)
    {
      otherFixture = contact.getFixtureB();
      ownFixture = contact.getFixtureA();
    }
    if (!ownFixture.isSensor())
    {
      BodyUserData otherData = (BodyUserData)otherFixture.getBody().getUserData();
      if (otherData != null) {
        if ("frame".equals(otherData.name))
        {
          int index = indexOfFixture(otherFixture);
          if (index >= 0) {
            this.fixtures.removeIndex(index);
          }
        }
      }
    }
  }
  
  @Override
  public final void trigger()
  {
    this.attacking = true;
  }
  
  // left and right edge of the body
  @Override
  public final Vector2 getPosition()
  {
    return new Vector2(this.body.getPosition().x - this.size.x * 0.5F, this.body.getPosition().x + this.size.x);
  }
  
  public final void reset4()
  {
    this.active = false;
    this.bumpedLeft = false;
    this.bumpedRight = false;
    this.attacking = false;
    this.hitFlag = false;
    this.unusedFlagA = false;
    this.unusedFlagB = false;
    this.weaponHit = false;
    disablePhysics();
    this.body.setType(BodyDef.BodyType.StaticBody);
    this.body.setGravityScale(5.0F);
    this.body.resetMassData();
  }
}
