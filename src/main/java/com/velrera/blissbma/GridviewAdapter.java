package com.velrera.blissbma;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Menu grid: one cell per label, with the icon at the same index. An icon of 0 shows none.
 */
public class GridviewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> listMenu;
	private ArrayList<Integer> listIcon;

	public GridviewAdapter(Context context, ArrayList<String> listMenu, ArrayList<Integer> listIcon) {
		this.context = context;
		this.listMenu = listMenu;
		this.listIcon = listIcon;
	}

	@Override
	public int getCount() {
		return listMenu.size();
	}

	// The label, which the menu's click listener compares.
	@Override
	public String getItem(int position) {
		return listMenu.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null)
			v = LayoutInflater.from(context).inflate(R.layout.gridview_row, parent, false);
		((TextView) v.findViewById(R.id.textView1)).setText(listMenu.get(position));
		((ImageView) v.findViewById(R.id.imageView1)).setImageResource(listIcon.get(position));
		return v;
	}
}
