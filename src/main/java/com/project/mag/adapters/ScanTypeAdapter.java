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
 * Shows the selectable types first and the unavailable ones after them. Every adapter position is
 * an index into allTypes.
 */
public class ScanTypeAdapter extends RecyclerView.Adapter {

    /*
    List of all the scan types displayed.
    */
    public ArrayList<Constants.ScanTypes> allTypes;
    /*
    List of the scan types that can be chosen and have no permissions requirements
     */
    public ArrayList<Constants.ScanTypes> selectedTypes;
    /*
    List of the scan types that can't be chosen because of missing permissions.
     */
    public ArrayList<Constants.ScanTypes> unavailableTypes;
    public ItemListener listener;
    /*
    Flag to set the size of the component.
    If true the given width and height are used, otherwise the height is half of the parent's.
     */
    public boolean fixedSize = true;
    public int itemWidth;
    public int itemHeight;

    /**
     * allTypes is a new list filled once here. Later changes to either input list do not change
     * the count or the order shown, but the dimming and permitted checks read the live lists.
     */
    public ScanTypeAdapter(Context context, ArrayList<Constants.ScanTypes> selectedTypes, ArrayList<Constants.ScanTypes> unavailableTypes, ItemListener listener, boolean fixedSize, int width, int height) {
        this.selectedTypes = selectedTypes;
        this.unavailableTypes = unavailableTypes;
        this.listener = listener;
        this.allTypes = new ArrayList<>();
        this.allTypes.addAll(selectedTypes);
        this.allTypes.addAll(unavailableTypes);
        this.fixedSize = fixedSize;
        this.itemWidth = width;
        this.itemHeight = height;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating against the parent without attaching it gives the card layout params from the
        // parent, and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_scan_type, parent, false);
        /*
        Determine the size of the card, either fixed or based on the parent's height.
         */
        if (fixedSize) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = itemHeight;
            params.width = itemWidth;
            view.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Only the height changes here. A parent measured at 800 px gives 400 px cards, and an
            // unmeasured parent (0) gives zero-height cards.
            params.height = parent.getMeasuredHeight() / 2;
            view.setLayoutParams(params);
        }
        return new ScanTypeAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder currentHolder = (ViewHolder) holder;
        /*
        Initialise the view with the correct icon and label.
         */
        Constants.ScanTypes type = allTypes.get(position);
        // Branches on the enum position, so reordering ScanTypes changes the icon and label each
        // type gets. Ordinals 2 to 4 share one pair, and other ordinals keep the icon and label
        // the view already had.
        switch (type.ordinal()) {
            case 0:
                currentHolder.icon.setImageResource(2131231141);
                currentHolder.label.setText(2131952225);
                break;
            case 1:
                currentHolder.icon.setImageResource(2131231141);
                currentHolder.label.setText(2131952318);
                break;
            case 2:
            case 3:
            case 4:
                currentHolder.icon.setImageResource(2131231139);
                currentHolder.label.setText(2131951998);
                break;
            case 5:
                currentHolder.icon.setImageResource(2131231141);
                currentHolder.label.setText(2131952252);
                break;
            case 6:
                currentHolder.icon.setImageResource(2131231141);
                currentHolder.label.setText(2131952181);
                break;
            default:
                break;
        }

        /*
        If this mode is unavailable the alpha of the item is set to 30%.
         */
        if (unavailableTypes.contains(type)) {
            currentHolder.container.setAlpha(0.3f);
        } else {
            currentHolder.container.setAlpha(1f);
        }

    }

    @Override
    public int getItemCount() {
        return allTypes.size();
    }

    /**
     * The interface through which clicks on the scan types are reported.
     */
    public interface ItemListener {
        /**
         * permitted is true only when the type is in selectedTypes.
         */
        void onItemClick(View view, Constants.ScanTypes type, boolean permitted);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView label;
        public ImageView icon;
        public LinearLayout container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.card_icon);
            label = itemView.findViewById(R.id.card_label);
            container = itemView.findViewById(R.id.card_container);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored while no listener is set.
            if (listener != null)
                listener.onItemClick(view, allTypes.get(getAdapterPosition()), selectedTypes.contains(allTypes.get(getAdapterPosition())));
        }
    }


}
