package com.velrera.blissbma;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;

public class Info_Text {
	
	private Context context;

	public Info_Text(Context context) {
		this.context = context;
	}

	// Function is used to save the Information and credential into a plain text file in the app's
	// own storage, which other apps can't read; false if it could not be saved
	public boolean generateAgentInfoText(String allInfo) {
		try {
			File filesDir = context.getFilesDir();
			File myFile = new File(filesDir, "Agent.dll");

			myFile.createNewFile();
			myFile.setWritable(true);
			FileOutputStream fOut = new FileOutputStream(myFile);

			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			osw.write(allInfo);
			osw.flush();
			osw.close();
			myFile.setReadOnly();
			return true;
		} catch (Exception ioe) {
			ioe.printStackTrace();
			return false;
		}
	}

	// Function is used to retrieve the Agent information and credential from that plain text file
	public String[] getAgentInfoFromText() {
		ArrayList<String> list = new ArrayList<String>();
		String[] info = null;
		try {
			File filesDir = context.getFilesDir();
			File myFile = new File(filesDir, "Agent.dll");

			if (myFile.exists()) {
				FileInputStream file = new FileInputStream(myFile);
				BufferedReader myReader = new BufferedReader(new InputStreamReader(file));
				String str;
				while ((str = myReader.readLine()) != null) {
					info = str.split("\t");
					list.addAll(Arrays.asList(info));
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
			File filesDir = context.getFilesDir();
			File myFile = new File(filesDir, "Agent.dll");
			
			if(myFile.exists()){
				myFile.delete();
			}			

		} catch (Exception ioe) {
			ioe.printStackTrace();
		}
	}
	
}
