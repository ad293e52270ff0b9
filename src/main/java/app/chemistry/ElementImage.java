/*
 * Loads an element-related picture from a drawable resource and turns it into a square thumbnail
 * for display. getThumbnail decodes the full bitmap only on the first call, crops the largest
 * centered square, scales it to PseView.elementWidth on both sides and keeps the result in
 * scaledBitmap. Later calls return that cached thumbnail without touching resources again.
 */
package app.chemistry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.misalia.pte.Views.PseView;

public final class ElementImage {
   public String alias;
   public String drawableName;
   public String name;
   public Bitmap bitmap;
   public Bitmap scaledBitmap;

   public ElementImage() {
   }

   public final Bitmap getThumbnail(Context context) {
      // Once scaledBitmap is set it is returned as is, so changing drawableName afterwards has no
      // effect on the thumbnail.
      if (this.scaledBitmap == null) {
         if (this.bitmap == null) {
            // A null or empty drawableName falls back to the img_list_no_person_bg drawable.
            if (this.drawableName == null || this.drawableName.length() <= 0) {
               int resID = context.getResources().getIdentifier("img_list_no_person_bg", "drawable", context.getPackageName());
               this.bitmap = BitmapFactory.decodeResource(context.getResources(), resID);
            } else {
               int resID = context.getResources().getIdentifier(this.drawableName, "drawable", context.getPackageName());
               // getIdentifier returns 0 when no drawable has that name, so an unknown name falls
               // back to img_list_no_person instead.
               if (resID != 0) {
                  this.bitmap = BitmapFactory.decodeResource(context.getResources(), resID);
               } else {
                  resID = context.getResources().getIdentifier("img_list_no_person", "drawable", context.getPackageName());
                  this.bitmap = BitmapFactory.decodeResource(context.getResources(), resID);
               }
            }
         }

         // If decoding yields null, scaledBitmap stays null and the method returns null, so the
         // next call tries to load it again.
         if (this.bitmap != null) {
            int bitHeight = this.bitmap.getHeight() / this.bitmap.getWidth();
            // The width is truncated to a whole pixel count, and the thumbnail is square, so its
            // height is the same.
            int finalWidth = (int) PseView.elementWidth;
            int finalHeight = finalWidth;
            // Crop a centered square, as wide as the shorter side, and scale it to the element size.
            int width = Math.min(this.bitmap.getWidth(), this.bitmap.getHeight());
            int startX = (this.bitmap.getWidth() - width) / 2;
            int startY = (this.bitmap.getHeight() - width) / 2;
            // Example: a 100x160 source gives startY 30, so the square covering rows 30 to 129 is
            // cropped; a 160x100 one gives startX 30.
            Bitmap thumbnail = Bitmap.createBitmap(this.bitmap, startX, startY, width, width);
            this.scaledBitmap = Bitmap.createScaledBitmap(thumbnail, finalWidth, finalHeight, false);
            thumbnail.recycle();
         }
      }

      return this.scaledBitmap;
   }

   /**
    * Accepts an int but ignores it and leaves every field null.
    */
   public ElementImage(int i) {
   }
}
