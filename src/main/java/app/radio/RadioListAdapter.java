/*
 * Shows radio stations in a RecyclerView with endless scrolling. When the last row becomes visible
 * and no load is pending, the scroll listener asks LoadMoreListener for another page and sets
 * loading. showLoadingItem appends a null entry that is drawn as a progress row, and addRadios
 * strips those nulls, clears loading and appends the new batch. getItemViewType maps null entries
 * to type 0 and stations to type 1, and both onCreateViewHolder and onBindViewHolder branch on
 * that.
 */
package app.radio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import model.RadioStation;
import store.FavouriteStore;

import beldalor.fmradio.R;

public class RadioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so every instance shares one list; the constructor and clear() replace it for all of
     * them.
     */
    public static List<RadioStation> radios = new ArrayList<>();
    /**
     * Size of the most recent batch passed to addRadios, overwritten on each call and shared
     * across instances.
     */
    public static int addedCount;

    public Context context;
    public FavouriteStore favoriteStore;
    /**
     * True from a load request or showLoadingItem until removeNullItems runs, which keeps the
     * scroll listener from asking for the same page again while the user stays at the bottom.
     */
    public boolean loading;
    private boolean initialized = false;
    public LoadMoreListener loadMoreListener;
    public ItemClickListener itemClickListener;

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

    /**
     * Unlike the favourites row, the custom font goes on the label and the favourite text, while
     * the category keeps the default typeface.
     */
    public class RadioViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adPlaceholder;
        ImageView favoriteButton;
        public TextView category;
        RelativeLayout container;
        public TextView favoriteText;
        public ImageView logo;
        public TextView label;

        public RadioViewHolder(View view) {
            super(view);
            this.logo = view.findViewById(R.id.row_logo);
            this.label = view.findViewById(R.id.row_label);
            this.favoriteText = view.findViewById(R.id.txt_favorite);
            this.category = view.findViewById(R.id.row_category);
            this.container = view.findViewById(R.id.relativeLayout);
            this.adPlaceholder = view.findViewById(R.id.fl_adplaceholder);
            this.favoriteButton = view.findViewById(R.id.add_favorite);

            Typeface typeface = Typeface.createFromAsset(RadioListAdapter.this.context.getAssets(), "Dosis-Regular.otf");
            this.label.setTypeface(typeface);
            this.favoriteText.setTypeface(typeface);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, RadioStation radioStation, int i);
    }

    public interface LoadMoreListener {
        void onLoadMore(int i);
    }

    public RadioListAdapter(Context context, RecyclerView recyclerView, List<RadioStation> list) {
        // Points the shared static list at the caller's list, so any earlier adapter now shows
        // this data too.
        radios = list;
        this.context = context;
        setupScrollListener(recyclerView);
    }

    private void setupScrollListener(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                    super.onScrolled(recyclerView, i, i2);
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    // Fires only when the last row is visible, no load is pending and a listener
                    // is set.
                    if (!RadioListAdapter.this.loading && lastPosition == RadioListAdapter.this.getItemCount() - 1 && RadioListAdapter.this.loadMoreListener != null) {
                        // Integer division gives the page number. Example: 25 rows gives 25 / 1000
                        // = 0, and 1,500 rows gives 1.
                        RadioListAdapter.this.loadMoreListener.onLoadMore(RadioListAdapter.this.getItemCount() / 1000);
                        RadioListAdapter.this.loading = true;
                    }
                }
            });
        }
    }

    /**
     * Nulls must be stripped before reading the count, so that c is where the new batch really
     * begins.
     */
    public void addRadios(List<RadioStation> list) {
        removeNullItems();
        int c = getItemCount();
        addedCount = list.size();
        radios.addAll(list);
        notifyItemRangeInserted(c, addedCount);
    }

    public void clear() {
        radios = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void removeNullItems() {
        this.loading = false;
        // Stepping i back after a removal rechecks the shifted element, so consecutive nulls are
        // all removed.
        for (int i = 0; i < getItemCount(); i++) {
            if (radios.get(i) == null) {
                radios.remove(i);
                notifyItemRemoved(i);
                i--;
            }
        }
    }

    public void showLoadingItem() {
        // An empty list gets no progress row, so the first load shows no spinner here.
        if (getItemCount() != 0) {
            radios.add(null);
            // The new null sits at the last index; setting loading stops the scroll listener from
            // firing while it is shown.
            notifyItemInserted(getItemCount() - 1);
            this.loading = true;
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        return radios.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Null entries are the progress rows added by showLoadingItem; type 1 means a station row.
        return radios.get(i) != null ? 1 : 0;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // A type 0 holder skips this block and is cast to ProgressViewHolder below, which matches
        // because onCreateViewHolder builds that class for every non-1 type.
        if (viewHolder instanceof RadioViewHolder) {
            final RadioStation station = radios.get(i);
            final RadioViewHolder holder = (RadioViewHolder) viewHolder;
            holder.label.setText(station.radio_name);
            holder.category.setText(station.category_name);
            if (!initialized) {
                initialized = true;
            }
            // Every sixth row reserves space for an ad
            if (i <= 0 || i % 6 != 0) {
                holder.adPlaceholder.setVisibility(View.GONE);
            } else {
                holder.adPlaceholder.setVisibility(View.VISIBLE);
            }
            Glide.with(this.context)
                    .load("http://media.example/upload/" + station.radio_image)
                    .into(holder.logo);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, station, i);
                    }
                }
            });
            // A fresh store per bind, also used later by this row's favourite click handler.
            this.favoriteStore = new FavouriteStore(this.context.getApplicationContext());
            final List<RadioStation> list = this.favoriteStore.getFavouritesById(station.radio_id);
            // Sets both the heart icon and the text to match the store, so a recycled row never
            // shows the previous station's state.
            if (this.favoriteStore.getFavouritesById(station.radio_id).size() == 0) {
                holder.favoriteButton.setImageResource(R.drawable.unheart);
                holder.favoriteText.setText("Add Favourite");
            } else {
                holder.favoriteButton.setImageResource(R.drawable.fillheart);
                holder.favoriteText.setText("Favourites");
            }

            // Decides from the list captured at bind time. The notifyDataSetChanged in each branch
            // rebinds the row, which reloads that list so the next tap does the opposite action.
            holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (list.size() == 0) {
                        holder.favoriteButton.setImageResource(R.drawable.fillheart);
                        holder.favoriteText.setText("Favourites");
                        favoriteStore.addFavourite(new RadioStation(station.radio_id, station.radio_name, station.category_name, station.radio_image, station.radio_url));
                        notifyDataSetChanged();
                        Toast.makeText(context.getApplicationContext(), context.getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
                    } else if (list.get(0).getRadio_id().equals(station.radio_id)) {
                        holder.favoriteButton.setImageResource(R.drawable.unheart);
                        holder.favoriteText.setText("Add Favourite");
                        favoriteStore.removeFavourite(new RadioStation(station.radio_id));
                        notifyDataSetChanged();
                        Toast.makeText(context.getApplicationContext(), context.getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Returning here keeps station rows out of the progress-bar code below.
            return;
        }
        ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 1 inflates the station row; any other type, in practice the 0 from a null entry,
        // inflates the progress layout.
        if (i == 1) {
            return new RadioViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.items_radio, viewGroup, false));
        }
        return new ProgressViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_progressbar, viewGroup, false));
    }
}
