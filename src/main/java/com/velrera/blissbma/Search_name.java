/*
 * Searches the rows of a data file by a name, typed or spoken, and lists the rows that match.
 * onCreate gets the file path from PathFinder and loads every row once into GetArr2D through
 * ReadTextFile. Each search builds a literal regex from the input and search_option, picks a name
 * column from the path, and collects the matching rows after row 0 into a PageAdapter. The option
 * picker and the speech recognizer answer through onActivityResult, which updates search_option or
 * fills the input and searches again. Tapping a row opens Presentation with that row.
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

public class Search_name extends ListActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView generate_list;
	private EditText input_etxt;
	private PageAdapter itemAdapter;
	private ImageButton option_bt, search_bt, speak_bt;
	private TextView path_txtv;
	private String pathValue;
	private String[][] GetArr2D = null;
	private ArrayList<String[]> SearchResult;
	/**
	 * search_option starts as startWith and is replaced by the picker's reply. search_txt keeps
	 * the pattern that getRegex built last.
	 */
	private String search_option = "startWith", search_txt = "";
	/**
	 * Request code for speech input. It must differ from the picker's 0 so that onActivityResult
	 * can tell the two replies apart.
	 */
	protected static final int RESULT_SPEECH = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_one);

		// addlistener assigns input_etxt, so it must run before setInputType at the end of
		// onCreate.
		addlistener();
		// New object for filder Path name
		PathFinder path = new PathFinder(getApplicationContext());
		// assign path
		pathValue = path.getFilePath();

		// new object for read text file
		ReadTextFile reader = new ReadTextFile(pathValue,
				getApplicationContext());

		// new object for Array List
		SearchResult = new ArrayList<String[]>();

		// Assign value from reader
		GetArr2D = reader.fileData(this);
		// set inputType as Text for edit text
		input_etxt.setInputType(InputType.TYPE_CLASS_TEXT);
	}

	// Add listener on all control items
	private void addlistener() {
		// intiate all controls
		input_etxt = (EditText) findViewById(R.id.inputeText);
		path_txtv = (TextView) findViewById(R.id.pathtextV);
		search_bt = (ImageButton) findViewById(R.id.searchBtn);
		option_bt = (ImageButton) findViewById(R.id.optionBtn);
		speak_bt = (ImageButton) findViewById(R.id.voiceButton);
		// Add listener for them
		search_bt.setOnClickListener(this);
		option_bt.setOnClickListener(this);
		speak_bt.setOnClickListener(this);

		// Set data on generate_list
		generate_list = (ListView) findViewById(android.R.id.list);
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
		// check if user click search button
		if (v.getId() == search_bt.getId()) {
			generatResult();
		} else if (v.getId() == option_bt.getId()) {
			// if user click option_bt
			// New object for Intent
			Intent in = new Intent(this, Option_selection.class);
			Bundle bundle = new Bundle();
			bundle.putString("opt", search_option);
			in.putExtras(bundle);
			// Request code 0 routes the picker's reply to the first branch of onActivityResult,
			// and the current option travels under opt.
			startActivityForResult(in, 0);

		} else if (v.getId() == speak_bt.getId()) {
			Intent intent = new Intent(
					RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			try {
				// Without a speech recognizer this throws ActivityNotFoundException before the box
				// is cleared, so the typed text is kept and a toast is shown.
				startActivityForResult(intent, RESULT_SPEECH);
				input_etxt.setText("");

			} catch (ActivityNotFoundException e) {
				Toast t = Toast.makeText(getApplicationContext(),
						"Ops! Your device doesn't support Speech to Text",
						Toast.LENGTH_SHORT);
				t.show();
			}
		}
	}
	
	/**
	 * No length limit applies to the input. An empty box gives the pattern ^, which lists every
	 * row with a non-empty name cell.
	 */
	private void generatResult(){
		// Method for make filder list
		// Empty result list
		SearchResult.clear();

		prepareFilterList();
		if (SearchResult.isEmpty()) {
			path_txtv.setText("Total Search Result : 0");
			// Removing the adapter clears rows from an earlier search, so the list matches the
			// zero count.
			generate_list.setAdapter(null);
			Toast.makeText(getApplicationContext(),
					"No Record Found, Please Try Again!", Toast.LENGTH_LONG)
					.show();
		} else {

			path_txtv.setText("Total Search Result : "
					+ String.valueOf(SearchResult.size()));

			itemAdapter = new PageAdapter(this, SearchResult,
					R.layout.list_row, R.layout.loading_row);

			generate_list.setAdapter(itemAdapter);
		}
	}
	// This method loop through available array list and matching value with the search pattern
	// Then create new array list with matched value.
	private void prepareFilterList() {
		// Scanning starts at row 1, so row 0 is never tested or added, and a file with fewer than
		// two rows returns nothing.
		int arraylength = GetArr2D.length;
		Pattern p = Pattern.compile(getRegex(), Pattern.CASE_INSENSITIVE);
		
		if (arraylength > 1) {

			for (int i = 1; i < arraylength; i++) {

				try {
					// An exception thrown by getMatchValue itself reaches the outer catch, whose
					// break ends the whole scan and keeps the rows matched so far.
					String matchStr = getMatchValue(i);
					try {
						// When no path keyword matches, getMatchValue returns null. That null
						// throws here, the inner catch skips the row, and the scan goes on. Empty
						// cells are skipped by the length test.
						if (matchStr.length() > 0) {
							Matcher m = p.matcher(matchStr);

							// Matching ignores case. With input ab, startWith keeps Abc but not
							// Cab, endWith keeps Cab but not Abc, and contains keeps both.
							if (m.find()) {
								// add matched value in array list
								SearchResult.add(GetArr2D[i]);
							}

						}
					} catch (Exception e) {
						e.getMessage();
					}

				} catch (Exception e) {
					e.getMessage();
					break;
				}

			}
		}
	}

	/**
	 * The first path keyword found, in this order, picks the name column: 4 for Anniversary; 3 for
	 * Birthday and Client; 7 for due/duelist, Lapsed, Outstanding and Muldue; 6 for Loan; 8 for
	 * Maturity, Policy and SB; 0 for General and Other. A path with none of these gives null.
	 */
	private String getMatchValue(int i) {
		String returnValue = pathValue.contains("Anniversary") ? getArrayValue(
				i, 4) : pathValue.contains("Birthday") ? getArrayValue(i, 3)
				: pathValue.contains("Client") ? getArrayValue(i, 3)
						: pathValue.contains("due/duelist") ? getArrayValue(i,
								7) : pathValue.contains("Lapsed") ? getArrayValue(
								i, 7)
								: pathValue.contains("Loan") ? getArrayValue(i,
										6)
										: pathValue.contains("Maturity") ? getArrayValue(
												i, 8)
												: pathValue
														.contains("General") ? getArrayValue(
														i, 0)
														: pathValue
																.contains("Other") ? getArrayValue(
																i, 0)
																: pathValue
																		.contains("Outstanding") ? getArrayValue(
																		i, 7)
																		: pathValue
																				.contains("Policy") ? getArrayValue(
																				i,
																				8)
																				: pathValue
																						.contains("Muldue") ? getArrayValue(
																						i,
																						7)
																						: pathValue
																								.contains("SB") ? getArrayValue(
																								i,
																								8)
																								: null;
		return returnValue;
	}

	// get array data as string
	private String getArrayValue(int x, int y) {
		// The empty default stands for an index outside the array, and prepareFilterList skips
		// empty cells.
		String arrValue = "";
		try {
			arrValue = GetArr2D[x][y];
		} catch (Exception e) {
			e.getMessage();
		}

		return arrValue;

	}

	// Implement on active result for selecting search_option from Intent
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.gc();

		try {
			if (requestCode == 0) {
				if (data != null) {
					// A reply without the selectedValue bundle throws here, and the catch keeps
					// the old option.
					search_option = data.getBundleExtra("selectedValue")
							.getString("selected_Value");
					Toast.makeText(getApplicationContext(), search_option,
							Toast.LENGTH_LONG).show();
				}
			} else if ((requestCode == RESULT_SPEECH)) {
				if (resultCode == RESULT_OK && null != data) {
					ArrayList<String> text = data
							.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					// The first recognition result replaces the box content, and the search runs
					// at once.
					input_etxt.setText(text.get(0));
					generatResult();
				}

			}
		} catch (Exception e) {
			e.getMessage();
		}

	}

	// user input is matched literally
	public String getRegex() {
		if (getInput().length() > 0) {
			if (search_option.equalsIgnoreCase("startWith")) {
				// Pattern.quote turns the input into a literal, so a dot or a bracket in a name
				// matches only itself.
				search_txt = "^" + Pattern.quote(getInput());
			} else if (search_option.equalsIgnoreCase("endWith")) {
				search_txt = Pattern.quote(getInput()) + "$";
			} else if (search_option.equalsIgnoreCase("contains")) {
				search_txt = Pattern.quote(getInput());
			} else {
				// Any unrecognised option falls back to startWith.
				search_txt = "^" + Pattern.quote(getInput());
			}

		} else {
			// ^ matches at the start of any value, so an empty input keeps every row with a
			// non-empty cell.
			search_txt = "^";
		}
		return search_txt;
	}

	private String getInput() {
		return input_etxt.getText().toString();
	}

	// OnItemClick listener for go to presentation activity
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The cast expects each list item to be a String[] row. A failed cast is caught below
			// and the tap is ignored.
			String[] details = (String[]) parent.getItemAtPosition(position);
			
			Intent in = new Intent(this, Presentation.class);
			Bundle bundle = new Bundle();
			bundle.putStringArray("client_details", details);
			in.putExtras(bundle);
			// To navigate another Activity
			startActivity(in);
			
		} catch (Exception e) {
			e.getMessage();
		}

	}

}
