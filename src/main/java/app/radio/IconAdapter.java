/*
 * Shows one image per CategoryItem in the fm_main_list layout, with Glide loading each image from
 * the item's getIcon() value. A tap on an image reaches the listener registered through
 * setOnItemClickListener, together with the tapped position.
 */
package app.radio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import model.CategoryItem;

import beldalor.fmradio.R;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {

    public IconAdapter.IconClickListener listener;
    Context context;
    ArrayList<CategoryItem> items = new ArrayList<>();
    LayoutInflater inflater;

    public IconAdapter(Context context, ArrayList<CategoryItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(IconAdapter.IconViewHolder holder, int position) {
        // into() cancels any earlier load on the recycled ImageView before it starts this one.
        com.bumptech.glide.Glide.with(context)
                .load(items.get(position).getIcon())
                .into(holder.icon);
    }

    @Override
    public IconAdapter.IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.fm_main_list, parent, false);
        return new IconAdapter.IconViewHolder(v);
    }

    public void setOnItemClickListener(IconAdapter.IconClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface IconClickListener {
        void onItemClick(View view, int position);
    }

    class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public IconViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.icon);
            // The handler is attached once per holder, not on each bind, so the position passed
            // comes from getAdapterPosition() at tap time.
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up on each tap, so it can be set or replaced after
                    // the holders exist.
                    if (listener != null) {
                        // getAdapterPosition() gives RecyclerView.NO_POSITION (-1) once the holder
                        // no longer matches the adapter's data, and that value is passed on.
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
