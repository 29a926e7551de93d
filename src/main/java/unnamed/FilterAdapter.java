/*
 * Shows filter thumbnails from OCRActivity.FilterItem in a RecyclerView, each cell a square of
 * filter_toolbar_height with the selected one framed. A click goes from the holder to this
 * adapter's onViewAction, which forwards it to the outer listener if set. The holder then records
 * the new selection and rebinds every cell so the frame moves.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import pro.bridazo.scanner.R;
import pro.bridazo.scanner.view.activity.OCRActivity;

public class FilterAdapter extends RecyclerView.Adapter implements OnViewActionListener {

    Context context;
    List<OCRActivity.FilterItem> filters = Collections.emptyList();
    OnViewActionListener listener;
    /**
     * Kept only to be read back through getExtraSpacing; nothing in this adapter uses it.
     */
    int extraSpacing;
    int itemSize;
    /**
     * Position of the framed cell; starting at 0 frames the first filter before any click.
     */
    int selectedPosition = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateItemHolder, so the cast to FilterHolder holds.
        bindFilter((FilterHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    public FilterAdapter(List<OCRActivity.FilterItem> filterItemList, Context context, int extraSpacing, OnViewActionListener listener) {
        this.filters = filterItemList;
        this.context = context;
        this.listener = listener;
        this.extraSpacing = extraSpacing;
        // getDimension returns pixels as a float; the cast truncates it.
        this.itemSize = (int) context.getResources().getDimension(R.dimen.filter_toolbar_height);
    }

    @Override
    public void onViewAction(View view, int position) {
        if (this.listener != null) {
            this.listener.onViewAction(view, position);
        }
    }


    public FilterHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_menu, parent, false);
        FilterHolder holder = new FilterHolder(view, this);
        // Width and height get the same value, so each cell is square; the layout params exist
        // because inflate was given the parent.
        view.getLayoutParams().width = this.itemSize;
        view.getLayoutParams().height = this.itemSize;
        return holder;
    }

    public void bindFilter(FilterHolder holder, int position) {
        holder.thumbView.setImageBitmap(this.filters.get(position).bitmap);
        holder.nameView.setText(this.filters.get(position).name);
        // The selected cell gets a colored background behind 4 pixels of padding, which shows as a
        // frame; other cells reset both, since a recycled holder may still carry the frame.
        if (selectedPosition == position) {
            holder.thumbView.setBackgroundColor(context.getResources().getColor(R.color.colorNavBar));
            holder.thumbView.setPadding(4, 4, 4, 4);
        } else {
            holder.thumbView.setBackgroundResource(0);
            holder.thumbView.setPadding(0, 0, 0, 0);
        }

    }

    @Override
    public int getItemCount() {
        return this.filters.size();
    }

    public int getItemSize() {
        return this.itemSize;
    }

    public int getExtraSpacing() {
        return extraSpacing;
    }

    public class FilterHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        TextView nameView;

        public FilterHolder(View view, final OnViewActionListener listener) {
            super(view);
            thumbView = view.findViewById(R.id.iv_filter);
            nameView = view.findViewById(R.id.txt_filter_name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The outer listener hears of the click before selectedPosition changes;
                    // notifyDataSetChanged then rebinds every cell so the old frame clears.
                    listener.onViewAction(v, getAdapterPosition());
                    selectedPosition = getPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }
}
