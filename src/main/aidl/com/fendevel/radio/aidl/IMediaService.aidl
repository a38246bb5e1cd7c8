package com.fendevel.radio.aidl;

import com.fendevel.radio.entity.QTRadio;
import com.fendevel.radio.entity.QTSong;

/**
 * The player in QTMusicService, as QTMusicServiceManager calls it.
 */
interface IMediaService {
    void refreshMusicList(in List<QTSong> musicList);
    List<QTSong> getMusicList();
    void pause();
    void playById(int songId);
    void next();
    void pre();
    void seekTo(int progress);
    int position();
    int duration();
    void setPlayMode(int playMode);
    int getPlayMode();
    int getPlayState();
    QTSong getPlaySong();
    void updateNotification();
    void cancelNotification();
    void setRadio(in QTRadio radio);
    QTRadio getRadio();
    void exit();
}
