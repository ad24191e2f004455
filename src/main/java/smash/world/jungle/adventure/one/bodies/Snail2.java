/*
 * Runs one snail enemy's Box2D body through walking, shell, sliding and defeated states, with an
 * optional winged mode that floats against gravity. Contact callbacks and the public stomp,
 * launch, trigger and loseWings calls mostly record flags and state changes. update reads those
 * flags once per step, acts on at most one horizontal event, then applies the lift force and
 * vertical bounce, and reports each result to the SnailBase actor. The body starts static, becomes
 * dynamic when it first comes on screen, and leaves active play again through shouldDeactivate.
 * Floor fixtures touched from above are tracked so the snail can register itself on splitting
 * platforms.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.actor.SnailBase;
import smash.world.jungle.adventure.one.audio.SoundManager;

public final class Snail2
  extends PhysicsActor
  implements Trigger
{
  /**
   * Holds one of the State constants; previousState keeps the value before the last stomp or
   * launch so update can tell which transition happened.
   */
  int state;
  private boolean winged;
  private int previousState;
  public SnailBase actor;
  /**
   * Floor fixtures currently under the snail, compared by identity, each stored at most once.
   */
  Array<Fixture> contactFixtures;
  /**
   * The bumped and event flags below are set by contact callbacks or public calls and cleared by
   * update when it acts on them.
   */
  boolean bumpedLeft;
  boolean bumpedRight;
  boolean bumpedCeiling;
  boolean bumpedFloor;
  boolean kicked;
  boolean stomped;
  boolean launched;
  boolean spareFlag;
  // force applied every step while winged, cancels out gravity
  private Vector2 liftForce = new Vector2(0.0F, 0.0F);
  /**
   * Walking speed is 2; stomp and launch raise it to 10 for a sliding shell, and reset3 sets it
   * back to 2.
   */
  float speed = 2.0F;
  /**
   * Multiplies speed to give horizontal velocity; update flips its sign on each side bump, so 0
   * stays 0 until a floor contact or a kick sets it to -1 or 1.
   */
  public float direction = 0.0F;
  public float verticalDirection = 0.0F;
  float leftBound = Float.MIN_VALUE;
  /**
   * Starting at Float.MAX_VALUE, the right and top checks cannot fire until setBounds narrows
   * them.
   */
  float rightBound = Float.MAX_VALUE;
  float topBound = Float.MAX_VALUE;
  float bottomBound = Float.MIN_VALUE;
  
  /**
   * reset3 works on the body, so the body must already exist when super returns.
   */
  public Snail2(PhysicsWorld physicsWorld, float x, float y, float width, float height)
  {
    super(physicsWorld, x, y, width, height);
    reset3();
  }
  
  /**
   * Linear search by reference; returns the position in contactFixtures or -1 when the fixture is
   * not listed.
   */
  private int indexOfFixture(Fixture fixture)
  {
    int i = 0;int count = this.contactFixtures.size;
    while (i < count)
    {
      if (fixture == this.contactFixtures.get(i)) {
        return i;
      }
      i++;
    }
    return -1;
  }
  
  @Override
  public final void update()
  {
    // Only one branch of the chain below runs per step; any other pending flag stays set and is
    // handled on a later step.
    if (active)
    {
      // A side bump or, while walking, passing leftBound reverses direction and keeps the vertical
      // velocity.
      if ((bumpedLeft) || ((state == State.WALKING) && (this.body.getPosition().x < leftBound)))
      {
        bumpedLeft = false;
        direction *= -1.0F;
        this.body.setLinearVelocity(direction * this.speed, this.body.getLinearVelocity().y);
        // Example: leftBound 3.5, x 3.4, direction -1 gives direction 1, velocity +2, and the body
        // is moved back to x 3.5.
        if ((state == State.WALKING) && (this.body.getPosition().x < leftBound)) {
          this.body.setTransform(leftBound, this.body.getPosition().y, 0.0F);
        }
        this.actor.hitLeftBrick();
      }
      else if ((bumpedRight) || ((state == State.WALKING) && (this.body.getPosition().x > rightBound)))
      {
        bumpedRight = false;
        direction *= -1.0F;
        this.body.setLinearVelocity(direction * this.speed, this.body.getLinearVelocity().y);
        if ((state == State.WALKING) && (this.body.getPosition().x > rightBound)) {
          this.body.setTransform(rightBound, this.body.getPosition().y, 0.0F);
        }
        this.actor.hitRightBrick();
      }
      else if (stomped)
      {
        stomped = false;
        if ((previousState == State.WALKING) && (state == State.SHELL))
        {
          this.body.setType(BodyDef.BodyType.StaticBody);
        }
        else if ((previousState == State.SHELL) && (state == State.SLIDING))
        {
          this.body.setType(BodyDef.BodyType.DynamicBody);
          this.body.setLinearVelocity(new Vector2(direction * speed, 0.0F));
        }
        else if ((previousState == State.SLIDING) && (state == State.SHELL))
        {
          this.body.setType(BodyDef.BodyType.StaticBody);
        }
        this.actor.hitByPlayer();
      }
      else if (kicked)
      {
        SoundManager.getInstance().playSound("audio/kick.wav", 1.0F);
        kicked = false;
        enablePhysics();
        this.body.setGravityScale(5.0F);
        this.body.resetMassData();
        this.body.setLinearVelocity(0.0F, 0.0F);
        this.actor.hitFromBottom();
      }
      else if ((launched) && (previousState == State.SHELL) && (state == State.SLIDING))
      {
        launched = false;
        this.body.setType(BodyDef.BodyType.DynamicBody);
        this.body.setLinearVelocity(new Vector2(direction * speed, 0.0F));
      }
      // Applied every active step; liftForce is zero unless the snail is winged.
      this.body.applyForce(this.liftForce, this.body.getWorldCenter(), true);
      if (winged)
      {
        // Winged snails bounce vertically between ceiling and floor contacts, or between topBound
        // and bottomBound while walking, at the same speed as they move sideways.
        if ((bumpedCeiling) || ((state == State.WALKING) && (this.body.getPosition().y > topBound)))
        {
          this.verticalDirection = -1.0F;
          this.body.setLinearVelocity(this.body.getLinearVelocity().x, this.verticalDirection * this.speed);
          if ((state == State.WALKING) && (this.body.getPosition().y > topBound)) {
            this.body.setTransform(this.body.getPosition().x, topBound, 0.0F);
          }
          bumpedCeiling = false;
        }
        else if ((bumpedFloor) || ((state == State.WALKING) && (this.body.getPosition().y < bottomBound)))
        {
          this.verticalDirection = 1.0F;
          this.body.setLinearVelocity(this.body.getLinearVelocity().x, this.verticalDirection * this.speed);
          if ((state == State.WALKING) && (this.body.getPosition().y < bottomBound)) {
            this.body.setTransform(this.body.getPosition().x, bottomBound, 0.0F);
          }
          bumpedFloor = false;
        }
      }
      // Bodies above y 0 are only set inactive; at or below 0 the actor is asked to remove the
      // snail.
      if (shouldDeactivate())
      {
        active = false;
        this.body.setType(BodyDef.BodyType.StaticBody);
        if (this.body.getPosition().y > 0.0F) {
          this.actor.requestActive(false);
        } else {
          this.actor.requestRemove();
        }
      }
    }
    else if (isOnScreen())
    {
      active = true;
      this.actor.requestActive(true);
      if (state != State.SHELL)
      {
        this.body.setType(BodyDef.BodyType.DynamicBody);
        this.body.resetMassData();
        this.body.setLinearVelocity(direction * this.speed, this.verticalDirection * this.speed);
        // A horizontal velocity of zero counts as facing left.
        if (this.body.getLinearVelocity().x > 0.0F) {
          actor.turnRight();
        } else {
          actor.turnLeft();
        }
        if (winged) {
          // Recomputed after resetMassData because the lift depends on the mass: -scale ×
          // gravity.y × mass exactly offsets the body's weight.
          this.liftForce.set(0.0F, this.body.getGravityScale() * -1.0F * this.world.gravity.y * this.body.getMass());
        }
      }
    }
    else
    {
      bumpedLeft = false;
      bumpedRight = false;
    }
  }
  
  public final void setPosition(float x, float y)
  {
    // Rotation is always set to 0; the body also has fixed rotation.
    this.body.setTransform(x, y, 0.0F);
  }
  
  @Override
  public final void init(float x, float y, float width, float height)
  {
    BodyUserData data = new BodyUserData();
    data.name = BodyUserData.UserDataType.ENEMY;
    data.name = "snail";
    data.owner = this;
    this.userData = data;
    
    BodyDef bodyDef = new BodyDef();
    bodyDef.type = BodyDef.BodyType.StaticBody;
    bodyDef.position.set(x, y);
    
    PolygonShape shape = new PolygonShape();
    // setAsBox takes half extents, so the box is exactly width by height.
    shape.setAsBox(width * 0.5F, 0.5F * height);
    
    FixtureDef fixtureDef = new FixtureDef();
    fixtureDef.shape = shape;
    fixtureDef.density = 1.0F;
    fixtureDef.friction = 0.0F;
    
    this.body = this.world.world.createBody(bodyDef);
    this.body.createFixture(fixtureDef);
    this.body.setUserData(this.userData);
    this.body.setFixedRotation(true);
    shape.dispose();
  }
  
  /**
   * Marks the shell as launched; only a resting shell actually starts sliding, in the direction of
   * the other body's horizontal velocity.
   */
  public final void launch(Body otherBody)
  {
    launched = true;
    if (state == State.SHELL)
    {
      previousState = state;
      state = State.SLIDING;
      this.body.setGravityScale(8.0F);
      this.body.resetMassData();
      // A zero or negative x velocity sends the shell left.
      if (otherBody.getLinearVelocity().x > 0.0F)
      {
        direction = 1.0F;
        speed = 10.0F;
      }
      else
      {
        direction = -1.0F;
        speed = 10.0F;
      }
      SoundManager.getInstance().playSound("audio/kick.wav", 1.0F);
    }
  }
  
  @Override
  public final void beginContact(Contact contact)
  {
    // When isBodyA reports true, fixture A is taken as the snail's own and B as the other body's.
    boolean swapped = isBodyA(contact);
    
    // otherFixture belongs to the touching body, ownFixture to this snail
    Fixture otherFixture = contact.getFixtureA();
    Fixture ownFixture = contact.getFixtureB();
    if (swapped)
    {
      otherFixture = contact.getFixtureB();
      ownFixture = contact.getFixtureA();
    }
    // Contacts on this snail's sensor fixtures are ignored.
    if (!ownFixture.isSensor())
    {
      BodyUserData otherData = (BodyUserData)otherFixture.getBody().getUserData();
      if (otherData != null)
      {
        String name = otherData.name;
        if (("snake".equals(name)) || ("cannon_bullet".equals(name)))
        {
          // After flipping for body B, the normal points from the snail toward the other body, so
          // negative x means the other body is on the left.
          Vector2 normal = contact.getWorldManifold().getNormal();
          if (!isBodyA(contact)) {
            normal.scl(-1.0F);
          }
          // A sliding shell passes through non-sensor fixtures of these bodies; otherwise the
          // snail turns on side contacts and ignores contacts from below.
          if ((otherFixture.isSensor()) || (!isRising()))
          {
            if (normal.x < 0.0F) {
              bumpedLeft = true;
            } else if (normal.x > 0.0F) {
              bumpedRight = true;
            } else if (normal.y < 0.0F) {
              contact.setEnabled(false);
            }
          }
          else {
            contact.setEnabled(false);
          }
        }
        else
        {
          Vector2 normal;
          if ("cannon_bullet".equals(name)) {
            contact.setEnabled(false);
          } else if ("snail".equals(name))
          {
            normal = contact.getWorldManifold().getNormal();
            if (!isBodyA(contact)) {
              normal.scl(-1.0F);
            }
            Snail2 otherSnail = (Snail2)otherData.owner;
            // A sliding shell from another snail knocks this one out and strips its wings.
            if ((!otherFixture.isSensor()) && (otherSnail.isRising()))
            {
              winged = false;
              this.liftForce.set(0.0F, 0.0F);
              kicked = true;
              SoundManager.getInstance().playSound("audio/kick.wav", 1.0F);
            }
            else if (isRising())
            {
              contact.setEnabled(false);
            }
            else if (normal.x < 0.0F) {
              bumpedLeft = true;
            } else if (normal.x > 0.0F) {
              bumpedRight = true;
            } else if (normal.y < 0.0F) {
              contact.setEnabled(false);
            }
          }
          else if ("item".equals(name))
          {
            contact.setEnabled(false);
          }
          else if (("frame".equals(name)) || ("spring".equals(name)))
          {
            normal = contact.getWorldManifold().getNormal();
            if (!swapped) {
              normal.scl(-1.0F);
            }
            if (normal.x < 0.0F)
            {
              bumpedLeft = true;
              if (state == State.SLIDING) {
                SoundManager.getInstance().playSound("audio/kick.wav", 1.0F);
              }
            }
            else if (normal.x > 0.0F)
            {
              bumpedRight = true;
              if (state == State.SLIDING) {
                SoundManager.getInstance().playSound("audio/kick.wav", 1.0F);
              }
            }
            else if (normal.y > 0.0F)
            {
              if (!winged) {
                kicked = true;
              } else {
                bumpedCeiling = true;
              }
            }
            else if (normal.y < 0.0F)
            {
              if (!winged) {
                try
                {
                  // The same floor fixture can begin contact more than once; the index check keeps
                  // the list free of duplicates.
                  if (indexOfFixture(otherFixture) == -1) {
                    contactFixtures.add(otherFixture);
                  }
                  ((SplittingPlatform)otherData.owner).addTrigger(this);
                  // Normalizes direction to -1 or 1; a starting direction of 0 becomes 1.
                  direction = (direction < 0.0F ? -1.0F : 1.0F);
                  this.body.setLinearVelocity(direction * this.speed, 0.0F);
                }
                catch (ClassCastException exception)
                {
                  System.out.println(exception);
                }
              } else {
                bumpedFloor = true;
              }
            }
          }
          else if (("weapon".equals(name)) && (state != State.DEFEATED))
          {
            state = State.DEFEATED;
            winged = false;
            this.liftForce.set(0.0F, 0.0F);
            kicked = true;
          }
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
        if ((!"snake".equals(name)) && (!"snail".equals(name)) && (!"spider".equals(name)) && (!"spine_worm".equals(name)) && (!"sword_fish".equals(name)) && (!"cannon_bullet".equals(name)))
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
        if ((!"snake".equals(name)) && (!"snail".equals(name)) && (!"spider".equals(name)) && (!"spine_worm".equals(name)) && (!"sword_fish".equals(name)) && (!"cannon_bullet".equals(name)))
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
  
  /**
   * Bounds limit the body centre, so half the body size is taken off each side. Example: left 3,
   * size.x 1 gives leftBound 3.5.
   */
  public final void setBounds(float left, float right, float top, float bottom)
  {
    leftBound = (left + 0.5F * size.x);
    rightBound = (right - 0.5F * size.x);
    topBound = (top - 0.5F * size.y);
    bottomBound = (bottom + 0.5F * size.y);
  }
  
  public final void stomp(Body otherBody)
  {
    stomped = true;
    previousState = state;
    if ((!winged) && (state == State.WALKING)) {
      state = State.SHELL;
    } else if (state == State.SHELL)
    {
      state = State.SLIDING;
      this.body.setGravityScale(8.0F);
      this.body.resetMassData();
      // The slide goes the way the stomping body moves; a zero x velocity sends it left.
      if (otherBody.getLinearVelocity().x > 0.0F)
      {
        direction = 1.0F;
        speed = 10.0F;
      }
      else
      {
        direction = -1.0F;
        speed = 10.0F;
      }
    }
    else if (state == State.SLIDING)
    {
      state = State.SHELL;
    }
    // Clearing stomped here keeps update from changing the body type; the snail drops back to
    // walking under gravity scale 8.
    if (winged)
    {
      stomped = false;
      winged = false;
      this.body.setLinearVelocity(0.0F, 0.0F);
      this.body.setGravityScale(8.0F);
      this.body.resetMassData();
      this.liftForce.set(0.0F, 0.0F);
      this.actor.lostWings();
      state = State.WALKING;
    }
    SoundManager.getInstance().playSound("audio/stomp.wav", 1.0F);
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
      if ((otherData != null) && ((("frame".equals(otherData.name)) || ("spring".equals(otherData.name))) && (!winged)))
      {
        int index = indexOfFixture(otherFixture);
        if (index >= 0) {
          contactFixtures.removeIndex(index);
        }
        this.body.setGravityScale(5.0F);
        this.body.resetMassData();
      }
    }
  }
  
  @Override
  public final void trigger()
  {
    if (state != State.DEFEATED)
    {
      state = State.DEFEATED;
      kicked = true;
    }
  }
  
  // left and right edge of the body
  @Override
  public final Vector2 getPosition()
  {
    return new Vector2(this.body.getPosition().x - size.x * 0.5F, this.body.getPosition().x + size.x * 0.5F);
  }
  
  public final boolean isRising()
  {
    return state == State.SLIDING;
  }
  
  public final void glide()
  {
    this.liftForce.set(0.0F, this.body.getGravityScale() * -1.0F * this.world.gravity.y * this.body.getMass());
    winged = true;
  }
  
  public final void reset3()
  {
    if (contactFixtures == null) {
      contactFixtures = new Array<Fixture>();
    } else if (contactFixtures.size > 0) {
      contactFixtures.removeRange(0, contactFixtures.size - 1);
    }
    disablePhysics();
    this.body.setGravityScale(8.0F);
    this.body.resetMassData();
    
    speed = 2.0F;
    bumpedLeft = false;
    bumpedRight = false;
    bumpedCeiling = false;
    bumpedFloor = false;
    kicked = false;
    stomped = false;
    launched = false;
    spareFlag = false;
    state = State.WALKING;
    previousState = state;
  }
  
  public final void loseWings()
  {
    if (winged)
    {
      stomped = false;
      winged = false;
      this.body.setLinearVelocity(0.0F, 0.0F);
      this.body.setGravityScale(8.0F);
      this.body.resetMassData();
      this.liftForce.set(0.0F, 0.0F);
      this.actor.lostWings();
      state = State.WALKING;
    }
    kicked = true;
  }
  
  // states of the snail: walking, resting in its shell, sliding shell, defeated
  static final class State
  {
    public static final int WALKING = 1;
    public static final int SHELL = 2;
    public static final int SLIDING = 3;
    public static final int DEFEATED = 4;
    private static final int[] VALUES = { WALKING, SHELL, SLIDING, DEFEATED };
    
    protected State()
    {
    }
  }
}
