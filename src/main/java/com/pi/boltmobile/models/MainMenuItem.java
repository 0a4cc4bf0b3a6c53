/*
 * Lists the home-screen menu entries in display order. Each entry pairs a drawable icon with a
 * string resource id that serves both as the card label and as the key
 * MainMenuActivity.openFeature switches on.
 */
package com.pi.boltmobile.models;

import com.pi.boltmobile.R;

public enum MainMenuItem {
    ITEM_REFERRALS(R.drawable.icon_referral, R.string.text_referrals),
    ITEM_COUPONS(R.drawable.icon_coupons, R.string.text_coupons),
    ITEM_CONTACT(R.drawable.icon_contact, R.string.text_contact_and_review),
    ITEM_ASK(R.drawable.icon_ask, R.string.text_ask_an_expert),
    ITEM_UPGRADE(R.drawable.icon_upgrade, R.string.text_upgrade_my_phone),
    ITEM_APPOINTMENT(R.drawable.icon_appointment, R.string.text_book_appointment),
    ;

    public final Integer icon;
    public final Integer text;

    MainMenuItem(Integer icon, Integer text) {
        this.icon = icon;
        this.text = text;
    }
}
