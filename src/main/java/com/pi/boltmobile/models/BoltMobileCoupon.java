/*
 * Holds one coupon parsed from the coupons XML feed by Simple XML: a required Image element for
 * the picture URL and an optional ID element. The root is non-strict, so unknown elements are
 * ignored. It implements Parcelable so a coupon can be passed between Android components.
 */
package com.pi.boltmobile.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Coupon", strict = false)
public class BoltMobileCoupon implements Parcelable {
    @Element(name = "Image")
    public String imageUrl;

    @Element(name = "ID",required = false)
    public String couponID;

    /**
     * The XML converter needs this no-argument constructor to create the object before filling its
     * annotated fields.
     */
    public BoltMobileCoupon() {}

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other mixes up the values.
     */
    protected BoltMobileCoupon(Parcel in) {
        imageUrl = in.readString();
        couponID = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(couponID);
    }

    public static final Creator<BoltMobileCoupon> CREATOR = new Creator<BoltMobileCoupon>() {
        @Override
        public BoltMobileCoupon createFromParcel(Parcel in) {
            return new BoltMobileCoupon(in);
        }

        @Override
        public BoltMobileCoupon[] newArray(int size) {
            return new BoltMobileCoupon[size];
        }
    };
}
