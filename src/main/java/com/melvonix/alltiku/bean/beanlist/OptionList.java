/*
 * Holds one option string, which can cross process boundaries as a Parcel or through Java
 * serialization.
 */
package com.melvonix.alltiku.bean.beanlist;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One option of a question (Option: Base64 HTML). Travels in a Bundle
 * (putParcelableArrayList), so Parcelable; also inside AnliList, so Serializable.
 */
public class OptionList implements Parcelable, Serializable {
    private String Option;

    /**
     * Empty constructor for making an instance without a Parcel.
     */
    public OptionList() {
    }

    protected OptionList(Parcel in) {
        Option = in.readString();
    }

    public String getOption() {
        return Option;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the single string that the Parcel constructor reads back; the two must change
        // together and keep the same order.
        dest.writeString(Option);
    }

    /**
     * Android finds this static CREATOR field by name when it rebuilds instances from a Parcel.
     */
    public static final Creator<OptionList> CREATOR = new Creator<OptionList>() {
        @Override
        public OptionList createFromParcel(Parcel in) {
            return new OptionList(in);
        }

        @Override
        public OptionList[] newArray(int size) {
            return new OptionList[size];
        }
    };

    @Override
    public String toString() {
        return "OptionList{Option=" + Option + "}";
    }
}
