/*
 * Lets the user type a chemical formula and shows either its total molar mass with each element's
 * share by mass, or the parser's error with the offending character highlighted. The panel is
 * centred over a translucent dark overlay. The calculate button, the editor action and an Enter
 * key release all lead to one analysis routine. That routine refills the list shared with the
 * adapter and sets molarMassSum before telling the list to redraw, so the adapter's percentages
 * use the total from the latest successful parse.
 */
package com.misalia.pte.ViewGroups.MolarMassCalculator;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.Model.FormulaElementInfo;
import com.misalia.pte.Parser.ChemicalFormulaParser;

import de.quararo.pte.R;

import java.util.ArrayList;

public class MolarMassCalculatorViewController extends FrameLayout implements
		View.OnClickListener, TextView.OnEditorActionListener, View.OnKeyListener {

	private Context mContext = null;
	private TextView navigationBarTitle;
	private ListView tableView;
	private LinearLayout resultView;
	private TextView resultLabel;
	private TextView outputLabel;
	private EditText inputField;
	
	/**
	 * Backing list handed to the adapter in the constructor; it is cleared and refilled in place
	 * rather than replaced, so the adapter keeps seeing the same instance.
	 */
	private ArrayList<FormulaElementInfo> resultArray;
	/**
	 * Total mass of the parsed formula in g/mol; the adapter divides each element's contribution
	 * by it.
	 */
	private double molarMassSum;
	
	
	/**
	 * One row per parsed element, showing its symbol and its percentage of the total mass.
	 */
	private class MolarMassAdapter extends ArrayAdapter<FormulaElementInfo> {

		/**
		 * Holds the row's two labels in the view's tag so recycled rows skip the findViewById
		 * lookups.
		 */
		private class ViewHolder {
			public TextView symbol;
			public TextView molarMass;
		}

		private LayoutInflater mInflater = null;
		private int mResourceId = -1;

		public MolarMassAdapter(Context context,
				ArrayList<FormulaElementInfo> objects) {
			super(context, R.layout.molarmassviewcell, objects);

			mInflater = LayoutInflater.from(context);
			mResourceId = R.layout.molarmassviewcell;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			FormulaElementInfo info = this.getItem(position);

			ViewHolder holder;
			if (convertView == null) {

				convertView = mInflater.inflate(mResourceId, null);
				holder = new ViewHolder();
				holder.symbol = (TextView) convertView
						.findViewById(R.id.symbolLabel);
				holder.molarMass = (TextView) convertView
						.findViewById(R.id.molarMassLabel);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
	
				holder.symbol.setText(info.getSymbol());
				// Percentage is atomic mass times count over the total, times 100. For H2O with H
				// about 1.008 and O about 16.00, the total is 18.016 and the hydrogen row gives
				// 2.016 / 18.016 * 100, about 11.19. The doubled percent sign prints a literal
				// percent sign.
				holder.molarMass.setText(String.format("%.2f  %%", info.getElement().relativeAtomicMass*info.getCount() / molarMassSum * 100.0)) ;

			} catch (Exception e) {
				// Any failure while filling the row is logged, and the row is returned without its
				// new text.
				Log.v("MolarMassAdapter", "getView: " + e.toString());
			}
			return convertView;
		}

	}

	public MolarMassCalculatorViewController(Context context) {
		super(context);

		mContext = context;

		// add translucent overlay
		View blackView = new View(context);
		// Alpha 127 of 255 gives a roughly half-transparent black layer behind the panel.
		blackView.setBackgroundColor(Color.argb(127, 0, 0, 0));
		addView(blackView);

		LinearLayout mainLayout = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.molarmasscalculatorviewcontroller, null);

		navigationBarTitle = (TextView) mainLayout.findViewById(R.id.title);
		resultView = (LinearLayout) mainLayout.findViewById(R.id.resultView);
		outputLabel = (TextView) mainLayout.findViewById(R.id.outputTextView);
	    tableView = (ListView) mainLayout.findViewById(R.id.listView);
	    resultLabel = (TextView) mainLayout.findViewById(R.id.resultTextView);
		inputField = (EditText) mainLayout.findViewById(R.id.formulaEditText);
		inputField.setOnEditorActionListener(this);
		inputField.setOnKeyListener(this);

		// The result area stays hidden until non-empty input has been analysed once.
		resultView.setVisibility(View.GONE);

		// hook up the calculate button
		Button search = (Button) mainLayout.findViewById(R.id.calcButton);
		search.setOnClickListener(this);

		// set margins for the main layout to the desired size
		int margin = context.getResources().getDimensionPixelSize(
				R.dimen.element_detail_margin);
		// Panel width is MainPSEActivity.HEIGHT minus both margins, centred in the frame.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				MainPSEActivity.HEIGHT - 2 * margin, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		params.setMargins(margin, margin, margin, margin);

		// add the main layout
		addView(mainLayout, params);

		// fill the labels texts with the default titles
		navigationBarTitle.setText(R.string.MolarMassCalculator);
		outputLabel.setText(R.string.ElementalComposition);
		
		resultArray = new ArrayList<FormulaElementInfo>();
		tableView.setAdapter(new MolarMassAdapter(mContext, resultArray));
		
		// Setting a listener makes the panel clickable; onClick only acts on calcButton, so any
		// other id falls through to the default branch.
		mainLayout.setOnClickListener(this);

	}

	public void onClick(View v) {
		switch (v.getId()) {

		// calculate button pressed --> analyse the formula
		case R.id.calcButton:
			this.onAnalyseFormular();
			break;

		default:
			break;
		}

	}

	/**
	 * Hides the keyboard, then clears the previous results. With empty input the list is emptied
	 * and nothing else changes.
	 */
	private void onAnalyseFormular() {

		// first close the virtual keyboard
		InputMethodManager imm = (InputMethodManager) this.mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);

		resultArray.clear();
		if (inputField.getText().length() > 0) {
			ChemicalFormulaParser formulaParser = new ChemicalFormulaParser(mContext);
			if (formulaParser.parseFormula(inputField.getText().toString()))
			{
				resultArray.addAll(formulaParser.getElementInfo());
				// Reset before accumulating so the total from an earlier formula does not carry
				// over.
				molarMassSum = 0;
				for ( FormulaElementInfo info : resultArray )
		        	molarMassSum += info.getElement().relativeAtomicMass * info.getCount();
				
				// set the label structure again to default
				outputLabel.setVisibility(View.VISIBLE);
				
				String output; 
				output = mContext.getString(R.string.MolarMassOf);
				output += " <b><font color='#4C7FE5'>" + inputField.getText() + "</font></b> ";
				output += ":<br>";
				output += " <b><font color='#4C7FE5'>%g</font></b> g/mol";
				// %g prints six significant digits, so for example 18.01528 appears as 18.0153.
				output = String.format(output, molarMassSum);
				resultLabel.setText(Html.fromHtml(output));
			}
			else
			{	
				// hide the composition label while showing the error
	         	outputLabel.setVisibility(View.GONE);

	         	String output;
				// A negative error position means the parser gave no location, so only the message
				// is shown.
				if (formulaParser.getErrorPos()<0)
					output = formulaParser.getError();
				else
					output = formulaParser.getError() + "\n"  + formulaParser.getFormula().substring(0, formulaParser.getErrorPos());

				if (formulaParser.getErrorPos()>=0) {
					// The formula is split around the error index: first the text before it, then
					// the single character at it in bold blue, then the rest. For "H2X" with
					// position 2, this shows "H2" followed by a bold "X".
					output += " <b><font color='#4C7FE5'>" + formulaParser.getFormula().substring(formulaParser.getErrorPos(), formulaParser.getErrorPos() + 1) + "</font></b> ";
					output += formulaParser.getFormula().substring(formulaParser.getErrorPos()+1);
				}
				resultLabel.setText(Html.fromHtml(output));		
			}
		}
		((MolarMassAdapter) tableView.getAdapter()).notifyDataSetChanged();

		if (inputField.getText().length() > 0)
			resultView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Every editor action coming from the input field starts an analysis and is reported as
	 * handled.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		boolean returnValue = false;
		if (v.getId() == inputField.getId()) {
			this.onAnalyseFormular();
			returnValue = true;
		}
		return returnValue;
	}

	
	public boolean onKey(View v, int keyCode, KeyEvent event) {
	    
		boolean keyProcessed = false;
		
		if (v.getId() == inputField.getId()) 
		{
		    // Only the key release triggers analysis, so one Enter press runs it once rather than
		    // on both down and up.
		    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) 
		    {
		    	this.onAnalyseFormular();
		    	keyProcessed = true;
		    }
		}
	    return keyProcessed;
	}
	


}
