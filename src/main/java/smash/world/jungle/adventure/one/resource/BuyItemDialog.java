/*
 * A modal dialog for buying the consumable in selectedItem, either with gems or by watching a
 * video. The constructor builds a background and buttons, choosing the larger background and
 * adding the gem buttons only when FeatureFlags.showRewards is set. layoutButtons places
 * everything at a height the caller chooses, and selectGemType shows one of the two gem-price
 * buttons. touchDown maps a tap to a button, reports the click through PlatformBridge, then spends
 * gems and grants the item, opens the gem shop stage, or requests a video ad. Closing through back
 * also resumes the stage held by PlayerController.
 */
package smash.world.jungle.adventure.one.resource;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import smash.world.jungle.adventure.one.audio.FeatureFlags;
import smash.world.jungle.adventure.one.audio.PlatformBridge;
import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.screen.GameScreen;
import smash.world.jungle.adventure.one.stage.BuyGemsStage;
import smash.world.jungle.adventure.one.stage.DialogStage;

public class BuyItemDialog extends DialogStage {
    private Image background;
    private Image gem1Button;
    private Image gem2Button;
    private Image videoButton;
    private Image closeButton;

    /**
     * Current price choice, 1 or 2 gems; only selectGemType changes it.
     */
    private int gemCount = 1;

    /**
     * Must be set before taps; while it is null, touchDown ignores every button and does not
     * close.
     */
    public ItemIcon.ItemType selectedItem;

