package com.velrera.blissbma;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lists rows of the loaded file whose date column contains a date built from the day, month and
 * year spinners. Tapping a row opens that record in Presentation.
 */
public class Search_date extends ListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView generate_list;
	private PageAdapter itemAdapter;
	private Spinner day_spin, month_spin, year_spin;
	private ImageButton search_bt;
	private TextView path_txtv;
	private String pathValue;
	private String[][] GetArr2D = null;
	private ArrayList<String[]> SearchResult;
	private String search_txt = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_date);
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
	}

	private void addlistener() {
		// initiate all controls
		day_spin = (Spinner) findViewById(R.id.day_spinner);
		month_spin = (Spinner) findViewById(R.id.month_spinner);
		year_spin = (Spinner) findViewById(R.id.year_spinner);
		path_txtv = (TextView) findViewById(R.id.pathtextV);
		search_bt = (ImageButton) findViewById(R.id.searchBtn);

		search_bt.setOnClickListener(this);

		// Set data on generate_list
		generate_list = (ListView) findViewById(android.R.id.list);
		generate_list.setOnItemClickListener(this);

		// Add items on Spinner
		addItemsOnDaySpinner(day_spin);
		addItemsOnYearSpinner(year_spin);
	}

	@Override
	public void onClick(View v) {
		// if people click search button
		if (v.getId() == search_bt.getId()) {
			// Empty result list
			SearchResult.clear();

			// The list was cleared just above because prepareFilterList only appends; without the
			// clear, results from earlier searches would pile up.
			prepareFilterList();
			if (SearchResult.isEmpty()) {
				path_txtv.setText("Total Search Result : 0");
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

	}

	// This method loop through available array list and matching value with the search pattern
	// Then create new array list with matched value.
	private void prepareFilterList() {
		// Row 0 is never listed. Its value only decides whether this search applies to the file:
		// an "N/A" there turns it off. Rows 1 onward are searched, so at least two rows are needed
		// for any result.
		int arraylength = GetArr2D.length;
		// The pattern is built once per search. With no spinner set it is "^", which find()
		// matches in every string, so every row with a non-empty date value is listed.
		Pattern p = Pattern.compile(getRegex(), Pattern.CASE_INSENSITIVE);
		try {
			if (arraylength > 1) {
				// check if array has N/A value in first position
				// return N/A as string
				if (!getMatchValue(0).contains("N/A")) {
					for (int i = 1; i < arraylength; i++) {
						String matchStr = getMatchValue(i);
						try {
							// Empty values are never matched, including the "" that getArrayValue
							// returns for a short row.
							if (matchStr.length() > 0) {
								Matcher m = p.matcher(matchStr);
								if (m.find()) {
									// add matched value in array list
									SearchResult.add(GetArr2D[i]);
								}
							}
						} catch (Exception e) {
							// A failing row is skipped and the scan goes on, for example a null
							// value when getMatchValue finds no known name in the path.
							e.getMessage();
						}

					} // END For loop
				} else {
					Toast.makeText(getApplicationContext(),
							"Policy Search Not Available!", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}

	// return Matching value as string
	private String getMatchValue(int i) {
		// The date column is picked by the first name found in the file path, so the order of the
		// tests matters when a path holds more than one name. A path with both "Loan" and
		// "Maturity" uses column 8. Returns null when no name is found.
		String returnValue = pathValue.contains("Anniversary") ? getArrayValue(
				i, 8) : pathValue.contains("Birthday") ? getArrayValue(i, 7)
				: pathValue.contains("Client") ? getArrayValue(i, 7)
						: pathValue.contains("due/duelist") ? getArrayValue(i,
								9) : pathValue.contains("Lapsed") ? getArrayValue(
								i, 9)
								: pathValue.contains("Loan") ? getArrayValue(i,
										8)
										: pathValue.contains("Maturity") ? getArrayValue(
												i, 10)
												: pathValue
														.contains("General") ? getArrayValue(
														i, 10)
														: pathValue
																.contains("Other") ? getArrayValue(
																i, 5)
																: pathValue
																		.contains("Outstanding") ? getArrayValue(
																		i, 9)
																		: pathValue
																				.contains("Policy") ? getArrayValue(
																				i,
																				14)
																				: pathValue
																						.contains("Muldue") ? getArrayValue(
																						i,
																						9)
																						: pathValue
																								.contains("SB") ? getArrayValue(
																								i,
																								10)
																								: null;
		return returnValue;
	}

	// get array data as string
	private String getArrayValue(int x, int y) {
		// An out-of-range row or column yields "" instead of throwing, so a missing cell reads as
		// empty.
		String arrValue = "";
		try {
			arrValue = GetArr2D[x][y];
		} catch (Exception e) {
			e.getMessage();
		}

		return arrValue;

	}

	public String getRegex() {
		if (getInput() != "") {
			search_txt = getInput();
		} else {
			search_txt = "^";
		}
		return search_txt;
	}

	private String getInput() {
		// Builds an unanchored, unquoted pattern from the set spinners, joined by "/". Day 7,
		// month m and year 2015 give "7/m/2015". Day 7 alone gives "7", which find() also matches
		// inside "17" or "27". Day 7 and year 2015 with no month give "7/[^/]+/2015", any month.
		String date;
		// build the date pattern from the selected spinner values
		if (getDay().equals("Day") && getMonth().equals("Month")
				&& getYear().equals("Year")) {
			date = "";
		} else if (!getDay().equals("Day") && getMonth().equals("Month")
				&& getYear().equals("Year")) {
			date = getDay();
		} else if (getDay().equals("Day") && !getMonth().equals("Month")
				&& getYear().equals("Year")) {
			date = getMonth();
		} else if (getDay().equals("Day") && getMonth().equals("Month")
				&& !getYear().equals("Year")) {
			date = getYear();
		} else if (!getDay().equals("Day") && getMonth().equals("Month")
				&& !getYear().equals("Year")) {
			date = getDay() + "/[^/]+/" + getYear();
		} else if (!getDay().equals("Day") && !getMonth().equals("Month")
				&& getYear().equals("Year")) {
			date = getDay() + "/" + getMonth();
		} else if (getDay().equals("Day") && !getMonth().equals("Month")
				&& !getYear().equals("Year")) {
			date = getMonth() + "/" + getYear();
		} else if (!getDay().equals("Day") && !getMonth().equals("Month")
				&& !getYear().equals("Year")) {
			date = getDay() + "/" + getMonth() + "/" + getYear();
		} else {
			// The eight branches above cover every set/unset combination, so this else is never
			// taken.
			date = "";
		}
		return date;
	}

	// add items into the spinner programatically
	private void addItemsOnDaySpinner(Spinner spin) {
		List<String> list = new ArrayList<String>();
		list.add("Day");
		// Index 0 holds the placeholder, so day n sits at position n.
		for (int i = 1; i <= 31; i++) {
			list.add(String.valueOf(i));
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(dataAdapter);
	}

	private void addItemsOnYearSpinner(Spinner spin) {
		List<String> list = new ArrayList<String>();
		list.add("Year");
		// Years 1957 through 2070 follow the placeholder, 114 entries in all.
		for (int i = 1957; i <= 2070; i++) {
			list.add(String.valueOf(i));
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(dataAdapter);
	}

	// getters for the selected spinner values
	private String getYear() {
		// Each spinner needs at least its placeholder item; a null selection would throw on
		// toString.
		return year_spin.getSelectedItem().toString();
	}

	private String getMonth() {
		return month_spin.getSelectedItem().toString();
	}

	private String getDay() {
		return day_spin.getSelectedItem().toString();
	}

	// OnItemClick listener for go to presentation activity
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		try {
			// List items are the String[] rows from GetArr2D, passed whole to Presentation under
			// "client_details". A failed cast or launch is swallowed.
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
