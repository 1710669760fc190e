/*
 * Adds a rule title and explanation to the parent sign-in model and extends its Parcel form.
 * writeToParcel appends title and then explain after the parent's fields, and the Parcel
 * constructor reads them back in that order after super(in).
 */
package com.soltedor.org.mine.mode;

import android.os.Parcel;

import com.soltedor.org.main.model.MainSignModel;

/**
 * 每日签到: 签到状态 (isSignin, cent, contCount, 同首页签到卡片) 加上规则的标题和说明。
 * Parcelable: 签到后随 "sign_update" 广播发给首页
 */
public class SignModel extends MainSignModel {

    private String title;   // 规则标题
    private String explain; // 规则说明

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(explain);
    }

    public SignModel() {
    }

    protected SignModel(Parcel in) {
        super(in);
        // Kept after super(in) and in title-then-explain order to match writeToParcel; a different
        // order would hand back swapped or shifted strings.
        title = in.readString();
        explain = in.readString();
    }

    /**
     * Android rebuilds a SignModel through this creator, which goes through the protected Parcel
     * constructor.
     */
    public static final Creator<SignModel> CREATOR = new Creator<SignModel>() {
        @Override
        public SignModel createFromParcel(Parcel source) {
            return new SignModel(source);
        }

        @Override
        public SignModel[] newArray(int size) {
            return new SignModel[size];
        }
    };
}