    public BuyItemDialog()
    {
        super(null);
        if (FeatureFlags.showRewards) {
            background = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.itemBuyBg));
        } else {
            background = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.itemBuySmallBg));
        }
        background.setName("bg");

        gem1Button = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.itemGem1));
        gem1Button.setSize(58, 45);
        gem1Button.setName("buyGem1");

        gem2Button = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.itemGem2));
        gem2Button.setSize(58, 45);
        gem2Button.setName("buyGem2");

        videoButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.videoIcon));
        videoButton.setSize(58, 45);
        videoButton.setName("buyVideo");

        closeButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.close_small));
        closeButton.setSize(18, 18);

        // Add order sets draw order, and scene2d hit tests children last-added first, so buttons
        // added after the background receive taps over it.
        this.addActor(background);
        this.addActor(videoButton);

        // Without rewards the gem buttons are never added, so they cannot be hit, and only the
        // video and close buttons act.
        if (FeatureFlags.showRewards) {
            this.addActor(gem1Button);
            this.addActor(gem2Button);
        }
        this.addActor(closeButton);

        // Starts on the one-gem price, matching gemCount's default of 1.
        this.gem1Button.setVisible(true);
        this.gem2Button.setVisible(false);
        
    }

    public void layoutButtons(float y)
    {
        // Both gem buttons share one spot because selectGemType keeps only one visible; y is the
        // background's bottom edge.
        gem1Button.setPosition(149, y+6);
        gem2Button.setPosition(149, y+6);
        videoButton.setPosition(79, y+6);
        if (FeatureFlags.showRewards) {
            background.setPosition(60, y);
            closeButton.setPosition(207, y+45);
        } else {
            background.setPosition(64, y);
            // The close button sits 70 to the right of the smaller background.
            closeButton.setPosition(64+70, y+45);
        }
        
    }

    public void selectGemType(int type)
    {
        this.gemCount = type;
        // A value other than 1 or 2 is stored but leaves both buttons' visibility unchanged.
        if(this.gemCount == 1)
        {
            this.gem2Button.setVisible(false);
            this.gem1Button.setVisible(true);
        }
        else if(this.gemCount == 2)
        {
            this.gem1Button.setVisible(false);
            this.gem2Button.setVisible(true);
        }
    }


    @Override
    public void back() {
        super.back();
        // Every exit through back also resumes PlayerController's stage, including the back call
        // at the end of touchDown.
        PlayerController.getInstance().stage.resumeStage();
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button){
        System.out.println("touch down");
        Vector3 point = new Vector3(x, y, 0);
        // Converts screen pixels to stage coordinates before hit testing, since touch y grows
        // downward and stage y grows upward.
        this.getViewport().getCamera().unproject(point);
        Actor item = this.hit(point.x, point.y, true);
        System.out.println("hit:"+(item == null ? null : item.getName()));
        if(item != null && this.selectedItem != null ) {
            if (item == this.gem1Button) {
                // The event name sent through openUrl depends on the item type; the three buttons
                // repeat the same four-way choice with different suffixes.
                if (ItemIcon.ItemType.ball.equals(this.selectedItem))
                {
                    PlatformBridge.getInstance().openUrl("PLAY_ITEM_CLICK_BALL_BUY");
                }
                else if (ItemIcon.ItemType.burger.equals(this.selectedItem))
                {
                    PlatformBridge.getInstance().openUrl("PLAY_ITEM_CLICK_BURGER_BUY");
                }
                else if (ItemIcon.ItemType.cola.equals(this.selectedItem))
                {
                    PlatformBridge.getInstance().openUrl("PLAY_ITEM_CLICK_COLA_BUY");
                }
                else if (ItemIcon.ItemType.speedboots.equals(this.selectedItem))
                {
                    PlatformBridge.getInstance().openUrl("PLAY_ITEM_CLICK_SPEEDBOOTS_BUY");
                }
                // With zero or fewer gems, the gem shop opens and this dialog stays open;
                // otherwise one gem is spent, the item is granted, and back then closes the
                // dialog.
                if(PlayDataManager.getInstance().state.gems <= 0)
                {
                    // The cast requires this dialog to belong to a GameScreen; createStage builds
                    // the shop stage and install shows it.
                    BuyGemsStage stage = (BuyGemsStage) ((GameScreen) this.getScreen()).createStage(BuyGemsStage.class);
                    stage.install();
                    return true;
                }
                else
                {
                    PlayDataManager.getInstance().addGems(-1);
                    PlayDataManager.getInstance().addItem(this.selectedItem.toString());
                }

            } else if (item == this.gem2Button) {
                if (ItemIcon.ItemType.ball.equals(this.selectedItem))
                {
                    PlatformBridge.getInstance().openUrl("PLAY_ITEM_CLICK_BALL_BUY");
                }
                else if (ItemIcon.ItemType.burger.equals(this.selectedItem))
                {
                    PlatformBridge.getInstance().openUrl("PLAY_ITEM_CLICK_BURGER_BUY");
                }
                else if (ItemIcon.ItemType.cola.equals(this.selectedItem))
                {
                    PlatformBridge.getInstance().openUrl("PLAY_ITEM_CLICK_COLA_BUY");
                }
                else if (ItemIcon.ItemType.speedboots.equals(this.selectedItem))
                {
                    PlatformBridge.getInstance().openUrl("PLAY_ITEM_CLICK_SPEEDBOOTS_BUY");
                }
                // A balance of 1 is not enough here: with 1 gem the shop opens, and with 3 gems
                // the purchase leaves 1.
                if(PlayDataManager.getInstance().state.gems < 2)
                {
                    BuyGemsStage stage = (BuyGemsStage) ((GameScreen) this.getScreen()).createStage(BuyGemsStage.class);
                    stage.install();
                    return true;
                }
                else
                {
                    PlayDataManager.getInstance().addGems(-2);
                    PlayDataManager.getInstance().addItem(this.selectedItem.toString());
                }

            } else if (item == this.videoButton) {
                if (ItemIcon.ItemType.ball.equals(this.selectedItem))
                {
                    PlatformBridge.getInstance().openUrl("PLAY_ITEM_CLICK_BALL_VIDEO");
                }
                else if (ItemIcon.ItemType.burger.equals(this.selectedItem))
                {
                    PlatformBridge.getInstance().openUrl("PLAY_ITEM_CLICK_BURGER_VIDEO");
                }
                else if (ItemIcon.ItemType.cola.equals(this.selectedItem))
                {
                    PlatformBridge.getInstance().openUrl("PLAY_ITEM_CLICK_COLA_VIDEO");
                }
                else if (ItemIcon.ItemType.speedboots.equals(this.selectedItem))
                {
                    PlatformBridge.getInstance().openUrl("PLAY_ITEM_CLICK_SPEEDBOOTS_VIDEO");
                }
                // The ad request depends on isSoundSupported. When that is false, a toast chosen
                // by network availability is shown and the dialog stays open.
                if(PlatformBridge.getInstance().isSoundSupported()) {
                    PlatformBridge.getInstance().requestAd(true, this.selectedItem.toString(), 1);
                }else{
                    if(PlatformBridge.getInstance().isNetworkAvailable())
                    {
                        PlatformBridge.getInstance().showToast("video do not ready, pls try later");
                        return true;
                    }
                    else
                    {
                        PlatformBridge.getInstance().showToast("video can only play under wifi, pls check your network");
                        return true;
                    }
                }       

            }
            // Also reached when the tap hits any other actor, such as the close button or the
            // background, so those taps close the dialog.
            back();
        }

        // Always return true for this class only, because we don't want any click actions pass to last stages.
        return true;

    }

}
