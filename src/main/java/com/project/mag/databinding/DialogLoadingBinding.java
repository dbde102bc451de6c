/*
 * Holds typed references to a dialog's GifImageView from the GIF library, a plain View and three
 * TextViews for callers that show progress. The fields take the constructor's views under other
 * names: iconImage holds loadingGif, messageText holds loadingText, dimOverlay holds bottomSpace,
 * and descriptionText holds primaryText.
 */
package com.project.mag.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import pl.droidsonroids.gif.GifImageView;

public abstract class DialogLoadingBinding extends ViewDataBinding {
    @NonNull
    public final GifImageView iconImage;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final View dimOverlay;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView secondaryText;
    /**
     * DialogLoadingBindingImpl fills these by position. For example, loadingGif comes from slot 4
     * and bottomSpace from slot 3.
     */
    public DialogLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , GifImageView loadingGif, TextView loadingText, View bottomSpace, LinearLayout layoutInner
        , TextView primaryText, TextView secondaryText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = loadingGif;
        this.messageText = loadingText;
        this.dimOverlay = bottomSpace;
        this.descriptionText = primaryText;
        this.secondaryText = secondaryText;
    }
}
