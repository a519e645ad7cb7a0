/*
 * Downloads a user's data archive and unpacks it into the app's BMA folder on external storage. A
 * tap on the download button checks for a network and a 10-digit phone plus 4-digit pin. A first
 * background task then fetches "<phone><pin>.zip" into blissdoc.zip, counting the bytes in the
 * shared downloadedSize field. When that finishes, the UI thread decides from the count whether
 * the file exists and, if so, starts a second background task that unzips the archive and deletes
 * it. Either way the extract task closes the screen after reporting. On creation, the screen shows
 * the first cell of the file whose path the menu stored in PathFinder as the date of the current
 * data.
 */
package com.velrera.blissbma;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class OnlineData extends Activity implements View.OnClickListener{

	/**
	 * zipFile must name the same file DownloadFromURL writes, blissdoc.zip at the external storage
	 * root, or the extract task will not find the download.
	 */
	private String zipFile,unzipLocation;
	private String GetArr2D[][] = null;
	private File myFile, myBmaFile;
	private EditText phone_et,pin_et;
	private TextView datadate;
	private ProgressBar progress;
	private Button download_btn;
	private ReadTextFile reader;
	private String pathValue;
	/**
	 * Written on the background thread by DownloadFromURL and read in WSTask.onPostExecute after
	 * the task completes; 0 means nothing usable arrived.
	 */
	int downloadedSize=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_data);
		initFields();
		PathFinder path = new PathFinder(getApplicationContext());
		// This is the path the menu set for "Data Online" just before starting this screen.
		pathValue = path.getFilePath();
		reader = new ReadTextFile(pathValue, getApplicationContext());
		zipFile=Environment.getExternalStorageDirectory()+"/blissdoc.zip";
		unzipLocation=Environment.getExternalStorageDirectory()+"/BMA/";
		myFile = new File(zipFile);
		myBmaFile = new File(unzipLocation);
		setDataDate();
	}

	private void setDataDate(){
		try{
			// Any failure, such as a missing file or an empty array, is swallowed and leaves the
			// date view as laid out.
			GetArr2D = reader.fileData(this);
			datadate.setText(GetArr2D[0][0]);		
		}catch(Exception e){
			e.getMessage();
		}
	}
	private void initFields(){
		phone_et=(EditText)findViewById(R.id.phone_etxt);
		pin_et=(EditText)findViewById(R.id.pin_etxt);
		datadate=(TextView)findViewById(R.id.date_txtView);
		progress=(ProgressBar)findViewById(R.id.progressBar);
		download_btn=(Button)findViewById(R.id.btn_download);
		download_btn.setOnClickListener(this);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.online_data, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		if (isConnected(getApplicationContext()) == true) {
			
			// Only lengths are checked: phone "1112223334" and pin "5678" pass and make the file
			// name "11122233345678.zip".
			if (GetPhone().length() != 10 || GetPin().length() != 4) {
				Toast.makeText(getApplicationContext(),"Pleas Enter Correct Mobile Number and Pin Number.", Toast.LENGTH_LONG).show();
			}
			else {
				progress.setVisibility(View.VISIBLE);
				new WSTask().execute();	
			}
			
		} else {
			Toast.makeText(getApplicationContext(), "Pleas Connect With Internet Connection.",Toast.LENGTH_LONG).show();
		}		
	}
	
	private String GetPhone() {
		return phone_et.getText().toString();
	}
	private String GetPin(){
		return pin_et.getText().toString();
	}
	
	/**This function check the network connection is available or not.**/
	private boolean isConnected(Context context) {
		// Tries Wi-Fi, then mobile, then the active network, and returns true as soon as any one
		// of them is connected or connecting.
		boolean connected = true;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting()) {
			connected = true;
		} else {
			NetworkInfo mobileNetwork = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileNetwork != null && mobileNetwork.isConnectedOrConnecting()) {
				connected = true;
			} else {
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if (activeNetwork != null
						&& activeNetwork.isConnectedOrConnecting()) {
					connected = true;
				} else {
					connected = false;
				}
			}
		}
		return connected;
	}

	// Downloads the named file and saves it as blissdoc.zip on external storage.
	public void DownloadFromURL(String filename) {
		// Reset first so a count left over from an earlier attempt cannot pass the size check.
		downloadedSize = 0;
		try {
			// set the download URL, a URL that points to a file on the internet
			URL url = new URL("https://downloads.acmesoftworks.example/bmauploads/"+filename);
			// get the url connection.
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(false);
			// connect
			urlConnection.connect();
			// set the path where we want to save the file
			File SDCardRoot = Environment.getExternalStorageDirectory();
			// create a new file, to save the downloaded file
			File file = new File(SDCardRoot, "blissdoc.zip");
			FileOutputStream fileOutput = new FileOutputStream(file);
			// Stream used for reading the data from the internet
			InputStream inputStream = urlConnection.getInputStream();
			// this is the total size of the file
			urlConnection.getContentLength();
			
			// create a buffer...
			byte[] buffer = new byte[1024];
			int bufferLength = 0;
			

			// Copies in 1 KB chunks until read returns -1 at end of stream, adding each chunk's
			// length to the running total.
			while ((bufferLength = inputStream.read(buffer)) > 0)
			{
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
			}
			// close the output stream when complete //
			fileOutput.close();
			inputStream.close();
			urlConnection.disconnect();
		}
		catch (final MalformedURLException e){
			e.printStackTrace();
		}
		catch (final Exception e){
			// a transfer cut off midway is no download
			downloadedSize = 0;
			e.printStackTrace();
		}
		
	}
	// web services call using asynctask.
		private class WSTask extends AsyncTask<Void, Void, Void> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Keeps the screen from following the device sensor while the download runs.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
			
			}

			@Override
			protected Void doInBackground(Void... params) {
				
				// Runs off the UI thread; the file name is simply the phone digits followed by the
				// pin digits.
				DownloadFromURL(GetPhone()+GetPin()+".zip");
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				progress.setVisibility(View.GONE);
				
				// Fewer than 10 bytes counts as a missing file; for example, a failed transfer
				// sets the count to 0 and leads to this alert.
				if(downloadedSize < 10)
				{
					CustomAlert.getAlert("File Not Found. Please Enter Correct Details.", OnlineData.this);
				}
				else
				{
				Toast.makeText(getApplicationContext(),"File Downloaded Successfully.", Toast.LENGTH_LONG).show();
				progress.setVisibility(View.VISIBLE);
				// Extraction starts only from here, after the download has finished, so the
				// archive is complete when it is read.
				new WSExtractTask().execute();
				}
			}

		}
	
	// Unzips the downloaded archive into the BMA folder.
	private class WSExtractTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Set on the background thread and checked in onPostExecute to choose between the failure
		 * alert and the success toast.
		 */
		private Exception failure;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				
				Decompress decompress = new Decompress(zipFile, unzipLocation);
				decompress.unzip();
				// The archive is deleted only after unzip returns; if unzip throws, this line is
				// skipped.
				decompress.deleteBlissdoc();
			} catch (Exception e) {
				Log.e("Exception", "Unzip failed", e);
				failure = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progress.setVisibility(View.GONE);
			if (failure != null)
				CustomAlert.getAlert("Database Import Failed, Please Try Again!", OnlineData.this);
			else
				Toast.makeText(getApplicationContext(), "Database Import Successfully!",Toast.LENGTH_LONG).show();
			// The screen closes after either outcome, so a retry means opening it again.
			finish();
			
		}
	}

}
