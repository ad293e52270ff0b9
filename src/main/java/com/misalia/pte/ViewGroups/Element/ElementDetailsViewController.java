/*
 * Drives an overlay that lifts one element out of a table into a small preview square, zooms it to
 * a large centred square over a dimmed shadow, and flips it in 3D to a details navigation view and
 * back. Each step is an animation on mainContainerView whose end callbacks finish the state
 * change. The steps share state: isInAnimation blocks taps while a step runs, hideAfterZoom
 * decides whether the zoom back ends by hiding the overlay, and orgLayoutParams holds the
 * rectangle to return to. Callers use showDetailsPreview first, because the zoom methods read the
 * AbsoluteLayout params it sets.
 */
package com.misalia.pte.ViewGroups.Element;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.misalia.pte.Animation.Rotate3dAnimation;
import com.misalia.pte.Animation.ZoomAnimation;
import com.misalia.pte.Model.PseElement;
import com.misalia.pte.ViewGroups.PseViewController;
import com.misalia.pte.Views.ElementSelectionView;
import com.misalia.pte.Views.PseView;
import com.misalia.pte.Views.ZoomElementView;

import de.quararo.pte.R;

public class ElementDetailsViewController extends FrameLayout implements View.OnClickListener{

	private Context mContext = null;
	public PseView pseView;
	
	/**
	 * Full-size dimming layer; its background alpha goes from 0 to 127 while zoomed, and tapping
	 * it closes the zoom.
	 */
	private View shadowView;
	
	private FrameLayout mainContainerView;
	private ZoomElementView zoomElementView;
	private FrameLayout containerView;
	
	/**
	 * When true, zoomToPreview shrinks the view to image size and animDone then hides the
	 * container; animDone clears it.
	 */
	public boolean hideAfterZoom;
	
	private ElementSelectionView selectionView;
	
	public boolean areDetailsVisible;
	
	/**
	 * Rectangle zoomToPreview animates back to; a plain reference, so zoomToPreview's centring
	 * step rewrites this same object.
	 */
	private AbsoluteLayout.LayoutParams orgLayoutParams;
	
	private ElementDetailsNavigationController elementDetailsNavigationController;
	
	/**
	 * Set while a zoom or rotation runs; onClick ignores every tap until an end callback clears
	 * it.
	 */
	public boolean isInAnimation = false;
	
	private PseViewController mPseViewController;
	
