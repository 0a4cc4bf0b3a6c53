/*
 * Describes a physical store with contact details and map coordinates. Gson fills the public
 * fields by name from a JSON array in the app's assets, which is loaded on first use and then
 * served from a static cache. The Parcel constructor and writeToParcel let a single store be
 * passed between screens, and coordinate() wraps its position for the maps library.
 */
package com.pi.boltmobile.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Store implements Parcelable {
    //region Members

    public String title;
    public double latitude, longitude;
    public String address;
    public String picture;
    public String phone;
    public String website;
    public String email;
    public String facebook;
    public String google;

    /**
     * Shared across all callers; it stays null until a load succeeds, so a failed read is tried
     * again on the next call.
     */
    private static List<Store> allStoresInstance = null;

    //endregion

    //region Lifecycle

    public Store(Parcel in) {
        // Field order must match writeToParcel exactly.
        title = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        address = in.readString();
        picture = in.readString();
        phone = in.readString();
        website = in.readString();
        email = in.readString();
        facebook = in.readString();
        google = in.readString();
    }

    //endregion

    //region Methods

    public static List<Store> getAllStores(Context context) {
        if (allStoresInstance != null)
            return allStoresInstance;

        try {
            InputStream is = context.getAssets().open("bolt-stores.json");
            // The whole asset is read into one buffer sized by available(), then decoded as UTF-8
            // text.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            // The anonymous TypeToken subclass keeps the List<Store> element type at runtime;
            // without it Gson would build generic maps instead of Store objects.
            allStoresInstance = new Gson().fromJson(json, new TypeToken<List<Store>>() {}.getType());
            return allStoresInstance;
        } catch (IOException ex) {
            // On a read failure the stack trace is printed and null is returned, so callers must
            // handle a null list.
            ex.printStackTrace();
            return null;
        }
    }

    public LatLng coordinate() {
        // Builds a new LatLng on every call from the stored latitude and longitude.
        return new LatLng(this.latitude, this.longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(address);
        dest.writeString(picture);
        dest.writeString(phone);
        dest.writeString(website);
        dest.writeString(email);
        dest.writeString(facebook);
        dest.writeString(google);
    }


    public static final Creator<Store> CREATOR = new Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel in) {
            return new Store(in);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };

    //endregion
}
