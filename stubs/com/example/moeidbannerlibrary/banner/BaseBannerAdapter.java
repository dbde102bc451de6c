// Stand-in for the private banner library com.example.moeidbannerlibrary, which no registry serves.
package com.example.moeidbannerlibrary.banner;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows one image per URI and reports taps on them.
 */
public class BaseBannerAdapter extends RecyclerView.Adapter<BaseBannerAdapter.BannerViewHolder> {

    private final Context context;
    private final List<String> urlList;
    private BannerLayout.OnBannerItemClickListener onBannerItemClickListener;

    public BaseBannerAdapter(Context context, List<String> urlList) {
        this.context = context;
        this.urlList = urlList;
    }

    public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener listener) {
        onBannerItemClickListener = listener;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Each item is the size of a flag button, so several show side by side.
        float density = context.getResources().getDisplayMetrics().density;
        int margin = Math.round(4 * density);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(Math.round(72 * density), Math.round(48 * density));
        params.setMargins(margin, 0, margin, 0);
        imageView.setLayoutParams(params);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        holder.imageView.setImageURI(Uri.parse(urlList.get(position)));
        holder.imageView.setOnClickListener(view -> {
            int tapped = holder.getAdapterPosition();
            if (onBannerItemClickListener != null && tapped != RecyclerView.NO_POSITION) {
                onBannerItemClickListener.onItemClick(tapped);
            }
        });
    }

    @Override
    public int getItemCount() {
        return urlList.size();
    }

    /**
     * Holds the image of one banner item.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {

        final ImageView imageView;

        BannerViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
