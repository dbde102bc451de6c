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
 * Shows the selected ScanGbTypes first, then the disabled ones, in one list. Disabled items are
 * dimmed but still clickable and still reported to the listener.
 */
public class ScanGbTypeAdapter extends RecyclerView.Adapter {

    public ArrayList<Constants.ScanGbTypes> selectedTypes;
    public ArrayList<Constants.ScanGbTypes> disabledTypes;
    public ArrayList<Constants.ScanGbTypes> items;
    public int itemWidth;
    public int itemHeight;

    // Define listener member variable
    public ItemListener itemListener;

    public interface ItemListener {

        void onTypeClick(View view, Constants.ScanGbTypes itemSelected, boolean alreadySelected);

    }

    public ScanGbTypeAdapter(Context context, ArrayList<Constants.ScanGbTypes> selectedTypes,
                             ArrayList<Constants.ScanGbTypes> disabledTypes, ItemListener itemListener, boolean reordering, int width, int height){
        this.selectedTypes = selectedTypes;
        this.disabledTypes = disabledTypes;
        // items is filled once here. Later changes to selectedTypes or disabledTypes do not change
        // the item count or order. The contains() checks in binding and clicks still read the live
        // lists.
        this.items = new ArrayList<>();
        // Positions follow this order. For example, 1 selected and 1 disabled give position 0 for
        // the selected type and position 1 for the disabled one.
        items.addAll(selectedTypes);
        items.addAll(disabledTypes);
        this.itemListener = itemListener;
        this.itemWidth = width;
        this.itemHeight = height;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        Constants.ScanGbTypes item = items.get(position);

        switch(item){
            // Only AUTO_GB and FIRST_LINE_GB set an icon and label. Any other type leaves the views as
            // they were.
            case AUTO_GB:
                ((ViewHolder) holder).icon.setImageResource(2131230822);
                ((ViewHolder) holder).label.setText(2131951673);
                break;

            case FIRST_LINE_GB:
                ((ViewHolder) holder).icon.setImageResource(2131231163);
                ((ViewHolder) holder).label.setText(2131951936);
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
        ScanGbTypeAdapter.ViewHolder viewHolder = new ScanGbTypeAdapter.ViewHolder(contactView);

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
                Constants.ScanGbTypes item = items.get(getAdapterPosition());

                // alreadySelected is checked against the live selectedTypes list.
                // getAdapterPosition() is read twice, so both lookups use the same position only
                // if no update lands in between.
                itemListener.onTypeClick(view,
                        item, selectedTypes.contains(items.get(getAdapterPosition())));
            }
        }

    }
}
