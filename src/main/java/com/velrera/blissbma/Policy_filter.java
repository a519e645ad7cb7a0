/*
 * Filters policy rows from a tab-separated data file by the kind of report named in the launching
 * intent's filterType, such as Inforce, Paidup, Lapsed Policy or Modewise. onCreate finds the
 * views, fits the date fields to the filter and loads every row once into GetArr2D. Tapping search
 * runs generatResult, which walks the rows through prepareFilterList and isConditionTrue, collects
 * matches in SearchResult and shows them in a paged list. Dates from the file are converted to
 * dd/MM/yyyy so they can be compared with the field texts, which the date pickers and
 * getCurrentDate write in that same form. Tapping a result opens Presentation with that row.
 */
package com.velrera.blissbma;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class Policy_filter extends ActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private String pathValue;
	/**
	 * Rows that passed the latest search, holding the same row arrays as GetArr2D; the list is
	 * reused across searches.
	 */
	private ArrayList<String[]> SearchResult;
	/**
	 * Every row of the data file split into cells; null until onCreate loads it, and empty when
	 * the file could not be read.
	 */
	private String[][] GetArr2D=null;
	private EditText fromDate_etxt, toDate_etxt;
	private TableRow spin_tr;
	private Spinner mode_spin;
	private TextView path_txtv;
	private ImageButton search_bt;
	private String search_option="startWith";
	private ListView generate_list;
	/**
	 * The report kind from the launching intent; uiModified and isConditionTrue branch on its
	 * text, so it must be set before any search.
	 */
	private String filterType;
	
	private PageAdapter itemAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_filter);
		// The views must be found before uiModified changes their visibility and text.
		addlistener();
		uiModified();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		PathFinder path=new PathFinder(getApplicationContext());
		pathValue=path.getFilePath();
		
		ReadTextFile reader=new ReadTextFile(pathValue,getApplicationContext());

		SearchResult=new ArrayList<String[]>();
		// The activity is passed as the context the reader uses for its messages and its asset
		// fallback.
		GetArr2D=reader.fileData(this);
		fromDate_etxt.setInputType(InputType.TYPE_CLASS_TEXT);
	}

	
	/**
	 * Finds the views, sends taps to onClick and onItemClick, and fills the default range with a
	 * fixed start date and today as the end.
	 */
	private void addlistener() 
	{
		fromDate_etxt=(EditText)findViewById(R.id.frm_date);
		toDate_etxt=(EditText)findViewById(R.id.to_date);
		fromDate_etxt.setOnClickListener(this);
		toDate_etxt.setOnClickListener(this);
		fromDate_etxt.setText("01/01/1950");
		toDate_etxt.setText(getCurrentDate());
		
		spin_tr=(TableRow)findViewById(R.id.mode_tr);
		mode_spin=(Spinner)findViewById(R.id.mode_spinner);
		
		path_txtv=(TextView)findViewById(R.id.pathtextV);
		search_bt=(ImageButton)findViewById(R.id.searchBtn);
		search_bt.setOnClickListener(this);
		
		generate_list=(ListView)findViewById(R.id.listview);
		generate_list.setOnItemClickListener(this);
		
	}

	
	private void uiModified()
	{
		// If the intent carries no "bundle" extra, getBundleExtra returns null and this line
		// throws, so the screen must be started with one holding filterType.
		filterType=getIntent().getBundleExtra("bundle").getString("filterType");
		
		// Branches are tried in order and the first matching text wins; each one shapes the date
		// fields for the test isConditionTrue runs for that filter.
		if(filterType.contains("Modewise"))
		{
			spin_tr.setVisibility(View.VISIBLE);
		}
		
		else if(filterType.contains("Reduced Paidup") || filterType.contentEquals("Paidup") || filterType.contains("Lapsed Policy"))
		{
			// These reports compare against one calculation date, which is read from the from
			// field.
			toDate_etxt.setVisibility(View.GONE);
			fromDate_etxt.setHint("Calculation Date");
		}
		
		else if(filterType.contains("Current Month"))
		{
			// Current Month measures from today, held in the from field; the to field is not used.
			toDate_etxt.setVisibility(View.GONE);
			fromDate_etxt.setText(getCurrentDate());
		}
		
		else if(filterType.contains("First Year"))
		{
			fromDate_etxt.setText("01/04/2013");
			toDate_etxt.setText("31/03/2014");
		}
		
		else if(filterType.contains("Second Year"))
		{
			fromDate_etxt.setText("01/04/2012");
			toDate_etxt.setText("31/03/2013");
		}
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.policy_filter, menu);
		return true;
	}

	
	@Override
	public void onClick(View v) {
		// The two dialog IDs decide which field the picked date goes to, through the listeners
		// that onCreateDialog attaches.
		if(v.getId()==search_bt.getId())
		{
			generatResult();
		}
		else if(v.getId()==fromDate_etxt.getId())
		{
			showDialog(DATE_DIALOG_ID);
		}
		else if(v.getId()==toDate_etxt.getId())
		{
			showDialog(DATE_DIALOG_ID_TO);
		}
	}
	
	
	private void generatResult()
	{
		// Cleared first so each search shows only this run's matches. When nothing matches, the
		// list and the total are emptied too.
		SearchResult.clear();
		prepareFilterList();
		
		if(SearchResult.isEmpty())
		{
			path_txtv.setText("Total Search Result : 0");
			generate_list.setAdapter(null);
			Toast.makeText(getApplicationContext(),"No Record Found, Please Try Again!", Toast.LENGTH_LONG).show();
		}
		else
		{
			path_txtv.setText("Total Search Result : "+String.valueOf(SearchResult.size()));
			itemAdapter=new PageAdapter(this,SearchResult,R.layout.list_row,R.layout.loading_row);
			generate_list.setAdapter(itemAdapter);
		}
	}

	
	/**
	 * Tests each row after the first against isConditionTrue and appends matches to SearchResult;
	 * with one row or none, nothing is tested.
	 */
	private void prepareFilterList()
	{
		int arraylength=0;
		String doc=null,fup=null,mat=null,mode=null;
		arraylength=GetArr2D.length;
		
		if(arraylength>1)
		{
			try
			{
				for(int i=1;i<arraylength;++i)
				{
					try
					{
						// Columns 14, 10, 15 and 12 are read as doc, fup, mat and mode. A row
						// with fewer than 16 cells throws here and is dropped like a failed check.
						doc=GetArr2D[i][14];
						fup=GetArr2D[i][10];
						mat=GetArr2D[i][15];
						mode=GetArr2D[i][12];
						if(isConditionTrue(doc,fup,mat,mode))
							SearchResult.add(GetArr2D[i]);
					}
					catch(Exception e)
					{
						// An error in one row is swallowed so the remaining rows are still tested.
						e.getMessage();
					}
				}
			}
			catch(Exception e)
			{
				e.getMessage();
			}
		}
	}


	/**
	 * Decides whether one row fits filterType. Date cells arrive as day, month abbreviation and
	 * year and are rewritten as dd/MM/yyyy, the form CompareDate and getDateDiff parse; a Jan
	 * month, for example, becomes 01. A cell that fails to parse leaves its string null. Branches
	 * are tried in order and the first one whose text matches decides; an unmatched filterType
	 * gives false.
	 */
	private boolean isConditionTrue(String doc,String fup, String mat, String mode) 
	{
		// The file's month abbreviations are English, whatever the device's language.
		SimpleDateFormat sdf=new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
		Date doc_d,mat_d;
		String doc_s=null,fup_s=null,mat_s=null;
		int curr_fup=0;
		int comm_fup=0;
		int valu=0;
		
		try 
		{
			doc_d = sdf.parse(doc);
			mat_d = sdf.parse(mat);
			// Switched only after both parses succeed, so the same formatter can write the numeric
			// form.
			sdf.applyPattern("dd/MM/yyyy");
			doc_s=sdf.format(doc_d);
			mat_s=sdf.format(mat_d);
		} 
		catch (ParseException e) 
		{
			e.printStackTrace();
		}
		// The text-month pattern is set again because the block above may have left the numeric
		// one in place. An unreadable follow-up date only leaves fup_s null; the commencement and
		// maturity results are kept.
		try
		{
			sdf.applyPattern("dd/MMM/yyyy");
			Date fup_d=sdf.parse(fup);
			sdf.applyPattern("dd/MM/yyyy");
			fup_s=sdf.format(fup_d);
		}
		catch(Exception e)
		{
		}
		
		if(filterType.contains("Inforce"))
		{
			// Rows whose mode code has no S must also have a follow-up date within 180 days of
			// today in either direction; rows with S skip that test.
			if(!mode.contains("S"))
			{
				try {
					// getDateDiff returns 0 for an unreadable date, and 0 passes the 180-day test.
					valu=Math.abs(getDateDiff(getCurrentDate(),fup_s));
				} 
				catch (Exception e) 
				{
					
				}
				
				// CompareDate gives -1 only when the first date is earlier, so commencement must
				// fall strictly between the from and to dates, while maturity may be today or
				// later.
				if((valu<=180) && CompareDate(mat_s,getCurrentDate())>0 && CompareDate(getfromDate(),doc_s)<0 && CompareDate(doc_s,gettoDate())<0)
					return true;
			}
			else
			{
				if(mode.contains("S") && CompareDate(mat_s,getCurrentDate())>0 && CompareDate(getfromDate(),doc_s)<0 && CompareDate(doc_s,gettoDate())<0)
					return true;
			}
		}
		
		else if(filterType.contains("PolicyViaDate"))
		{
			if(CompareDate(getfromDate(),doc_s)<0 && CompareDate(doc_s,gettoDate())<0)
				return true;
		}
		
		else if(filterType.contains("Reduced Paidup"))
		{
			// Gaps are absolute, so date order does not matter. Example: a follow-up date 2000
			// days from the calculation date and 900 days from commencement gives curr_fup 2000
			// and comm_fup 900, which passes here but fails the Paidup test below.
			curr_fup=Math.abs(getDateDiff(getfromDate(),fup_s));
			comm_fup=Math.abs(getDateDiff(doc_s,fup_s));
			if( (curr_fup>1825) && (comm_fup<=1095) && CompareDate(getfromDate(),mat_s)<0)
				return true;
		}
		
		else if(filterType.contentEquals("Paidup"))
		{
			// contentEquals needs the whole text to be Paidup, and Reduced Paidup is caught by the
			// branch above first.
			curr_fup=Math.abs(getDateDiff(getfromDate(),fup_s));
			comm_fup=Math.abs(getDateDiff(doc_s,fup_s));
			if( (curr_fup>1825) && (comm_fup>=1095) && CompareDate(getfromDate(),mat_s)<0)
				return true;
		}
		
		else if(filterType.contains("Lapsed Policy"))
		{
			// Matches a follow-up date 1800 to 1829 days from the calculation date; 1830 is out.
			valu=Math.abs(getDateDiff(getfromDate(),fup_s));
			if(valu>=1800 && valu<1830)
				return true;
		}
		
		else if(filterType.contains("Current Month"))
		{
			// Signed gap: the from date, today by default, must be 150 to 179 days after the
			// follow-up date, so a follow-up date later than the from date gives a negative value
			// and fails.
			valu=getDateDiff(fup_s,getfromDate());
			if(valu>=150 && valu<180)
				return true;
		}
		
		else if(filterType.contains("First Year"))
		{
			// Both commencement and follow-up dates must lie strictly inside the from–to range.
			if(CompareDate(getfromDate(),doc_s)<0 && CompareDate(doc_s,gettoDate())<0 && CompareDate(getfromDate(),fup_s)<0 && CompareDate(fup_s,gettoDate())<0)
				return true;
		}
		
		else if(filterType.contains("Second Year"))
		{
			if(CompareDate(getfromDate(),doc_s)<0 && CompareDate(doc_s,gettoDate())<0 && CompareDate(getfromDate(),fup_s)<0 && CompareDate(fup_s,gettoDate())<0)
				return true;
		}
		
		else if(filterType.contains("Modewise"))
		{
			// The row's mode cell must equal the spinner's one-letter code, ignoring case.
			if(CompareDate(getfromDate(),doc_s)<0 && CompareDate(doc_s,gettoDate())<0 && mode.equalsIgnoreCase(getMode()))
				return true;
		}
		
		else if(filterType.contains("NB"))
		{
			if(CompareDate(getfromDate(),doc_s)<0 && CompareDate(doc_s,gettoDate())<0)
				return true;
		}
		
		return false;
		

	}


	private String getfromDate() 
	{
		return fromDate_etxt.getText().toString();
	}
	
	private String gettoDate()
	{
		return toDate_etxt.getText().toString();
	}


	/**
	 * Turns the spinner label into a one-letter code compared with the row's mode cell; Quarterly
	 * gives Q, and a label not listed gives Y.
	 */
	private String getMode() 
	{
		String selected_mode=mode_spin.getSelectedItem().toString();
		return selected_mode.equalsIgnoreCase("Yearly")?"Y":
			selected_mode.equalsIgnoreCase("Half-Yearly")?"H":
				selected_mode.equalsIgnoreCase("Quarterly")?"Q":
					selected_mode.equalsIgnoreCase("Monthly")?"M":
						selected_mode.equalsIgnoreCase("Monthly ECS")?"P":
							selected_mode.equalsIgnoreCase("Single")?"S":
								selected_mode.equalsIgnoreCase("SSS")?"M":"Y";
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		
		String[] details;
		try
		{
			// The cast expects each list item to be a String[] row; if it is not, the exception is
			// swallowed and nothing opens.
			details=(String[])parent.getItemAtPosition(position);
			
			Intent in=new Intent(this,Presentation.class);
			Bundle bundle=new Bundle();
			// Presentation receives the whole row under client_details.
			bundle.putStringArray("client_details", details);
			in.putExtras(bundle);
			startActivity(in);
			
		}
		
		catch(Exception e)
		{
			e.getMessage();
		}
	}
	
	
	/**
	 * Returns endDate minus startDate in whole days, positive when endDate is later. The
	 * millisecond gap is divided by a day's length and truncated toward zero, so dates one day
	 * apart give 1 or -1. If either string fails to parse, the result is 0.
	 */
	private int getDateDiff(String startDate, String endDate) {
        
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");   
		// UTC has no daylight-saving hour, so every day is 86,400,000 ms long.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

	    long diffDays=0;
	    Date d1=null;

		try {
		    d1 = sdf.parse(startDate);
			Date d2 = sdf.parse(endDate);
			
			long diff = d2.getTime() - d1.getTime();
			 diffDays = diff / (24 * 60 * 60 * 1000);
		} 
		catch (Exception e) 
		{
			e.getMessage();
		}
		
		return (int)diffDays;
	}

	
	/**
	 * Gives -1 when date1 is earlier, 1 when it is later or the same day, and 0 when either string
	 * fails to parse. Callers test <0 for strictly before and >0 for on or after, so a parse
	 * failure fails both tests.
	 */
	private int CompareDate(String date1, String date2)
	{
		int i=1;
		SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
		Date d1,d2;
		
		try 
		{
			d1=sdf.parse(date1);
			d2=sdf.parse(date2);
			
			if(d1.compareTo(d2)<0)
				i=-1;
			else if(d1.compareTo(d2)>0)
				i=1;
			else if(d1.compareTo(d2)==0)
				i=1;
			else
				i=0;
			
		} 
		catch (ParseException e) 
		{
			e.printStackTrace();
			i=0;
		}
		
		return i;
	}
		

	protected static final int RESULT_SPEECH = 1;
	static final int DATE_DIALOG_ID = 0;
	static final int DATE_DIALOG_ID_TO = 1;
	/**
	 * The last date set by a picker or by getCurrentDate; each of them overwrites these.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Writes the picked date into the from field as dd/MM/yyyy. month is the zero-based index, so
	 * index 8 becomes 09 and is the last one padded, while index 9 becomes 10.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener= new DatePickerDialog.OnDateSetListener() 
    {
        public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int dayOfMonth)
        {
           year = selectedYear;
           month = selectedMonth;
           day = dayOfMonth;
           String year_s=String.valueOf(selectedYear);
           String month_s=String.valueOf(selectedMonth+1);
           String day_s=String.valueOf(dayOfMonth);
           
           if(month < 9)
        	   month_s="0"+month_s;
           if(day < 10)
        	   day_s="0"+day_s;
           
            fromDate_etxt.setText(new StringBuilder().append(day_s) .append("/").append(month_s).append("/").append(year_s));
        }
    };
  
   	/**
   	 * The same formatting as the from listener, written to the to field.
   	 */
   	private DatePickerDialog.OnDateSetListener datePickerListener_to= new DatePickerDialog.OnDateSetListener() 
    {
        public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int dayOfMonth)
        {
           year = selectedYear;
           month = selectedMonth;
           day = dayOfMonth;
           String year_s=String.valueOf(selectedYear);
           String month_s=String.valueOf(selectedMonth+1);
           String day_s=String.valueOf(dayOfMonth);
           
           if(month < 9)
        	   month_s="0"+month_s;
           if(day < 10)
        	   day_s="0"+day_s;
           
            toDate_etxt.setText(new StringBuilder().append(day_s).append("/") .append(month_s).append("/").append(year_s));
        }
    };
    
	 
  @Override
	 protected Dialog onCreateDialog(int id)
     {
               final Calendar c = Calendar.getInstance();
               int mYear = c.get(Calendar.YEAR);
               int mMonth = c.get(Calendar.MONTH);
               int mDay = c.get(Calendar.DAY_OF_MONTH);
   
               // IDs match the showDialog calls in onClick. Android builds each managed
               // dialog once and reuses it, so today is the starting date only on first opening.
               switch (id) {
               case DATE_DIALOG_ID:
                   return new DatePickerDialog(this,datePickerListener, mYear, mMonth, mDay);
                   
               case DATE_DIALOG_ID_TO:
                   return new DatePickerDialog(this,datePickerListener_to, mYear, mMonth, mDay);
                   
               }
           return null;
   } 
           
	 
  
    /**
     * Today's device date as dd/MM/yyyy, the form CompareDate and getDateDiff parse; a day of 5
     * and month index 2 give 05 and 03. It also overwrites year, month and day.
     */
    public String getCurrentDate()
	  {
			final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
          
            String year_s=String.valueOf(year);
            String month_s=String.valueOf(month+1);
            String day_s=String.valueOf(day);
            
            if(month < 9)
            	month_s="0"+month_s;
            if(day < 10)
            	day_s="0"+day_s;
            
        return day_s+"/"+month_s+"/"+year_s;
	  }
    
    /**
     * The default back handling closes the screen, then the slide animation plays.
     */
    @Override
   	public void onBackPressed() {
   		super.onBackPressed();
   		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right); 
   		finish();
   	}
      
   	/**
   	 * The action-bar up arrow behaves like back.
   	 */
   	@Override
   	public boolean onOptionsItemSelected(MenuItem item) {
   		boolean consumed=false;
   		switch (item.getItemId())
   		{
   		case android.R.id.home:
   			consumed=true;
   			onBackPressed();
   			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right); 
    		finish();
   			break;
   		default:
   			consumed=super.onOptionsItemSelected(item);
   			break;
   		}
   		return consumed;
   	}
}
