/*
 * A countdown bar of nine segments that drops one segment every timeScale seconds, turns from
 * green to yellow to red, and removes itself from the stage once none are left. setTotalTime
 * restarts it for a given duration, and isTimeOut tells callers it has run out.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class ItemStopTimer extends Actor {
    private TextureRegion progressBar;
    private TextureRegion progressFrame;
    /**
     * Seconds per segment; setTotalTime sets it to the duration divided by 9, e.g. 4.5 s gives 0.5
     * s.
     */
    private float timeScale;
    private float elapsedTime;
    /**
     * Whole segments left, counted down from 9.
     */
    private float totalTime;
    public ItemStopTimer(){
        super();
        timeScale = 1f;
        totalTime = 9f;
        progressBar = NewAssetsManager.getInstance().getTextureRegion(TexturePath.greenprogress);
        progressFrame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.progressframe);
        elapsedTime = 0;
        setScale(1);
    }

    @Override
    public void act(float delta){
        elapsedTime += delta;
        if(elapsedTime>=timeScale){
            totalTime-=1;
            elapsedTime = 0;
        }
        // Exactly 6 and exactly 3 change nothing, so the bar is green for 9 to 6, yellow for 5 to
        // 3 and red for 2 and 1.
        if(totalTime<6&&totalTime>3){
            progressBar = NewAssetsManager.getInstance().getTextureRegion(TexturePath.yellowprogress);
        }else if(totalTime<3&&totalTime>0){
            progressBar = NewAssetsManager.getInstance().getTextureRegion(TexturePath.redprogress);
        }else if(totalTime<=0){
            remove();
        }
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha){
        if(timeScale>0){
            batch.draw(progressFrame, getX(), getY(), progressFrame.getRegionWidth(), progressFrame.getRegionHeight());
            // One segment is drawn per remaining count, side by side, inset 2 pixels inside the
            // frame.
            for(int i=0;i<totalTime;i++){
                batch.draw(progressBar, getX()+(progressBar.getRegionWidth()* i)+2, getY()+2, progressBar.getRegionWidth(), progressBar.getRegionHeight());
            }
        }

    }

    public void setTotalTime(float _slowTime){
        timeScale = _slowTime/9f;
        totalTime = 9;
        elapsedTime = 0;
        progressBar = NewAssetsManager.getInstance().getTextureRegion(TexturePath.greenprogress);
    }

    @Override
    public float getWidth(){
        // Width comes from the frame texture, not from the actor's own size.
        return progressFrame.getRegionWidth();
    }

    public boolean isTimeOut(){
        return totalTime<=0;
    }
}
