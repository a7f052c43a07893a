/*
 * Builds the results screen: it inflates the layout, sets a vertical LinearLayoutManager on the
 * RecyclerView, then fills the list from ResultsUtils.getResultsFromInternal. When that returns
 * null or an empty list and no download has yet succeeded, GetResultsReq fetches the results JSON
 * through Utils.downloadFile under the name "results". On success, the task sets resultsDownloaded
 * and calls loadResults again; on failure, it shows an alert. The progress dialog is the dialog
 * field inherited from BaseFragment, shared by loadResults and the task.
 */
package com.milaro.ipl2016.results;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milaro.ipl2016.R;
import com.milaro.ipl2016.fragments.BaseFragment;
import com.milaro.ipl2016.models.Results;
import com.milaro.ipl2016.utils.Utils;
import com.milaro.ipl2016.views.CustomDialog;

import java.util.ArrayList;

/**
 * Lists match results from the stored "results" file. When that file gives no rows, it downloads
 * the file and then tries again, once.
 */
public class ResultsFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private ResultsAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    View rootView;
    /**
     * Set only after a successful download, so a downloaded file that still yields no rows does
     * not trigger another download in a loop.
     */
    private boolean resultsDownloaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_results, container, false);
        // initUI must run first because loadResults sets the adapter on mRecyclerView.
        initUI();
        loadResults();
        return rootView;
    }

    private void initUI() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.resultsRecycleView);
        mRecyclerView.setHasFixedSize(true);  //set to true for static of fixed size, false for randomized size

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.title_results);
    }

    private void loadResults() {

        // loadResults is also reached from onPostExecute while the progress dialog may still be
        // up, so it is dismissed here first.
        if(dialog!=null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }

        // Declared final so the listener below can map a button's position back to that row's
        // matchid.
        final ArrayList<Results> resultsList = ResultsUtils.getResultsFromInternal();
        if(resultsList!=null && resultsList.size()>0){
            mAdapter = new ResultsAdapter(getActivity().getApplicationContext(), resultsList);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setResultsViewListener(new ResultsAdapter.ResultsViewListener() {
                @Override
                public void onClick(int position) {
                    // Row clicks are not handled
                }

                @Override
                public void onFullScoreBoardBtnClicked(int position) {

                    Intent intent = new Intent(getActivity(), ResultDetails.class);
                    intent.putExtra("selMatchId", resultsList.get(position).matchid);
                    startActivity(intent);

                }
            });
        }
        else if (!resultsDownloaded) {
            // With rows absent and a download already done, no adapter is set and the list stays
            // empty.
            new GetResultsReq("http://scores.example/ILP2018/Services/results.json").execute();

        }



    }

    public class GetResultsReq extends AsyncTask<String, Void, Boolean> {
        String req_url;

        public GetResultsReq(String url){
            req_url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog appears only when a connection exists; offline, doInBackground returns
            // false and the alert is shown instead.
            if(Utils.checkInternetConnection(getActivity())) {
                dialog = new CustomDialog(getActivity());
                dialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean responce = false;
            // The connection is checked again on the worker thread; if it fails, the result stays
            // false and no download is tried.
            if(Utils.checkInternetConnection(getActivity()) && (!req_url.equals("") || !req_url.equals(null)))
            {
                // Saves under "results", the same name ResultsUtils reads, so the reload below
                // sees the new data.
                responce = Utils.downloadFile(req_url, getActivity(), "results");
            }
            return responce;
        }

        @Override
        protected void onPostExecute(Boolean responce) {
            super.onPostExecute(responce);
            // The user may have left the screen during the download.
            if (getActivity() != null) {
                if(responce){
                    resultsDownloaded = true;
                    // Reads the freshly saved file; if it is still empty, resultsDownloaded stops
                    // another request.
                    loadResults();
                }else {
                    showAlert("Oops! Something went wrong. Please try again later");
                }
            }
            // Runs whether or not the fragment is still attached, so the dialog is always
            // dismissed.
            if(dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
