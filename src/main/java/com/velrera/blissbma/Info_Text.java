package com.velrera.blissbma;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class Info_Text {
	
	// Function is used to save the Information and credential into a external plain text file
	public void generateAgentInfoText(String allInfo) {
		try {
			File sdcard = Environment.getExternalStorageDirectory();
			File myFile = new File(sdcard, "Android/data/Agent.dll");

			myFile.createNewFile();
			myFile.setReadOnly();
			FileOutputStream fOut = new FileOutputStream(myFile);

			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			osw.write(allInfo);
			osw.flush();
			osw.close();
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}
	}

	// Function is used to retrieve the Agent information and credential from a external plain text file
	public String[] getAgentInfoFromText() {
		ArrayList<String[]> list = new ArrayList<String[]>();
		String[] info = null;
		try {
			File sdcard = Environment.getExternalStorageDirectory();
			File myFile = new File(sdcard, "Android/data/Agent.dll");

			if (myFile.exists()) {
				FileInputStream file = new FileInputStream(myFile);
				BufferedReader myReader = new BufferedReader(new InputStreamReader(file));
				String str;
				while ((str = myReader.readLine()) != null) {
					info = str.split("\t");
					list.add(info);
				}
				// To close the Filreader connection after reading from the file.
				myReader.close();
				info = list.toArray(new String[list.size()]);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	public void deleteAgentInfoText(){
		try {
			File sdcard = Environment.getExternalStorageDirectory();
			File myFile = new File(sdcard, "Android/data/Agent.dll");
			
			if(myFile.exists()){
				myFile.delete();
			}			

		} catch (Exception ioe) {
			ioe.printStackTrace();
		}
	}
	
}
