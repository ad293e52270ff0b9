/*
 * The scrolled view passes itself, so the listener reads the offset from it.
 */
package app.listener;

import com.misalia.pte.widget.ImageToActionBarScrollView;

/**
 * Told by ImageToActionBarScrollView whenever it scrolls.
 */
public interface ActionBarScrollListener {
    void onScrollChanged(ImageToActionBarScrollView view);
}
