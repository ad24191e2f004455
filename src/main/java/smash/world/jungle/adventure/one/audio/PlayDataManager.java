/*
 * Keeps two stores of player progress behind a singleton. PlayerState (coins, gems, item counts,
 * ad removal, reward timer) lives in libGDX Preferences, guarded by an XOR checksum stored as
 * zeta. PlayData (life, timing, open count) is kept as JSON in the local file .playdbnew.
 * getInstance loads both on first use, while getInstanceWithoutInit creates the object and defers
 * loading to a later getInstance call. Mutators change memory only and save writes both stores; a
 * checksum mismatch at load resets PlayerState to zeros. The shared lock guards singleton creation
 * and the life changes made by consumeLife and LifeRegenThread.
 */
package smash.world.jungle.adventure.one.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 数据存储
 */
public final class PlayDataManager {
    private static PlayDataManager instance;

    public static Object lock = new Object();
    public PlayData playData;
    public PlayerState state;
    public static final class PlayerState {
        public int coins;
        HashMap<String, Integer> itemCounts;
        public int gems;
        public boolean removeAd;
        public long rewardTime;
        public int rewardProgress;

    }

    public final String[] itemNames = new String[] {
            "burger",
            "ball",
            "cola",
            "speedboots"
    };

    /**
     * False after getInstanceWithoutInit; getInstance checks it to run init late.
     */
    private boolean loaded = false;
    private PlayDataManager(boolean init) {
        if (init) {
            init();
        } else {
            loaded = false;
        }
    }

    /**
     * XORs the hash codes of coins, gems, removeAd, rewardTime, rewardProgress and every item
     * count. An Integer hashes to its value, a Boolean to 1231 or 1237, and a long folds its two
     * halves. So coins 5, gems 3, removeAd false and everything else 0 gives 5 ^ 3 ^ 1237 = 1235.
     * XOR ignores order, so the order in which getDeclaredFields returns fields does not matter.
     */
    private static int computeChecksum(final PlayerState state) {
        int check = 0;
        Class<?> clazz = state.getClass();
        Field[] fields = clazz.getDeclaredFields();

        for (Field field : fields) {
            try {
                String key = field.getName();
                if ("zeta".equals(key)) {
                    continue;
                } else if ("coins".equals(key) || "gems".equals(key)) {
                    int value = field.getInt(state);
                    check ^= new Integer(value).hashCode();
                } else if ("removeAd".equals(key)) {
                    boolean value = field.getBoolean(state);
                    check ^= new Boolean(value).hashCode();
                } else if ("life".equals(key)) {
                    float value = field.getFloat(state);
                    check ^= new Float(value).hashCode();
                } else if ("rewardTime".equals(key)) {
                    long value = field.getLong(state);
                    check ^= new Long(value).hashCode();
                } else if ("rewardProgress".equals(key)) {
                    int value = field.getInt(state);
                    check ^= new Integer(value).hashCode();
                } else {
                    // Reached for itemCounts, the only remaining declared field, so every item
                    // count is folded in once.
                    for (String name : state.itemCounts.keySet()) {
                        int value = state.itemCounts.get(name);
                        check ^= new Integer(value).hashCode();
                    }
                }
            } catch (IllegalAccessException e) {
                // pass
            } catch (NumberFormatException e) {
                // pass
            }
        }
        return check;
    }

