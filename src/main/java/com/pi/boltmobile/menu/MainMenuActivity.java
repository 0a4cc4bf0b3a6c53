/*
 * Shows the home screen as a two-column grid of cards, one for each MainMenuItem constant, and
 * sends a tapped card to the screen it stands for. MainMenuAdapter builds the cards and calls back
 * into openFeature with the card's text resource id, so that id also serves as the feature key.
 * The referrals entry opens one of two screens, depending on whether UserManager reports a user.
 */
package com.pi.boltmobile.menu;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pi.boltmobile.AbstractBaseRxAppCompatActivity;
import com.pi.boltmobile.R;
import com.pi.boltmobile.appointment.AppointmentActivity;
import com.pi.boltmobile.ask.AskAnExpertActivity;
import com.pi.boltmobile.contact.ChooseLocationActivity;
import com.pi.boltmobile.coupons.CouponListActivity;
import com.pi.boltmobile.managers.UserManager;
import com.pi.boltmobile.models.MainMenuItem;
import com.pi.boltmobile.referral.MyReferralsActivity;
import com.pi.boltmobile.referral.ReferralIntroductionActivity;
import com.pi.boltmobile.upgrade.UpgradeActivity;

import java.util.Arrays;

public class MainMenuActivity extends AbstractBaseRxAppCompatActivity {

    //region View holder

    private class ViewHolder {
        final RecyclerView recyclerView = findViewById(R.id.amm_rv_recyclerview);
    }

    private ViewHolder viewHolder;

    //endregion

    //region Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        // Created only after setContentView, because the ViewHolder's field initializer looks up
        // the RecyclerView in the inflated layout.
        viewHolder = new ViewHolder();
        initView();
        setStatusBarTransparent();
    }


    //endregion

    //region Methods

    private void initView() {
        viewHolder.recyclerView.setLayoutManager(
            new GridLayoutManager(this, 2));
        // Arrays.asList over values() keeps enum declaration order, so the grid shows cards in the
        // order MainMenuItem declares them, filling rows of two.
        viewHolder.recyclerView.setAdapter(
            new MainMenuAdapter(this, Arrays.asList(MainMenuItem.values())));
    }

    @SuppressWarnings("WeakerAccess")
    public void openFeature(@StringRes Integer stringRes) {
        switch (stringRes) {
            case R.string.text_referrals:
                openReferrals();
                break;
            case R.string.text_coupons:
                startActivity(new Intent(this, CouponListActivity.class));
                break;
            case R.string.text_contact_and_review:
                startActivity(new Intent(this, ChooseLocationActivity.class));
                break;
            case R.string.text_ask_an_expert:
                startActivity(new Intent(this, AskAnExpertActivity.class));
                break;
            case R.string.text_book_appointment:
                startActivity(new Intent(this, AppointmentActivity.class));
                break;
            case R.string.text_upgrade_my_phone:
                startActivity(new Intent(this, UpgradeActivity.class));
        }
    }

    /**
     * Users that UserManager already knows go to their referral list, and everyone else goes to
     * the introduction screen.
     */
    private void openReferrals() {
        if (UserManager.hasUser())
            startActivity(new Intent(this, MyReferralsActivity.class));
        else
            startActivity(new Intent(this, ReferralIntroductionActivity.class));
    }

    @Override
    protected String getScreenNameForAnalytics() {
        // Fixed name this screen reports through the base activity's analytics hook.
        return "HomeScreen";
    }

    //endregion
}
