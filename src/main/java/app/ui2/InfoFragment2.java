/*
 * Shows a title and an HTML body, taken from sTitle and sHtmlBody when the view is built, and
 * hides the main activity's overlay when the body or the rest of the view is tapped.
 */
package app.ui2;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InfoFragment2 extends BaseFragment implements View.OnClickListener {
   public LinearLayout contentLayout = null;
   public String sHtmlBody;
   public String sTitle;
   public TextView tvBody;
   public TextView tvTitle;

   /**
    * Both the body text and the root view route here; the call is skipped when no main activity is
    * attached.
    */
   @Override
   public void onClick(View view) {
      if(this.getMainActivity() != null) {
         this.getMainActivity().setOverlayVisible(false);
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(2131427372, container, false);
      this.tvTitle = (TextView)((LinearLayout)view.findViewById(2131230872)).findViewById(2131231123);
      this.tvTitle.setText(this.sTitle);
      this.tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
      this.tvBody = (TextView)view.findViewById(2131230873);
      // A null body leaves the inflated text in place; the fields are read only here, so later
      // changes to them don't show.
      if(this.sHtmlBody != null) {
         this.tvBody.setText(Html.fromHtml(this.sHtmlBody));
      }

      this.tvBody.setOnClickListener(this);
      this.contentLayout = (LinearLayout)view.findViewById(2131230826);
      view.setOnClickListener(this);
      if(this.getMainActivity() != null) {
         this.getMainActivity().applyFragmentLayoutParams();
      }

      return view;
   }
}
