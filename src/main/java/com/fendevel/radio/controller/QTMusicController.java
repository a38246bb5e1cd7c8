/*
 * Wraps the application's music service manager to decide what choosing a radio does: start it,
 * resume it, or open the detail screen when it is already playing. The manager is captured once in
 * the constructor and every method dereferences it, so it must exist before a controller is built.
 */
package com.fendevel.radio.controller;

import android.content.Context;
import android.content.Intent;

import com.fendevel.radio.QTApplication;
import com.fendevel.radio.activity.QTRadioDetailActivity;
import com.fendevel.radio.entity.QTRadio;
import com.fendevel.radio.entity.QTSong;
import com.fendevel.radio.media.QTBaseServiceManager;
import com.fendevel.radio.media.imp.QTMusicServiceManager;

/**
 * Desc：音乐播放控制类
 */
public class QTMusicController {

    private Context mContext;
    private QTMusicServiceManager mManager;

    public QTMusicController(Context pContext) {
        mContext = pContext;
        mManager = ((QTApplication) pContext.getApplicationContext()).getMusicManager();
    }

    // 播放中或准备音频源时视为正在播放
    public boolean isMusicPlaying() {
        return mManager.getPlayState() == QTBaseServiceManager.MPS_PLAY || mManager.getPlayState() == QTBaseServiceManager.MPS_PREPARE;
    }

    /**
     * Resumes by replaying the current song's id when one exists; without a song it sets the
     * current radio again, and with neither it does nothing.
     */
    public void continuePlayRadio() {
        QTSong song = mManager.getPlaySong();
        if (song == null) {
            QTRadio radio = mManager.getRadio();
            if (radio != null) {
                mManager.setRadio(radio);
            }
        } else {
            mManager.playById(song.getSongId());
        }
    }

    /**
     * 播放电台，如果播放的是相同电台的话就跳转到播放详情界面
     */
    public void playRadio(QTRadio pRadio) {
        //判断当前电台是否相同
        if (mManager.getRadio() == null) {
            mManager.setRadio(pRadio);
        } else {
            // Same station: if playing or preparing, it opens QTRadioDetailActivity; otherwise
            // playback resumes.
            if (mManager.getRadio().getRadioId() == pRadio.getRadioId()) {
                if (isMusicPlaying()) {
                    mContext.startActivity(new Intent(mContext, QTRadioDetailActivity.class));
                } else {
                    continuePlayRadio();
                }
            } else {
                mManager.setRadio(pRadio);
            }
        }
    }
}
