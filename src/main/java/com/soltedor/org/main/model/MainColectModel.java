/*
 * Carries one collection entry, with a description, an image and a name, and implements Parcelable
 * so it can travel in a Parcel on its own or nested in MainModel. Both serialization directions
 * follow the order description, image, name.
 */
package com.soltedor.org.main.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MainColectModel implements Parcelable {
    /**
     * collectDesc : 口罩收集
     * collectImage : http Image1
     * collectName : 口罩收集
     */

    public String collectDesc;
    public String collectImage;
    public String collectName;

    public String getCollectDesc() {
        return collectDesc;
    }

    public void setCollectDesc(String collectDesc) {
        this.collectDesc = collectDesc;
    }

    public String getCollectImage() {
        return collectImage;
    }

    public void setCollectImage(String collectImage) {
        this.collectImage = collectImage;
    }

    public String getCollectName() {
        return collectName;
    }

    public void setCollectName(String collectName) {
        this.collectName = collectName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor depends on this exact sequence.
        dest.writeString(this.collectDesc);
        dest.writeString(this.collectImage);
        dest.writeString(this.collectName);
    }

    public MainColectModel() {
    }

    /**
     * All three fields are strings, so reading them in a different order would silently move the
     * image value into the name field and so on, with no error raised.
     */
    protected MainColectModel(Parcel in) {
        this.collectDesc = in.readString();
        this.collectImage = in.readString();
        this.collectName = in.readString();
    }

    /**
     * Used by Parcel, and by MainModel's readParcelable, to recreate instances.
     */
    public static final Parcelable.Creator<MainColectModel> CREATOR = new Parcelable.Creator<MainColectModel>() {
        @Override
        public MainColectModel createFromParcel(Parcel source) {
            return new MainColectModel(source);
        }

        @Override
        public MainColectModel[] newArray(int size) {
            return new MainColectModel[size];
        }
    };
}
