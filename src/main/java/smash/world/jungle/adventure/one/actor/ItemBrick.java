/*
 * Draws a map brick or item box and reacts when the player hits it. On construction it reads the
 * map object's PropertyID to decide whether the brick breaks and which single item it holds.
 * setHit picks the outcome. A breakable brick shatters into four pieces if the player is not
 * small. A full box spawns its item through showItem, and an empty box only plays a bump sound.
 * act keeps the drawn y in step with the physics body, so a bumped body moves the tile on screen.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.Stage;

import smash.world.jungle.adventure.one.actor.items.AxeActor;
import smash.world.jungle.adventure.one.actor.items.FishActor;
import smash.world.jungle.adventure.one.actor.items.HiddenCoinActor;
import smash.world.jungle.adventure.one.actor.items.HolyWaterActor;
import smash.world.jungle.adventure.one.actor.items.PieceActor;
import smash.world.jungle.adventure.one.actor.items.SpeedBootsActor;
import smash.world.jungle.adventure.one.actor.items.VineActor;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.bodies.Brick;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

/**Klasa tile renderera, že dodaje biheviore**/
//代表的是砖，和其中的物品
public class ItemBrick extends TileActor
{
    /**
     * Physics body taken from the map object's owner; shatter marks it destroyed and
     * becomeEmptyBox marks it bumped.
     */
    Brick brickBody;
    MapObject mapObject;
    /**
     * empty: the box has given out its item and draws as an empty box; breakable: only plain
     * bricks, cleared once shattered; dormant is set to false and not read here.
     */
    boolean empty,breakable, dormant;
    Vector2 itemPosition;
    Vector2 itemSize;
    /**
     * Remaining items of each kind. initItem sets at most one of them to 1, and showItem
     * decrements them.
     */
    int coinCount, fishOrAxeCount, holyWaterCount, speedBootsCount;
    /**
     * Drives the shine animation frame; it grows with every act call and is never reset.
     */
    float animationTime;
    float elapsedTime;

    public ItemBrick(MapObject rnd)
    {
        super(rnd);
        mapObject = rnd;
        screenRectangle.x = mapObject.bounds.x;
        screenRectangle.y = mapObject.bounds.y;
        animationTime = 0;
        brickBody = mapObject.owner;
        //create item according to mapObject
        initItem();
        dormant = false;
    }

    private void initItem(){
        // PropertyID must be present, since equals is called on it directly.
        empty = false;

        if (mapObject.getProperty("PropertyID").equals("Brick")) {
            breakable = true;
        } else {
            breakable = false;
        }

        // Item size is 80% of the tile, placed 10% in from the left and 1.1 tile heights up; e.g.
        // a 32-pixel tile gives a 25.6 item at x+2.56, y+35.2.
        float height = screenRectangle.width*0.8f;
        float width = screenRectangle.height*0.8f;
        float x = screenRectangle.x+0.1f*height;
        float y= screenRectangle.y+screenRectangle.height*1.1f;

        itemPosition = new Vector2(x, y);
        itemSize = new Vector2(height, width);

        //初始化
        coinCount = 0;
        fishOrAxeCount = 0;
        holyWaterCount = 0;
        speedBootsCount = 0;


        //动态创建道具
        if ("Coin".equals(mapObject.getProperty("PropertyID"))) {
            coinCount = 1;
        } else if ("Fish".equals(mapObject.getProperty("PropertyID"))) {
            fishOrAxeCount = 1;
        } else if("HolyWater".equals(mapObject.getProperty("PropertyID"))){
            holyWaterCount = 1;
        } else if("Axe".equals(mapObject.getProperty("PropertyID"))){
            fishOrAxeCount = 1;
        } else if ("SpeedBoots".equals(mapObject.getProperty("PropertyID"))) {
            speedBootsCount = 1;
        } else if ("Brick".equals(mapObject.getProperty("PropertyID"))) {
            breakable = true;
        }
    }

