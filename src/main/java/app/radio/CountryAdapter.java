/*
 * Shows a list of Category rows, each with its name, an icon loaded by Glide from category_image2,
 * and its post_count, and supports search through getFilter. Two references are kept: allItems is
 * the full list that every query searches, and items is what is currently displayed. setItems
 * replaces both, while filtering and clear replace only items. A tap on a row goes to the listener
 * with the bound Category and its position.
 */
package app.radio;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import model.Category;

import beldalor.fmradio.R;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

    private List<Category> items = new ArrayList();
    /**
     * This is the full list that the filter searches; it starts as the same object as items.
     */
    private List<Category> allItems;
    private Context context;
    private int layoutMode; // 0 = items_country_1, anything else = items_country
    public CountryAdapter.ItemClickListener listener;

    public CountryAdapter(Context context,List<Category> items, int mode) {
        this.items = items;
        this.allItems = items;
        this.context = context;
        layoutMode = mode;
    }

    /**
     * A new Filter on each call. Each query filters the whole list the adapter was given, and an
     * empty query shows it all.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                // Filter runs performFiltering on a worker thread and publishResults on the main
                // thread, so the displayed list is swapped only on the thread that RecyclerView
                // reads it from.
                String constraint = charSequence.toString();
                List<Category> filtered = allItems;
                // An empty query returns allItems itself, so the full list comes back without
                // being copied.
                if (!constraint.isEmpty()) {
                    filtered = new ArrayList();
                    for (Category c : allItems) {
                        // Names match without regard to case, while the getPhone() value must
                        // contain the query exactly as typed; for example, the query "fra" matches
                        // the name "France", because both are lowercased before contains is
                        // called.
                        if ((c.getName()).toLowerCase().contains(constraint.toLowerCase())
                                || (c.getPhone()).contains(charSequence)) {
                            filtered.add(c);
                        }
                    }
                }
                Filter.FilterResults results = new Filter.FilterResults();
                results.values = filtered;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                // Only items changes here, so clearing the query brings the full list back.
                items = (ArrayList) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onBindViewHolder(CountryAdapter.CountryViewHolder holder, final int position) {
        final Category category = items.get(position);

        holder.categoryName.setText(category.category_name);
        com.bumptech.glide.Glide.with(context)
                .load("http://stations.example/radio/upload/category2/" + category.category_image2 + ".png")
                .into(holder.icon);
        // The shown count is the number of the country's stations.
        holder.stationCount.setText(
                new StringBuilder().append("Station : ")
                        .append(category.post_count));

        // A new handler is set on each bind, and it captures that bind's Category and position.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, category, position);
                }
            }
        });
    }

    @Override
    public CountryAdapter.CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (layoutMode == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_country_1, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_country, parent, false);
        }
        return new CountryAdapter.CountryViewHolder(v);
    }

    public void clear() {
        // This empties only the displayed list; allItems is kept, so a later filter call still
        // finds the old rows.
        items = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<Category> data) {
        // Both references point to the new list, so later searches run over it.
        items = data;
        allItems = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(CountryAdapter.ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, Category category, int position);
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryName;
        public ImageView icon;
        RelativeLayout rowLayout;
        public TextView stationCount;

        public CountryViewHolder(View v) {
            super(v);
            categoryName = (TextView) v.findViewById(R.id.txt_Countries);
            stationCount = (TextView) v.findViewById(R.id.txt_Station);
            rowLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
            // The font is loaded from assets each time a holder is created, then applied to both
            // text views.
            Typeface face = Typeface.createFromAsset(context.getAssets(), "Dosis-Regular.otf");
            categoryName.setTypeface(face);
            stationCount.setTypeface(face);
            icon = (ImageView) v.findViewById(R.id.iv_icon);
        }
    }
}
