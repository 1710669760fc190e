/*
 * Holds the sign-in state: a signed-in flag, contCount and cent. It is parcelled as one byte
 * followed by two ints.
 */
package com.soltedor.org.main.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MainSignModel implements Parcelable {
    /**
     * isSignin : true
     * contCount : 4
     * cent : 20
     */

    public boolean isSignin;
    public int contCount;
    public int cent;

    public boolean isSignin() {
        return isSignin;
    }

    public void setSignin(boolean signin) {
        isSignin = signin;
    }

    public int getContCount() {
        return contCount;
    }

    public void setContCount(int contCount) {
        this.contCount = contCount;
    }

    public int getCent() {
        return cent;
    }

    public void setCent(int cent) {
        this.cent = cent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as a single byte, 1 for true and 0 for false, ahead of the two ints.
        dest.writeByte(this.isSignin ? (byte) 1 : (byte) 0);
        dest.writeInt(this.contCount);
        dest.writeInt(this.cent);
    }

    public MainSignModel() {
    }

    protected MainSignModel(Parcel in) {
        // Any nonzero byte reads back as true. The two ints follow in the same order as they were
        // written.
        this.isSignin = in.readByte() != 0;
        this.contCount = in.readInt();
        this.cent = in.readInt();
    }

    /**
     * Rebuilds sign-in state from a Parcel, including MainModel's nested sign model.
     */
    public static final Creator<MainSignModel> CREATOR = new Creator<MainSignModel>() {
        @Override
        public MainSignModel createFromParcel(Parcel source) {
            return new MainSignModel(source);
        }

        @Override
        public MainSignModel[] newArray(int size) {
            return new MainSignModel[size];
        }
    };
}
