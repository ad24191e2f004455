package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.a_2;

import smash.world.jungle.adventure.one.bodies.CactusChain;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class Cactus extends GameActor {

    private static final float bodyWidth   = 40.0f;
    private static final float bodyHeight  = 33.0f;
    private static final float armWidth    = 60.0f;
    private static final float armHeight   = 33.0f;
    private static final float headWidth   = 40.0f;
    private static final float headHeight  = 38.0f;
    private int               cactusJointNum;
    private int               cactusHeadIndex;
    private int               cactusArmIndex;
    private CactusChain body;
    private a_2<l> bodyPosition;

    public Cactus(final MapObject mapObject) {
        super(mapObject);
        // One segment per 33-unit step of object height plus one; a 99-high object gives 4
        // segments. The last is the head, the one before it the arm, and the others are body
        // balls.
        this.cactusJointNum = (int)(mapObject.bounds.f / 33.0f) + 1;
        this.cactusHeadIndex = this.cactusJointNum - 1;
        this.cactusArmIndex = this.cactusJointNum - 2;
        this.body = WorldUtils.createCactus(mapObject.bounds.c, mapObject.bounds.d, mapObject.bounds.e, mapObject.bounds.f);
        this.body.cactus = this;
        // The Left and Right properties are required; if either is missing or non-numeric,
        // construction fails.
        this.body.setLimits(Float.parseFloat((String) mapObject.properties.b("Left")), Float.parseFloat((String) mapObject.properties.b("Right")));
        this.bodyPosition = new a_2<l>();
        for (int i = 0; i < this.cactusJointNum; ++i) {
            // The offsets 20 and 16.5 are half of a 40 by 33 ball, so each segment is centred on
            // its physics position.
            this.bodyPosition.a(new l(this.transformToScreen(this.body.getSegmentPosition(i).d) - 20.0f, this.transformToScreen(this.body.getSegmentPosition(i).e) - 16.5f));
        }
    }

    @Override
    public void act(float delta) {
        if (!this.active) {
            return;
        }
        // Body balls are updated first, then arm and head overwrite their own slots with offsets
        // for their sizes: arm 60 wide, head 38 tall.
        for (int i = 0; i < this.cactusJointNum - 2; ++i) {
            this.bodyPosition.a(i).d = this.transformToScreen(this.body.getSegmentPosition(i).d) - 20.0f;
            this.bodyPosition.a(i).e = this.transformToScreen(this.body.getSegmentPosition(i).e) - 16.5f;
        }
        // With only one segment the arm index is -1 and the arm is skipped.
        if (this.cactusArmIndex >= 0) {
            this.bodyPosition.a(this.cactusArmIndex).d = this.transformToScreen(this.body.getSegmentPosition(this.cactusArmIndex).d) - 30.0f;
            this.bodyPosition.a(this.cactusArmIndex).e = this.transformToScreen(this.body.getSegmentPosition(this.cactusArmIndex).e) - 16.5f;
        }
        if (this.cactusHeadIndex >= 0) {
            this.bodyPosition.a(this.cactusHeadIndex).d = this.transformToScreen(this.body.getSegmentPosition(this.cactusHeadIndex).d) - 20.0f;
            this.bodyPosition.a(this.cactusHeadIndex).e = this.transformToScreen(this.body.getSegmentPosition(this.cactusHeadIndex).e) - 19.0f;
        }
    }

    @Override
    public void draw(final b_2 batch, final float parentAlpha) {
        if (!this.active) {
            return;
        }
        for (int i = 0; i < this.cactusJointNum - 2; ++i) {
            batch.a(NewAssetsManager.getInstance().getTextureRegion(
                    TexturePath.cactusBallBody), this.bodyPosition.a(i).d,
                    this.bodyPosition.a(i).e, 0.0f, 0.0f, 40.0f, 33.0f, 1.0f, 1.0f,
                    0.0f);
        }
        if (this.cactusArmIndex >= 0) {
            batch.a(NewAssetsManager.getInstance().getTextureRegion(
                    TexturePath.cactusBallArm), this.bodyPosition
                    .a(this.cactusArmIndex).d, this.bodyPosition
                    .a(this.cactusArmIndex).e, 0.0f, 0.0f, 60.0f, 33.0f,
                    1.0f, 1.0f, 0.0f);
        }
        if (this.cactusHeadIndex >= 0) {
            batch.a(
                    NewAssetsManager.getInstance().getTextureRegion(
                            TexturePath.cactusBallHead),
                    this.bodyPosition.a(this.cactusHeadIndex).d,
                    this.bodyPosition.a(this.cactusHeadIndex).e,
					0.0f, 0.0f, 40.0f, 38.0f, 1.0f, 1.0f, 0.0f);
        }
        super.draw(batch, parentAlpha);
    }
}
