/*
 * Holds one selectable option as three ints: an id, an image resource id and a string resource id.
 * It can be passed between components through a Parcel. CREATOR rebuilds it with the private
 * Parcel constructor, which reads the fields in the same order writeToParcel writes them.
 */
package com.cyletec.notificationsounds.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SoundOption implements Parcelable {


    /**
     * Android uses this factory to rebuild instances from a Parcel and to size typed arrays.
     */
    public static final Creator<SoundOption> CREATOR = new Creator<SoundOption>() {
        @Override public SoundOption createFromParcel(Parcel source) {
            return new SoundOption(source);
        }

        @Override
        public SoundOption[] newArray(int size) {
            return new SoundOption[size];
        }
    };
    private int id;
    private int imageResourceId;
    private int optionStringResourceId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    public int getOptionStringResourceId() {
        return optionStringResourceId;
    }

    public void setOptionStringResourceId(int optionStringResourceId) {
        this.optionStringResourceId = optionStringResourceId;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of id, image and then string must match the read order in the Parcel
        // constructor, or the fields would be swapped when read back.
        dest.writeInt(this.id);
        dest.writeInt(this.imageResourceId);
        dest.writeInt(this.optionStringResourceId);
    }

    /**
     * Default Constructor.
     */
    public SoundOption() {}

    /**
     * Arguments are taken in the order id, image resource and string resource, which differs from
     * the order of the assignments below.
     */
    public SoundOption(int id,int imageResource,int optionString){
        this.imageResourceId=imageResource;
        this.optionStringResourceId = optionString;
        this.id = id;
    }

    /**
     * Reads the three ints in the order writeToParcel wrote them.
     */
    private SoundOption(Parcel in) {
        this.id = in.readInt();
        this.imageResourceId = in.readInt();
        this.optionStringResourceId = in.readInt();

    }
}
