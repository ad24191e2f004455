package smash.world.jungle.adventure.one.audio;

import com.badlogic.gdx.files.FileHandle;

import java.util.Locale;
import java.util.Map;

import smash.world.jungle.adventure.one.config2.FallbackHandler;
import smash.world.jungle.adventure.one.resource.WaitingSpinner;

/**
 * 平台基础扩展能力
 * 比如声音 , 翻译 , 系统
 */
public interface PlatformServices {
    /**
     * 展示广告
     * @param guess 展示类型
     */
    void showAd(int guess);

    /**
     * 展示广告
     * @param guess 展示类型
     * @param sp 播放中
     */
    void showAdPlacement(int guess, WaitingSpinner sp);

    /**
     * 日志记录
     * @param event 事件名称
     * @param params 事件参数
     * @param sum 总值
     */
    void logEvent(String event, Map<String, String> params, int sum);

    /**
     * 网络配置参数获取
     * @param key 网络参入key
     * @param moreImportantFallback 兜底处理
     */
    void recordValue(String key, FallbackHandler moreImportantFallback);

    /**
     * 广告尝试展示
     * @param playing 已经播放
     * @param extras 更多内容
     * @param guess 播放类型
     * @return 是否已经播放
     */
    boolean tryShowAd(boolean playing, String extras, int guess);

    /**
     * 隐藏广告
     * @param guess 广告类型
     */
    void hideAd(int guess);

    /**
     * 隐藏广告
     * @param guess 广告类型
     * @param sp 播放状态
     */
    void hideAdPlacement(int guess, WaitingSpinner sp);

    /**
     * 打开url
     * @param url web地址
     */
    void openUrl(String url);

    /**
     * 广告加载配置
     * @param guess 是否配置
     * @param gap 广告间隔
     * @param type 广告类型
     * @return 配置ok?
     */
    boolean requestAd(boolean guess, String gap, int type);

    /**
     * 返回本地化字符串
     * @param key 字符串enum
     * @return 本地化字符串
     */
    String getString(String key);

    /**
     * 设置显示的屏幕方向
     * @param orientation 朝向
     */
    void setOrientation(int orientation);

    /**
     * 振动控制
     * @param milliseconds 毫秒数
     */
    void vibrate(int milliseconds);

    /**
     * 获取文件句柄
     * @param fileName 文件名
     * @return 句柄
     */
    FileHandle getFileHandle(String fileName);

    /**
     * 功能是否打开
     * @param flag 功能标识位
     * @return 是否功能标识打开
     */
    boolean isFeatureEnabled(int flag);

    /**
     * 提示消息
     * @param msg 消息体
     */
    void showToast(String msg);

    /**
     * @return 网络是否可用
     */
    boolean isOnline2();

    /**
     * 允许程序支持短音播放
     * @return 短音播放支持确认
     */
    boolean isSoundSupported();

    /**
     * 获取本地化信息
     * @return 获取本地化信息
     */
    Locale getLocale();

    /**
     * 对程序进行评级
     */
    void rateApp();

    /**
     * 显示网络提示
     */
    void showWifiHint();

    /**
     * 广告已经加载
     * @return 广告是否加载
     */
    boolean isAdReady();

    /**
     * 生命恢复后通知
     */
    void notifyLifeRestored();

    /**
     * @return 网络是否可用
     */
    boolean isNetworkAvailable();
}
