/*
 * Represents one floor of the main screen. floorCode, floorType and floorName identify the floor,
 * and a banner list plus one nested model per kind of content hold its data. getMainType derives
 * the display type from floorCode and falls back to the stored mainType only for codes it does not
 * map. equals and hashCode give sign-code floors their own equality rule, while every other floor
 * compares by reference. The object round-trips through a Parcel, and each nested model is written
 * and rebuilt by its own Parcelable code.
 */
package com.soltedor.org.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainModel implements Parcelable {

    public JSONObject jsonObject;
    /**
     * This int is separate from floorType and mainType; neither getMainType nor equals reads it.
     */
    public int type;

    public MainPointModel mainPointModel;                   // 个人积分model
    /**
     * Starts as an empty list so callers can add to it directly. setBanners and the Parcel
     * constructor replace it, and either can leave it null.
     */
    public List<BannerModel> banners = new ArrayList<>(); // 顶部baner
    public MainWalkModel mainWalkModel;                     // 步行model
    public MainAchiModel mainAchiModel;                     // 成就model
    public MainTaskModel mainTaskModel;                     // 任务model
    public MainRankModel mainRankModel;                     // 排名model
    public MainSignModel mainSignModel;                     // 签到model
    public MainParkModel mainParkModel;                     // 停车model
    public MainEventModel mainEventModel;                   // 热门活动model
    public MainColectModel mainColectModel;                 // 正在收集model
    public MainCouponModel mainCouponModel;                 // 可用优惠券model

    /**
     * getMainType reads this code; ten specific values map to fixed MainType constants.
     */
    public int floorCode;                                           // 该条数据的code
    public String floorName;                                        // 该条数据名称
    public int floorType;                                           // 该条数据类型
    /**
     * Returned only when floorCode is not one of the mapped codes, or set to null by a parcel that
     * carried the -1 marker.
     */
    public MainType mainType = MainType.type_myself;                // 该条model数据的类型

    public MainModel() {
    }

    public MainModel(int floorType, int floorCode) {
        this.floorType = floorType;
        this.floorCode = floorCode;
    }

    /**
     * The two-argument constructor leaves floorName null; this one sets all three identifying
     * fields.
     */
    public MainModel(int floorType, int floorCode, String floorName) {
        this.floorType = floorType;
        this.floorCode = floorCode;
        this.floorName = floorName;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each nested model is looked up
     * with its own class's loader and comes back null if it was null when written.
     */
    protected MainModel(Parcel in) {
        this.type = in.readInt();
        this.mainPointModel = in.readParcelable(MainPointModel.class.getClassLoader());
        // createTypedArrayList rebuilds each element with BannerModel.CREATOR and returns null if
        // a null list was written.
        this.banners = in.createTypedArrayList(BannerModel.CREATOR);
        this.mainWalkModel = in.readParcelable(MainWalkModel.class.getClassLoader());
        this.mainAchiModel = in.readParcelable(MainAchiModel.class.getClassLoader());
        this.mainTaskModel = in.readParcelable(MainTaskModel.class.getClassLoader());
        this.mainRankModel = in.readParcelable(MainRankModel.class.getClassLoader());
        this.mainSignModel = in.readParcelable(MainSignModel.class.getClassLoader());
        this.mainParkModel = in.readParcelable(MainParkModel.class.getClassLoader());
        this.mainEventModel = in.readParcelable(MainEventModel.class.getClassLoader());
        this.mainColectModel = in.readParcelable(MainColectModel.class.getClassLoader());
        this.mainCouponModel = in.readParcelable(MainCouponModel.class.getClassLoader());
        // jsonObject is not written to the parcel, so it is not read back either
        this.floorCode = in.readInt();
        this.floorName = in.readString();
        this.floorType = in.readInt();
        // -1 is the null marker. Any other value indexes MainType.values(), so the enum's constant
        // order must be the same when writing and when reading.
        int tmpMainType = in.readInt();
        this.mainType = tmpMainType == -1 ? null : MainType.values()[tmpMainType];
    }

    /**
     * The switch takes priority over the stored field. For example, floorCode 12 returns
     * type_event even after setMainType(type_myself), while an unmapped code such as 4 returns
     * whatever mainType holds, which is type_myself on a fresh instance.
     */
    public MainType getMainType() {
        switch (floorCode) {
            case 3:
                return MainType.type_point;
            case 5:
                return MainType.type_walk;
            case 6:
                return MainType.type_achievenment;
            case 7:
                return MainType.type_task;
            case 8:
                return MainType.type_ranking;
            case 10:
                return MainType.type_sign;
            case 11:
                return MainType.type_park;
            case 12:
                return MainType.type_event;
            case 13:
                return MainType.type_collection;
            case 16:
                return MainType.type_coupon;
        }
        return mainType;
    }

    @Override
    public boolean equals(Object obj) {
        // Two models that both have the sign code are equal when either of them has floorType 1.
        // Otherwise equality is by identity only.
        if (obj instanceof MainModel) {
            MainModel other = (MainModel) obj;
            int sign = MainType.type_sign.getType();
            // For example, a sign-code model with floorType 1 equals a sign-code model with
            // floorType 0. Collection lookups such as contains or remove then treat the two as the
            // same entry.
            if (other.floorCode == sign && floorCode == sign && (other.floorType == 1 || floorType == 1)) {
                return true;
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Every sign-code model hashes to its floorCode, so two models that equals treats as the
        // same also share a hash code. All other models use the identity hash, matching the
        // identity fallback in equals.
        return floorCode == MainType.type_sign.getType() ? floorCode : super.hashCode();
    }

    public MainColectModel getMainColectModel() {
        return mainColectModel;
    }

    public void setMainColectModel(MainColectModel mainColectModel) {
        this.mainColectModel = mainColectModel;
    }

    public void setMainType(MainType mainType) {
        this.mainType = mainType;
    }

    public int getFloorCode() {
        return floorCode;
    }

    public void setFloorCode(int floorCode) {
        this.floorCode = floorCode;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public int getFloorType() {
        return floorType;
    }

    public void setFloorType(int floorType) {
        this.floorType = floorType;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MainPointModel getMainPointModel() {
        return mainPointModel;
    }

    public void setMainPointModel(MainPointModel mainPointModel) {
        this.mainPointModel = mainPointModel;
    }

    public List<BannerModel> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerModel> banners) {
        this.banners = banners;
    }

    public MainWalkModel getMainWalkModel() {
        return mainWalkModel;
    }

    public void setMainWalkModel(MainWalkModel mainWalkModel) {
        this.mainWalkModel = mainWalkModel;
    }

    public MainAchiModel getMainAchiModel() {
        return mainAchiModel;
    }

    public void setMainAchiModel(MainAchiModel mainAchiModel) {
        this.mainAchiModel = mainAchiModel;
    }

    public MainRankModel getMainRankModel() {
        return mainRankModel;
    }

    public void setMainRankModel(MainRankModel mainRankModel) {
        this.mainRankModel = mainRankModel;
    }

    public MainSignModel getMainSignModel() {
        return mainSignModel;
    }

    public void setMainSignModel(MainSignModel mainSignModel) {
        this.mainSignModel = mainSignModel;
    }

    public MainParkModel getMainParkModel() {
        return mainParkModel;
    }

    public void setMainParkModel(MainParkModel mainParkModel) {
        this.mainParkModel = mainParkModel;
    }

    public MainEventModel getMainEventModel() {
        return mainEventModel;
    }

    public void setMainEventModel(MainEventModel mainEventModel) {
        this.mainEventModel = mainEventModel;
    }

    public MainCouponModel getMainCouponModel() {
        return mainCouponModel;
    }

    public void setMainCouponModel(MainCouponModel mainCouponModel) {
        this.mainCouponModel = mainCouponModel;
    }

    public MainTaskModel getMainTaskModel() {
        return mainTaskModel;
    }

    public void setMainTaskModel(MainTaskModel mainTaskModel) {
        this.mainTaskModel = mainTaskModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the parcel format: type, the point model, the banners, the nine
        // other nested models, floorCode, floorName, floorType, and then the mainType marker. The
        // Parcel constructor must stay in step with it.
        dest.writeInt(this.type);
        // writeParcelable stores the class name with the data so readParcelable can find the
        // matching CREATOR; a null model is allowed.
        dest.writeParcelable(this.mainPointModel, flags);
        dest.writeTypedList(this.banners);
        dest.writeParcelable(this.mainWalkModel, flags);
        dest.writeParcelable(this.mainAchiModel, flags);
        dest.writeParcelable(this.mainTaskModel, flags);
        dest.writeParcelable(this.mainRankModel, flags);
        dest.writeParcelable(this.mainSignModel, flags);
        dest.writeParcelable(this.mainParkModel, flags);
        dest.writeParcelable(this.mainEventModel, flags);
        dest.writeParcelable(this.mainColectModel, flags);
        dest.writeParcelable(this.mainCouponModel, flags);
        dest.writeInt(this.floorCode);
        dest.writeString(this.floorName);
        dest.writeInt(this.floorType);
        // A null mainType is stored as -1; otherwise its enum ordinal is stored.
        dest.writeInt(this.mainType == null ? -1 : this.mainType.ordinal());
    }

    public static final Parcelable.Creator<MainModel> CREATOR = new Parcelable.Creator<MainModel>() {
        @Override
        public MainModel createFromParcel(Parcel source) {
            return new MainModel(source);
        }

        @Override
        public MainModel[] newArray(int size) {
            return new MainModel[size];
        }
    };
}
