/*
 * Sets up process-wide services when the application starts: the xUtils network and image layer,
 * the single music service manager that getMusicManager hands out, the channel ID and version name
 * read from the package, and the lock-screen service.
 */
package com.fendevel.radio;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fendevel.radio.media.imp.QTMusicServiceManager;
import com.fendevel.radio.service.QTLockScreenService;

import org.xutils.x;

public class QTApplication extends Application {
    /**
     * Keeps this value if the package lookup fails; otherwise onCreate replaces it with the
     * installed versionName.
     */
    public static String VERSION_NAME = "1.0";
    /**
     * Stays -1 when the manifest has no meta-data; if meta-data exists but has no UMENG_CHANNEL
     * integer, Bundle.getInt gives 0.
     */
    public static int CHANNEL_ID = -1;

    //音频播放管理
    private QTMusicServiceManager mMusicManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化网络工具
        x.Ext.init(this);
        x.Ext.setDebug(true);

        // 初始化音乐播放
        mMusicManager = new QTMusicServiceManager(this);

        initChannelID();
        initVersion();

        this.startService(new Intent(this, QTLockScreenService.class));
    }

    /**
     * 获取当前版本号
     */
    private void initVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            VERSION_NAME = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取渠道ID
     */
    private void initChannelID() {
        try {
            PackageManager packageManager = this.getPackageManager();

            if(packageManager != null){
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                        this.getPackageName(), PackageManager.GET_META_DATA);

                if(applicationInfo != null && applicationInfo.metaData != null){
                    Bundle bundle = applicationInfo.metaData;
                    CHANNEL_ID = bundle.getInt("UMENG_CHANNEL");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public QTMusicServiceManager getMusicManager(){
        return mMusicManager;
    }
}