    public static PlayDataManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new PlayDataManager();
            }
            if (!instance.loaded) {
                instance.init();
            }
        }

        return instance;
    }

    private PlayDataManager() {
        this(true);
        loaded = true;
    }

    private void setItemCount(String name, int item) {
        // Names outside itemNames are ignored, so the map only ever holds these four keys.
        for (int i = 0; i < itemNames.length; i++) {
            if (name.equals(itemNames[i])) {
                state.itemCounts.put(name, item);
            }
        }
    }

    public static PlayDataManager getInstanceWithoutInit() {
        synchronized (lock) {
            if (instance == null) {
                // Leaves playData and state null until getInstance runs init.
                instance = new PlayDataManager(false);
            }
        }

        return instance;
    }

    private void resetItems() {
        state.itemCounts = new HashMap<>();
        for (int i = 0; i < itemNames.length; i++) {
            setItemCount(itemNames[i], 0);
        }
    }

    private void init() {
        // A missing file leaves content null, which loadPlayData treats as a first run.
        FileHandle r = Gdx.files.local(".playdbnew");

        String content = null;
        if (r.exists()) {
            content = r.readString();
        }

        // player record
        this.loadPlayData(content);

        // player state
        this.state = new PlayerState();

        // Absent keys read as 0 or false, so a first run starts from zeros.
        Preferences prefs = Gdx.app.getPreferences(".dame_gata");
        state.coins = prefs.getInteger("coins");
        state.gems = prefs.getInteger("gems");
        state.removeAd = prefs.getBoolean("removeAd");
        state.rewardTime = prefs.getLong("rewardTime");
        state.rewardProgress = prefs.getInteger("rewardProgress");

        // resetItems creates the map before this loop writes the stored counts into it.
        resetItems();
        for (int i = 0; i < itemNames.length; i++) {
            setItemCount(itemNames[i], prefs.getInteger(itemNames[i]));
        }

        int remoteZeta = prefs.getInteger("zeta");
        int localZeta = computeChecksum(state);
        // On a first run no zeta is stored, so 0 is compared with 1237 (all zeros, removeAd
        // false), the reset runs and the values stay zero.
        if (localZeta != remoteZeta) {
            // reset to default values
            System.out.println("zeta mismatch. reset value");
            state.coins = 0;
            state.gems = 0;
            state.removeAd = false;
            state.rewardProgress = 0;
            state.rewardTime = 0L;
            resetItems();
        }
        loaded = true;

        // The bonus stays in memory until the next save writes it together with a matching zeta.
        if (FeatureFlags.cheatMode) {
            this.addCoins(10000);
            this.addGems(10000);
        }
    }

    public final int getItemCount(String name) {
        if (state.itemCounts == null) {
            resetItems();
        }
        // -1 marks a name outside itemNames; addItem relies on it to refuse unknown items.
        int itemCount = -1;
        if (state.itemCounts.containsKey(name)) {
            itemCount = state.itemCounts.get(name);
        }
        return itemCount;
    }

    public final void addGems(int gems) {
        this.state.gems += gems;
    }

    public final void setRewardTime(long rewardTime) {
        this.state.rewardTime = rewardTime;
    }

    public final void addCoins(int coins) {
        this.state.coins += coins;
    }

    public final boolean addItem(String name) {
        int count = this.getItemCount(name);
        boolean retval = false;
        if (-1 != count) {
            setItemCount(name, ++count);
            retval = true;
        }
        return retval;
    }

    public final void setRewardProgress(int progress) {
        this.state.rewardProgress = progress;
    }

    public final boolean consumeLife() {
        boolean allow = false;
        // Needs a whole life: 1.5 becomes 0.5 and returns true, while 0.8 returns false and stays
        // unchanged.
        if (playData.life >= 1.0f) {
            synchronized (lock) {
                playData.life -= 1.0f;
            }
            allow = true;
        }

        return allow;
    }
    // 使用道具
    public final boolean useItem(String name) {
        // An unknown name gives -1 and an empty slot gives 0, so both return false without any
        // change.
        int count = this.getItemCount(name);
        boolean retval = false;
        if (count > 0) {
            setItemCount(name, --count);
            retval = true;
        }
        return retval;
    }

    /**
     * Every 0.5 s, while life is below 0.5, adds 0.5 and stamps the time, so life 0.2 becomes 0.7
     * on the next tick. notifyLifeRestored fires once for each crossing from below 0.5 to at least
     * 0.5. The loop sleeps before its first check and repeats while stopped is false.
     */
    public final class LifeRegenThread extends Thread {
        private float regenAmount = 0.5f;
        private boolean stopped = false;
        @Override
        public final void run() {
            do {
                try {
                    Thread.sleep((long)(this.regenAmount * 1000));
                } catch (InterruptedException e) {
                    // pass
                }

                float beforeLife = playData.life;
                if (playData.life < 0.5f) {
                    synchronized (lock) {
                        playData.life += this.regenAmount / 1.f;
                        playData.lastLifeRegenTime = System.currentTimeMillis();
                    }
                }
                float afterLife = playData.life;
                if ((beforeLife < 0.5f) && afterLife >= 0.5f) {
                    // life reach first time
                    PlatformBridge.getInstance().notifyLifeRestored();
                }
            } while (!this.stopped);
        }
    }

    // 生命体系
    public LifeRegenThread lifeRegen;
    // 游戏数据
    public static class PlayData  {
        // 生命
        public float life;
        long lastLifeRegenTime;
        public long thisplaySecond;
        long sessionStartTime;
        /**
         * Marks the start of the current session; save measures thisplaySecond from it.
         */
        public long lastOpenTimeNode;
        long pausedTime;

        int coins;
        long openCount;
        public boolean tutorialDone;

        HashMap<String, Object> extras;

    }

    public final void case_pause() {
        // The pause time is set before save so that it goes into the written JSON.
        playData.pausedTime = System.currentTimeMillis();
        save();
    }

    public final void removeAds() {
        this.state.removeAd = true;
    }

    public final void save() {
        Preferences prefs = Gdx.app.getPreferences(".dame_gata");
        prefs.putInteger("coins", state.coins);
        prefs.putInteger("gems", this.state.gems);
        prefs.putBoolean("removeAd", this.state.removeAd);
        // Writes each item count under its own name, which are the keys init reads back.
        prefs.put(state.itemCounts);
        prefs.putLong("rewardTime", state.rewardTime);
        prefs.putInteger("rewardProgress", this.state.rewardProgress);
        // The checksum is recomputed from the values just written, so the next init finds a match.
        prefs.putInteger("zeta", computeChecksum(this.state));
        prefs.flush();

        // Whole seconds since lastOpenTimeNode, so 90,500 ms elapsed gives 90.
        playData.thisplaySecond = (long) ((System.currentTimeMillis() - playData.lastOpenTimeNode) / 1000.f);
        Json json = new Json();
        json.toJson(this.playData);

        FileHandle data = Gdx.files.local(".playdbnew");
        // false overwrites the file rather than appending to it.
        data.writeString(json.toJson(this.playData), false);
    }

    // 反序列化数据读取
    public final void loadPlayData(String szData) {
        // Null input, or JSON that parses to null, gets fresh defaults. A parse exception falls
        // back to a hand parser of flat key:value text. Either way the tail adds one open, zeroes
        // the session seconds and raises any life below 0.5 to 0.5.
        try {
            boolean loadSuccess = false;
            if (szData != null) {
                Json json = new Json();
                // Keys with no matching PlayData field are skipped instead of failing the parse.
                json.setIgnoreUnknownFields(true);

                playData = json.fromJson(PlayData.class, szData);
                if (playData != null) {
                    loadSuccess = true;
                }
            }

            if (!loadSuccess) {
                System.out.println("PlayDB not found");
                playData = new PlayData();
                // A new player starts at half a life, the same level the load tail guarantees.
                playData.life = 0.5f;
                playData.coins = 0;
                playData.openCount = 0L;
                playData.lastLifeRegenTime = System.currentTimeMillis();
                playData.sessionStartTime = System.currentTimeMillis();
                playData.lastOpenTimeNode = playData.sessionStartTime;
                playData.pausedTime = 0L;
                playData.tutorialDone = false;
            }
        } catch (Throwable t) {
            // 解析错误重要值
            System.out.println("uhm, PlayDB::loadDB should not came here. use remedy playdb");

            // playData can still be null here if parsing threw before assigning it.
            if (playData == null) {
                playData = new PlayData();
            }
            // Handles only text wrapped in braces with comma-separated key:value pairs; for
            // example {coins:5,life:0.3} sets coins to 5 and life to 0.3. Other keys are parsed as
            // long, and pairs that fail number parsing or name no field are skipped.
            if (szData != null && !"".equals(szData) && szData.charAt(0) == '{' && szData.charAt(szData.length() - 1) == '}') {
                String content = szData.substring(1, szData.length() - 1);
                String[] kvSplit = content.split(",");
                Class<?> playDataClass = playData.getClass();
                for (String kv : kvSplit) {
                    String [] split = kv.split(":");
                    if (split.length != 2
                            || split[0].isEmpty()
                            || split[1].isEmpty()) {
                        continue;
                    }
                    try {
                        Field file = playDataClass.getDeclaredField(split[0]);
                        try {
                            if ("coins".equals(split[0])) {
                                Integer intValue = Integer.parseInt(split[1]);
                                file.setInt(playData, intValue);
                            } else if ("life".equals(split[0])) {
                                Float floatValue = Float.parseFloat(split[1]);
                                file.setFloat(playData, floatValue);
                            } else {
                                Long longValue = Long.parseLong(split[1]);
                                file.setLong(playData, longValue);
                            }
                        } catch (IllegalAccessException e) {

                        } catch (NumberFormatException nfe) {

                        }
                    } catch (NoSuchFieldException e) {

                    }
                }
            }
            t.printStackTrace(new PrintStream(System.err));
        }

        // Counts this load as one more app open.
        playData.openCount += 1;
        playData.thisplaySecond = 0L;

        if (playData.extras == null) {
            playData.extras = new HashMap<>();
        }

        // At half a life or more, the regeneration clock restarts now.
        if (playData.life >= 0.5f) {
            playData.lastLifeRegenTime = System.currentTimeMillis();
        } else {
            // 回到半血
            long lifeRegenEnd = System.currentTimeMillis();
            Math.min(playData.life + ((float)(lifeRegenEnd - playData.lastLifeRegenTime)) / 30000.f, 0.5f);
            // Below half, life is set straight to 0.5 regardless of the time away.
            playData.life = 0.5f;
            playData.lastLifeRegenTime = lifeRegenEnd;
        }
    }
}
