/*
 * Shows one client record and lets the user share it, dial the client's number or send it as a
 * message. onCreate builds the agent contact string from Info_Text, looks up every view, wires the
 * three buttons to onClick, and then calls getProperView. getProperView reads the folder path from
 * PathFinder and the "client_details" string array from the launching intent. It picks a branch by
 * which keyword the path contains, and each branch maps array slots onto label/value text views,
 * sets which table rows show, and fills phno and smsContent. onClick later combines smsContent
 * with the agent string and hands it to another app through an intent.
 */
package com.velrera.blissbma;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

public class Presentation extends Activity implements View.OnClickListener{

	/**
	 * Folder path from PathFinder; getProperView matches substrings of it to pick the record
	 * layout, so it must be set before any view is filled.
	 */
	private String pathValue;
	private Button sms_btn, email_btn, call_btn;
	/**
	 * Across the branches of getProperView, each pol_tvN1 view gets a field label and the matching
	 * pol_tvN2 view gets that field's value; per_tv12, per_tv22 and per_tv32 get values only.
	 */
	private TextView name_tv,per_tv12,per_tv22,per_tv32,pol_tv11,pol_tv21,pol_tv31,pol_tv41,pol_tv51,pol_tv61,
						pol_tv71,pol_tv81,pol_tv91,pol_tv101,pol_tv111,pol_tv121,pol_tv131,pol_tv141,pol_tv151;
	private TextView pol_tv12,pol_tv22,pol_tv32,pol_tv42,pol_tv52,pol_tv62,pol_tv72,pol_tv82,pol_tv92,pol_tv102,pol_tv112,pol_tv122,pol_tv132,pol_tv142,pol_tv152;
	/**
	 * The three person rows are hidden only in the Other and General branches, which carry no
	 * person codes.
	 */
	private TableRow per_tr1,per_tr2,per_tr3;
	private TableRow pol_tr1,pol_tr2,pol_tr3,pol_tr4,pol_tr5,pol_tr6,pol_tr7,pol_tr8,pol_tr9,pol_tr10,
						pol_tr11,pol_tr12,pol_tr13,pol_tr14,pol_tr15;
	private Info_Text setagent;
	/**
	 * Agent name, with the second Info_Text entry in parentheses, appended to every outgoing
	 * message; it stays "" if reading the agent info fails before the first assignment.
	 */
	private String agentDetails = "";
	/**
	 * Number used by both the call and the message buttons; it is filled from a different slot per
	 * record type and stays "" when no branch matches.
	 */
	private String phno = "";
	/**
	 * Message body built by the matching branch of getProperView; both sending buttons put it
	 * ahead of the agent contact line.
	 */
	private String smsContent = "";
	/**
	 * Placeholder only: getProperView replaces this with the intent's array, so its length of 17
	 * never limits the slots read.
	 */
	private String[] arr = new String[17];
	private String[] infotextdata = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.presentation);
		
		setagent = new Info_Text(this);
		infotextdata = setagent.getAgentInfoFromText();
		// If infotextdata is null, the first line throws and agentDetails stays "". If it has one
		// entry, only the name is kept, because the exception comes after the first assignment.
		// For the entries "A" and "123" the result is "A(123)".
		try {
			agentDetails = infotextdata[0];
			agentDetails = agentDetails + "(" + infotextdata[1] + ")";
		} catch (Exception e) {				
			e.printStackTrace();
		}
		
		// The order matters: addListener and getProperView both dereference the fields that
		// initiation assigns, and initiation needs the layout set by setContentView.
		initiation();
		addListener();
		getProperView();
	}

	
	
	/**
	 * Binds every view field to its id in the presentation layout; each later method assumes these
	 * are non-null.
	 */
	private void initiation(){
		
		name_tv = (TextView)findViewById(R.id.person_txtV);
		per_tr1 = (TableRow)findViewById(R.id.perDet_tr1);
		per_tr2 = (TableRow)findViewById(R.id.perDet_tr2);
		per_tr3 = (TableRow)findViewById(R.id.perDet_tr3);
		per_tv12 = (TextView)findViewById(R.id.perDet_tv12);
		per_tv22 = (TextView)findViewById(R.id.perDet_tv22);
		per_tv32 = (TextView)findViewById(R.id.perDet_tv32);
		pol_tr1 = (TableRow)findViewById(R.id.polDet_tr1);
		pol_tr2 = (TableRow)findViewById(R.id.polDet_tr2);
		pol_tr3 = (TableRow)findViewById(R.id.polDet_tr3);
		pol_tr4 = (TableRow)findViewById(R.id.polDet_tr4);
		pol_tr5 = (TableRow)findViewById(R.id.polDet_tr5);
		pol_tr6 = (TableRow)findViewById(R.id.polDet_tr6);
		pol_tr7 = (TableRow)findViewById(R.id.polDet_tr7);
		pol_tr8 = (TableRow)findViewById(R.id.polDet_tr8);
		pol_tr9 = (TableRow)findViewById(R.id.polDet_tr9);
		pol_tr10 = (TableRow)findViewById(R.id.polDet_tr10);
		pol_tr11 = (TableRow)findViewById(R.id.polDet_tr11);
		pol_tr12 = (TableRow)findViewById(R.id.polDet_tr12);
		pol_tr13 = (TableRow)findViewById(R.id.polDet_tr13);
		pol_tr14 = (TableRow)findViewById(R.id.polDet_tr14);
		pol_tr15 = (TableRow)findViewById(R.id.polDet_tr15);
		pol_tv11 = (TextView)findViewById(R.id.polDet_tv11);
		pol_tv21 = (TextView)findViewById(R.id.polDet_tv21);
		pol_tv31 = (TextView)findViewById(R.id.polDet_tv31);
		pol_tv41 = (TextView)findViewById(R.id.polDet_tv41);
		pol_tv51 = (TextView)findViewById(R.id.polDet_tv51);
		pol_tv61 = (TextView)findViewById(R.id.polDet_tv61);
		pol_tv71 = (TextView)findViewById(R.id.polDet_tv71);
		pol_tv81 = (TextView)findViewById(R.id.polDet_tv81);
		pol_tv91 = (TextView)findViewById(R.id.polDet_tv91);
		pol_tv101 = (TextView)findViewById(R.id.polDet_tv101);
		pol_tv111 = (TextView)findViewById(R.id.polDet_tv111);
		pol_tv121 = (TextView)findViewById(R.id.polDet_tv121);
		pol_tv131 = (TextView)findViewById(R.id.polDet_tv131);
		pol_tv141 = (TextView)findViewById(R.id.polDet_tv141);
		pol_tv151 = (TextView)findViewById(R.id.polDet_tv151);
		pol_tv12 = (TextView)findViewById(R.id.polDet_tv12);
		pol_tv22 = (TextView)findViewById(R.id.polDet_tv22);
		pol_tv32 = (TextView)findViewById(R.id.polDet_tv32);
		pol_tv42 = (TextView)findViewById(R.id.polDet_tv42);
		pol_tv52 = (TextView)findViewById(R.id.polDet_tv52);
		pol_tv62 = (TextView)findViewById(R.id.polDet_tv62);
		pol_tv72 = (TextView)findViewById(R.id.polDet_tv72);
		pol_tv82 = (TextView)findViewById(R.id.polDet_tv82);
		pol_tv92 = (TextView)findViewById(R.id.polDet_tv92);
		pol_tv102 = (TextView)findViewById(R.id.polDet_tv102);
		pol_tv112 = (TextView)findViewById(R.id.polDet_tv112);
		pol_tv122 = (TextView)findViewById(R.id.polDet_tv122);
		pol_tv132 = (TextView)findViewById(R.id.polDet_tv132);
		pol_tv142 = (TextView)findViewById(R.id.polDet_tv142);
		pol_tv152 = (TextView)findViewById(R.id.polDet_tv152);
		
		sms_btn = (Button)findViewById(R.id.sms_button);
		email_btn = (Button)findViewById(R.id.email_button);
		call_btn = (Button)findViewById(R.id.call_button);
	}
	/**
	 * All three buttons share this activity as their listener, so onClick tells them apart by view
	 * id.
	 */
	private void addListener(){
		sms_btn.setOnClickListener(this);
		email_btn.setOnClickListener(this);
		call_btn.setOnClickListener(this);
	}
	/**
	 * Fills the screen for one record type, chosen by the first keyword found in pathValue. Each
	 * branch reads fixed slots of arr through getArrayValue, so a short array leaves fields blank
	 * instead of failing.
	 */
	private void getProperView(){
		// To get the folder name of the file path
		PathFinder path = new PathFinder(getApplicationContext());
		pathValue =  path.getFilePath();
		
		// To get the client details
		arr = getIntent().getExtras().getStringArray("client_details");
		
		// The tests run top to bottom and the first substring match wins, so a path containing two
		// keywords, such as "Lapsed" and "Policy", takes the earlier branch. Matching is
		// case-sensitive.
		if (pathValue.contains("Anniversary")){
			name_tv.setText(getArrayValue(4));
			per_tv12.setText(getArrayValue(1));
			per_tv22.setText(getArrayValue(0));
			// The phone number is both displayed and kept in phno, read from the same slot (6
			// here).
			per_tv32.setText(getArrayValue(6));
			phno = getArrayValue(6);
			
			pol_tv11.setText("Address");
			pol_tv21.setText("Email");
			pol_tv31.setText("Partner Name");
			pol_tv41.setText("Marr. Date");
			pol_tv12.setText(getArrayValue(5));
			pol_tv22.setText(getArrayValue(7));
			pol_tv32.setText(getArrayValue(2));
			pol_tv42.setText(getArrayValue(8));

			// Anniversary fills four label/value pairs, so rows 5 and 6 are hidden.
			pol_tr5.setVisibility(View.GONE);
			pol_tr6.setVisibility(View.GONE);
			
			// The client name in this message comes from slot 4, the same slot shown in name_tv.
			smsContent  = "Mr/Mrs."+getArrayValue(4)+", Wish U a Very Happy " +
					        " Marriage Anniversary and May your marriage" +
					        "life be Blessed with love, joy And companionship For all the years of your lives!";
			
		}else if (pathValue.contains("Birthday")){
			name_tv.setText(getArrayValue(3));
			per_tv12.setText(getArrayValue(1));
			per_tv22.setText(getArrayValue(0));
			per_tv32.setText(getArrayValue(5));
			phno = getArrayValue(5);
			
			pol_tv11.setText("Address");
			pol_tv21.setText("Email");
			pol_tv31.setText("DOB");
			pol_tv12.setText(getArrayValue(4));
			pol_tv22.setText(getArrayValue(6));
			pol_tv32.setText(getArrayValue(7));

			// Birthday fills only three pairs, so rows 4 to 6 are hidden.
			pol_tr4.setVisibility(View.GONE);
			pol_tr5.setVisibility(View.GONE);
			pol_tr6.setVisibility(View.GONE);
			
			
			smsContent  = "A Birthday is A Million Moments, Each holding A Promise Of Fulfillment Of UR Dreams, & ACCOMPLISHMENTS Of Some Special Plans.. Wish U A Very Happy " +
					        "B'day Mr/Mrs."+getArrayValue(3)+" ";
			
		}else if (pathValue.contains("Client")){
			// Client records share Birthday's slot layout (name 3, phone 5, address 4, email 6,
			// DOB 7) and add the marriage date from slot 8 in a fourth row.
			name_tv.setText(getArrayValue(3));
			per_tv12.setText(getArrayValue(1));
			per_tv22.setText(getArrayValue(0));
			per_tv32.setText(getArrayValue(5));
			phno = getArrayValue(5);
			
			pol_tv11.setText("Address");
			pol_tv21.setText("Email");
			pol_tv31.setText("DOB");
			pol_tv41.setText("Marr. Date");
			pol_tv12.setText(getArrayValue(4));
			pol_tv22.setText(getArrayValue(6));
			pol_tv32.setText(getArrayValue(7));
			pol_tv42.setText(getArrayValue(8));
			
			pol_tr5.setVisibility(View.GONE);
			pol_tr6.setVisibility(View.GONE);
			
			smsContent  = "Mr/Mrs."+getArrayValue(3)+", your family code is=" +
			        getArrayValue(1)+"  &, person code is="+getArrayValue(0)+" " ;
		} else if (pathValue.contains("due/duelist")) {
			// Due-list records put the name at slot 7 and the phone at slot 8. Nine fields are
			// shown, so rows 7 to 9 are made visible; the policy number comes from slot 5, and the
			// FUP date and premium come from slots 9 and 10.
			name_tv.setText(getArrayValue(7));
			per_tv12.setText(getArrayValue(1));
			per_tv22.setText(getArrayValue(0));
			per_tv32.setText(getArrayValue(8));
			phno = getArrayValue(8);
			
			// Only rows up to 9 are switched on here, matching the nine labels set below.
			pol_tr7.setVisibility(View.VISIBLE);
			pol_tr8.setVisibility(View.VISIBLE);
			pol_tr9.setVisibility(View.VISIBLE);
			
			pol_tv11.setText("Policy No.");
			pol_tv21.setText("Plan");
			pol_tv31.setText("Term");
			pol_tv41.setText("Sum");
			pol_tv51.setText("FUP Date");
			pol_tv61.setText("Premium");
			pol_tv71.setText("Mode");
			pol_tv81.setText("Agency");
			pol_tv91.setText("DOC");
			pol_tv12.setText(getArrayValue(5));
			pol_tv22.setText(getArrayValue(2));
			pol_tv32.setText(getArrayValue(3));
			pol_tv42.setText(getArrayValue(4));
			pol_tv52.setText(getArrayValue(9));
			pol_tv62.setText(getArrayValue(10));
			pol_tv72.setText(getArrayValue(11));
			pol_tv82.setText(getArrayValue(12));
			pol_tv92.setText(getArrayValue(13));
			
			//setting smsmessage body
			smsContent  = "Mr/Mrs."+getArrayValue(7)+", for your policy number " +
					      getArrayValue(5)+", The fup date is "+getArrayValue(9)+"  and premium is " +
					      getArrayValue(10)+" ";
		}else if (pathValue.contains("Lapsed")) {
			// Lapsed records use the due-list slots for the first eight fields and add late fee,
			// installment, total and valid-upto from slots 14 to 17. DOC moves to row 13 while
			// still reading slot 13, so rows 7 to 13 are shown.
			name_tv.setText(getArrayValue(7));
			per_tv12.setText(getArrayValue(1));
			per_tv22.setText(getArrayValue(0));
			per_tv32.setText(getArrayValue(8));
			phno = getArrayValue(8);
			
			pol_tr7.setVisibility(View.VISIBLE);
			pol_tr8.setVisibility(View.VISIBLE);
			pol_tr9.setVisibility(View.VISIBLE);
			pol_tr10.setVisibility(View.VISIBLE);
			pol_tr11.setVisibility(View.VISIBLE);
			pol_tr12.setVisibility(View.VISIBLE);
			pol_tr13.setVisibility(View.VISIBLE);
			
			pol_tv11.setText("Policy No.");
			pol_tv21.setText("Plan");
			pol_tv31.setText("Term");
			pol_tv41.setText("Sum");
			pol_tv51.setText("FUP Date");
			pol_tv61.setText("Premium");
			pol_tv71.setText("Mode");
			pol_tv81.setText("Agency");
			pol_tv91.setText("Late Fee");
			pol_tv101.setText("Installment");
			pol_tv111.setText("Total");
			pol_tv121.setText("ValidUpto");
			pol_tv131.setText("DOC");
			pol_tv12.setText(getArrayValue(5));
			pol_tv22.setText(getArrayValue(2));
			pol_tv32.setText(getArrayValue(3));
			pol_tv42.setText(getArrayValue(4));
			pol_tv52.setText(getArrayValue(9));
			pol_tv62.setText(getArrayValue(10));
			pol_tv72.setText(getArrayValue(11));
			pol_tv82.setText(getArrayValue(12));
			pol_tv92.setText(getArrayValue(14));
			pol_tv102.setText(getArrayValue(15));
			pol_tv112.setText(getArrayValue(16));
			pol_tv122.setText(getArrayValue(17));
			pol_tv132.setText(getArrayValue(13));
			
			//setting smsmessage body
			smsContent  = "Mr/Mrs."+getArrayValue(7)+", for your policy number " +
				      getArrayValue(5)+", The fup date is "+getArrayValue(9)+", premium is " +
				      getArrayValue(10)+", Late fee is "+getArrayValue(14)+", " +
				      		"Due Installment is "+getArrayValue(15)+", Total Amount is "+
				      		getArrayValue(16)+"that is valid upto "+
				      		getArrayValue(17)+" ";
		}else if (pathValue.contains("Loan")) {
			// Loan records shift the name and phone one slot down, to 6 and 7. The loan date,
			// mode, loan, loan interest and agency come from slots 8 to 12, and only the interest
			// from slot 11 goes into the message.
			name_tv.setText(getArrayValue(6));
			per_tv12.setText(getArrayValue(1));
			per_tv22.setText(getArrayValue(0));
			per_tv32.setText(getArrayValue(7));
			phno = getArrayValue(7);
			
			pol_tr7.setVisibility(View.VISIBLE);
			pol_tr8.setVisibility(View.VISIBLE);
			pol_tr9.setVisibility(View.VISIBLE);
			
			pol_tv11.setText("Policy No.");
			pol_tv21.setText("Plan");
			pol_tv31.setText("Term");
			pol_tv41.setText("Sum");
			pol_tv51.setText("Loan Date");
			pol_tv61.setText("Mode");
			pol_tv71.setText("Loan");
			pol_tv81.setText("Loan Interest");
			pol_tv91.setText("Agency");
			pol_tv12.setText(getArrayValue(5));
			pol_tv22.setText(getArrayValue(2));
			pol_tv32.setText(getArrayValue(3));
			pol_tv42.setText(getArrayValue(4));
			pol_tv52.setText(getArrayValue(8));
			pol_tv62.setText(getArrayValue(9));
			pol_tv72.setText(getArrayValue(10));
			pol_tv82.setText(getArrayValue(11));
			pol_tv92.setText(getArrayValue(12));
			
			//setting smsmessage body
			smsContent  = "Mr/Mrs."+getArrayValue(6)+", for your policy number " +
				      getArrayValue(5)+", your loan interest is="+getArrayValue(11)+" ";
		}else if (pathValue.contains("Maturity")) {
			// Maturity records put the policy number at slot 6 and the mode at slot 2, while plan,
			// term and sum come from slots 3 to 5. The maturity date and amount come from slots 10
			// and 11, and rows 7 to 10 hold ten fields.
			name_tv.setText(getArrayValue(8));
			per_tv12.setText(getArrayValue(1));
			per_tv22.setText(getArrayValue(0));
			per_tv32.setText(getArrayValue(9));
			phno = getArrayValue(9);
			
			pol_tr7.setVisibility(View.VISIBLE);
			pol_tr8.setVisibility(View.VISIBLE);
			pol_tr9.setVisibility(View.VISIBLE);
			pol_tr10.setVisibility(View.VISIBLE);
			
			pol_tv11.setText("Policy No.");
			pol_tv21.setText("Plan");
			pol_tv31.setText("Term");
			pol_tv41.setText("Sum");
			pol_tv51.setText("Maturity Date");
			pol_tv61.setText("Mode");
			pol_tv71.setText("Maturity Amt.");
			pol_tv81.setText("Agency");
			pol_tv91.setText("DOC");
			pol_tv101.setText("FUP Date");
			pol_tv12.setText(getArrayValue(6));
			pol_tv22.setText(getArrayValue(3));
			pol_tv32.setText(getArrayValue(4));
			pol_tv42.setText(getArrayValue(5));
			pol_tv52.setText(getArrayValue(10));
			pol_tv62.setText(getArrayValue(2));
			pol_tv72.setText(getArrayValue(11));
			pol_tv82.setText(getArrayValue(12));
			pol_tv92.setText(getArrayValue(13));
			pol_tv102.setText(getArrayValue(14));
			
			//setting smsmessage body
			smsContent  = "Mr/Mrs."+getArrayValue(8)+", for your policy number " +
				      getArrayValue(6)+", The maturity date is "+getArrayValue(10)+"  and maturity amount is " +
				      getArrayValue(11)+" ";
		}else if (pathValue.contains("Other")) {
			// Other records have no person codes and no phone: slot 5 is the deposit date, shown
			// as DOD. All three person rows are hidden, phno stays "", and the name comes from
			// slot 0.
			name_tv.setText(getArrayValue(0));
			per_tv32.setText(getArrayValue(5));
			phno = "";
			
			per_tr1.setVisibility(View.GONE);
			per_tr2.setVisibility(View.GONE);
			per_tr3.setVisibility(View.GONE);
			
			pol_tr7.setVisibility(View.VISIBLE);
			pol_tr8.setVisibility(View.VISIBLE);
			
			pol_tv11.setText("Investment Type");
			pol_tv21.setText("FDNO");
			pol_tv31.setText("COMP NAME");
			pol_tv41.setText("DOD");
			pol_tv51.setText("Term");
			pol_tv61.setText("DOM");
			pol_tv71.setText("Amt. Dep.");
			pol_tv81.setText("Mat. Amt.");
			pol_tv12.setText(getArrayValue(2));
			pol_tv22.setText(getArrayValue(3));
			pol_tv32.setText(getArrayValue(4));
			pol_tv42.setText(getArrayValue(5));
			pol_tv52.setText(getArrayValue(6));
			pol_tv62.setText(getArrayValue(7));
			pol_tv72.setText(getArrayValue(8));
			pol_tv82.setText(getArrayValue(9));
			
			//setting smsmessage body
			smsContent  = "Mr/Mrs."+getArrayValue(0)+", for your Investment type  " +
				      getArrayValue(2)+", The company name is "+getArrayValue(4)+"," +
				      		" The DOD is "+getArrayValue(5)+"  and DOM is " +
				      getArrayValue(7)+" ";
			
		}else if (pathValue.contains("General")) {
			// General records carry no person codes: the phone comes from slot 1 and is not
			// displayed, since the person rows are hidden. Slot 8 appears only in the message and
			// is never displayed.
			name_tv.setText(getArrayValue(0));
			phno = getArrayValue(1);
			
			per_tr1.setVisibility(View.GONE);
			per_tr2.setVisibility(View.GONE);
			per_tr3.setVisibility(View.GONE);
			
			pol_tr7.setVisibility(View.VISIBLE);
			pol_tr8.setVisibility(View.VISIBLE);
			
			pol_tv11.setText("Insurance Type");
			pol_tv21.setText("Address");
			pol_tv31.setText("Sum Assured");
			pol_tv41.setText("Premium");
			pol_tv51.setText("Service Tax");
			pol_tv61.setText("Commission");
			pol_tv71.setText("Issue Date");
			pol_tv81.setText("Due Date");
			pol_tv12.setText(getArrayValue(2));
			pol_tv22.setText(getArrayValue(3));
			pol_tv32.setText(getArrayValue(5));
			pol_tv42.setText(getArrayValue(6));
			pol_tv52.setText(getArrayValue(7));
			pol_tv62.setText(getArrayValue(9));
			pol_tv72.setText(getArrayValue(10));
			pol_tv82.setText(getArrayValue(11));
			
			//setting smsmessage body
			smsContent  = "Mr/Mrs."+getArrayValue(0)+", for your Insurance type  " +
				      getArrayValue(2)+", The Net Premium is "+getArrayValue(8)+"," +
				      		" The DOC is "+getArrayValue(10)+"  and DOD is " +
				      getArrayValue(11)+" ";
		}else if (pathValue.contains("Outstanding")) {
			// Outstanding records use exactly the same slot mapping, rows and message as the
			// Lapsed branch.
			name_tv.setText(getArrayValue(7));
			per_tv12.setText(getArrayValue(1));
			per_tv22.setText(getArrayValue(0));
			per_tv32.setText(getArrayValue(8));
			phno = getArrayValue(8);
			
			pol_tr7.setVisibility(View.VISIBLE);
			pol_tr8.setVisibility(View.VISIBLE);
			pol_tr9.setVisibility(View.VISIBLE);
			pol_tr10.setVisibility(View.VISIBLE);
			pol_tr11.setVisibility(View.VISIBLE);
			pol_tr12.setVisibility(View.VISIBLE);
			pol_tr13.setVisibility(View.VISIBLE);
			
			pol_tv11.setText("Policy No.");
			pol_tv21.setText("Plan");
			pol_tv31.setText("Term");
			pol_tv41.setText("Sum");
			pol_tv51.setText("FUP Date");
			pol_tv61.setText("Premium");
			pol_tv71.setText("Mode");
			pol_tv81.setText("Agency");
			pol_tv91.setText("Late Fee");
			pol_tv101.setText("Installment");
			pol_tv111.setText("Total");
			pol_tv121.setText("ValidUpto");
			pol_tv131.setText("DOC");
			pol_tv12.setText(getArrayValue(5));
			pol_tv22.setText(getArrayValue(2));
			pol_tv32.setText(getArrayValue(3));
			pol_tv42.setText(getArrayValue(4));
			pol_tv52.setText(getArrayValue(9));
			pol_tv62.setText(getArrayValue(10));
			pol_tv72.setText(getArrayValue(11));
			pol_tv82.setText(getArrayValue(12));
			pol_tv92.setText(getArrayValue(14));
			pol_tv102.setText(getArrayValue(15));
			pol_tv112.setText(getArrayValue(16));
			pol_tv122.setText(getArrayValue(17));
			pol_tv132.setText(getArrayValue(13));
			
			//setting smsmessage body
			smsContent  = "Mr/Mrs."+getArrayValue(7)+", for your policy number " +
				      getArrayValue(5)+", The fup date is "+getArrayValue(9)+", premium is " +
				      getArrayValue(10)+", Late fee is "+getArrayValue(14)+", " +
				      		"Due Installment is "+getArrayValue(15)+", Total Amount is "+
				      		getArrayValue(16)+"that is valid upto "+
				      		getArrayValue(17)+" ";
		}else if (pathValue.contains("Policy")) {
			// Policy records show fifteen fields, the widest layout, so every row from 7 to 15 is
			// made visible. The highest slot read is 20; any slot past the end of arr shows as an
			// empty string.
			name_tv.setText(getArrayValue(8));
			per_tv12.setText(getArrayValue(1));
			per_tv22.setText(getArrayValue(0));
			per_tv32.setText(getArrayValue(9));
			phno = getArrayValue(9);
			
			pol_tr7.setVisibility(View.VISIBLE);
			pol_tr8.setVisibility(View.VISIBLE);
			pol_tr9.setVisibility(View.VISIBLE);
			pol_tr10.setVisibility(View.VISIBLE);
			pol_tr11.setVisibility(View.VISIBLE);
			pol_tr12.setVisibility(View.VISIBLE);
			pol_tr13.setVisibility(View.VISIBLE);
			pol_tr14.setVisibility(View.VISIBLE);
			pol_tr15.setVisibility(View.VISIBLE);
			
			pol_tv11.setText("Policy No.");
			pol_tv21.setText("DOC");
			pol_tv31.setText("Plan");
			pol_tv41.setText("Term/PPT");
			pol_tv51.setText("Sum");
			pol_tv61.setText("Premium");
			pol_tv71.setText("Mode");
			pol_tv81.setText("FUP Date");
			pol_tv91.setText("Agency");
			pol_tv101.setText("Maturity Date");
			pol_tv111.setText("Maturity Amnt.");
			pol_tv121.setText("SB Date");
			pol_tv131.setText("SB Amnt.");
			pol_tv141.setText("Surrender Value");
			pol_tv151.setText("Loan Value");
			pol_tv12.setText(getArrayValue(6));
			pol_tv22.setText(getArrayValue(14));
			pol_tv32.setText(getArrayValue(2));
			// Term and PPT share one cell, for example slot 3 "20" and slot 4 "15" give "20/15". A
			// missing slot leaves its side empty, giving "20/".
			pol_tv42.setText(getArrayValue(3)+"/"+getArrayValue(4));
			pol_tv52.setText(getArrayValue(5));
			pol_tv62.setText(getArrayValue(11));
			pol_tv72.setText(getArrayValue(12));
			pol_tv82.setText(getArrayValue(10));
			pol_tv92.setText(getArrayValue(13));
			pol_tv102.setText(getArrayValue(15));
			pol_tv112.setText(getArrayValue(16));
			pol_tv122.setText(getArrayValue(17));
			pol_tv132.setText(getArrayValue(18));
			pol_tv142.setText(getArrayValue(19));
			pol_tv152.setText(getArrayValue(20));
			
			//setting smsmessage body
			smsContent  = "Mr/Mrs."+getArrayValue(8)+", for your policy number " +
				      getArrayValue(6)+", The fup date is "+getArrayValue(10)+", premium is " +
				      getArrayValue(11)+", and DOC is "+getArrayValue(14)+" ";
		}else if (pathValue.contains("Muldue/mulduelist")) {
			// Uses the same slots, rows and message as the due-list branch. It is reached only
			// when the path contains none of the keywords tested before it.
			name_tv.setText(getArrayValue(7));
			per_tv12.setText(getArrayValue(1));
			per_tv22.setText(getArrayValue(0));
			per_tv32.setText(getArrayValue(8));
			phno = getArrayValue(8);
			
			pol_tr7.setVisibility(View.VISIBLE);
			pol_tr8.setVisibility(View.VISIBLE);
			pol_tr9.setVisibility(View.VISIBLE);
			
			pol_tv11.setText("Policy No.");
			pol_tv21.setText("Plan");
			pol_tv31.setText("Term");
			pol_tv41.setText("Sum");
			pol_tv51.setText("FUP Date");
			pol_tv61.setText("Premium");
			pol_tv71.setText("Mode");
			pol_tv81.setText("Agency");
			pol_tv91.setText("DOC");
			pol_tv12.setText(getArrayValue(5));
			pol_tv22.setText(getArrayValue(2));
			pol_tv32.setText(getArrayValue(3));
			pol_tv42.setText(getArrayValue(4));
			pol_tv52.setText(getArrayValue(9));
			pol_tv62.setText(getArrayValue(10));
			pol_tv72.setText(getArrayValue(11));
			pol_tv82.setText(getArrayValue(12));
			pol_tv92.setText(getArrayValue(13));
			
			//setting smsmessage body
			smsContent  = "Mr/Mrs."+getArrayValue(7)+", for your policy number " +
				      getArrayValue(5)+", The fup date is "+getArrayValue(9)+"  and premium is " +
				      getArrayValue(10)+" ";
			
		}else if (pathValue.contains("SB")) {
			// SB is the last test, so it applies only when every earlier keyword is absent. Its
			// slots mirror the Maturity branch, with the SB due date at slot 10 and the SB amount
			// at slot 11.
			name_tv.setText(getArrayValue(8));
			per_tv12.setText(getArrayValue(1));
			per_tv22.setText(getArrayValue(0));
			per_tv32.setText(getArrayValue(9));
			phno = getArrayValue(9);
			
			pol_tr7.setVisibility(View.VISIBLE);
			pol_tr8.setVisibility(View.VISIBLE);
			pol_tr9.setVisibility(View.VISIBLE);
			pol_tr10.setVisibility(View.VISIBLE);
			
			pol_tv11.setText("Policy No.");
			pol_tv21.setText("Plan");
			pol_tv31.setText("Term");
			pol_tv41.setText("Sum");
			pol_tv51.setText("SB Duedate");
			pol_tv61.setText("Mode");
			pol_tv71.setText("SB Amount");
			pol_tv81.setText("Agency");
			pol_tv91.setText("DOC");
			pol_tv101.setText("FUP Date");
			pol_tv12.setText(getArrayValue(6));
			pol_tv22.setText(getArrayValue(3));
			pol_tv32.setText(getArrayValue(4));
			pol_tv42.setText(getArrayValue(5));
			pol_tv52.setText(getArrayValue(10));
			pol_tv62.setText(getArrayValue(2));
			pol_tv72.setText(getArrayValue(11));
			pol_tv82.setText(getArrayValue(12));
			pol_tv92.setText(getArrayValue(13));
			pol_tv102.setText(getArrayValue(14));
			
			//setting smsmessage body
			smsContent  = "Mr/Mrs."+getArrayValue(8)+", for your policy number " +
				      getArrayValue(6)+", The SB date is "+getArrayValue(10)+"  and SB amount is " +
				      getArrayValue(11)+" ";
		}
		
	}
	// Returns the client detail at the given index, or an empty string if it is missing
	private String getArrayValue(int i){
		// Any exception from the lookup is swallowed, both an index beyond the array and a null
		// array. For an array of length 18, getArrayValue(19) returns "".
		try {
			return arr[i];
		} catch (Exception e) {
			e.getMessage();
		}
		// Reached only when the lookup threw. A slot that exists but holds null is returned as
		// null, not as "".
		return "";
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.presentation, menu);
		// Returning true makes the inflated menu display.
		return true;
	}

	@Override
	public void onClick(View v) {
		// Comparing ids works because each button has its own id from the layout; a view with any
		// other id does nothing.
		if (v.getId() == sms_btn.getId()){
			try {
				// Every outgoing text is the branch's smsContent, a newline, then "Contact
				// Person:" and agentDetails. For agent "A(123)" the last line reads "Contact
				// Person:A(123)".
				String message  = smsContent+"\n" +
						"Contact Person:"+agentDetails;
				 
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				i.putExtra(android.content.Intent.EXTRA_TEXT, message);
				// The chooser lets the user pick any app that accepts plain text, with an empty
				// subject.
				startActivity(Intent.createChooser(i,"Share via"));
				
			} catch (Exception e) {
				// If startActivity throws, for instance ActivityNotFoundException when no app can
				// handle the intent, the user sees a toast instead of a crash.
				Toast.makeText(getApplicationContext(), "SMS faild, please try again later!", Toast.LENGTH_LONG).show();
				e.getMessage();
			}
		}else if (v.getId() == call_btn.getId()){
			// ACTION_DIAL only opens the dialer with the number filled in, so no call permission
			// is needed. This branch has no try block, so a failing startActivity is not caught
			// here.
			Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phno));
			startActivity(i);
		}else if (v.getId() == email_btn.getId()){
			try {
				String message  = smsContent+"\n" +
						"Contact Person:"+agentDetails;
				// This button opens a messaging app addressed to phno with the message prefilled
				// through the "sms_body" extra. When phno is "", as in the Other branch, the
				// recipient is left empty.
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
						Uri.parse("smsto:"+phno));
				sendIntent.putExtra("sms_body", message); 
				startActivity(sendIntent); 
				
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "SMS faild, please try again later!", Toast.LENGTH_LONG).show();
				e.getMessage();
			}
		}
	}
	private String getEmailMessage(){
		return null;
	}
}
