/*
 * Base xUtils network callback that logs each success body, error and cancellation under
 * QTConstant.LOG_TAG, and leaves the waiting, start, loading and finish hooks empty for subclasses
 * to override.
 */
package com.fendevel.radio.entity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.fendevel.radio.constant.QTConstant;

import org.xutils.common.Callback;

/**
 * 统一处理网络响应结果
 */
public class QTCommonCallback implements Callback.CommonCallback<String>, Callback.ProgressCallback<String> {
    private Context mContext;

    /**
     * 构造函数
     */
    public QTCommonCallback(Context context) {
        // Keeps only the application context, which is never a FragmentActivity, so the finishing
        // check in onSuccess does not apply to callbacks built this way.
        mContext = context.getApplicationContext();
    }

    /**
     * Keeps the context as given, so an activity passed here can be checked for finishing; the
     * waiting text is not stored.
     */
    public QTCommonCallback(Context context, String waitingStr) {
        mContext = context;
    }

    @Override
    public void onWaiting() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onSuccess(String result) {
        Log.d(QTConstant.LOG_TAG, result);
        if (mContext instanceof FragmentActivity && ((FragmentActivity) mContext).isFinishing()) {
            return;
        }
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        Log.d(QTConstant.LOG_TAG, "onError--------" + throwable.toString());
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        Log.d(QTConstant.LOG_TAG, "onCancelled-------" + cex.toString());
    }

    @Override
    public void onFinished() {

    }
}
