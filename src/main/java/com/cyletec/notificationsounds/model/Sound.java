package com.cyletec.notificationsounds.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mobandme.ada.Entity;
import com.mobandme.ada.annotations.TableField;

/**
 * One sound of a category, as the sounds API lists it. Stored as a favourite with its id in the
 * column soundId.
 */
public class Sound extends Entity implements Parcelable {

    public static final Creator<Sound> CREATOR = new Creator<Sound>() {
        @Override public Sound createFromParcel(Parcel source) {
            return new Sound(source);
        }

        @Override
        public Sound[] newArray(int size) {
            return new Sound[size];
        }
    };
    @TableField(name = "soundId")
    private int id;
    @TableField(name = "name")
    private String name;
    @TableField(name = "url")
    private String url;
    /**
     * The path below the API's folder that getMp3File asks for. It may hold folders.
     */
    @TableField(name = "filename")
    private String filename;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * The file's own name, without the folders of the filename.
     */
    public String getShortFilename() {
        return filename.substring(filename.lastIndexOf('/') + 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeString(this.filename);
    }

    public Sound() {}

    private Sound(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.url = in.readString();
        this.filename = in.readString();
    }
}
