/*
 * Shows the app's main menu as a grid of labelled icons and sends each tap to the matching screen.
 * Tapping a label first stores a data file path in a PathFinder, then starts the screen that reads
 * that path back. The screens are Search, Policy_filter with a filter name, or OnlineData. A few
 * entries open a web page, the app store, plain screens, or the quit dialog. On start a terms
 * dialog is shown unless the launching intent says the terms were already accepted, and the back
 * key is routed to the same quit dialog as the Exit tile.
 */
package com.velrera.blissbma;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.ads.AdView;

import java.util.ArrayList;

public class MenuActivity extends Activity {
	private GridviewAdapter mAdapter;
	/**
	 * Parallel lists filled by prepareList: the label at index i is drawn with the icon at index
	 * i, so both must keep the same length and order.
	 */
	private ArrayList<String> listMenu;
	private ArrayList<Integer> listIcon;
	private GridView gridView;
	private ImageView img;
	/**
	 * Both builders are rebuilt each time their dialog opens; the fields only hold the most recent
	 * one.
	 */
	private AlertDialog.Builder alertDialogBuilder, builder;
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		
		// Must run before the adapter is built, because the adapter is handed these two lists.
		prepareList();	
		// Declared final so the click listener below can share this one instance; every tile that
		// opens a data screen overwrites its path.
		final PathFinder path= new PathFinder(getApplicationContext());
		mAdapter = new GridviewAdapter(this,listMenu,listIcon);
		gridView = (GridView)findViewById(R.id.gridView1);
		gridView.setAdapter(mAdapter);
		
