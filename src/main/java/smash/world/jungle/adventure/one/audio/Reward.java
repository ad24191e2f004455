package smash.world.jungle.adventure.one.audio;

import java.io.Serializable;

/**
 * 数据提供
 */
public final class  Reward implements Serializable{
    /**
     * gem	表示gem
     ball	表示ball
     coin	表示coin
     burger  表示burger
     cola    表示cola
     speedboots  表示speedboots
     */
    public String type;
    /**
     * Quantity of the item named by type.
     */
    public int  amount;
}
