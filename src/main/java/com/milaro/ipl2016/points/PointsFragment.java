/*
 * Shows the points table in a ListView with pull-to-refresh. onCreateView shows the progress
 * dialog and fills the list from the cached points.json under the app's files directory; a swipe
 * calls getLatestPoints, which downloads the file when online and rereads it, or otherwise parses
 * a copy from internal storage. Both populate methods stop the refresh spinner, swap in a new
 * PointsArrayAdapter only for a non-empty list, and dismiss the dialog.
 */
package com.milaro.ipl2016.points;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.milaro.ipl2016.IPLApplication;
import com.milaro.ipl2016.R;
import com.milaro.ipl2016.bgtask.BackgroundTask;
import com.milaro.ipl2016.bgtask.BackgroundThread;
import com.milaro.ipl2016.fragments.BaseFragment;
import com.milaro.ipl2016.models.Points;
import com.milaro.ipl2016.models.PointsList;
import com.milaro.ipl2016.utils.Utils;
import com.milaro.ipl2016.views.CustomDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class PointsFragment extends BaseFragment {

	private ListView pointstable;
	private SwipeRefreshLayout pointsTableSwipeRefreshLayout;
	private ArrayList<Points> pointsList;
	View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.points_table, container, false);
		// initUI must run first, because populatePointsData and the refresh setup below use the
		// views it looks up.
		initUI();
		// Created before loading so the dismiss at the end of populatePointsData hides it.
		dialog = new CustomDialog(getActivity());
		dialog.show();

		populatePointsData();
		
		pointsTableSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
		pointsTableSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				getLatestPoints();
			}
		});
		return rootView;
	}


	public void getLatestPoints(){

		if(Utils.checkInternetConnection(getActivity())) {

			new BackgroundTask(getActivity(), new BackgroundThread() {
				@Override
				public Object runTask() {

					// Exceptions are returned as the result instead of thrown, so taskCompleted
					// handles every outcome.
					Object obj = null;
					try{

						obj = Utils.downloadFile("http://scores.example/ILP2018/Services/points.json",getActivity(),"points");
					}
					catch(Exception ex){
						obj = ex;
					}

					return obj;
				}

				@Override
				public void taskCompleted(Object result) {

					try{
						// Only a Boolean true counts as success; a returned exception or any other
						// value shows the alert.
						if(result!=null && result.equals(true))
						{
							populatePointsData();
						}
						else{
							showAlert("Check network connection");
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}

				}
			}, "").execute();
		}
		else{

			// Offline: fall back to the cached copy in internal storage
			String pointsJson = Utils.getFileFromInternalStorage(IPLApplication.getInstance(), "points");
			// With no stored copy this falls back to the points.json file, which alerts when that
			// file is absent too.
			if(pointsJson!=null)
			{
				populatePointsData(pointsJson);
			}else
			{
				populatePointsData();
			}
		}
	}

	private void populatePointsData(String pointsJson)
	{
		pointsTableSwipeRefreshLayout.setRefreshing(false);
		Gson gson = new Gson();
		PointsList pList = gson.fromJson(pointsJson, PointsList.class);
		// An empty list leaves the previous adapter and rows in place.
		if(pList.points.size()>0)
		{
			pointsList = pList.points;
			PointsArrayAdapter adapter = new PointsArrayAdapter(getActivity().getApplicationContext(), pointsList);
			pointstable.setAdapter(adapter);
		}
		if(dialog!=null&&dialog.isShowing())dialog.dismiss();
	}

	public void populatePointsData()
	{
		try{
			pointsTableSwipeRefreshLayout.setRefreshing(false);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		try{

			// The file sits in an ipl folder under the app's files directory; if it is missing the
			// user is asked to check the network.
			String path=getActivity().getFilesDir().getAbsolutePath()+"/ipl/points.json";
			File file = new File(path);
			if(file.exists()) {
				try {
					InputStream is = new FileInputStream(file);
				int size = is.available();
				byte[] buffer = new byte[size];
				is.read(buffer);
				is.close();
				String pointsJson = new String(buffer, "UTF-8");
				Gson gson = new Gson();
				PointsList pList = gson.fromJson(pointsJson, PointsList.class);
				if (pList.points.size() > 0) {
					pointsList = pList.points;
					PointsArrayAdapter adapter = new PointsArrayAdapter(getActivity().getApplicationContext(), pointsList);
					pointstable.setAdapter(adapter);
				}
					}
				catch (Exception e) {
							e.printStackTrace();
						}
			}
			else
				showAlert("Please check network connection!");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		// Runs whether or not parsing succeeded, since every exception above is caught and
		// printed.
		if(dialog!=null&&dialog.isShowing())dialog.dismiss();
	}

	private void initUI() {
		pointstable = (ListView) rootView.findViewById(R.id.pointstable);
		pointsTableSwipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.pointsTableSwipeRefreshLayout);
	}

	public void onResume()
	{
		super.onResume();
		// Reset on every resume, so the title is restored whenever the fragment comes back.
		getActivity().setTitle("Points Table");
	}
}
