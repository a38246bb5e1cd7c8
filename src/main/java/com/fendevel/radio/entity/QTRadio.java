/*
 * Read-only radio record (id, name, image URL) that can be passed through a Parcel. Only the
 * Parcel constructor sets its fields, so every instance comes from CREATOR or a subclass.
 */
package com.fendevel.radio.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电台实体类
 * <p>
 * radioId      电台ID
 * radioName    电台名称
 * radioImg     电台图片url(不含尺寸后缀)
 */
public class QTRadio implements Parcelable {

    private int radioId;
    private String radioName;
    private String radioImg;

    public int getRadioId() {
        return radioId;
    }

    public String getRadioName() {
        return radioName;
    }

    public String getRadioImg() {
        return radioImg;
    }

    /**
     * 0, as the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the reads in QTRadio(Parcel).
        dest.writeInt(this.radioId);
        dest.writeString(this.radioName);
        dest.writeString(this.radioImg);
    }

    /**
     * Reads the fields in the order writeToParcel writes them: int, then name, then image.
     * Changing one side alone would shift the values.
     */
    protected QTRadio(Parcel in) {
        this.radioId = in.readInt();
        this.radioName = in.readString();
        this.radioImg = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild QTRadio objects from a Parcel.
     */
    public static final Parcelable.Creator<QTRadio> CREATOR = new Parcelable.Creator<QTRadio>() {
        @Override
        public QTRadio createFromParcel(Parcel source) {
            return new QTRadio(source);
        }

        @Override
        public QTRadio[] newArray(int size) {
            return new QTRadio[size];
        }
    };
}
