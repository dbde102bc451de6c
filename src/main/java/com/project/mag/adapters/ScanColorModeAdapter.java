package com.project.mag.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Single-choice list of six swatches. Position 0 starts selected. The listener receives the
 * drawable id stored at the chosen position.
 */
public class ScanColorModeAdapter extends RecyclerView.Adapter {

    public ArrayList<Integer> colors;

    // Used to remember the selected item
    public int selectedPosition = 0;

    // Define listener member variable
    public ItemListener listener;

    public interface ItemListener {

        void onColorSelected(int position, int color);

    }

    public ScanColorModeAdapter(Context context, ItemListener itemListener){
        this.colors = new ArrayList<>();
        listener = itemListener;

        // Insertion order defines positions. The first id added is position 0, which is selected
        // by default.
        colors.add(2131230861);
        colors.add(2131230862);
        colors.add(2131230863);
        colors.add(2131230858);
        colors.add(2131230859);
        colors.add(2131230860);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).colorSwatch.setImageResource(colors.get(position));

        // Every bind sets both views explicitly, so a recycled holder never keeps a stale
        // indicator.
        int visibility = View.INVISIBLE;
        if(selectedPosition == position){
            visibility = View.VISIBLE;
        }

        ((ViewHolder) holder).selectionIndicator.setVisibility(visibility);
        ((ViewHolder) holder).checkMark.setVisibility(visibility);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Get the context and inflate the custom layout
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(2131624094, parent, false);

        // Return a new holder instance
        ScanColorModeAdapter.ViewHolder viewHolder = new ScanColorModeAdapter.ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row

        public ImageView colorSwatch;
        public ImageView checkMark;
        public ImageView selectionIndicator;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(@NonNull View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            colorSwatch = (ImageView) itemView.findViewById(2131428048);
            // R here is androidx.media.R, imported above, not the app's own R.
            checkMark = (ImageView) itemView.findViewById(R.id.line1);
            selectionIndicator = (ImageView) itemView.findViewById(2131427852);
            ConstraintLayout container = (ConstraintLayout) itemView.findViewById(2131428006);

            container.setOnClickListener(this);
        }

        // Handles the row being being clicked
        @Override
        public void onClick(View view) {
            // The clicked holder is hidden at once. Then the old and new positions are rebound.
            // For example, moving from 0 to 3 rebinds 0 (hidden) and 3 (shown).
            selectionIndicator.setVisibility(View.INVISIBLE);
            checkMark.setVisibility(View.INVISIBLE);

            notifyItemChanged(selectedPosition);
            // Uses the position as currently laid out, which is also the index used for colors.
            selectedPosition = getLayoutPosition();
            notifyItemChanged(selectedPosition);

            if (listener != null) {
                listener.onColorSelected(selectedPosition, colors.get(selectedPosition));
            }
        }

    }
}
