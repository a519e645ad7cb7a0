/*
 * A list screen that loads a table of string rows from the data file whose path PathFinder
 * supplies, then lists the rows whose chosen column matches the typed or spoken text. The search
 * button runs generatResult, which clears SearchResult, has prepareFilterList fill it using the
 * pattern from getRegex, and then shows either the count and a PageAdapter or an empty list. The
 * option button sends the current match mode to Option_selection with request code 0, and
 * onActivityResult stores the mode that comes back. The speak button starts speech recognition,
 * and its first result fills the input and runs the search. Tapping a listed row opens
 * Presentation with that row.
 */
package com.velrera.blissbma;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Search_policy extends ListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageButton search_bt, option_bt, speak_bt;
	private EditText input_etxt;
	private TextView path_txtv;
	private ListView generate_list;
	private String pathValue;
	private PageAdapter itemAdapter;
	/**
	 * Holds references to the matching rows of GetArr2D in table order, and is emptied at the
	 * start of every search.
	 */
	private ArrayList<String[]> SearchResult;
	/**
	 * Row 0 is only used to decide whether this file can be searched at all; matching starts at
	 * row 1.
	 */
	private String[][] GetArr2D = null;
	/**
	 * One of startWith, endWith or contains; getRegex treats any other value as startWith.
	 */
	private String search_option = "startWith";
	private String search_txt = "";
	/**
	 * Told apart from request code 0, which onActivityResult uses for the Option_selection result.
	 */
	protected static final int RESULT_SPEECH = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_one);

		addlistener();

		// get path from PathFinder class..
		PathFinder path = new PathFinder(getApplicationContext());
		pathValue = path.getFilePath();

		// get 2D Array again for case search filter search ...
		ReadTextFile reader = new ReadTextFile(pathValue, getApplicationContext());
		SearchResult = new ArrayList<String[]>();
		GetArr2D = reader.fileData(this);

		// Only the keyboard is numeric; speech results are set directly and may contain any text.
		input_etxt.setInputType(InputType.TYPE_CLASS_NUMBER);

	}

	// add listener for all UI variables
	private void addlistener() {

		input_etxt = (EditText) findViewById(R.id.inputeText);
		path_txtv = (TextView) findViewById(R.id.pathtextV);
		search_bt = (ImageButton) findViewById(R.id.searchBtn);
		option_bt = (ImageButton) findViewById(R.id.optionBtn);
		speak_bt = (ImageButton) findViewById(R.id.voiceButton);

		search_bt.setOnClickListener(this);
		option_bt.setOnClickListener(this);
		speak_bt.setOnClickListener(this);

		generate_list = (ListView) findViewById(android.R.id.list);

		// set on click listener on list items..
		generate_list.setOnItemClickListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search_one, menu);
		return true;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == search_bt.getId()) {

			generatResult();

		} else if (v.getId() == option_bt.getId()) {

			// here start search-filter option selection activity...
			Intent in = new Intent(Search_policy.this, Option_selection.class);

			Bundle bundle = new Bundle();
			bundle.putString("opt", search_option);
			in.putExtras(bundle);

			startActivityForResult(in, 0);

		} else if (v.getId() == speak_bt.getId()) {

			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			try {
				startActivityForResult(intent, RESULT_SPEECH);
				input_etxt.setText("");
			} catch (ActivityNotFoundException e) {
				// Oops! User has no speech to text engine installed
				Toast t = Toast.makeText(getApplicationContext(), "Ops! Your device doesn't support Speech to Text", Toast.LENGTH_SHORT);
				t.show();
			}

		}

	}

	// generate search filter result in adapter/list
	private void generatResult() {
		// Input longer than 9 characters is rejected. Empty input is searched, and getRegex then
		// returns "^", so every row with a non-empty match column is listed.
		if (input_etxt.getText().toString().length() <= 9) {
			SearchResult.clear();

			// When the file type is not searchable, this shows its own toast, and the empty result
			// then also brings the no-record toast.
			prepareFilterList();

			// filter the search array
			if (SearchResult.isEmpty()) {
				path_txtv.setText("Total Search Result : 0");
				// A null adapter clears the results of the previous search.
				generate_list.setAdapter(null);
				Toast.makeText(getApplicationContext(), "No Record Found, Please Try Again!", Toast.LENGTH_LONG).show();

			} else {

				// generate list from adapter
				path_txtv.setText("Total Search Result : " + String.valueOf(SearchResult.size()));
				itemAdapter = new PageAdapter(this, SearchResult, R.layout.list_row, R.layout.loading_row);
				generate_list.setAdapter(itemAdapter);
			}
		} else {

			Toast.makeText(getApplicationContext(), "Please Enter Correct Policy Number.", Toast.LENGTH_SHORT).show();
		}
		
	}

	// prepare the array data sheet for filtering
	private void prepareFilterList() {

		int arraylength = GetArr2D.length;

		// Compiled once per search; case-insensitivity only matters for non-digit input.
		Pattern p = Pattern.compile(getRegex(), Pattern.CASE_INSENSITIVE);

		try {
			if (arraylength > 1) {

				// For files whose path names Anniversary, Birthday or Client this returns "N/A",
				// so none of their rows are searched. When no path keyword matches it returns
				// null, and the NullPointerException from contains is swallowed by the outer
				// catch, leaving the result empty.
				String matchStr = getMatchValue(0);

				if (!matchStr.contains("N/A")) {

					for (int i = 1; i < arraylength; i++) {

						matchStr = getMatchValue(i);

						try {

							// Rows with a missing or empty cell are skipped, including rows too
							// short for the column, which getArrayValue turns into "".
							if (matchStr != null && matchStr.length() > 0) {

								Matcher m = p.matcher(matchStr);

								// find() searches anywhere, so the anchors in the pattern decide
								// the position: with input 12, startWith matches 1234 but not
								// 5123, while contains matches both.
								if (m.find()) {
									SearchResult.add(GetArr2D[i]);
								}

							}

						} catch (Exception e) {
							e.getMessage();

						}
					}

				} else {

					Toast.makeText(getApplicationContext(), "Policy Search Not Available!", Toast.LENGTH_SHORT).show();

				}

			}
		} catch (Exception e) {
			e.getMessage();
		}

	}

	// getting correct match value from array
	private String getMatchValue(int i) {
		// Keywords are tested left to right, and the first one found in the path picks the column.
		// For example, a path containing both Loan and Policy uses column 5, because Loan is
		// tested before Policy.
		return pathValue.contains("Anniversary") ? "N/A" : pathValue.contains("Birthday") ? "N/A"
				: pathValue.contains("Client") ? "N/A" : pathValue.contains("due" + "/" + "duelist") ? getArrayValue(i, 5) : pathValue.contains("Lapsed") ? getArrayValue(i, 5)
						: pathValue.contains("Loan") ? getArrayValue(i, 5) : pathValue.contains("Maturity") ? getArrayValue(i, 6) : pathValue.contains("General") ? getArrayValue(i, 1) : pathValue
								.contains("Other") ? getArrayValue(i, 3) : pathValue.contains("Outstanding") ? getArrayValue(i, 5) : pathValue.contains("Policy") ? getArrayValue(i, 6)
										: pathValue.contains("Muldue") ? getArrayValue(i, 5) : pathValue.contains("SB") ? getArrayValue(i, 6) : null;
	}

	// get array value as per the filter option selection....
	private String getArrayValue(int x, int y) {

		String arrValue = "";

		try {

			// An index beyond the row or a null row is caught, so the caller gets "" rather than
			// an exception.
			arrValue = GetArr2D[x][y];

		} catch (Exception e) {
			e.getMessage();
		}

		return arrValue;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		System.gc();
		try {
			// The mode is read from the selectedValue bundle without checking resultCode. If that
			// bundle is missing, the exception is caught and the previous mode stays.
			if (requestCode == 0) {

				if (data != null) {

					Bundle extracted_value = data.getBundleExtra("selectedValue");
					search_option = extracted_value.getString("selected_Value");
					Toast.makeText(getApplicationContext(), search_option, Toast.LENGTH_LONG).show();

				}
			} else if (requestCode == RESULT_SPEECH) {

				if (resultCode == RESULT_OK && null != data) {

					ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					// Only the first recognition candidate is used, and the search runs at once
					// without pressing the button.
					input_etxt.setText(text.get(0));
					generatResult();
				}
			}

		} catch (Exception e) {
			e.getMessage();

		}

	}

	// get correct regal-expression on required input...
	public String getRegex() {

		if (getInput().length() > 0) {

			// the input is matched literally
			if (search_option.equalsIgnoreCase("startWith")) {

				// Pattern.quote makes the input match literally, so characters like . or * in
				// spoken text are not treated as regex syntax.
				search_txt = "^" + Pattern.quote(getInput());

			} else if (search_option.equalsIgnoreCase("endWith")) {

				search_txt = Pattern.quote(getInput()) + "$";
			} else if (search_option.equalsIgnoreCase("contains")) {

				search_txt = Pattern.quote(getInput());
			} else {

				search_txt = "^" + Pattern.quote(getInput());
			}

		} else {

			// "^" matches at the start of every string, so every non-empty value passes.
			search_txt = "^";

		}
		return search_txt;

	}

	// get enter text
	private String getInput() {

		return input_etxt.getText().toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android
	 * .widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {

			// The cast relies on the adapter returning the String[] row for each position; any
			// failure is caught, and nothing is opened.
			String[] details = (String[]) parent.getItemAtPosition(position);

			Intent in = new Intent(Search_policy.this, Presentation.class);

			Bundle bundle = new Bundle();
			// The whole row is passed unchanged, in the column order of the data file.
			bundle.putStringArray("client_details", details);
			in.putExtras(bundle);

			startActivity(in);

		} catch (Exception e) {
			e.getMessage();

		}

	}
}
