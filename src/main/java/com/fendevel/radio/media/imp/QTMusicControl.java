/*
 * Plays one radio's song list on a single MediaPlayer and keeps the list, current song, radio,
 * play mode and play state for the hosting service. Every state change goes through sendBroadcast,
 * which rebuilds the foreground notification and sends a local broadcast carrying the current
 * song. The notification's buttons send system broadcasts, and the registered receiver maps them
 * back onto pause, play, next, previous and close. setRadio fetches the radio's songs through
 * QTHttpUtils and starts the first one once they arrive. registerNcBroadcast belongs after
 * construction, and release belongs at the end.
 */
package com.fendevel.radio.media.imp;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.fendevel.radio.R;
import com.fendevel.radio.Tools.GsonHelper;
import com.fendevel.radio.Tools.HelpUtils;
import com.fendevel.radio.constant.QTConstant;
import com.fendevel.radio.entity.QTCommonCallback;
import com.fendevel.radio.entity.QTRadio;
import com.fendevel.radio.entity.QTResultData;
import com.fendevel.radio.entity.QTSong;
import com.fendevel.radio.https.QTHttpUtils;
import com.fendevel.radio.media.QTBaseServiceManager;
import com.fendevel.radio.receiver.QTNotificationClickReceiver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QTMusicControl implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	/**
	 * The hosting service supplies the context for broadcasts and notifications, and is moved into
	 * and out of the foreground.
	 */
	private final Service mService;
	private final LocalBroadcastManager mBroadcastManager;
	/**
	 * One player is reused for every song; it is reset before each new source and released only in
	 * release().
	 */
	private final MediaPlayer mMediaPlayer;
	/**
	 * Read only by onCompletion, to choose what follows a finished song.
	 */
	private int mPlayMode;
	/**
	 * Every change is followed by sendBroadcast, so listeners and the notification keep up with
	 * it.
	 */
	private int mPlayState;

	/**
	 * Final, so the list returned by getMusicList stays the same object; refreshes and network
	 * results replace its contents in place.
	 */
	private final ArrayList<QTSong> mMusicList = new ArrayList<>();
	private QTSong mSong;
	private QTRadio mRadio;

	public QTMusicControl(Service service) {
		mService = service;
		mBroadcastManager = LocalBroadcastManager.getInstance(service);
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置音频源类型
		mMediaPlayer.setOnCompletionListener(this);//设置歌曲播放完监听
		mMediaPlayer.setOnPreparedListener(this);//设置音频源准备完成
		mMediaPlayer.setOnErrorListener(this);//播放出错时的监听
		mPlayMode = QTBaseServiceManager.MPM_LIST_LOOP_PLAY;
		mPlayState = QTBaseServiceManager.MPS_NONE;
	}	

	/**
	 * Maps the state to an action. MPS_INVALID maps to no action, so nothing is sent. The intent
	 * carries the current song, which may be null.
	 */
	private void sendBroadcast() {
		String action = null;
		switch (mPlayState) {
		case QTBaseServiceManager.MPS_NONE:
			action = QTConstant.BROADCAST_MUSIC_NONE;
			break;
		case QTBaseServiceManager.MPS_PREPARE:
			action = QTConstant.BROADCAST_MUSIC_PREPARE;
			break;
		case QTBaseServiceManager.MPS_PLAY:
			action = QTConstant.BROADCAST_MUSIC_PLAY;
			break;
		case QTBaseServiceManager.MPS_PAUSE:
			action = QTConstant.BROADCAST_MUSIC_PAUSE;
			break;
		}
		if (!TextUtils.isEmpty(action)) {
			// The notification is rebuilt for every state except MPS_NONE, because building it
			// reads mSong and mRadio.
			if(mPlayState != QTBaseServiceManager.MPS_NONE) {
				updateNotification();
			}
			Intent intent = new Intent(action);
			intent.putExtra(QTConstant.INTENT_SONG,mSong);
			// Goes through LocalBroadcastManager, so it reaches only local receivers and never
			// mNotificationReceiver, which is registered on the service. A PAUSE state broadcast
			// therefore can't loop back into the play/pause toggle.
			mBroadcastManager.sendBroadcast(intent);
		}
	}

	public void refreshMusicList(List<QTSong> musicList) {
		mMusicList.clear();
		mMusicList.addAll(musicList);
	}

	public List<QTSong> getMusicList(){
		return mMusicList;
	}

	/**
	 * Acts only while the player is actually playing; otherwise the state stays the same and
	 * nothing is broadcast.
	 */
	public void pause() {
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			mPlayState = QTBaseServiceManager.MPS_PAUSE;
			sendBroadcast();
		}
	}

	public void playById(int songId) {
		// The current song resumes without preparing again while it plays or is paused; otherwise
		// (preparing, or stopped by an error) it is prepared anew. Any other id is looked up in the
		// list; an unknown id leaves mSong null and the player untouched.
		if (mSong != null && mSong.getSongId() == songId && (mPlayState == QTBaseServiceManager.MPS_PLAY
				|| mPlayState == QTBaseServiceManager.MPS_PAUSE)) {
			// start() resumes a paused song from where it stopped.
			mMediaPlayer.start();
			mPlayState = QTBaseServiceManager.MPS_PLAY;
			sendBroadcast();
		} else {
			mSong = HelpUtils.findSong(mMusicList, songId);
			if (mSong != null) {
				try {
					// reset puts the player back to idle, so a new data source can be set whatever
					// state it was in.
					mMediaPlayer.reset();
					mMediaPlayer.setDataSource(mSong.getSongFileUrl());
					// Preparation finishes in onPrepared, which starts playback.
					mMediaPlayer.prepareAsync();
					// Set only after setDataSource succeeded; on an IOException the player has been
					// reset, so nothing plays.
					mPlayState = QTBaseServiceManager.MPS_PREPARE;
					sendBroadcast();
				} catch (IOException e) {
					e.printStackTrace();
					mPlayState = QTBaseServiceManager.MPS_NONE;
					sendBroadcast();
				}
			}
		}
	}

	/**
	 * Moves one step forward and stops at the end. With three songs and the current one at index
	 * 2, nothing happens. An index of -1 from findSongIndex is treated as not found.
	 */
	public void next() {
		int index = HelpUtils.findSongIndex(mMusicList, mSong);
		if (index != -1 && index + 1 != mMusicList.size()) {
			QTSong song = mMusicList.get(index + 1);
			playById(song.getSongId());
		}
	}

	/**
	 * Mirrors next: at index 0 nothing happens.
	 */
	public void pre() {
		int index = HelpUtils.findSongIndex(mMusicList, mSong);
		if (index != -1 && index != 0) {
			QTSong song = mMusicList.get(index - 1);
			playById(song.getSongId());
		}
	}

	public void setRadio(QTRadio radio) {
        //暂停当前的歌曲; a song still preparing can't pause, so its preparation is dropped.
		if(mPlayState == QTBaseServiceManager.MPS_PLAY) {
			mMediaPlayer.pause();
		} else if (mPlayState == QTBaseServiceManager.MPS_PREPARE) {
			mMediaPlayer.reset();
		}
		mRadio = radio;
		// The fetch is asynchronous, so the list and current song stay as they were until it
		// succeeds.
		getRadioSongs();
	}

	/**
	 * MPS_NONE is broadcast before mSong is cleared, so the last song still rides in the intent.
	 */
	public void exit() {
		mPlayState = QTBaseServiceManager.MPS_NONE;
		sendBroadcast();
		mMediaPlayer.stop();
		mMusicList.clear();
		mSong = null;
	}

	/** Frees the player when the service is destroyed. */
	public void release() {
		mMediaPlayer.release();
	}

    public QTRadio getRadio(){
        return mRadio;
    }

	/**
	 * Passes progress straight to the player, in milliseconds, without checking the state.
	 */
	public void seekTo(int progress) {
		mMediaPlayer.seekTo(progress);
	}

	/**
	 * Only a playing or paused player has a position to report; every other state returns 0.
	 */
	public int position() {
		if(mPlayState == QTBaseServiceManager.MPS_PLAY || mPlayState == QTBaseServiceManager.MPS_PAUSE){
			return mMediaPlayer.getCurrentPosition();
		} else {
			return 0;
		}
	}

	public int duration() {
		// Only PLAY or PAUSE reach getDuration; every other state returns 0.
		if(mPlayState != QTBaseServiceManager.MPS_INVALID && mPlayState != QTBaseServiceManager.MPS_NONE &&
				mMediaPlayer != null && (mPlayState == QTBaseServiceManager.MPS_PLAY ||
				mPlayState == QTBaseServiceManager.MPS_PAUSE)) {
			return mMediaPlayer.getDuration();
		} else {
			return 0;
		}
	}

	public void setPlayMode(int playMode) {
		mPlayMode = playMode;
	}

	public int getPlayMode() {
		return mPlayMode;
	}	
	
	public int getPlayState() {
		return mPlayState;
	}

	public QTSong getPlaySong() {
		return mSong;
	}

	/**
	 * 更新通知栏
	 */
	public void updateNotification() {
        // Needs both mSong and mRadio to be set, because both names go into the notification.
        Context appContext =mService.getApplicationContext();
        Intent intent =new Intent(appContext,QTNotificationClickReceiver.class);
        // Tapping the notification body sends an explicit broadcast to
        // QTNotificationClickReceiver. FLAG_UPDATE_CURRENT keeps a single PendingIntent and
        // refreshes its extras.
        PendingIntent pi=PendingIntent.getBroadcast(appContext,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);


		RemoteViews rv = new RemoteViews(appContext.getPackageName(), R.layout.view_notification);
		NotificationCompat.Builder builder =new NotificationCompat.Builder(appContext);
		Notification notification =builder.setContentTitle(mSong.getSongName())
				.setContentText(mRadio.getRadioName())
				.setSmallIcon(R.drawable.ic_nc_image)
				.setContent(rv)
				.setPriority(Notification.PRIORITY_MAX)
				.setContentIntent(pi)
				.build();
		rv.setTextViewText(R.id.nc_song_name,mSong.getSongName());
		rv.setTextViewText(R.id.nc_song_type,mRadio.getRadioName());
		rv.setImageViewResource(R.id.nc_control_prev,R.drawable.ic_nc_prev);
		// Shows the pause icon while playing and the play icon otherwise, matching what a tap will
		// do.
		if(getPlayState()==QTBaseServiceManager.MPS_PLAY)
			rv.setImageViewResource(R.id.nc_control_play_pause,R.drawable.ic_nc_pause);
		else
			rv.setImageViewResource(R.id.nc_control_play_pause,R.drawable.ic_nc_play);
		// Marked ongoing, so the user can't swipe it away; it goes away only through the close
		// button or stopForeground.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		Intent iPause=new Intent(QTConstant.BROADCAST_MUSIC_PAUSE);
		iPause.setAction(QTConstant.BROADCAST_MUSIC_PAUSE);
		// Request codes 1 to 4, together with distinct actions, keep the four button
		// PendingIntents apart.
		PendingIntent PIPause=PendingIntent.getBroadcast(appContext,1,iPause,0);
		rv.setOnClickPendingIntent(R.id.nc_control_play_pause,PIPause);

		Intent iNext=new Intent(QTConstant.BROADCAST_MUSIC_NEXT);
		iNext.setAction(QTConstant.BROADCAST_MUSIC_NEXT);
		PendingIntent PINext=PendingIntent.getBroadcast(appContext,2,iNext,0);
		rv.setOnClickPendingIntent(R.id.nc_control_next,PINext);

		Intent iPre=new Intent(QTConstant.BROADCAST_MUSIC_PRE);
		iPre.setAction(QTConstant.BROADCAST_MUSIC_PRE);
		PendingIntent PIPre=PendingIntent.getBroadcast(appContext,3,iPre,0);
		rv.setOnClickPendingIntent(R.id.nc_control_prev,PIPre);

		Intent iClose=new Intent(QTConstant.BROADCAST_MUSIC_CLOSE);
		iClose.setAction(QTConstant.BROADCAST_MUSIC_CLOSE);
		PendingIntent PIClose=PendingIntent.getBroadcast(appContext,4,iClose,0);
		rv.setOnClickPendingIntent(R.id.nc_close,PIClose);
		// Repeated calls with id 1 replace the same notification and keep the service in the
		// foreground.
		mService.startForeground(1, notification);
	}

	/**
	 * 取消通知栏
	 */
	public void cancelNotification() {
        // Removes the notification first; exit then stops the player and clears the list.
        mService.stopForeground(true);
		exit();
	}

	// 注册广播
	public void registerNcBroadcast() {
		// Registered on the service context, so the notification's PendingIntent broadcasts reach
		// it. Each call must be paired with unregisterNcBroadcast.
		IntentFilter filter =new IntentFilter();
		filter.addAction(QTConstant.BROADCAST_MUSIC_PAUSE);
		filter.addAction(QTConstant.BROADCAST_MUSIC_NEXT);
		filter.addAction(QTConstant.BROADCAST_MUSIC_PRE);
		filter.addAction(QTConstant.BROADCAST_MUSIC_CLOSE);

		mService.registerReceiver(mNotificationReceiver, filter);
	}

	public void unregisterNcBroadcast() {
		mService.unregisterReceiver(mNotificationReceiver);
	}

	private BroadcastReceiver mNotificationReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();

			if (QTConstant.BROADCAST_MUSIC_PAUSE.equals(action)) {
				// The play/pause button toggles. It pauses while playing; otherwise it plays the
				// current song, which is prepared again unless it was paused. A current song is
				// needed.
				if (mPlayState == QTBaseServiceManager.MPS_PLAY) {
					pause();
				} else {
					playById(mSong.getSongId());
				}
			} else if (QTConstant.BROADCAST_MUSIC_NEXT.equals(action)) {
				next();
			} else if (QTConstant.BROADCAST_MUSIC_PRE.equals(action)) {
				pre();
			}else if(QTConstant.BROADCAST_MUSIC_CLOSE.equals(action)){
				cancelNotification();
			}
		}
	};

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Example in list loop with songs A, B and C: when C ends, A restarts; when A or B ends,
		// the next song plays.
		switch (mPlayMode) {
		case QTBaseServiceManager.MPM_LIST_LOOP_PLAY:
			if (mMusicList.size() == 0) {
				return;
			}
			QTSong lastSong = mMusicList.get(mMusicList.size() - 1);
			if (lastSong.getSongId() == mSong.getSongId()) {
				playById(mMusicList.get(0).getSongId());
			} else {
				next();
			}
			break;
		case QTBaseServiceManager.MPM_ORDER_PLAY:
			// Playback stops after the last song, because next does nothing there.
			next();
			break;
		case QTBaseServiceManager.MPM_SINGLE_LOOP_PLAY:
			// mPlayState is still PLAY at this point, so playById takes its resume branch, and
			// start() replays the finished song from the beginning.
			playById(mSong.getSongId());
			break;
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error handled, so onCompletion is not called after it. The song
		// stays current; playing it again prepares it anew.
		mMediaPlayer.stop();
		mPlayState = QTBaseServiceManager.MPS_NONE;
		sendBroadcast();
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mMediaPlayer.start();
		mPlayState = QTBaseServiceManager.MPS_PLAY;
		sendBroadcast();

		// Reports the song name as a radio_song event through HelpUtils.
		HelpUtils.mobclickAgent(mService, "radio_song", "song_name", mSong.getSongName());
	}

	private void getRadioSongs() {
		QTHttpUtils.getRadioMusicListByRadioId(mRadio.getRadioId(), new QTCommonCallback(mService) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				QTResultData<List<QTSong>> resultData = GsonHelper.json2SongsList(result);
				// Only result state 1 replaces the list; any other state leaves the old list and
				// playback untouched. An empty result clears the list and plays nothing.
				if (resultData.getState() == 1) {
					mMusicList.clear();
					mMusicList.addAll(resultData.getData());
					if(mMusicList.size() != 0) {
						// Starts the radio's first song, taking the place of whatever setRadio
						// paused.
						playById(mMusicList.get(0).getSongId());
					}
				}
			}
		});
	}
}
