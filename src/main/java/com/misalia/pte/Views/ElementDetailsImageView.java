/*
 * Shows one element's picture inside a NavigationViewController, padded on every side and scaled
 * to fit. When the element supplies no drawable, the nofoto resource is shown instead.
 */
package com.misalia.pte.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.misalia.pte.Model.PseElement;
import com.misalia.pte.Utils;
import com.misalia.pte.ViewGroups.NavigationViewController;

import de.quararo.pte.R;

public class ElementDetailsImageView extends NavigationViewController {

    private Context mContext = null;
    private PseElement mPseElement = null;
    private ImageView mImageView = null;

    public ElementDetailsImageView(Context context, PseElement element) {
        super(context);

        mContext = context;
        mPseElement = element;

        mImageView = new ImageView(mContext);
        mImageView.setBackgroundColor(Color.TRANSPARENT);
        // The value 5 passes through Utils dip2px and is truncated to int, then used as equal
        // padding on all four sides.
        int img_padding = (int)Utils.getInstance().dip2px(5);
        mImageView.setPadding(img_padding, img_padding, img_padding, img_padding);
        // FIT_CENTER scales the picture to fit the padded area, keeping its aspect ratio, and
        // centres it.
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        Drawable elementDrawable = mPseElement.getElementDrawable(mContext);
        // A null drawable from getElementDrawable falls back to the bundled nofoto image.
        if (elementDrawable != null){
            mImageView.setImageDrawable(elementDrawable);
        }else{
            mImageView.setImageResource(R.drawable.nofoto);
        }

        // MATCH_PARENT both ways plus weight 1.0 lets the image claim the remaining space.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        this.addView(mImageView, layoutParams);
    }
}
