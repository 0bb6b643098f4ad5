/*
 * Shows RadioStation rows with a name, a category, a Glide-loaded logo and a heart button that
 * adds or removes the station through FavouriteStore. Each bind looks the station up in the store,
 * both to pick the heart icon and to decide what a tap on the heart does. After a change,
 * notifyDataSetChanged rebinds the rows, which refreshes the icons and the lookups. Row taps reach
 * the FavoriteClickListener, and ripple taps also post the station to the default EventBus.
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

import store.FavouriteStore;

import model.RadioStation;

import beldalor.fmradio.R;

public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public FavoriteAdapter.FavoriteClickListener listener;
    public List<RadioStation> items = new ArrayList();
    public boolean loadingMore = false;
    public Context ctx;
    private FavouriteStore favoriteDb;
    private boolean hasBound = false;

    public FavoriteAdapter(Context context, RecyclerView recyclerView, List<RadioStation> stations) {
        items = stations;
        ctx = context;

        // Scroll listener that checks whether the last position was reached.
        try {
            // The scroll listener is added only if a LinearLayoutManager is already set on the
            // RecyclerView when the adapter is built; with no layout manager set, the check fails
            // and no listener is added.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView rv, int dx, int dy) {
                        super.onScrolled(rv, dx, dy);
                        // For example, with 20 favourites the check below holds once row 19 is
                        // visible and loadingMore is false.
                        int last = lm.findLastVisibleItemPosition();
                        if (!loadingMore && last == getItemCount() - 1) {
                            // nothing is done when the last position is reached
                        }
                    }
                });
            }
        } catch (Exception ex) {
            // Any exception while adding the listener is printed, and the adapter is still
            // created.
            ex.printStackTrace();
        }
    }

    public void setOnItemClickListener(FavoriteAdapter.FavoriteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, and onCreateViewHolder always creates a FavoriteViewHolder.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Guard for holders of another type; with onCreateViewHolder as written it always passes.
        if (!(viewHolder instanceof FavoriteAdapter.FavoriteViewHolder)) return;

        // The click handlers set below capture this station and position, so each handler acts on
        // the row as it was at this bind.
        final RadioStation station = items.get(position);
        final FavoriteAdapter.FavoriteViewHolder holder = (FavoriteAdapter.FavoriteViewHolder) viewHolder;

        holder.label.setText(station.radio_name);
        holder.category.setText(station.category_name);

        if (!hasBound) {
            hasBound = true;
        }

        // The container shows at positions 6, 12, 18 and so on, and never at 0. The GONE branch is
        // needed because a holder recycled from position 6 would otherwise keep the container
        // visible at position 7.
        if (position > 0 && position % 6 == 0) {
            holder.adContainer.setVisibility(View.VISIBLE);
        } else {
            holder.adContainer.setVisibility(View.GONE);
        }

        // The logo URL is built by appending radio_image to the upload path, and the placeholder
        // shows until the image loads.
        Glide.with(ctx)
                .load("http://stations.example/radio/upload/" + station.radio_image)
                .placeholder(R.drawable.homefmradio)
                .into(holder.logo);

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, station, position);
                }
            }
        });

        // Each bind builds a FavouriteStore from the application context. The lookup result is
        // kept in favorites for the heart's tap handler.
        favoriteDb = new FavouriteStore(ctx.getApplicationContext());
        List<RadioStation> favorites = favoriteDb.getFavouritesById(station.radio_id);

        // If there is no match, the station gets the empty heart; if there is any match, it gets
        // the filled heart.
        if (favoriteDb.getFavouritesById(station.radio_id).size() == 0) {
            holder.favoriteButton.setImageResource(R.drawable.unheart);
        } else {
            holder.favoriteButton.setImageResource(R.drawable.fillheart);
        }

        holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty lookup adds a new RadioStation built from the station's id, name,
                // category, image and radio_url.
                if (favorites.size() == 0) {
                    holder.favoriteButton.setImageResource(R.drawable.fillheart);
                    favoriteDb.addFavourite(new RadioStation(station.radio_id,
                            station.radio_name,
                            station.category_name,
                            station.radio_image,
                            station.radio_url));
                    // Rebinding the visible rows repeats the store lookup, so the next tap on this
                    // heart removes the station instead of adding it again.
                    notifyDataSetChanged();
                    Toast.makeText(ctx.getApplicationContext(),
                            ctx.getString(R.string.favorite_added),
                            Toast.LENGTH_SHORT).show();
                } else if (favorites.get(0).getRadio_id().equals(station.radio_id)) {
                    holder.favoriteButton.setImageResource(R.drawable.unheart);
                    favoriteDb.removeFavourite(new RadioStation(station.radio_id));
                    notifyDataSetChanged();
                    Toast.makeText(ctx.getApplicationContext(),
                            ctx.getString(R.string.favorite_removed),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the item at the bind-time position to EventBus subscribers, before the
                // listener is called.
                EventBus.getDefault().post(items.get(position));
                if (listener != null) {
                    listener.onItemClick(v, station, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_favorite, parent, false);
        return new FavoriteAdapter.FavoriteViewHolder(v);
    }

    // ----- nested types -----

    public interface FavoriteClickListener {
        void onItemClick(View view, RadioStation station, int position);
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        public ImageView favoriteButton;
        public TextView label;
        public TextView category;
        public ImageView logo;
        RelativeLayout rowLayout;
        MaterialRippleLayout ripple;
        FrameLayout adContainer;

        public FavoriteViewHolder(View v) {
            super(v);
            logo = (ImageView) v.findViewById(R.id.row_logo);
            label = (TextView) v.findViewById(R.id.row_label);
            category = (TextView) v.findViewById(R.id.row_category);
            favoriteButton = (ImageView) v.findViewById(R.id.overflow);
            rowLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
            ripple = (MaterialRippleLayout) v.findViewById(R.id.ripple);
            adContainer = (FrameLayout) v.findViewById(R.id.fl_adplaceholder);
            // The font asset is read for each new holder and set on the name and category labels.
            Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "Dosis-Regular.otf");
            label.setTypeface(tf);
            category.setTypeface(tf);
        }
    }
}