    private boolean isInCamera() {
        // Visible range runs from 12.5 left of the screen edge to 25.5 right of it, in body
        // coordinates.
        return brickBody.getX() < WorldUtils.getScreenEdgePosition()+25+ 0.5f &&
                brickBody.getX() > WorldUtils.getScreenEdgePosition()-12.5f;
    }

    private boolean isOutLeftEdge() {
        return brickBody.getX() < WorldUtils.getScreenEdgePosition()-12.5f;
    }

    private void shatter()
    {
        float pieceWidth = screenRectangle.width;
        float pieceHeight = screenRectangle.height;
        float x = screenRectangle.x;
        float y = screenRectangle.y;
        // Pieces are added only if the player controller has a stage, but the sound and the
        // destroyed flag apply either way.
        Stage stage = PlayerController.getInstance().stage;
        if(stage!=null){
            //创建小块的砖
            PieceActor brick1 = new PieceActor((String) mapObject.properties.get("Piece"), x, y, pieceWidth/2, pieceHeight/2);
            PieceActor brick2 = new PieceActor((String) mapObject.properties.get("Piece"),x + pieceWidth/2, y, pieceWidth/2, pieceHeight/2);
            PieceActor brick3 = new PieceActor((String) mapObject.properties.get("Piece"),x, y + pieceHeight/2, pieceWidth/2, pieceHeight/2);
            PieceActor brick4 = new PieceActor((String) mapObject.properties.get("Piece"),x + pieceWidth/2, y + pieceHeight/2, pieceWidth/2, pieceHeight/2);

            stage.addActor(brick1);
            stage.addActor(brick2);
            stage.addActor(brick3);
            stage.addActor(brick4);

            // Lower pieces get a push of 5 up, upper pieces 15 up, and left and right halves are
            // pushed outward in opposite directions.
            brick1.push(-5f,5f);
            brick2.push(5f,5f);
            brick3.push(-5f,15f);
            brick4.push(5f,15f);
        }

        //声音
        SoundManager.getInstance().playSound("audio/breakblock.wav",1.0f);
        brickBody.destroyed=true;
    }

    @Override
    public void act(float delta)
    {
        elapsedTime += delta;
        animationTime+=delta;
        // The body's y is converted to screen space every frame, so a bump animation on the body
        // is reflected in the drawn tile.
        screenRectangle.y = transformToScreen(brickBody.getY() - 0.3f);
    }

    public void becomeEmptyBox() {

        // Without a ReplaceID property the box is never marked empty or bumped, so later hits
        // still go through showItem.
        if(mapObject.getProperty("ReplaceID")!=null){
            empty = true;
            brickBody.bumped = true;
        }
    }

    @Override
    public void beginContact(Contact contact, Fixture fixture, Fixture fixture2)
    {

    }

