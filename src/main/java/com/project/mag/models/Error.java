/*
 * Parcelable set of display strings for one error condition: a code, a title, description and
 * current-action text for a fail mode and for a success mode, and a button label. The no-argument
 * constructor sets all eight fields to "NotSet". The Parcel constructor and writeToParcel move the
 * eight strings in one fixed order, and CREATOR lets Android rebuild an instance from a Parcel
 * through that constructor.
 */
package com.project.mag.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Error implements Parcelable {


    public String code;
    public String failModeTitle;
    public String successModeTitle;

    public String failModeDescription;
    public String successModeDescription;

    public String failModeCurrentAction;
    public String successModeCurrentAction;

    public String buttonActionText;

    public Error()
    {
        this.code = "NotSet";
        this.failModeTitle = "NotSet";
        this.failModeDescription = "NotSet";
        this.failModeCurrentAction = "NotSet";
        this.successModeTitle = "NotSet";
        this.successModeDescription = "NotSet";
        this.successModeCurrentAction = "NotSet";
        this.buttonActionText = "NotSet";
    }
    /**
     * Fields are read in the order writeToParcel writes them: code, fail title, success title,
     * fail description, success description, fail action, success action, button text. Changing
     * the order on only one side shifts every later value into the wrong field.
     */
    public Error(Parcel parcelIn) {
        this.code = parcelIn.readString();
        this.failModeTitle = parcelIn.readString();
        this.successModeTitle = parcelIn.readString();
        this.failModeDescription = parcelIn.readString();
        this.successModeDescription = parcelIn.readString();
        this.failModeCurrentAction = parcelIn.readString();
        this.successModeCurrentAction = parcelIn.readString();
        this.buttonActionText  = parcelIn.readString();
    }

    public static final Creator<Error> CREATOR = new Creator<Error>() {
        @Override
        public Error createFromParcel(Parcel in) {
            return new Error(in);
        }

        @Override
        public Error[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, as Parcelable array
            // creation expects.
            return new Error[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero tells Android the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "Error{" +
                "code='" + code + '\'' +
                ", failModeTitle='" + failModeTitle + '\'' +
                ", successModeTitle='" + successModeTitle + '\'' +
                ", failModeDescription=" + failModeDescription +
                ", successModeDescription=" + successModeDescription +
                ", failModeCurrentAction=" + failModeCurrentAction +
                ", successModeCurrentAction=" + successModeCurrentAction +
                ", buttonActionText='" + buttonActionText + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(failModeTitle);
        dest.writeString(successModeTitle);
        dest.writeString(failModeDescription);
        dest.writeString(successModeDescription);
        dest.writeString(failModeCurrentAction);
        dest.writeString(successModeCurrentAction);
        dest.writeString(buttonActionText);
    }
}
