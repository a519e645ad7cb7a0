/*
 * Wraps a list of string-array rows, sharing the caller's list, and returns rows by index after a
 * half-second pause each.
 */
package com.velrera.blissbma;

import java.util.ArrayList;

public class DataSource {
	ArrayList<String[]> items;

	public DataSource(ArrayList<String[]> searchResult) {
		items = searchResult;
	}

	public int getItemCount() {
		return items.size();
	}

	public String[] getItem(int itemIndex) {		
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {}	
		return items.get(itemIndex);
	}	
}
