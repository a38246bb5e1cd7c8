/*
 * Started service that, while alive, listens for the screen turning off and opens QTLockedActivity
 * if QTMusicController reports music playing. The receiver is added through QTAppManager in
 * onCreate and removed in onDestroy.
 */
package com.fendevel.radio.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.fendevel.radio.QTAppManager;
import com.fendevel.radio.activity.QTLockedActivity;
import com.fendevel.radio.controller.QTMusicController;

/**
 * 锁屏服务: while it runs, the screen going off while music plays opens QTLockedActivity.
 */
public class QTLockScreenService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // SCREEN_OFF is delivered only to receivers registered at runtime, which is why a running
        // service holds this one.
        QTAppManager.getInstance().addBroadcastReceiver(this, mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound; it works only when started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QTAppManager.getInstance().removeBroadcastReceiver(this, mScreenOffReceiver);
    }

    private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new controller is built on each broadcast to ask for the current play state.
            if (new QTMusicController(context).isMusicPlaying()) {
                Intent lockIntent = new Intent(context, QTLockedActivity.class);
                // Started from a service, so it needs a task of its own.
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // startActivity is called on the service itself, not on the receiver's context.
                startActivity(lockIntent);
            }
        }
    };
}
