/*
 * Builds the fixed rows of a store detail screen in this order: image, address, hours, phone,
 * website, email and review links. Each position maps to a view type through itemList.
 * onCreateViewHolder turns that type into one of seven holder classes, and onBindViewHolder
 * dispatches on the holder's class to fill it from the shared store. Rows that act on a tap call
 * back into LocationDetailActivity, reached through a weak reference, which reports analytics and
 * starts the outside app.
 */
package com.pi.boltmobile.contact;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pi.boltmobile.R;
import com.pi.boltmobile.models.Store;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class StoreLocationDetailRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These constants serve as both view types and list entries, and each must match a branch in
     * onCreateViewHolder, or creating that row throws.
     */
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_LOCATION = 1;
    private static final int TYPE_HOURS = 2;
    private static final int TYPE_PHONE_NUMBER = 3;
    private static final int TYPE_WEBSITE = 4;
    private static final int TYPE_EMAIL_ADDRESS = 5;
    private static final int TYPE_REVIEW = 6;

    /**
     * The activity is held weakly, so the adapter's reference alone does not keep it reachable;
     * every click handler resolves it with get at tap time.
     */
    private final WeakReference<LocationDetailActivity> activity;
    private final ArrayList<Integer> itemList;
    private final Store store;

    public StoreLocationDetailRecyclerViewAdapter(LocationDetailActivity activity, Store store) {
        this.activity = new WeakReference<>(activity);
        this.store = store;
        // itemList has one entry per row and never changes after this, so getItemCount is 7 for
        // any store.
        itemList = getRecyclerData();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: position 3, for example, gives TYPE_PHONE_NUMBER
        // and so a PhoneHolder. A type outside 0 to 6 reaches the final throw.
        if (viewType == TYPE_IMAGE) {
            return new ImageHolder(parent);
        } else if (viewType == TYPE_LOCATION) {
            return new LocationHolder(parent);
        } else if (viewType == TYPE_HOURS) {
            return new HoursHolder(parent);
        } else if (viewType == TYPE_PHONE_NUMBER) {
            return new PhoneHolder(parent);
        } else if (viewType == TYPE_WEBSITE) {
            return new WebsiteHolder(parent);
        } else if (viewType == TYPE_EMAIL_ADDRESS) {
            return new EmailHolder(parent);
        } else if (viewType == TYPE_REVIEW) {
            return new ReviewHolder(parent);
        } else {
            throw new RuntimeException("onCreateViewHolder was not setup properly");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch here is by holder class rather than position. That works because each type has
        // its own holder class and every row reads the same store.
        if (holder instanceof ImageHolder) {
            ((ImageHolder) holder).bindViewHolder();
        } else if (holder instanceof LocationHolder) {
            ((LocationHolder) holder).bindViewHolder();
        } else if (holder instanceof HoursHolder) {
            ((HoursHolder) holder).bindViewHolder();
        } else if (holder instanceof PhoneHolder) {
            ((PhoneHolder) holder).bindViewHolder();
        } else if (holder instanceof WebsiteHolder) {
            ((WebsiteHolder) holder).bindViewHolder();
        } else if (holder instanceof EmailHolder) {
            ((EmailHolder) holder).bindViewHolder();
        } else if (holder instanceof ReviewHolder) {
            ((ReviewHolder) holder).bindViewHolder();
        } else {
            throw new RuntimeException("onBindViewHolder was not set up correctly");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position indexes straight into itemList, so the row order on screen is the order of
        // the list built below.
        return itemList.get(position);
    }

    private ArrayList<Integer> getRecyclerData() {
        return new ArrayList<>(Arrays.asList(TYPE_IMAGE, TYPE_LOCATION, TYPE_HOURS, TYPE_PHONE_NUMBER,
                TYPE_WEBSITE, TYPE_EMAIL_ADDRESS, TYPE_REVIEW));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    private final class ImageHolder extends RecyclerView.ViewHolder {
        static final int layout = R.layout.item_location_detail_store_image;

        private final ImageView storeImageView = itemView.findViewById(R.id.ildsi_iv_store);

        public ImageHolder(ViewGroup parent) {
            // Rows are inflated with attachToRoot false because RecyclerView attaches each item
            // view itself.
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_location_detail_store_image, parent, false));
        }

        public void bindViewHolder() {
            // getIdentifier looks up store.picture as a drawable name in the app's own package and
            // returns 0 when no such drawable exists. getDrawable then throws NotFoundException,
            // which is caught, leaving the image view as the layout set it.
            Resources res = activity.get().getResources();
            int resId = res.getIdentifier(store.picture, "drawable", activity.get().getPackageName());
            Drawable drawable;
            try {
                drawable = res.getDrawable(resId);
                storeImageView.setImageDrawable(drawable);
            } catch (Resources.NotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    private final class LocationHolder extends RecyclerView.ViewHolder {
        static final int layout = R.layout.item_location_detail_address;

        private final TextView addressTextView = itemView.findViewById(R.id.ilda_tv_address);

        public LocationHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_location_detail_address, parent, false));
        }

        public void bindViewHolder() {
            addressTextView.setText(store.address);
        }
    }

    private final class HoursHolder extends RecyclerView.ViewHolder {
        static final int layout = R.layout.item_location_detail_store_hours;

        private final TextView hoursTextView = itemView.findViewById(R.id.ildsh_tv_hours);

        private HoursHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_location_detail_store_hours, parent, false)
            );
        }

        private void bindViewHolder() {
            // Tapping the hours text opens the store.google link, the same target as the review
            // row's google button.
            hoursTextView.setOnClickListener(view -> activity.get().openGoogleUrl());
        }
    }

    private final class PhoneHolder extends RecyclerView.ViewHolder {
        static final int layout = R.layout.item_location_detail_phone;

        private final TextView contentTextView = itemView.findViewById(R.id.ildp_tv_phone_number);

        private PhoneHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_location_detail_phone, parent, false)
            );
        }

        private void bindViewHolder() {
            contentTextView.setText(store.phone);
            // The whole row takes the tap, not just the number text. The text shows store.phone as
            // stored, while callLocation trims and encodes it before dialling.
            itemView.setOnClickListener(view -> activity.get().callLocation());
        }
    }

    private final class WebsiteHolder extends RecyclerView.ViewHolder {
        static final int layout = R.layout.item_location_detail_website;

        private final TextView websiteTextView = itemView.findViewById(R.id.ildw_tv_website);

        private WebsiteHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_location_detail_website, parent, false)
            );
        }

        private void bindViewHolder() {
            websiteTextView.setText(store.website);
            // The website is shown as stored; openWebsite applies guessUrl before launching.
            itemView.setOnClickListener(view -> activity.get().openWebsite());
        }
    }

    private final class EmailHolder extends RecyclerView.ViewHolder {
        static final int layout = R.layout.item_location_detail_email;

        private final TextView emailAddressTextView = itemView.findViewById(R.id.ilde_tv_email_address);

        private EmailHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_location_detail_email, parent, false)
            );
        }

        private void bindViewHolder() {
            emailAddressTextView.setText(store.email);
            // Again the whole row takes the tap, and sendEmail addresses the message to
            // store.email.
            itemView.setOnClickListener(view -> activity.get().sendEmail());
        }
    }

    private final class ReviewHolder extends RecyclerView.ViewHolder {
        static final int layout = R.layout.item_location_detail_review;

        private final ImageButton facebookImageButton = itemView.findViewById(R.id.ildr_ib_facebook);
        private final ImageButton googleImageButton = itemView.findViewById(R.id.ildr_ib_google);

        private ReviewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_location_detail_review, parent, false)
            );
        }

        /**
         * The review row binds no store text; its two buttons open the store.facebook and
         * store.google links through the activity.
         */
        private void bindViewHolder() {
            facebookImageButton.setOnClickListener(view -> activity.get().openFacebookUrl());
            googleImageButton.setOnClickListener(view -> activity.get().openGoogleUrl());
        }
    }
}
