package com.fendevel.radio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fendevel.radio.activity.QTRadioDetailActivity;

/**
 * 通知栏点击: opens the now-playing screen.
 */
public class QTNotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent detailIntent = new Intent(context, QTRadioDetailActivity.class);
        // A receiver has no task to start an activity in.
        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(detailIntent);
    }
}
