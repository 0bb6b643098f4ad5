/*
 * Binds a list of CategoryItem cards in a RecyclerView, showing each item's name on its card. The
 * layout is picked once from layoutType, which is set at construction. A tap on a card reaches the
 * listener registered through setOnItemClickListener, together with the tapped position.
 */
package app.radio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import model.CategoryItem;

import beldalor.fmradio.R;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

    public CardAdapter.CardClickListener listener;
    Context context;
    ArrayList<CategoryItem> items = new ArrayList<>();
    int layoutType;
    LayoutInflater inflater;

    public CardAdapter(Context context, ArrayList<CategoryItem> items, int layoutType) {
        this.context = context;
        this.items = items;
        this.layoutType = layoutType;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(CardAdapter.CardViewHolder holder, final int position) {
        holder.title.setText(items.get(position).getName());
        // The card is tinted with the item's getIcon() value instead of showing it as an image.
        holder.card.setCardBackgroundColor(items.get(position).getIcon());
    }

    @Override
    public CardAdapter.CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // Only 0 and 1 choose a layout; any other layoutType leaves v null, and the ViewHolder
        // constructor rejects a null view.
        if (layoutType == 0) {
            v = inflater.inflate(R.layout.fm_main_list1, parent, false);
        } else if (layoutType == 1) {
            v = inflater.inflate(R.layout.fm_main_list2, parent, false);
        }
        return new CardAdapter.CardViewHolder(v);
    }

    public void setOnItemClickListener(CardAdapter.CardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface CardClickListener {
        void onItemClick(View view, int position);
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        TextView title;

        public CardViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tv_title);
            card = (CardView) v.findViewById(R.id.cvbg);
            // The handler is attached once per holder, not on each bind, so the position passed
            // comes from getAdapterPosition() at tap time.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after the holders exist still
                    // receives clicks.
                    if (listener != null) {
                        // If the holder no longer matches the adapter's data, getAdapterPosition()
                        // returns RecyclerView.NO_POSITION (-1), and that value is passed on as it
                        // is.
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
