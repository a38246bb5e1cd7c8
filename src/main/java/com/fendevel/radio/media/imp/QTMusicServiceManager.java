/*
 * Gives the app a QTBaseServiceManager that runs every player call in QTMusicService through its
 * IMediaService binder. The constructor binds with BIND_AUTO_CREATE, and the connection callback
 * stores the interface once the service is up. Each method then checks for the interface, makes
 * the call and prints any RemoteException. When unbound or on failure, it falls back to an empty
 * list, 0, MPM_LIST_LOOP_PLAY, MPS_NONE or null. exit ends the session: it tells the service to
 * exit, then unbinds and stops it.
 */
package com.fendevel.radio.media.imp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.fendevel.radio.aidl.IMediaService;
import com.fendevel.radio.entity.QTRadio;
import com.fendevel.radio.entity.QTSong;
import com.fendevel.radio.media.QTBaseServiceManager;

import java.util.ArrayList;
import java.util.List;

public class QTMusicServiceManager extends QTBaseServiceManager{
	
	private final Context mContext;
	/**
	 * Kept so that exit can unbind the same connection that was bound.
	 */
	private ServiceConnection mConn;
	/**
	 * Set on the main thread by onServiceConnected; null means the binding hasn't completed yet.
	 */
	private IMediaService mService;
	
	public QTMusicServiceManager(Context context) {
		mContext = context;
		initConn();
		Intent intent = new Intent(mContext, QTMusicService.class);
		// Binding is asynchronous, so mService stays null until onServiceConnected. Until then each
		// call is skipped and returns its default.
		mContext.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
	}

	private void initConn() {
		mConn = new ServiceConnection() {
			
			@Override
			public void onServiceDisconnected(ComponentName name) {
				
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IMediaService.Stub.asInterface(service);
			}
		};
	}

	@Override
	public void refreshMusicList(List<QTSong> musicList) {
		try {
			if(mService != null) {
				mService.refreshMusicList(musicList);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<QTSong> getMusicList() {
		// A fresh list filled from the service's result, so the caller gets its own copy, and an
		// empty one when unbound.
		List<QTSong> musicList = new ArrayList<QTSong>();
		try {
			if(mService != null) {
				musicList.addAll(mService.getMusicList());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return musicList;
	}

	@Override
	public void pause() {
		try {
			if(mService != null) {
				mService.pause();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void playById(int songId) {
		try {
			if(mService != null) {
				mService.playById(songId);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void next() {
		try {
			if(mService != null) {
				mService.next();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void pre() {
		try {
			if(mService != null) {
				mService.pre();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void seekTo(int progress) {
		try {
			if(mService != null) {
				mService.seekTo(progress);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int position() {
		// 0 comes back while unbound, after a RemoteException, and from the controller in any
		// state except play or pause.
		int pos = 0;
		try {
			if(mService != null) {
				pos = mService.position();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return pos;
	}

	@Override
	public int duration() {
		int duration = 0;
		try {
			if(mService != null) {
				duration = mService.duration();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return duration;
	}

	@Override
	public void setPlayMode(int playMode) {
		try {
			if(mService != null) {
				mService.setPlayMode(playMode);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getPlayMode() {
		// The controller's starting mode while unbound.
		int playMode = QTBaseServiceManager.MPM_LIST_LOOP_PLAY;
		try {
            if(mService != null) {
                playMode = mService.getPlayMode();
            }
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return playMode;
	}
	
	@Override
	public int getPlayState() {
		// Matches the controller's state before anything has played.
		int playState = QTBaseServiceManager.MPS_NONE;
		try {
            if(mService != null) {
                playState = mService.getPlayState();
            }
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return playState;
	}

	@Override
	public QTSong getPlaySong() {
		QTSong currentSong = null;
		try {
			if(mService != null) {
				currentSong = mService.getPlaySong();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return currentSong;
	}

	/**
	 * Starts the service's asynchronous fetch of the radio's songs; without a binding, the radio
	 * is dropped.
	 */
	public void setRadio(QTRadio radio){
		try {
			if(mService != null) {
				mService.setRadio(radio);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

    public QTRadio getRadio(){
        QTRadio radio =null;
        try {
            if(mService != null) {
                radio =mService.getRadio();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return radio;

    }
	/**
	 * 更新通知栏
	 */
	@Override
	public void updateNotification(){
		try {
			if(mService != null) {
				mService.updateNotification();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消通知栏
	 */
	@Override
	public void cancelNotification(){
		try {
			if(mService != null) {
				mService.cancelNotification();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出并停止服务
	 */
	@Override
	public void exit() {
        try {
            if(mService != null) {
                mService.exit();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Unbinding removes this client's binding, and stopService ends any started state; once
        // neither holds, the service is destroyed and onDestroy releases the player. unbindService
        // throws if the connection is no longer bound, so exit is meant to be called once per
        // manager.
        mContext.unbindService(mConn);
		mContext.stopService(new Intent(mContext, QTMusicService.class));
	}
}
