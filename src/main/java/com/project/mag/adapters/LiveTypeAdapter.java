package com.project.mag.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.project.mag.R;
import com.project.mag.utils.Constants;

import java.util.ArrayList;

/**
 * Shows the selected types first, then the disabled ones, in one list. Disabled items are dimmed
 * but still clickable and still reported to the listener.
 */
public class LiveTypeAdapter extends RecyclerView.Adapter {

    public ArrayList<Constants.LiveTypes> selectedTypes;
    public ArrayList<Constants.LiveTypes> disabledTypes;
    public ArrayList<Constants.LiveTypes> items;
    public int itemWidth;
    public int itemHeight;

    // Define listener member variable
    public ItemListener itemListener;

    public interface ItemListener {

        void onTypeClick(View view, Constants.LiveTypes itemSelected, boolean alreadySelected);

    }

    public LiveTypeAdapter(Context context, ArrayList<Constants.LiveTypes> selectedTypes,
                           ArrayList<Constants.LiveTypes> disabledTypes, ItemListener itemListener, boolean reordering, int width, int height){
        this.selectedTypes = selectedTypes;
        this.disabledTypes = disabledTypes;
        this.itemListener = itemListener;
        // items is filled once here. Later changes to selectedTypes or disabledTypes do not change
        // the item count or order. The contains() checks in binding and clicks still read the live
        // lists.
        this.items = new ArrayList<>();
        // Positions follow this order. For example, 2 selected and 1 disabled give positions 0 and
        // 1 for selected types and position 2 for the disabled one.
        items.addAll(selectedTypes);
        items.addAll(disabledTypes);
        this.itemWidth = width;
        this.itemHeight = height;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;

        Constants.LiveTypes item = items.get(position);

        switch(item){
            // Only GB_POINT and GB_360 set an icon and label. Any other type leaves the views as
            // they were.
            case GB_POINT:
                ((ViewHolder) holder).icon.setImageResource(2131231137);
                ((ViewHolder) holder).label.setText(2131951942);
                break;

            case GB_360:
                ((ViewHolder) holder).icon.setImageResource(2131231138);
                ((ViewHolder) holder).label.setText(2131951947);
                break;
        }

        if(disabledTypes.contains(item)){
            viewHolder.container.setAlpha(0.3f);
        } else {
            viewHolder.container.setAlpha(1f);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Get the context and inflate the custom layout
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(2131624112, parent, false);

        // Return a new holder instance
        LiveTypeAdapter.ViewHolder viewHolder = new LiveTypeAdapter.ViewHolder(contactView);

        // Inflating with parent supplies LayoutParams, which are then overridden with the fixed
        // size from the constructor. Every row gets the same width and height.
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        layoutParams.height = itemHeight;
        layoutParams.width = itemWidth;
        viewHolder.itemView.setLayoutParams(layoutParams);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row

        public ImageView icon;
        public TextView label;
        public LinearLayout container;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(@NonNull View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.bw_icon);
            label = (TextView) itemView.findViewById(R.id.name);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            container.setOnClickListener(this);
        }

        // Handles the row being being clicked
        @Override
        public void onClick(View view) {
            if (itemListener != null) {
                int position = getAdapterPosition(); // gets item position
                Constants.LiveTypes item = items.get(position);

                // alreadySelected is checked against the live selectedTypes list, not the items
                // copy.
                itemListener.onTypeClick(view,
                        item, selectedTypes.contains(items.get(position)));
            }
        }

    }
}
