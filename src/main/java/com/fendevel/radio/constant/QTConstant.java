/*
 * Shared keys and numbers for the app: action names for player broadcasts, a log tag, intent extra
 * keys and screen-width values.
 */
package com.fendevel.radio.constant;

public class QTConstant {
    public static final String BROADCAST_MUSIC_NEXT = "broadcast_music_next";//播放下一首
    public static final String BROADCAST_MUSIC_PRE = "broadcast_music_pre";//播放上一首
    public static final String BROADCAST_MUSIC_PLAY = "broadcast_music_play";//播放当前歌曲
    public static final String BROADCAST_MUSIC_PAUSE = "broadcast_music_pause";//暂停当前歌曲
    public static final String BROADCAST_MUSIC_PREPARE = "broadcast_music_prepare";//播放当前歌曲的准备状态
    public static final String BROADCAST_MUSIC_NONE = "broadcast_music_none";//播放当前歌曲的无状态
    public static final String BROADCAST_MUSIC_CLOSE = "broadcast_music_close";//关闭播放器
    public static final String LOG_TAG = "QMTT";
    public static final String INTENT_URL = "intent_url";//打开分享页面的URL
    public static final String INTENT_SONG = "intent_song";  //打开分享页面的歌曲
    /**
     * Unlike the other members, this field is not final and starts at 0, so it holds a width only
     * once assigned at runtime; its comment lists values matching the constants below.
     */
    public static int SCREEN_WIDTH_RES;  //720 480 1080

    public static final int SCREEN_WIDTH_480 = 480;
    public static final int SCREEN_WIDTH_720 = 720;
    public static final int SCREEN_WIDTH_1080 = 1080;
    public static final int SCREEN_WIDTH_1536 = 1536;


}
