package com.fendevel.radio.media;

import com.fendevel.radio.entity.QTSong;

import java.util.List;

/**
 * Player facade used by client code. Play states (MPS_*) and play modes (MPM_*) are plain ints
 * that the player compares directly, so their values must stay in step on both sides.
 */
public abstract class QTBaseServiceManager {

    /**
     * MPS_INVALID (0) and MPS_NONE (-1) are separate states; MPS_NONE is the state before anything
     * plays, after exit and after a playback error.
     */
    public static final int MPS_INVALID = 0;
    public static final int MPS_PREPARE = 1;// 准备音频源
    public static final int MPS_PLAY    = 2;// 播放中
    public static final int MPS_PAUSE   = 3;// 暂停播放
    public static final int MPS_NONE    = -1;//为未播放

    // 列表循环
    public final static int MPM_LIST_LOOP_PLAY  = 0;
    // 顺序播放
    public final static int MPM_ORDER_PLAY      = 1;
    // 随机播放
    public final static int MPM_RANDOM_PLAY     = 2;
    // 单曲循环
    public final static int MPM_SINGLE_LOOP_PLAY= 3;


    /**
     * Set new music from new radio
     * @param musicList
     */
    public abstract void refreshMusicList(List<QTSong> musicList);

    /**
     * Get the music list of current radio
     * @return the music list of current radio
     */
    public abstract List<QTSong> getMusicList();

    /** 暂停播放 */
    public abstract void pause();

    /** 播放 */
    public abstract void playById(int songId);

    /** 下一首播放 */
    public abstract void next();

    /** 上一首播放 */
    public abstract void pre();

    /** Seek to progress */
    public abstract void seekTo(int progress);

    /** Get the position of music playing */
    public abstract int position();

    /** Get the duration of music */
    public abstract int duration();

    /** Set the play mode */
    public abstract void setPlayMode(int playMode);

    /** Get the play mode */
    public abstract int getPlayMode();

    /**
     * 获取播放状态
     */
    public abstract int getPlayState();

    /**
     * 获取当前播放的歌曲
     */
    public abstract QTSong getPlaySong();

    /**
     * 更新通知栏
     */
    public abstract void updateNotification();

    /**
     * 取消通知栏，并停止播放
     */
    public abstract void cancelNotification();

    /**
     * In the service-backed implementation this also unbinds and stops the player service.
     */
    public abstract void exit();
}
