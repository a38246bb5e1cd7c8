/*
 * Hosts the player as a bound Android service. onCreate builds one QTMusicControl and registers
 * its notification-button receiver; onDestroy unregisters that receiver and releases the player.
 * Every call on the binder returned by onBind is forwarded unchanged to the controller, so all
 * clients share one playlist, song and state. Clients reach this binder through the IMediaService
 * interface, as QTMusicServiceManager does.
 */
package com.fendevel.radio.media.imp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.fendevel.radio.aidl.IMediaService;
import com.fendevel.radio.entity.QTRadio;
import com.fendevel.radio.entity.QTSong;

import java.util.List;

public class QTMusicService extends Service {

    /**
     * Created once with the service, so every onBind hands out the same stub.
     */
    private final IBinder mBinder = new ServerStub();

    private QTMusicControl mController;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must exist before any binder call arrives, since each stub method uses it without a null
        // check.
        mController = new QTMusicControl(this);
        mController.registerNcBroadcast();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mController.unregisterNcBroadcast();
        // The player can't be used after release; a new service instance builds a new controller.
        mController.release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    /**
     * Each method passes its arguments straight to mController and returns its result.
     */
    private class ServerStub extends IMediaService.Stub {

        @Override
        public void refreshMusicList(List<QTSong> musicList) throws RemoteException {
            mController.refreshMusicList(musicList);
        }

        @Override
        public List<QTSong> getMusicList() throws RemoteException {
            return mController.getMusicList();
        }

        @Override
        public void pause() throws RemoteException {
            mController.pause();
        }

        @Override
        public void playById(int songId) throws RemoteException {
            mController.playById(songId);
        }

        @Override
        public void next() throws RemoteException {
            mController.next();
        }

        @Override
        public void pre() throws RemoteException {
            mController.pre();
        }

        @Override
        public void seekTo(int progress) throws RemoteException {
            mController.seekTo(progress);
        }

        @Override
        public int position() throws RemoteException {
            return mController.position();
        }

        @Override
        public int duration() throws RemoteException {
            return mController.duration();
        }

        @Override
        public void setPlayMode(int playMode) throws RemoteException {
            mController.setPlayMode(playMode);
        }

        @Override
        public int getPlayMode() throws RemoteException {
            return mController.getPlayMode();
        }

        @Override
        public int getPlayState() throws RemoteException {
            return mController.getPlayState();
        }

        @Override
        public QTSong getPlaySong() throws RemoteException {
            return mController.getPlaySong();
        }

        @Override
        public void updateNotification() throws RemoteException {
            mController.updateNotification();
        }

        @Override
        public void cancelNotification() throws RemoteException
        {
            mController.cancelNotification();
        }

		@Override
		public void setRadio(QTRadio radio) throws RemoteException {
            mController.setRadio(radio);
		}

        @Override
        public QTRadio getRadio() throws RemoteException {
            return mController.getRadio();
        }

        @Override
        public void exit() throws RemoteException
        {
            // Calls this stub's cancelNotification, which leaves the foreground and runs the
            // controller's exit. Stopping the service itself happens on the client side, in
            // QTMusicServiceManager.exit.
            cancelNotification();
        }
    }
}
