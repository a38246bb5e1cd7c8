/*
 * Registers one LocalBroadcastManager receiver in onCreate for the pause, play, prepare and none
 * music actions, and removes it in onDestroy, so a subclass hears state changes only between those
 * two calls. Every broadcast, whatever its action, hands its INTENT_SONG extra to
 * onMusicPlayStateChanged, which is empty here for subclasses to override.
 */
package com.fendevel.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.fendevel.radio.constant.QTConstant;
import com.fendevel.radio.entity.QTSong;

/**
 * Base fragment that hears the same four local music broadcasts as QTBaseActivity and reports
 * each of them to onMusicPlayStateChanged.
 */
public class QTBaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction(QTConstant.BROADCAST_MUSIC_PAUSE);
        filter.addAction(QTConstant.BROADCAST_MUSIC_PLAY);
        filter.addAction(QTConstant.BROADCAST_MUSIC_PREPARE);
        filter.addAction(QTConstant.BROADCAST_MUSIC_NONE);
        // getActivity() is used as the context because the fragment is already attached when
        // onCreate runs.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMusicReceiver, filter);
    }

    /**
     * song is whatever the INTENT_SONG extra held, and null when the broadcast carried none;
     * subclasses must tell the state from the song.
     */
    protected void onMusicPlayStateChanged(QTSong song) {

    }

    private BroadcastReceiver mMusicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onMusicPlayStateChanged((QTSong) intent.getParcelableExtra(QTConstant.INTENT_SONG));
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the same receiver instance, so broadcasts stop reaching a destroyed
        // fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMusicReceiver);
    }
}
