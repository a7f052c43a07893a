/*
 * Feeds Points rows to a ListView: getCount and getItem read the list passed to the constructor,
 * and getView inflates points_table_row_view only when no recycled view is given, then writes the
 * seven Points strings into that row's TextViews.
 */
package com.milaro.ipl2016.points;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milaro.ipl2016.R;
import com.milaro.ipl2016.models.Points;

import java.util.ArrayList;
import java.util.List;

public class PointsArrayAdapter extends BaseAdapter
{
	Context context;
	/**
	 * The caller's list is kept by reference, so later changes to it show up in getCount and
	 * getItem.
	 */
	private final List<Points> ptsObj;
	private List<Points> players = new ArrayList<Points>();
	/**
	 * Static, so it is shared by all instances and replaced by the most recent constructor call.
	 */
	private static LayoutInflater inflater = null;

	/**
	 * Reassigned on every getView call, so these only point into the row bound last.
	 */
	private TextView teamnameTxt;
	private TextView matchesplayedTxt;
	private TextView wonTxt;
	private TextView lossTxt;
	private TextView tiedTxt;
	private TextView pointsTxt;
	private TextView runrateTxt;

	public PointsArrayAdapter(Context context, List<Points> list)
	{
		ptsObj = list;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  
	}
	@Override
	public int getCount()
	{
		return ptsObj.size();
	}

	@Override
	public long getItemId(int position)
	{
	   // The position doubles as the id.
	   return position;
	}

	@Override
	public Points getItem(int position)
	{
		return ptsObj.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view=convertView;
		if(view==null)
			view= inflater.inflate(R.layout.points_table_row_view, parent, false);
		
		Points pts = getItem(position);
		
		teamnameTxt = (TextView) view.findViewById(R.id.pointsteamname);
		matchesplayedTxt = (TextView) view.findViewById(R.id.matchesplayed);
		wonTxt = (TextView) view.findViewById(R.id.won);
		lossTxt = (TextView) view.findViewById(R.id.loss);
		tiedTxt = (TextView) view.findViewById(R.id.tied);
		pointsTxt = (TextView) view.findViewById(R.id.points);
		runrateTxt = (TextView) view.findViewById(R.id.run_rate);
		teamnameTxt.setText(pts.teamName);
		matchesplayedTxt.setText(pts.matchesPlayed);
		wonTxt.setText(pts.won);
		lossTxt.setText(pts.loss);
		tiedTxt.setText(pts.tied);
		pointsTxt.setText(pts.pts);
		runrateTxt.setText(pts.rr);
		return view;
	}
}
