/*
 * Parcelable song record with play and download counts, file, image and lyric URLs, singer,
 * category and lyric display mode, reached through plain getters and setters. writeToParcel and
 * the Parcel constructor move the thirteen fields in one fixed order. CREATOR lets Android rebuild
 * single instances, or arrays of them, from a Parcel such as one carried by an intent or bundle.
 */
package com.fendevel.radio.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 歌曲实体类
 * <p>
 * songId          记录ID,song的ID
 * songName        歌曲名称
 * playCount       播放次数
 * downloadCount   下载次数
 * songTypeName    歌曲类型
 * songImg         歌曲图片url
 * lrcUrl          歌词文件url
 * songCategoryId  歌曲类型ID
 * songFileUrl     歌曲文件url
 * songFileSize    歌曲文件大小
 * songSinger      歌曲演唱者
 */
public class QTSong implements Parcelable {

    /**
     * Separate from songId: each is its own int, first and tenth in parcel order.
     */
    private int id;
    private String songTypeName;
    private long playCount;
    private String songFileUrl;
    private String lrcUrl;
    private long downloadCount;
    private String songSinger;
    private int lrcDisplayMode;
    private String songName;
    private int songId;
    private int songCategoryId;
    private String songImg;
    private long songFileSize;

    public long getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(long downloadCount) {
        this.downloadCount = downloadCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLrcDisplayMode() {
        return lrcDisplayMode;
    }

    public void setLrcDisplayMode(int lrcDisplayMode) {
        this.lrcDisplayMode = lrcDisplayMode;
    }

    public String getLrcUrl() {
        return lrcUrl;
    }

    public void setLrcUrl(String lrcUrl) {
        this.lrcUrl = lrcUrl;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public int getSongCategoryId() {
        return songCategoryId;
    }

    public void setSongCategoryId(int songCategoryId) {
        this.songCategoryId = songCategoryId;
    }

    public long getSongFileSize() {
        return songFileSize;
    }

    public void setSongFileSize(long songFileSize) {
        this.songFileSize = songFileSize;
    }

    public String getSongFileUrl() {
        return songFileUrl;
    }

    public void setSongFileUrl(String songFileUrl) {
        this.songFileUrl = songFileUrl;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public String getSongImg() {
        return songImg;
    }

    public void setSongImg(String songImg) {
        this.songImg = songImg;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongSinger() {
        return songSinger;
    }

    public void setSongSinger(String songSinger) {
        this.songSinger = songSinger;
    }

    public String getSongTypeName() {
        return songTypeName;
    }

    public void setSongTypeName(String songTypeName) {
        this.songTypeName = songTypeName;
    }

    /**
     * Returns 0 because no field is a file descriptor, so the CONTENTS_FILE_DESCRIPTOR flag is not
     * needed.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel keeps no field names, so this write order must match the read order in QTSong(Parcel)
     * exactly. Swapping playCount and downloadCount here alone would swap their values on read,
     * and changing one type, such as writeInt to writeLong, would shift every later field. Null
     * strings come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.songTypeName);
        dest.writeLong(this.playCount);
        dest.writeString(this.songFileUrl);
        dest.writeString(this.lrcUrl);
        dest.writeLong(this.downloadCount);
        dest.writeString(this.songSinger);
        dest.writeInt(this.lrcDisplayMode);
        dest.writeString(this.songName);
        dest.writeInt(this.songId);
        dest.writeInt(this.songCategoryId);
        dest.writeString(this.songImg);
        dest.writeLong(this.songFileSize);
    }

    /**
     * Leaves every field at its default (0 or null), for callers that fill the song through
     * setters.
     */
    public QTSong() {
    }

    /**
     * Reads in the same sequence writeToParcel writes; a field added to one of the two methods
     * must go at the same position in the other.
     */
    protected QTSong(Parcel in) {
        this.id = in.readInt();
        this.songTypeName = in.readString();
        this.playCount = in.readLong();
        this.songFileUrl = in.readString();
        this.lrcUrl = in.readString();
        this.downloadCount = in.readLong();
        this.songSinger = in.readString();
        this.lrcDisplayMode = in.readInt();
        this.songName = in.readString();
        this.songId = in.readInt();
        this.songCategoryId = in.readInt();
        this.songImg = in.readString();
        this.songFileSize = in.readLong();
    }

    /**
     * Android finds this static field by the name CREATOR to unparcel the type; newArray returns
     * an array of nulls of the requested size for typed-array reads.
     */
    public static final Parcelable.Creator<QTSong> CREATOR = new Parcelable.Creator<QTSong>() {
        @Override
        public QTSong createFromParcel(Parcel source) {
            return new QTSong(source);
        }

        @Override
        public QTSong[] newArray(int size) {
            return new QTSong[size];
        }
    };
}
