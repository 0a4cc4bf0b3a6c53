/*
 * Holds a person's name, email, phone and optional login token, and carries them between Android
 * components as a Parcel. writeToParcel writes the five strings in field order. CREATOR rebuilds a
 * User through the Parcel constructor, which reads the strings back in that same order.
 */
package com.pi.boltmobile.models;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {
    public String firstName;
    public String lastName;
    public String email;
    public String phone;
    public String loginToken;

    /**
     * Builds a user who has no login token yet: loginToken stays null until the five-argument
     * constructor is used.
     */
    public User(String firstName, String lastName, String email, String phone) {
        this(firstName, lastName, email, phone, null);
    }

    public User(String firstName, String lastName, String email, String phone, String loginToken) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phone = phone;
        this.loginToken = loginToken;
    }

    /**
     * Read order must match writeToParcel exactly.
     */
    protected User(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(loginToken);
    }

    /**
     * Android calls CREATOR both to rebuild a single User from a Parcel and to allocate arrays of
     * them.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