    /**
     * Rendering ove blocks happen in here
     **/
    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        if (isInCamera()) {
            if(isOutLeftEdge()){
                remove();
            }
            super.draw(batch, parentAlpha);
            // Plain bricks use the map sprite. A Vine box looks like a plain brick until emptied,
            // and every other full box shows the shine animation.
            if (mapObject.getProperty("PropertyID").equals("Brick")) {
                //display normal brick
                batch.draw(mapObject.sprite, screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
            } else {
                //display box
                if(empty){
                    //显示空箱子
                    batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.TileSet1_EmptyBox), screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
                }else if(mapObject.getProperty("PropertyID").equals("Vine")){
                    //显示为砖块
                    batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.TileSet1_Brick), screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
                }else{
                    //显示动画box
                    batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.brickShine).getKeyFrame(animationTime), screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
                }
            }

        }
    }

    public boolean isEmpty() {
        return empty;
    }

    @Override
    public void preSolve(Contact contact, Fixture fixture, Fixture fixture2)
    {
    }

    @Override public void reset() {}

    public void setHit(boolean hit) {
        System.out.println("Hit by Max");
        // Order matters: a breakable brick never reaches showItem, and an emptied box only bumps.
        if(breakable){
            //当人物是显示不是正常的情况下，将会破坏砖块
            if(!PlayerController.getInstance().isSmall()){
                breakable =false;
                shatter();

                // The tile actor leaves the stage right after its pieces are spawned.
                remove();
            }else{
                SoundManager.getInstance().playSound("audio/bump.wav",1.0f);
            }

        }else if(!empty){//非空箱子是播放道具
            showItem();
        }else{
            //播放声音，撞到空箱子
            SoundManager.getInstance().playSound("audio/bump.wav",1.0f);
        }
    }

    public void showItem() {
        if(mapObject.getProperty("PropertyID")!=null){

        }else{
            return;
        }
        String itemId = mapObject.getProperty("PropertyID");
        // A small player gets a Fish and a bigger one an Axe, whichever the map named.
        if("Fish".equals(itemId)||"Axe".equals(itemId)){
            if(PlayerController.getInstance().isSmall()){
                itemId = "Fish";
            }else{
                itemId = "Axe";
            }
        }
        if(itemId.equals("Coin")){
            HiddenCoinActor hiddenCoin = new HiddenCoinActor(itemPosition.x, itemPosition.y, itemSize.x, itemSize.y);
            getStage().addActor(hiddenCoin);
            // Each spawned item takes the brick's z-index so it is drawn in the same layer as the
            // brick.
            hiddenCoin.setZIndex(getZIndex());
            hiddenCoin.pop();
            coinCount--;
            if (coinCount == 0) {
                becomeEmptyBox();
            }
            // Coins go straight to the player's count here, with no pickup needed.
            PlayerController.getInstance().addCoin();
            SoundManager.getInstance().playSound("audio/coin.wav", 1.0f);
        }else if(itemId.equals("Fish")){
            FishActor fish = new FishActor(itemPosition.x, itemPosition.y, itemSize.x, itemSize.y*0.5f);
            getStage().addActor(fish);
            fish.setZIndex(getZIndex());
            fish.pop();
            fishOrAxeCount--;
            if (fishOrAxeCount == 0) {
                becomeEmptyBox();
            }
            SoundManager.getInstance().playSound("audio/powerup.mp3", 1.0f);
        }else if(itemId.equals("Axe")){
            AxeActor axeActor = new AxeActor(itemPosition.x, itemPosition.y, itemSize.x, itemSize.y);
            getStage().addActor(axeActor);
            axeActor.setZIndex(getZIndex());
            axeActor.pop();
            fishOrAxeCount--;
            if (fishOrAxeCount == 0) {
                becomeEmptyBox();
            }
            SoundManager.getInstance().playSound("audio/powerup.mp3", 1.0f);
        }else if(itemId.equals("HolyWater")){
            HolyWaterActor holyWater = new HolyWaterActor(itemPosition.x, itemPosition.y, itemSize.x, itemSize.y);
            getStage().addActor(holyWater);
            holyWater.setZIndex(getZIndex());
            holyWater.pop();
            holyWaterCount--;
            if(holyWaterCount == 0){
                becomeEmptyBox();
            }
            SoundManager.getInstance().playSound("audio/powerup.mp3", 1.0f);
        }else if(itemId.equals("SpeedBoots")){
            SpeedBootsActor speedBoots = new SpeedBootsActor(itemPosition.x, itemPosition.y, itemSize.x, itemSize.y);
            getStage().addActor(speedBoots);
            speedBoots.setZIndex(getZIndex());
            speedBoots.pop();
            speedBootsCount--;
            if (speedBootsCount == 0) {
                becomeEmptyBox();
            }
            SoundManager.getInstance().playSound("audio/powerup.mp3", 1.0f);
        }else if(itemId.equals("Vine")){
            // The vine is placed from the map bounds, 10 above the brick, rather than from
            // itemPosition.
            VineActor vine = new VineActor(mapObject.bounds.x, mapObject.bounds.y+10);
            getStage().addActor(vine);
            vine.setZIndex(getZIndex());
            vine.pop();
            becomeEmptyBox();
        }
    }
}
