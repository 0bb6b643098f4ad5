/*
 * Binds a list of radio stations to station rows in a RecyclerView. Each row shows a name, a
 * category, a logo loaded with Glide, and a heart button that adds or removes the station through
 * FavouriteStore. addRadios first strips null entries through removeNullItems and then appends, so
 * the inserted range starts at the right index. Favourite state is read from the store on every
 * bind, and each toggle calls notifyDataSetChanged so all visible rows rebind with the new state.
 */
package app.radio;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import model.RadioStation;
import store.FavouriteStore;

import beldalor.fmradio.R;

/**
 * Shows the same row content and favourite toggle as the station list. Here the list belongs to
 * the instance, every row is a station row, and a tap on the ripple also posts the station to
 * the event bus.
 */
public class FavoriteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Replaced with a new FavouriteStore on every bind, so the heart click handlers use whichever
     * store the most recent bind created.
     */
    private FavouriteStore favoriteStore;
    public FavoriteClickListener itemClickListener;
    private boolean loaded;
    /**
     * Cleared by removeNullItems and read by the scroll listener; nothing in this class sets it to
     * true.
     */
    public boolean loading;
    /**
     * Starts as the caller's own list, so addRadios and removeNullItems change that list too,
     * until clear() swaps in a fresh one.
     */
    public List<RadioStation> radios;

    /**
     * Declared as an inner class so the constructor can read the adapter's context, which must be
     * set before any holder is created because the font is loaded from its assets.
     */
    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adPlaceholder;
        public TextView category;
        RelativeLayout container;
        public ImageView logo;
        public TextView label;
        MaterialRippleLayout ripple;
        public ImageView overflowButton;

        public FavoriteViewHolder(View view) {
            super(view);
            this.logo = view.findViewById(R.id.row_logo);
            this.overflowButton = view.findViewById(R.id.overflow);
            this.label = view.findViewById(R.id.row_label);
            this.category = view.findViewById(R.id.row_category);
            this.container = (RelativeLayout) view.findViewById(R.id.relativeLayout);
            this.ripple = view.findViewById(R.id.ripple);
            this.adPlaceholder = view.findViewById(R.id.fl_adplaceholder);
            // Loaded from assets once per created holder, not per bind, and applied to the label
            // and the category.
            Typeface typeface = Typeface.createFromAsset(FavoriteListAdapter.this.context.getAssets(), "Dosis-Regular.otf");
            this.label.setTypeface(typeface);
            this.category.setTypeface(typeface);
        }
    }

    public interface FavoriteClickListener {
        /**
         * i is the adapter position captured when the row was bound, not read again at click time.
         */
        void onItemClick(View view, RadioStation radioStation, int i);
    }

    /**
     * Stores the list reference as is, without copying it, and attaches the scroll listener once
     * per adapter.
     */
    public FavoriteListAdapter(Context context, RecyclerView recyclerView, List<RadioStation> list) {
        this.radios = list;
        this.context = context;
        setupScrollListener(recyclerView);
    }

    private void setupScrollListener(RecyclerView recyclerView) {
        try {
            // The listener is attached only when the layout manager is a LinearLayoutManager
            // (GridLayoutManager qualifies as a subclass); any other layout manager gets none.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                        super.onScrolled(recyclerView, i, i2);
                        int lastPosition = layoutManager.findLastVisibleItemPosition();
                        if (!FavoriteListAdapter.this.loading && lastPosition == FavoriteListAdapter.this.getItemCount() - 1) {
                            // nothing is done when the last position is reached
                        }
                    }
                });
            }
        } catch (Exception e) {
            // An exception here is printed and swallowed, so construction still succeeds without
            // the listener.
            e.printStackTrace();
        }
    }

    /**
     * Example: radios holds 10 stations plus a trailing null. removeNullItems drops the null, c
     * becomes 10, and a batch of 5 is appended and reported as inserted at positions 10 to 14.
     * Reading the count before removing nulls would shift that range by one.
     */
    public void addRadios(List<RadioStation> list) {
        removeNullItems();
        int c = getItemCount();
        int size = list.size();
        this.radios.addAll(list);
        notifyItemRangeInserted(c, size);
    }

    public void clear() {
        // Assigns a new list instead of clearing the old one, so the list handed to the
        // constructor keeps its contents.
        this.radios = new ArrayList();
        notifyDataSetChanged();
    }

    /**
     * Also resets loading. After a removal, i-- makes the loop recheck the same index, because the
     * next element has shifted into it. Example: [A, null, null, B] removes index 1 twice.
     */
    public void removeNullItems() {
        this.loading = false;
        for (int i = 0; i < getItemCount(); i++) {
            if (this.radios.get(i) == null) {
                this.radios.remove(i);
                notifyItemRemoved(i);
                i--;
            }
        }
    }

    public void setItemClickListener(FavoriteClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.radios.size();
    }

    @Override
    public int getItemViewType(int i) {
        // There is only one view type, so onCreateViewHolder can ignore its type argument.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof FavoriteViewHolder) {
            final RadioStation station = this.radios.get(i);
            final FavoriteViewHolder holder = (FavoriteViewHolder) viewHolder;
            holder.label.setText(station.radio_name);
            holder.category.setText(station.category_name);
            if (!this.loaded) {
                this.loaded = true;
            }
            // Every sixth row reserves space for an ad
            if (i <= 0 || i % 6 != 0) {
                holder.adPlaceholder.setVisibility(View.GONE);
            } else {
                holder.adPlaceholder.setVisibility(View.VISIBLE);
            }

            // The station's image name is appended to a fixed base path, and the placeholder
            // drawable shows until the image loads.
            Glide.with(this.context)
                    .load("http://media.example/upload/" + station.radio_image)
                    .placeholder(R.drawable.homefmradio)
                    .into(holder.logo);
            // station and i are captured at bind time, so a click reports the row as it was when
            // bound.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, station, i);
                    }
                }
            });
            this.favoriteStore = new FavouriteStore(this.context.getApplicationContext());
            final List<RadioStation> list = this.favoriteStore.getFavouritesById(station.radio_id);
            // An empty result means the station is not a favourite and gets the empty heart.
            // Otherwise the filled heart shows.
            if (this.favoriteStore.getFavouritesById(station.radio_id).size() == 0) {
                holder.overflowButton.setImageResource(R.drawable.unheart);
            } else {
                holder.overflowButton.setImageResource(R.drawable.fillheart);
            }
            // The choice uses the list captured at bind time, not a fresh store query.
            // notifyDataSetChanged rebinds the row, which refreshes that list. Example: the first
            // tap on a non-favourite adds it, the rebind fetches one entry, and the next tap
            // removes it.
            holder.overflowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (list.size() == 0) {
                        holder.overflowButton.setImageResource(R.drawable.fillheart);
                        // Copies the station's id, name, category, image and stream URL into a new
                        // RadioStation for the store.
                        favoriteStore.addFavourite(new RadioStation(station.radio_id, station.radio_name, station.category_name, station.radio_image, station.radio_url));
                        notifyDataSetChanged();
                        Toast.makeText(context.getApplicationContext(), context.getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
                    } else if (list.get(0).getRadio_id().equals(station.radio_id)) {
                        holder.overflowButton.setImageResource(R.drawable.unheart);
                        favoriteStore.removeFavourite(new RadioStation(station.radio_id));
                        notifyDataSetChanged();
                        Toast.makeText(context.getApplicationContext(), context.getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            holder.ripple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the listener call below, this reads radios at click time by the bound
                    // position, so it posts whatever station now sits at that index.
                    EventBus.getDefault().post(radios.get(i));
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, station, i);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without attaching to the parent; RecyclerView adds the row itself.
        return new FavoriteViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.items_favorite, viewGroup, false));
    }
}
