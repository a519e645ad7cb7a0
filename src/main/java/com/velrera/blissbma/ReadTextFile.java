/*
 * Loads a tab-separated text file into rows of cells. fileData reads the file at location under
 * external storage, or the asset with the same relative path when no such file exists, and splits
 * each line on tabs.
 */
package com.velrera.blissbma;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ReadTextFile {

	/**
	 * Never cleared, so a second fileData call on the same instance returns the earlier rows again
	 * ahead of the new ones.
	 */
	private ArrayList<String[]> list=new ArrayList<String[]>();
	private InputStream is=null;
	private BufferedReader br=null;
	private String[][] Arr2D=null;
	private String[] array;
	private String location;
	private String line=null;
	private Context context;
	
	public ReadTextFile(String pathValue,Context context)
	{
		location=pathValue;
		this.context=context;
	}
	
	public String[][] fileData(Context context)
	{
		try
		{
			File sdcard=Environment.getExternalStorageDirectory();
			File file=new File(sdcard,location);
		
			if(!file.exists())
			{
				Toast.makeText(context, "Database not found,Dummy data available for Demo!", Toast.LENGTH_SHORT).show();
				is=context.getAssets().open(location);
				br = new BufferedReader(new InputStreamReader(is));
			}
			
			else
			{
				br=new BufferedReader(new FileReader(file));
			}
			
			while((line=br.readLine())!=null)
			{
				// split drops trailing empty cells, so some rows can hold fewer cells than others.
				array=line.split("\t");
				list.add(array);
			}
			br.close();
			
			int rows = list.size();                 
			Arr2D = new String[rows][];     
			for (int i=0;i<rows;i++) 
			{
				String[] arr = list.get(i);    
				Arr2D[i] = new String[arr.length];
				for(int j=0;j<arr.length;j++)
				{
					Arr2D[i][j]= arr[j];  
				}
			}
		}
		catch(Exception e)
		{
			// No rows rather than part of them, and the user is told.
			Toast.makeText(context, "Database could not be read!", Toast.LENGTH_SHORT).show();
			Arr2D = new String[0][];
		}
		return Arr2D;
	}
}
