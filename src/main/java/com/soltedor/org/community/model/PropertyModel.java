/*
 * Holds one account-number record with its company fields and passes it between screens as a
 * Parcelable. The two-argument constructor stores the number as name when type is 0 and as
 * proCardCode otherwise. equals treats two records as the same when any one of code, name or a
 * positive id matches. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.soltedor.org.community.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PropertyModel implements Parcelable {
    public int id;
    public int type;
    public int companyId;
    public String companyName;
    public String proCardCode;
    public String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getProCardCode() {
        return proCardCode;
    }

    public void setProCardCode(String proCardCode) {
        this.proCardCode = proCardCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Only the chosen field is filled, and the type field is not assigned, so it stays 0, as do id
     * and companyId. Example: (1, "A1") sets proCardCode to "A1" and leaves name null.
     */
    public PropertyModel(int type, String number) {
        if (type == 0) {
            this.name = number;
        } else {
            this.proCardCode = number;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PropertyModel)) {
            return false;
        }
        PropertyModel other = (PropertyModel) obj;
        // Matching is one-of, not all-of: two records with the same name but different codes are
        // equal. A null field on the other record never matches, and an id counts only if it is
        // above 0.
        return (other.proCardCode != null && other.proCardCode.equals(proCardCode)) || (other.name != null && other.name.equals(name)) || (other.id > 0 && other.id == id);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.companyId);
        dest.writeString(this.companyName);
        dest.writeString(this.proCardCode);
        dest.writeString(this.name);
    }

    protected PropertyModel(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.companyId = in.readInt();
        this.companyName = in.readString();
        this.proCardCode = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<PropertyModel> CREATOR = new Parcelable.Creator<PropertyModel>() {
        public PropertyModel createFromParcel(Parcel source) {
            return new PropertyModel(source);
        }

        public PropertyModel[] newArray(int size) {
            return new PropertyModel[size];
        }
    };
}
