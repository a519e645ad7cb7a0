/*
 * Lets the user pick one search match mode, "startWith", "endWith" or "contains", from three
 * checkboxes that act as a single choice. The current mode comes in as the "opt" extra and its box
 * is pre-checked. The OK button returns the chosen mode to the caller in a nested bundle and
 * closes the screen.
 */
package com.velrera.blissbma;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class Option_selection extends Activity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{

	private CheckBox start_opt_cb ,end_opt_cb,contain_opt_cb;
	private Button ok_btn;
	/**
	 * selected_opt is changed only when a box becomes checked, so unchecking a box keeps the last
	 * chosen mode.
	 */
	private String selected_opt,option;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option_selection);
		
		initFields();
		start_opt_cb.setOnCheckedChangeListener(this);
		end_opt_cb.setOnCheckedChangeListener(this);
		contain_opt_cb.setOnCheckedChangeListener(this);
		ok_btn.setOnClickListener(this);
		
		// The listeners are attached above before this call, so pre-checking a box also runs
		// onCheckedChanged and sets selected_opt; if "opt" matches no mode, selected_opt stays
		// null.
		option = getIntent().getExtras().getString("opt");
		setOptionCheked(option);
		
	}
	
	private void setOptionCheked(String optionValue){
	
		// Checks "contains" first, then "endWith", then "startWith"; the first mode found in the
		// string wins.
		if(optionValue.contains("contains")){
			contain_opt_cb.setChecked(true);
		}
		else if(optionValue.contains("endWith")){
			end_opt_cb.setChecked(true);
		}
		else if(optionValue.contains("startWith")){
			start_opt_cb.setChecked(true);
		}

	}
	
	private void initFields() {
		start_opt_cb = (CheckBox)findViewById(R.id.start_opt_checkBox);
		end_opt_cb = (CheckBox)findViewById(R.id.end_opt_checkBox);
		contain_opt_cb = (CheckBox)findViewById(R.id.contain_checkBox);
		ok_btn = (Button)findViewById(R.id.button1);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.option_selection, menu);
		return true;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(buttonView.getId() == start_opt_cb.getId()){
			if(isChecked){
				end_opt_cb.setChecked(false);
				contain_opt_cb.setChecked(false);
				selected_opt = "startWith";
			}
		
		}
		else if(buttonView.getId() == end_opt_cb.getId())
		{
			if(isChecked){
				start_opt_cb.setChecked(false);
				contain_opt_cb.setChecked(false);
				selected_opt = "endWith";
			}
			
		}
		else if(buttonView.getId() == contain_opt_cb.getId())
		{
			if(isChecked){
				start_opt_cb.setChecked(false);
				end_opt_cb.setChecked(false);
				selected_opt = "contains";
			}
			
		}
	}
	public void search_result(){
		
		Intent in = new Intent();
    	Bundle bundle = new Bundle();

    	// The mode is stored under "selected_Value" inside a bundle under "selectedValue", and the
    	// result code is RESULT_CANCELED, so the caller has to read this data whatever the code.
    	bundle.putString( "selected_Value", selected_opt);
    	in.putExtra("selectedValue", bundle);
    	setResult(RESULT_CANCELED,in);
	}

	@Override
	public void onClick(View v) {
    	if(v.getId() == ok_btn.getId()){
    		// The result is set before finish so it reaches the calling activity.
    		search_result();
    		ok_btn.setTextColor(Color.RED);
        	finish();
    	}
		
	}
}