	public ElementDetailsViewController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
		init(context);
	}

	public ElementDetailsViewController(Context context, AttributeSet attrs) {
		super(context, attrs);		
		init(context);
	}

	public ElementDetailsViewController(Context context) {
		super(context);		
		init(context);
	}			

	
	/**
	 * Called by each constructor; the overlay starts with the container, details side and
	 * selection hidden and the shadow fully transparent.
	 */
	private void init(Context context) {
				
		mContext = context;
		
		//inflate our view
		LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(context);		
		// Inflated without a parent, so the layout params passed to addView below are the ones
		// used.
		FrameLayout view = (FrameLayout) inflater.inflate(R.layout.element_details_view_group, null);
		
		//optimization for animation. we don't need that for the whole table!
		view.setAnimationCacheEnabled(true); 
        view.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
		
		addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.TOP | Gravity.LEFT));	
				
		shadowView = view.findViewById(R.id.shadowView);
		
		mainContainerView = (FrameLayout) view.findViewById(R.id.mainContainerView);
		mainContainerView.setVisibility(GONE);
		
		zoomElementView = (ZoomElementView) mainContainerView.findViewById(R.id.zoomElementView);
		
		containerView = (FrameLayout) mainContainerView.findViewById(R.id.containerView);
		containerView.setVisibility(GONE);
		
		selectionView = (ElementSelectionView) view.findViewById(R.id.selectionView);
		
		if(elementDetailsNavigationController == null)
		{
			elementDetailsNavigationController = new ElementDetailsNavigationController(mContext);
			elementDetailsNavigationController.setRootViewController(new ElementDetailsTableViewController(mContext));
		}
		
		// The navigation controller, rooted at the table view, fills the back face shown after a
		// flip.
		containerView.addView(elementDetailsNavigationController, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		
		selectionView.setVisibility(GONE);
		
		shadowView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		areDetailsVisible = false;
		
		setVisibility(VISIBLE);		
		// Keeps this full-screen overlay from taking taps itself; only the shadow and the zoomed
		// element get listeners, and only once fully zoomed.
		setClickable(false);
		
		isInAnimation=false;
	}
	
	public void recycle()
	{		
		zoomElementView.recycle();
	}
	
	public void onClick(View v) {

		// Taps during any animation are dropped so a second zoom or flip cannot start on top of a
		// running one.
		if(!isInAnimation)
			switch(v.getId()) {

			case R.id.shadowView:
				hideAfterZoom = true;
				zoomToPreview();
				
				if(mPseViewController!=null)
					mPseViewController.hideInfoTipAnimated();
				
				break;
			
			case R.id.zoomElementView:
				
				final int isFront = containerView.getVisibility();
				
				// Flips only when the element face is in front, i.e. the details container is
				// GONE; taps on the front face otherwise do nothing.
				if(isFront == View.GONE) {
					
					//set our new data
					elementDetailsNavigationController.setPseElement(zoomElementView.getPseElement());
				
					// Position 1 makes DisplayNextView swap to the details side at 90 degrees.
					applyRotation(1, 0, 90);
				}
				
			break;
		}

	}
	
	public boolean areDetailsVisible() {
	
		return areDetailsVisible;
	}
	
	/**
	 * Places a square of side elementMargin centred on centerPoint. Example: centre (100,200),
	 * elementMargin 60 gives a 60x60 square at (70,170).
	 */
	public void showDetailsPreview(PseElement pseElement, PointF centerPoint, float elementMargin, boolean hideAfter) {
				
		//TODO: find better solution to fix that
		//we're hackings here, to disable all touch-events!
		zoomElementView.setOnClickListener(null);
		// setOnClickListener(null) leaves the view clickable, so clickability is cleared
		// separately; zoomToFullDisplay restores the listener.
		zoomElementView.setClickable(false);
		
		areDetailsVisible = true;
		
		containerView.setVisibility(GONE);
		zoomElementView.setVisibility(View.VISIBLE);
		
		hideAfterZoom = hideAfter;
		
		zoomElementView.setPseElement(pseElement);
		
		int margin = (int)elementMargin;
		int x = (int)(centerPoint.x - elementMargin/2);
		int y = (int)(centerPoint.y - elementMargin/2);		
		
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(margin, margin, x, y);		
		mainContainerView.setLayoutParams(params);
		// The rectangle that zoomToPreview returns to, should back be pressed before a full zoom.
		orgLayoutParams = new AbsoluteLayout.LayoutParams(margin, margin, x, y);
				
		mainContainerView.setVisibility(VISIBLE);
		
		selectionView.setPseElement(pseElement);
	}
	
	/**
	 * Does nothing unless the container is VISIBLE. The non-animated path sets INVISIBLE rather
	 * than GONE, which also makes later calls here and in zoomToPreview skip.
	 */
	public void hideDetailsPreviewAnimated(boolean animated) {
		
		//TODO: find beter solution to fix that
		//we're hackings here, to disable all touch-events!
		zoomElementView.setOnClickListener(null);
		zoomElementView.setClickable(false);
		
		areDetailsVisible = false;
		
		if(mainContainerView.getVisibility() == VISIBLE) {
			if(animated) {
				
				hideAfterZoom = true;				
				zoomToPreview();
			}
			else {
				//hide leafs directly.
				shadowView.setBackgroundColor(Color.argb(0, 0, 0, 0));
				// Unlike the animated path, this leaves isInAnimation and hideAfterZoom as they
				// are.
				mainContainerView.setVisibility(INVISIBLE);
				selectionView.setVisibility(GONE);
				
				shadowView.setOnClickListener(null);
				shadowView.setClickable(false);
				
				zoomElementView.setOnClickListener(null);
				zoomElementView.setClickable(false);
				
				postInvalidate();
			}
			
			//reset our selection
			selectionView.setPseElement(null);
		}
		
	}
	
	/**
	 * Saves the current preview rectangle, sets the large one as the final layout, then animates
	 * between them while fading in the shadow.
	 */
	public void zoomToFullDisplay() {
		
		isInAnimation = true;
		
		mainContainerView.setVisibility(VISIBLE);
		
		areDetailsVisible = true;
	
		int m = mContext.getResources().getDimensionPixelSize(R.dimen.element_detail_margin);
		
		// The side length comes from this view's height, so the target is a square. Example:
		// height 800, margin 40 gives side 720 at y 40, and with width 1280, x = (1280-720)/2 =
		// 280.
		int width = getHeight();
		int neededMargin = width - m*2;

		// Relies on the AbsoluteLayout params set by showDetailsPreview; any other params type
		// would fail this cast.
		orgLayoutParams = (AbsoluteLayout.LayoutParams)mainContainerView.getLayoutParams();
		AbsoluteLayout.LayoutParams fromParams = orgLayoutParams;
		AbsoluteLayout.LayoutParams toParams = new AbsoluteLayout.LayoutParams(neededMargin, neededMargin, (getWidth()-neededMargin)/2, m);

		final RectF fromR = new RectF(fromParams.x, fromParams.y, fromParams.x + fromParams.width, fromParams.y + fromParams.height);
		RectF toR = new RectF(toParams.x, toParams.y, toParams.x + toParams.width, toParams.y + toParams.height);
		
		// Layout is set to the target before the animation starts, so the view stays at the large
		// size when it ends.
		mainContainerView.setLayoutParams(toParams);
		
		Animation anim = new ZoomAnimation(fromR, toR);
		anim.setDuration(400);
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				isInAnimation=false;
			}});
		mainContainerView.startAnimation(anim);
				
		Animation animation = new AlphaAnimation(0.0f, 0.5f);
		animation.setDuration(400);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) { }
			public void onAnimationRepeat(Animation animation) { }
			public void onAnimationEnd(Animation animation) {
				
				//we're hackings here, to re-enable all touch-events!
				zoomElementView.setOnClickListener(ElementDetailsViewController.this);
				
				// The alpha animation does not persist, so the background colour is set to keep
				// the half-dark shade after it ends.
				shadowView.setBackgroundColor(Color.argb(127, 0, 0, 0));							
				// Listeners come back only here, after the fade, so the element and shadow cannot
				// be tapped mid-zoom.
				shadowView.setOnClickListener(ElementDetailsViewController.this);
			}
		});					

		shadowView.startAnimation(animation);
		
		selectionView.setVisibility(VISIBLE);		
	}
	
	/**
	 * Reverses zoomToFullDisplay; with hideAfterZoom set it shrinks to image size and animDone
	 * hides the container, otherwise it returns to orgLayoutParams.
	 */
	public void zoomToPreview() {
		
		isInAnimation=true;
		
		//we're hackings here, to disable all touch-events!
		shadowView.setOnClickListener(null);
		shadowView.setClickable(false);
		
		zoomElementView.setOnClickListener(null);
		zoomElementView.setClickable(false);
		
		areDetailsVisible = false;
		
		if(mainContainerView.getVisibility() == VISIBLE) {
			
			// If the details side is showing, this starts the flip back toward the element face.
			if(zoomElementView.getVisibility()!=View.VISIBLE)
			{			
				applyRotation(-1, 180, 90);
			}

			AbsoluteLayout.LayoutParams fromParams = (AbsoluteLayout.LayoutParams)mainContainerView.getLayoutParams();
			
			// orgLayoutParams is stored by showDetailsPreview and again by zoomToFullDisplay.
			final AbsoluteLayout.LayoutParams toParams = orgLayoutParams;
			
			// Centres an image-sized square inside the stored rectangle. Example: stored 60x60 at
			// (70,170) with an image width of 40 gives a 40x40 square at (80,180).
			if(hideAfterZoom) {
				//calc temp-params to center target-view
				int x = (int)((orgLayoutParams.width - PseView.IMG_WIDTH) / 2);
				int y = (int)((orgLayoutParams.height - PseView.IMG_WIDTH) / 2);;
				toParams.x = orgLayoutParams.x + x;
				toParams.y = orgLayoutParams.y + y;
				toParams.width = (int)PseView.IMG_WIDTH;
				toParams.height = (int)PseView.IMG_WIDTH;
			}
		
			RectF fromR = new RectF(fromParams.x, fromParams.y, fromParams.x + fromParams.width, fromParams.y + fromParams.height);
			final RectF toR = new RectF(toParams.x, toParams.y, toParams.x + toParams.width, toParams.y + toParams.height);
							
			Animation anim = new ZoomAnimation(fromR, toR);
			anim.setDuration(400);	
			anim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
					// Applied only at the end, so the view keeps its large layout while the zoom
					// plays.
					mainContainerView.setLayoutParams(toParams);
					
					animDone();
				}
			});
						
			mainContainerView.startAnimation(anim);			
			
			Animation animation = new AlphaAnimation(0.5f, 0.0f);
			animation.setDuration(400);			
			animation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) { }
				public void onAnimationRepeat(Animation animation) { }
				
				public void onAnimationEnd(Animation animation) {					
					
					// Clears the colour set at the end of zoomToFullDisplay so the shadow is fully
					// transparent again.
					shadowView.setBackgroundColor(Color.argb(0, 0, 0, 0));
				}
			});			

			shadowView.startAnimation(animation);
			
			selectionView.setVisibility(GONE);

		}
	}
	
	/**
	 * Called when the zoom back ends; it is the only place that clears hideAfterZoom.
	 */
	public void animDone() {

		if(hideAfterZoom)
			mainContainerView.setVisibility(GONE);
							
		hideAfterZoom = false;
		
		isInAnimation = false;
	}
	
	/**
     * Setup a new 3D rotation on the container view.
     *
     * @param position a value above -1 to show the details container, or -1 to show the zoomed element
     * @param start the start angle at which the rotation must begin
     * @param end the end angle of the rotation
     */
    private void applyRotation(int position, float start, float end) {
        // Find the center of the container
        final float centerX = mainContainerView.getWidth() / 2.0f;
        // Rotation pivots on the container centre, read at call time, so it follows the current
        // zoomed size.
        final float centerY = mainContainerView.getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3dAnimation rotation =
        		new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
        rotation.setDuration(400);
        rotation.setInterpolator(new AccelerateInterpolator());
        // Only the first half (to 90 degrees) runs here; DisplayNextView swaps faces and runs the
        // second half.
        rotation.setAnimationListener(new DisplayNextView(position));  

        mainContainerView.startAnimation(rotation);
    }
    
    public void setPseViewController(PseViewController pseViewController){
    
    	mPseViewController = pseViewController;
    }
    
    /**
     * Only acts while details are visible. From the element face, or when the navigation
     * controller has at most one child, it zooms back and hides; otherwise it pops one level.
     */
    public void handleBack() {
    
    	//ON BACK-Press, we have some behaviours
		//1. If Table is visible -> go back to preview
		//2. If some nextlevel is visible, go back to table
		//3. If back is neither 2.) nor 3.) hide the preview
    	
    	if(areDetailsVisible) {
    	
    		if(containerView.getVisibility() == View.GONE || !(elementDetailsNavigationController.getChildCount() > 1)){
    			
    			hideAfterZoom = true;
    			zoomToPreview();
    			
    			if(mPseViewController!=null)
    				mPseViewController.hideInfoTipAnimated();
			}
    		else
    		{
    			elementDetailsNavigationController.pop();
    		}    
    	}
    }
	    
    /**
     * This class listens for the end of the first half of the animation.
     * It then swaps the views when the container is rotated 90 degrees
     * and thus invisible, and starts the second half of the rotation.
     */
    private final class DisplayNextView implements Animation.AnimationListener {
        /**
         * Above -1 shows the details side; -1 shows the element face.
         */
        private final int mPosition;

        private DisplayNextView(int position) {
            mPosition = position;
        }

        public void onAnimationStart(Animation animation) {
            isInAnimation=true;
        }

        /**
         * At this point the container is edge-on, so swapping visibility cannot be seen before the
         * second half turns it back to 0 degrees.
         */
        public void onAnimationEnd(Animation animation) {
            final float centerX = mainContainerView.getWidth() / 2.0f;
            final float centerY = mainContainerView.getHeight() / 2.0f;
            Rotate3dAnimation rotation;

            if (mPosition > -1) 
            {            	
            	zoomElementView.setVisibility(View.GONE);
            	containerView.setVisibility(View.VISIBLE);
            	containerView.requestFocus();

                // The details side enters from -90, continuing the turn in the same direction as
                // the first half.
                rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, 310.0f, false);
            } else {

            	containerView.setVisibility(View.GONE);
                zoomElementView.setVisibility(View.VISIBLE);
                zoomElementView.requestFocus();
                
                rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
            }

            rotation.setDuration(400);
            
            rotation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Clears the flag only after both halves, so taps stay blocked through the
					// face swap.
					isInAnimation=false;		
				}
			});
            
            // Pairs with the accelerating first half, slowing the turn as it settles flat.
            rotation.setInterpolator(new DecelerateInterpolator());
            mainContainerView.startAnimation(rotation);
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }
}
