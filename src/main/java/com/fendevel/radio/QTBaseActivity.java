/*
 * Base activity that enrolls every subclass instance in QTAppManager, reports resume and pause to
 * Umeng analytics, and relays local music-state broadcasts to overridable hooks. onCreate
 * registers the activity and a local receiver for four music actions, and onDestroy reverses both.
 * Subclasses override only the hooks they need, and each hook does nothing by default.
 */
package com.fendevel.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.fendevel.radio.constant.QTConstant;
import com.fendevel.radio.entity.QTSong;
import com.umeng.analytics.MobclickAgent;

public class QTBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        QTAppManager.getInstance().addActivity(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(QTConstant.BROADCAST_MUSIC_PAUSE);
        filter.addAction(QTConstant.BROADCAST_MUSIC_PLAY);
        filter.addAction(QTConstant.BROADCAST_MUSIC_PREPARE);
        filter.addAction(QTConstant.BROADCAST_MUSIC_NONE);
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process, on the
        // main thread. The receiver field is already set here because instance initializers run
        // before onCreate.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMusicReceiver, filter);
    }

    protected void onMusicPlay(QTSong song){

    }

    protected void onMusicPause(QTSong song){

    }

    protected void onMusicPrepare(QTSong song){

    }

    protected void onMusicNone(){

    }

    /**
     * 音乐播放广播监听
     */
    private BroadcastReceiver mMusicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // May be null when the sender attached no song; onMusicNone is called without any
            // song.
            QTSong song = intent.getParcelableExtra(QTConstant.INTENT_SONG);

            if(QTConstant.BROADCAST_MUSIC_PAUSE.equals(action)){
                onMusicPause(song);
            }else if(QTConstant.BROADCAST_MUSIC_PLAY.equals(action)){
                onMusicPlay(song);
            }else if(QTConstant.BROADCAST_MUSIC_PREPARE.equals(action)){
                onMusicPrepare(song);
            }else if(QTConstant.BROADCAST_MUSIC_NONE.equals(action)){
                onMusicNone();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // 友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the add in onCreate so the registry does not keep destroyed activities.
        QTAppManager.getInstance().removeActivity(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMusicReceiver);
    }

}