		img = (ImageView) findViewById(R.id.banner_images);
		// The banner opens a web page through ACTION_VIEW; any failure to start it, such as no app
		// handling the URI, is caught and only logged.
		img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                	Uri uri = Uri.parse("http://www.acmesoftworks.example");
            		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            		startActivity(intent);
                } catch (Exception es) {
                    es.printStackTrace();
                }
            }
        });
		// Requires a "Data" string extra on the launching intent; the terms dialog appears unless
		// that value contains "true".
		if(!getIntent().getExtras().getString("Data").contains("true"))
			showTermConditionDlg();
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The label is compared with exact string matches, so each branch must equal its
				// entry in prepareList character for character, including the "\n" and trailing
				// spaces such as "Inforce \nPolicy List".
				String selectedValue = mAdapter.getItem(position);
				
				// The path is set before the next screen starts, so the new screen reads the file
				// chosen here.
				if(selectedValue.equals("Client List")){
					path.setFilePath("BMA/blissdoc/Client/clientlist.txt");
					nextActivity();
				}
				else if(selectedValue.equals("Policy List")){
					path.setFilePath("BMA/blissdoc/Policy/policylist.txt");
					nextActivity();
				}
				else if(selectedValue.equals("Premium\nDue List")){
					path.setFilePath("BMA/blissdoc/due/duelist.txt");
					nextActivity();
				} 
				else if(selectedValue.equals("Outstanding\nList")){
					path.setFilePath("BMA/blissdoc/Outstanding/Outstandinglist.txt");
					nextActivity();
				} 
				else if(selectedValue.equals("Lapsed List")){
					path.setFilePath("BMA/blissdoc/Lapsed/lapsedlist.txt");
					nextActivity();
				} 
				else if(selectedValue.equals("SB List")){
					path.setFilePath("BMA/blissdoc/SB/sbduelist.txt");
					nextActivity();
				} 
				else if(selectedValue.equals("Maturity List")){
					path.setFilePath("BMA/blissdoc/Maturity/maturitylist.txt");
					nextActivity();
				} 
				else if(selectedValue.equals("Loan Interest\nDue List")){
					path.setFilePath("BMA/blissdoc/Loan/loan.txt");
					nextActivity();
				} 
				else if(selectedValue.equals("Other Invest\nDue List")){
					path.setFilePath("BMA/blissdoc/Other/otherlist.txt");
					nextActivity();
				} 
				else if(selectedValue.equals("Birthday\nList")){
					path.setFilePath("BMA/blissdoc/Birthday/birthdaylist.txt");
					nextActivity();
				} 
				else if(selectedValue.equals("Bliss Shop")){
					try {
						// Opens a store search in the browser or store app; no file path is
						// changed for this entry.
						Uri uri = Uri.parse("https://play.google.com/store/search?q=acme%20softworks&hl=en");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					} catch (Exception es) {
						es.printStackTrace();
					}
				}  
				else if(selectedValue.equals("Anniversary\nList")){
					path.setFilePath("BMA/blissdoc/Anniversary/anniverserylist.txt");
					nextActivity();
				} 
				else if(selectedValue.equals("Multiple Due\nList")){
					path.setFilePath("BMA/blissdoc/Muldue/mulduelist.txt");
					nextActivity();
				} 
				else if(selectedValue.equals("General Insurance\nList")){
					path.setFilePath("BMA/blissdoc/General/generallist.txt");
					nextActivity();
				} 
				else if(selectedValue.equals("Inforce \nPolicy List")){
					// Every policy filter entry reads the same policylist.txt and differs only by
					// the filter name passed to Policy_filter.
					path.setFilePath("BMA/blissdoc/Policy/policylist.txt");
					nextPolicyFilterActivity("Inforce");
				}
				else if(selectedValue.equals("Policy List\nVia Date")){
					path.setFilePath("BMA/blissdoc/Policy/policylist.txt");
					nextPolicyFilterActivity("PolicyViaDate");
				}
				else if(selectedValue.equals("Reduced Paidup \nPolicy List")){
					path.setFilePath("BMA/blissdoc/Policy/policylist.txt");
					nextPolicyFilterActivity("Reduced Paidup");
				}
				else if(selectedValue.equals("Paidup \nPolicy List")){
					path.setFilePath("BMA/blissdoc/Policy/policylist.txt");
					nextPolicyFilterActivity("Paidup");
				}
				else if(selectedValue.equals("Modewise \nPolicy List")){
					path.setFilePath("BMA/blissdoc/Policy/policylist.txt");
					nextPolicyFilterActivity("Modewise");
				}
				else if(selectedValue.equals("New Business \nStatement List")){
					path.setFilePath("BMA/blissdoc/Policy/policylist.txt");
					nextPolicyFilterActivity("NB");
				}
				else if(selectedValue.equals("Lapsed Policy \nStatement(5 yr)")){
					path.setFilePath("BMA/blissdoc/Policy/policylist.txt");
					nextPolicyFilterActivity("Lapsed Policy");
				}
				else if(selectedValue.equals("Current Month \nLapsed Policy")){
					path.setFilePath("BMA/blissdoc/Policy/policylist.txt");
					nextPolicyFilterActivity("Current Month Lapsed");
				}
				else if(selectedValue.equals("First Year \nLapsation")){
					path.setFilePath("BMA/blissdoc/Policy/policylist.txt");
					nextPolicyFilterActivity("First Year Lapsed");
				}
				else if(selectedValue.equals("Second Year \nLapsation")){
					path.setFilePath("BMA/blissdoc/Policy/policylist.txt");
					nextPolicyFilterActivity("Second Year Lapsed");
				}
				
				else if(selectedValue.equals("Data Online")){
					// OnlineData builds its own PathFinder and reads this details.txt path to show
					// the date of the current data.
					path.setFilePath("BMA/blissdoc/Details/details.txt");
					Intent in = new Intent(getBaseContext(), OnlineData.class);
					startActivity(in);
				}
				else if (selectedValue.equals("Setting")) {
					Intent in = new Intent(getBaseContext(), Signature.class);
					startActivity(in);
				}
				else if(selectedValue.equals("How to Use")){
					Intent in = new Intent(getBaseContext(), UserGuide.class);
					startActivity(in);
				}
				else if(selectedValue.equals("About Us")){
					Intent in = new Intent(getBaseContext(), About_us.class);
					startActivity(in);
				}
				else if (selectedValue.equals("Exit")) {
					// Exit shows the same confirmation as the back key.
					openQuitDialog();
				}
			}
		});
	}

	/**
	 * Starts Search with no extras; it depends only on the path already stored through PathFinder.
	 */
	private void nextActivity(){
		Intent in = new Intent(this, Search.class);
		startActivity(in);
	}
	
	/**
	 * The filter name travels in a nested Bundle stored under "bundle" with the key "filterType",
	 * so the receiver has to unwrap both levels.
	 */
	private void nextPolicyFilterActivity(String filter){
		Intent in = new Intent(this, Policy_filter.class); 
		Bundle bun = new Bundle();
		bun.putString("filterType", filter);
		in.putExtra("bundle", bun);
		startActivity(in);
	}
	
	/**
	 * List order is grid order; for example, index 2 pairs "Policy List\nVia Date" with
	 * other_logo. Each list gets 31 entries, and the last two are blank labels with icon 0 that
	 * fill out the grid; tapping them matches no branch in the click listener, so nothing happens.
	 */
	public void prepareList() {
		listMenu = new ArrayList<String>();
		listMenu.add("Client List");
		listMenu.add("Policy List");
		listMenu.add("Policy List\nVia Date");
		listMenu.add("Premium\nDue List");
		listMenu.add("Multiple Due\nList");
		listMenu.add("Outstanding\nList");
		listMenu.add("Lapsed List");
		listMenu.add("SB List");
		listMenu.add("Maturity List");
		listMenu.add("Inforce \nPolicy List");
		listMenu.add("Reduced Paidup \nPolicy List");
		listMenu.add("Paidup \nPolicy List");
		listMenu.add("Modewise \nPolicy List");
		listMenu.add("New Business \nStatement List");
		listMenu.add("Lapsed Policy \nStatement(5 yr)");
		listMenu.add("Current Month \nLapsed Policy");
		listMenu.add("First Year \nLapsation");
		listMenu.add("Second Year \nLapsation");
		listMenu.add("General Insurance\nList");
		listMenu.add("Loan Interest\nDue List");
		listMenu.add("Other Invest\nDue List");
		listMenu.add("Birthday\nList");
		listMenu.add("Anniversary\nList");
		listMenu.add("Data Online");
		listMenu.add("Setting");
		listMenu.add("Bliss Shop");
		listMenu.add("How to Use");
		listMenu.add("About Us");
		listMenu.add("Exit");
		listMenu.add("");
		listMenu.add("");
		
		listIcon = new ArrayList<Integer>();
		listIcon.add(R.drawable.client_logo);
		listIcon.add(R.drawable.policy_logo);
		listIcon.add(R.drawable.other_logo);
		listIcon.add(R.drawable.pdl_logo);
		listIcon.add(R.drawable.doc);
		listIcon.add(R.drawable.pol_logo);
		listIcon.add(R.drawable.lapsed_logo);
		listIcon.add(R.drawable.sb_logo);
		listIcon.add(R.drawable.maturity_logo);
		listIcon.add(R.drawable.ipl_logo);
		listIcon.add(R.drawable.rppl_logo);
		listIcon.add(R.drawable.fppl_logo);
		listIcon.add(R.drawable.mpl_logo);
		listIcon.add(R.drawable.nbsl_logo);
		listIcon.add(R.drawable.lpsl_logo);
		listIcon.add(R.drawable.cmlp);
		listIcon.add(R.drawable.fylp);
		listIcon.add(R.drawable.sylp);
		listIcon.add(R.drawable.pdl_logo);
		listIcon.add(R.drawable.lidl_logo);
		listIcon.add(R.drawable.other_logo);
		listIcon.add(R.drawable.bday_logo);
		listIcon.add(R.drawable.anvrsry_logo);
		listIcon.add(R.drawable.downloads);
		listIcon.add(R.drawable.setting);
		listIcon.add(R.drawable.store);
		listIcon.add(R.drawable.help);
		listIcon.add(R.drawable.ic_launcher);
		listIcon.add(R.drawable.exit);
		// Icon 0 goes with the empty label above it.
		listIcon.add(0);
		listIcon.add(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	/** Called before the activity is destroyed. */
	   @Override
	   public void onDestroy() {
	      // Destroy the AdView.
	      if (adView != null) {
	         adView.destroy();
	      }
	      super.onDestroy();
	   }
	@Override
    public void onBackPressed() {
        openQuitDialog();
    }
	
	/**
	 * The dialog is not cancelable, so it can only be left with Agree, which just closes it, or
	 * Reject, which also finishes the menu.
	 */
	private void showTermConditionDlg(){
		
		alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
		alertDialogBuilder
				.setMessage(
						"THE SOFTWARE IS PROVIDED 'AS IS'.\nACME SOFTWORKS PVT. LTD. AND ITS AFFILIATES DO NOT WARRANT THAT: \na) YOUR USE OF THE SOFTWARE WILL BE UNINTERRUPTED OR ERROR-FREE, \nb) THE SOFTWARE WILL MEET YOUR REQUIREMENTS,OR\nc) THE SOFTWARE WILL OPERATE WITH THE HARDWARE OR SOFTWARE CONFIGURATION YOU CHOOSE. NO REFUNDS ON THE PURCHASE OF THIS SOFTWARE SHALL BE ENTERTAINED UNDER ANY CIRCUMSTANCES. THE USE OF THIS APPLICATION IS ALSO SUBJECT TO YOUR ACCEPTANCE OF TERMS.").setCancelable(false)
				.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				})
				.setNegativeButton("Reject", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// Finishing the activity ends the menu when the terms are rejected.
						MenuActivity.this.finish();
					}
				});
		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.setTitle(getResources().getString(R.string.app_name));
		alertDialog.show();
	}
	
	/**
	 * Not cancelable: Yes finishes the menu and No only closes the dialog.
	 */
	private void openQuitDialog() {
        builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.exit1);
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        	System.gc();
                           MenuActivity.this.finish();
                        }
                    })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        	System.gc();
                                dialog.cancel();
                        }
                    });
        AlertDialog alert = builder.create();
        alert.setTitle(getResources().getString(R.string.app_name));	  
        alert.show();
    }
}
