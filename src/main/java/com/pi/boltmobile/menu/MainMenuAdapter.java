/*
 * Turns a list of MainMenuItem values into card views for a RecyclerView, each showing the item's
 * icon and text. A tap forwards the item's text resource id to MainMenuActivity.openFeature. The
 * adapter holds its context only through a WeakReference and casts it back to MainMenuActivity on
 * click, so it must be built with that activity as its context.
 */
package com.pi.boltmobile.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.pi.boltmobile.R;
import com.pi.boltmobile.models.MainMenuItem;

import java.lang.ref.WeakReference;
import java.util.List;

@SuppressWarnings("unused")
public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.CardHolder> {

    //region ViewHolders

    public final class CardHolder extends RecyclerView.ViewHolder {
        /**
         * Layout inflated for every card; the icon and text fields below look up their views
         * inside it.
         */
        static final int layout = R.layout.cell_card;

        private final AppCompatImageView icon =
            itemView.findViewById(R.id.cc_aciv_card_icon);

        private final AppCompatTextView text =
            itemView.findViewById(R.id.cc_actv_card_text_description);

        public CardHolder(ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the view itself. The icon and
            // text initializers run after this super call, so itemView is already set when they
            // search it.
            super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        public void bindViewHolder(final MainMenuItem item) {
            icon.setImageResource(item.icon);

            text.setText(
                item.text);

            // The listener is replaced on every bind, so a recycled card always opens the feature
            // of the item it currently shows.
            itemView.setOnClickListener(view -> {
                ((MainMenuActivity) activity.get())
                    .openFeature(item.text);
            });
        }
    }

    //endregion

    //region Members

    private static final int TYPE_CARD = 0;

    /**
     * Read back only when a card is clicked, to reach the activity's openFeature.
     */
    private final WeakReference<Context> activity;
    private final List<MainMenuItem> menuItems;

    //endregion

    //region Lifecycle

    public MainMenuAdapter(Context context, List<MainMenuItem> menuItems) {
        super();
        this.activity =
            new WeakReference<>(context);
        this.menuItems = menuItems;
    }

    //endregion

    //region Methods

    @Override
    public int getItemViewType(int position) {
        // Every position uses the same card layout.
        return TYPE_CARD;
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(parent);
    }

    @Override
    public void onBindViewHolder(CardHolder cardHolder, int position) {
        cardHolder.bindViewHolder(menuItems.get(position));
    }

    //endregion

}
