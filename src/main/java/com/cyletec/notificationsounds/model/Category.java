/*
 * Parcelable category: writeToParcel and the private Parcel constructor must use the same order,
 * title, then image, then the sound list, because a parcel is read back in the order it was
 * written.
 */
package com.cyletec.notificationsounds.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A category as the sounds API lists it: its title, the URL of its image and its sounds.
 */
public class Category implements Parcelable {

    /**
     * Android rebuilds a Category from a parcel through CREATOR, which calls the private
     * constructor.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
    private String title;
    private String image;
    private ArrayList<Sound> sounds;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<Sound> getSounds() {
        return sounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeTypedList(this.sounds);
    }

    private Category(Parcel in) {
        this.title = in.readString();
        this.image = in.readString();
        // The sounds are rebuilt with Sound.CREATOR, which matches the writeTypedList call on the
        // writing side.
        this.sounds = in.createTypedArrayList(Sound.CREATOR);
    }
}
