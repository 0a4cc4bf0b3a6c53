/*
 * Binds the list of coupons to card rows in the coupon RecyclerView. Each card loads its coupon
 * image, and a tap on the card or its button goes to CouponListActivity.onCouponClick. The
 * activity is held only through a WeakReference, so the adapter does not keep it reachable.
 */
package com.pi.boltmobile.coupons;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.pi.boltmobile.R;
import com.pi.boltmobile.models.BoltMobileCoupon;

import java.lang.ref.WeakReference;
import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.CardHolder> {

	/**
	 * The list is kept as passed in; getItemCount and onBindViewHolder read it directly.
	 */
	private final List<BoltMobileCoupon> coupons;
	private final WeakReference<CouponListActivity> activity;

	public CouponListAdapter(CouponListActivity activity, List<BoltMobileCoupon> coupons) {
		this.coupons = coupons;
		this.activity = new WeakReference<>(activity);
	}

	@Override
	public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is ignored because every row uses the same card layout.
		return new CardHolder(parent);
	}

	@Override
	public void onBindViewHolder(CardHolder holder, int position) {
		holder.bindViewHolder(coupons.get(position));
	}

	@Override
	public int getItemCount() {
		return coupons.size();
	}

	public final class CardHolder extends RecyclerView.ViewHolder {

		static final int layout = R.layout.cell_coupon_card;

		private final AppCompatImageView imageCoupon;
		private final AppCompatButton btnGetCoupon;

		public CardHolder(ViewGroup parent) {
			// attachToRoot is false so RecyclerView attaches the row itself, while the parent
			// still supplies the layout params.
			super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));

			imageCoupon = itemView.findViewById(R.id.ccc_aciv_coupon_card_image);
			btnGetCoupon = itemView.findViewById(R.id.ccc_acb_coupon_card_btn);
		}

		public void bindViewHolder(BoltMobileCoupon coupon) {
			Glide.with(itemView)
					.load(coupon.imageUrl)
					.fitCenter()
					.override(Target.SIZE_ORIGINAL)
					.into(imageCoupon);

			// Listeners are set again on every bind, so a recycled holder reports the coupon at
			// its current position; activity.get() returns null once the activity has been
			// collected.
			itemView.setOnClickListener(v -> activity.get().onCouponClick(coupon));
			btnGetCoupon.setOnClickListener(v -> activity.get().onCouponClick(coupon));
		}
	}
}
