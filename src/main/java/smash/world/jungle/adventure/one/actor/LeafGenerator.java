/*
 * Spawns falling leaves from a pool of 50 Leaf actors. act hands the first pooled leaf to the
 * stage after a random delay, and recycleObject puts a leaf back. Both methods share the pool and
 * the startMillis/deltaMillis timer, so spawning stops when the pool is empty and resumes on the
 * next recycle.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/** 树叶生成器
 *
 */
public class LeafGenerator extends Actor {
	private int maxNumOnScreen = 50;					// 最大树叶数量
	private float maxHorizontalVelocity = 5.0f;	// 水平方向最大初速度
	private float maxVerticalVelocity = 6.0f;		// 垂直方向最大初速度
	private long minDeltaMillis = 100;				// 树叶出现最小间隔时间（毫秒）
	private long maxDeltaMillis = 600;				// 树叶出现最大间隔时间（毫秒）

	private Array<Leaf> leafOnScreen;
	private long startMillis;
	private long deltaMillis;
	private float left;								// 生成树叶所在的左边界
	private float right;							// 生成树叶所在的右边界

	/** 构造函数 */
	public LeafGenerator() {
		leafOnScreen = new Array<Leaf>();

		// 最大元素数量
		for (int i = 0; i < maxNumOnScreen; i++) {
			Leaf leaf = new Leaf();
			leaf.setGenerator(this);
			leafOnScreen.add(leaf);
		}

		startMillis = System.currentTimeMillis();
		// The first leaf waits just over 100 ms. Later waits are drawn from
		// minDeltaMillis..maxDeltaMillis.
		deltaMillis = 100;
		setRange(0, 800);
	}

	@Override
	public void act(float delta) {
		long now = startMillis;
		if ((System.currentTimeMillis() - now) > deltaMillis) {
			// 激活
			Leaf leaf = leafOnScreen.get(0);
			leafOnScreen.removeIndex(0);
			float x = MathUtils.random(left, right);
			leaf.setInitPosition(new Vector2(x, 480));
			// The generator must already be on a stage, because getStage() supplies the target for
			// the leaf.
			getStage().addActor(leaf);

			startMillis = System.currentTimeMillis();
			if (leafOnScreen.size > 0) {
				deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
			} else {
				// With the pool empty, the elapsed time can never exceed Long.MAX_VALUE, so
				// nothing spawns until recycleObject resets the timer.
				deltaMillis = Long.MAX_VALUE;
			}
		}
	}

	/** 回收对象到池中 */
	public void recycleObject(Leaf leaf) {
		// The timer restarts only when leaving the empty state; otherwise the running countdown is
		// kept.
		if (leafOnScreen.size == 0) {
			startMillis = System.currentTimeMillis();
			deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
		}
		leafOnScreen.add(leaf);
	}

	/** 设置树叶产生的水平区间
	 *
	 * @param left 区间左边界
	 * @param right 区间右边界
	 */
	public void setRange(float left, float right) {
		this.left = left;
		this.right = right;
	}
}
