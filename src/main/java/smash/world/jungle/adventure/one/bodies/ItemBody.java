/*
 * Runs a Box2D body for a collectible item. The body starts as a static box and becomes dynamic
 * when launch, pushRight, launchFar, resetBody or crushDown switches its type. Contact callbacks
 * mostly set flags (movingRight, movingLeft) or call markForRestore, and update acts on them in a
 * later frame, destroying the body once needsRestore is set. Contacts with "max" bodies end in
 * eaten on the attached ItemActor, "frame" contacts steer the item, "brick" contacts are left
 * alone and contacts with any other named body are disabled. Activation follows isOnScreen and
 * shouldDeactivate, and each change is passed to the item through requestActive.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import java.util.Iterator;

import smash.world.jungle.adventure.one.actor.ItemActor;
import smash.world.jungle.adventure.one.actor.items.PieceActor;

public final class ItemBody extends PhysicsActor
{
    /**
     * Set by beginContact when a frame lies to the item's left. The next active update clears it
     * and sets the x velocity to 3.
     */
    private boolean movingRight;
    private boolean movingLeft;
    /**
     * The actor this body stands for; it is told about activation changes and, when max touches
     * the body, that it was eaten.
     */
    public ItemActor item;
    /**
     * Set only by crushDown. While it is true, max eats the item only when the vertical velocity
     * is below 1, and landing on a frame halves the x velocity.
     */
    private boolean crushed;
    
    public ItemBody(final PhysicsWorld world, final float x, final float y, final float width, final float height) {
        super(world, x, y, width, height);
    }
    
    @Override
    public final void update() {
        // The branches are exclusive: a pending restore wins over movement, and if both move flags
        // are set only the right one is served, so the left flag waits for a later frame.
        if (super.active) {
            if (super.needsRestore) {
                // The flag is cleared right after destroyBody so the same body is not destroyed on
                // the next frame.
                super.world.destroyBody(super.body);
                super.needsRestore = false;
            }
            else if (this.movingRight) {
                this.movingRight = false;
                // Only x is replaced and the current y velocity is kept, so falling or jumping
                // goes on unchanged.
                super.body.setLinearVelocity(3.0f, super.body.getLinearVelocity().y);
            }
            else if (this.movingLeft) {
                this.movingLeft = false;
                super.body.setLinearVelocity(-3.0f, super.body.getLinearVelocity().y);
            }
            if (this.shouldDeactivate()) {
                super.active = false;
                this.item.requestActive(false);
            }
        }
        else if (this.isOnScreen()) {
            super.active = true;
            this.item.requestActive(true);
        }
    }
    
    public final void launch(final float x, final float y) {
        // Switches to a dynamic body with gravity scale 3 and recomputes mass from the density-1
        // fixture. It then places the body at (x, y) and gives it an upward speed of 8.
        super.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
        super.body.setGravityScale(3.0f);
        super.body.resetMassData();
        super.body.setTransform(x, y, 0.0f);
        super.body.setLinearVelocity(0.0f, 8.0f);
    }
    
    @Override
    public final void init(final float x, final float y, final float width, final float height) {
        // The name "item" is what contact handlers match on; preSolve and postSolve here match the
        // same kind of names on the other body.
        super.userData = BodyUserData.create("item", this);
        final com.badlogic.gdx.physics.box2d.BodyDef bodyDef = new com.badlogic.gdx.physics.box2d.BodyDef();
        bodyDef.type = com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody;
        bodyDef.position.set(x, y);
        final PolygonShape shape = new PolygonShape();
        // setAsBox takes half extents, so a width of 1 gives a box reaching 0.5 to either side of
        // the position.
        shape.setAsBox(0.5f * width, 0.5f * height);
        final com.badlogic.gdx.physics.box2d.FixtureDef fixtureDef = new com.badlogic.gdx.physics.box2d.FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.0f;
        super.body = super.world.world.createBody(bodyDef);
        super.body.createFixture(fixtureDef);
        super.body.setUserData(super.userData);
        super.body.setFixedRotation(true);
        // Box2D copies the shape into the fixture, so the shape can be disposed right after
        // createFixture.
        shape.dispose();
        this.movingRight = false;
        this.movingLeft = false;
        this.crushed = false;
    }
    
    @Override
    public final void beginContact(final Contact contact) {
        // isBodyA tells whether this item owns fixture A, and the other fixture is then B;
        // otherwise the other fixture is A.
        final boolean bodyA = this.isBodyA(contact);
        Fixture fixture = contact.getFixtureA();
        if (bodyA) {
            fixture = contact.getFixtureB();
        }
        final BodyUserData bodyUserData = (BodyUserData)fixture.getBody().getUserData();
        if (bodyUserData != null) {
            final String type = bodyUserData.name;
            if ("max".equals(type)) {
                // Touching a max sensor fixture never eats the item, and a PieceActor item is
                // never eaten by max.
                if (fixture.isSensor() || this.item instanceof PieceActor) {
                    return;
                }
                // Example: a crushed item rising at y velocity 2 ignores max, while one falling at
                // -1 is eaten.
                if (this.crushed && !(super.body.getLinearVelocity().y < 1.0f)) {
                    return;
                }
                // The body is only marked here; update destroys it later instead of inside the
                // contact callback.
                this.markForRestore();
                if (this.item != null) {
                    this.item.eaten();
                }
            }
            else if (!"brick".equals(type)) {
                if ("frame".equals(type)) {
                    // The check is on the frame's own fixture: frame sensors neither steer nor
                    // slow the item.
                    if ((bodyA && contact.getFixtureB().isSensor()) || (!bodyA && contact.getFixtureA().isSensor())) {
                        return;
                    }
                    // Box2D's manifold normal points from fixture A to fixture B. Flipping it when
                    // this item is B makes it always point from the item toward the frame.
                    final com.badlogic.gdx.math.Vector2 normal = contact.getWorldManifold().getNormal();
                    if (!bodyA) {
                        normal.scl(-1.0f);
                    }
                    // bounce off the frame sideways; slow down when landing on it while crushed
                    if (normal.x < 0.0f) {
                        this.movingRight = true;
                    }
                    else if (normal.x > 0.0f) {
                        this.movingLeft = true;
                    }
                    else if (this.crushed && super.body.getLinearVelocity().y < 0.0f && normal.y < -0.99f) {
                        super.body.setLinearVelocity(0.5f * super.body.getLinearVelocity().x, super.body.getLinearVelocity().y);
                    }
                }
                else {
                    // Disabling in beginContact only lasts for the current step, since Box2D
                    // enables contacts again before each step.
                    contact.setEnabled(false);
                }
            }
        }
    }
    
    @Override
    public final void preSolve(final Contact contact, final com.badlogic.gdx.physics.box2d.Manifold contactImpulse) {
        super.preSolve(contact, contactImpulse);
        // When the body behind the inherited fixtureA is named item, max or weapon, the contact is
        // disabled for this step, so no collision response is applied.
        final BodyUserData bodyUserData = (BodyUserData)super.fixtureA.getBody().getUserData();
        if (bodyUserData != null && ("item".equals(bodyUserData.name) || "max".equals(bodyUserData.name) || "weapon".equals(bodyUserData.name))) {
            contact.setEnabled(false);
        }
    }
    
    @Override
    public final void postSolve(final Contact contact, final com.badlogic.gdx.physics.box2d.ContactImpulse contactImpulse) {
        super.postSolve(contact, contactImpulse);
        final BodyUserData bodyUserData = (BodyUserData)super.fixtureA.getBody().getUserData();
        if (bodyUserData != null && ("item".equals(bodyUserData.name) || "max".equals(bodyUserData.name) || "weapon".equals(bodyUserData.name))) {
            contact.setEnabled(false);
        }
    }
    
    @Override
    public final void reset() {
    }
    
    public final void pushRight(final float velocityX, final float velocityY) {
        // The body becomes dynamic with gravity scale 5, and the velocity is applied exactly as
        // given, with any sign.
        super.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
        super.body.setGravityScale(5.0f);
        super.body.resetMassData();
        super.body.setLinearVelocity(velocityX, velocityY);
    }
    
    public final void applyImpulse(final float x, final float y) {
        // The body is only moved to (x, y) with zero angle, and its velocity is kept.
        super.body.setTransform(x, y, 0.0f);
    }
    
    public final void moveBy(final float velocityX, final float velocityY) {
        // This replaces the whole velocity rather than adding to it.
        super.body.setLinearVelocity(velocityX, velocityY);
    }
    
    public final void launchFar() {
        // The body becomes dynamic with gravity scale 5 and starts moving right at 3 with no
        // vertical speed, so gravity alone bends its path.
        super.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
        super.body.setGravityScale(5.0f);
        super.body.resetMassData();
        super.body.setLinearVelocity(3.0f, 0.0f);
    }
    
    public final void enableFixtures() {
        // Every fixture becomes a sensor, so contacts are still reported but nothing pushes back.
        // crushDown turns this off again.
        final Iterator<Fixture> iterator = super.body.getFixtureList().iterator();
        while (iterator.hasNext()) {
            iterator.next().setSensor(true);
        }
    }
    
    public final void resetBody() {
        // The body becomes dynamic but keeps its current gravity scale and velocity.
        super.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
        super.body.resetMassData();
    }
    
    public final void crushDown() {
        super.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
        super.body.setGravityScale(5.0f);
        super.body.resetMassData();
        final Iterator<Fixture> iterator = super.body.getFixtureList().iterator();
        while (iterator.hasNext()) {
            final Fixture fixture = iterator.next();
            // refilter makes Box2D re-check existing contacts, so the fixtures that just stopped
            // being sensors collide at once.
            fixture.setSensor(false);
            fixture.refilter();
        }
        this.crushed = true;
    }
}
