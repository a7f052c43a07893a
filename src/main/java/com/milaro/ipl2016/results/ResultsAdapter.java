/*
 * Binds a list of Results models to RecyclerView rows, one row per element, copying date, venue,
 * status, both teams, both scores and man of the match into each row's TextViews. Each view holder
 * turns two kinds of taps into the adapter position and forwards them to one ResultsViewListener:
 * a tap on the whole row and a tap on its full scoreboard button. While no listener is set, taps
 * do nothing. The list is stored by reference, so the caller's list is the one read on every bind
 * and count.
 */
package com.milaro.ipl2016.results;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.milaro.ipl2016.R;
import com.milaro.ipl2016.models.Results;

import java.util.ArrayList;

/**
 * ResultsAdapter displays results list
 */
public class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.ResultsViewHolder>{

    String TAG = ResultsAdapter.class.toString();
    Context mContext;
    private ArrayList<Results>mDataSet;
    private ResultsViewListener mResultsViewListener;

    /**
     * ResultsAdapter constructor
     * @param mContext
     * @param mDataset
     */
    public ResultsAdapter(Context mContext, ArrayList<Results> mDataset) {
        this.mContext = mContext;
        this.mDataSet = mDataset;
    }

    /**
     * This function inflates the list
     * @param parent viewgroup
     * @param viewType of type int
     * @return ResultsViewHolder
     */
    @Override
    public ResultsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout_ attributes declared on the row layout's
        // root element.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.results_row_view, null);
        ResultsViewHolder rcv = new ResultsViewHolder(layoutView);
        return rcv;
    }

    /**
     * Binds the date, venue, match status, teams, scores and man of the match in list view row
     * @param holder ResultsViewHolder
     * @param position in the list
     */
    @Override
    public void onBindViewHolder(ResultsViewHolder holder, int position) {

        // position runs from 0 to getItemCount() - 1, and every field is passed to setText as is,
        // with no formatting.
        Results result = mDataSet.get(position);
        holder.resultDateTxtView.setText(result.date);
        holder.resultVenueTxtView.setText(result.place);
        holder.resultStatusTxtView.setText(result.status);
        holder.resultTeam1TxtView.setText(result.team1);
        holder.resultTeam2TxtView.setText(result.team2);
        holder.resultTeam1ScoreTxtView.setText(result.team1Score);
        holder.resultTeam2ScoreTxtView.setText(result.team2Score);
        holder.resultMomTxtView.setText(result.mom);

    }

    /**
     * return the size of list items
     * @return size of list
     */
    @Override
    public int getItemCount() {
        // The list must be non-null; its size is the number of rows RecyclerView asks to bind.
        return mDataSet.size();
    }

    /**
     * This function used to set the click listener based the click happened in particular list row
     * @param myRecyclerViewListener on click of an item
     */
    public void setResultsViewListener(ResultsViewListener myRecyclerViewListener) {
        // Holders read mResultsViewListener at tap time, so a listener set after the rows exist
        // still receives their clicks.
        this.mResultsViewListener = myRecyclerViewListener;
    }

    /**
     * ResultsViewHolder class holds the views
     */
    class ResultsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * These views are looked up once when the holder is created and reused each time
         * onBindViewHolder rebinds it to another position.
         */
        private TextView resultDateTxtView;
        private TextView resultVenueTxtView;
        private TextView resultStatusTxtView;
        private TextView resultTeam1TxtView;
        private TextView resultTeam2TxtView;
        private TextView resultTeam1ScoreTxtView;
        private TextView resultTeam2ScoreTxtView;
        private TextView resultMomTxtView;
        private Button resultFullScoreBoard;

        public ResultsViewHolder(View itemView) {
            super(itemView);

            resultDateTxtView = (TextView) itemView.findViewById(R.id.resultDateTxtView);
            resultVenueTxtView = (TextView) itemView.findViewById(R.id.resultVenueTxtView);
            resultStatusTxtView = (TextView) itemView.findViewById(R.id.resultStatusTxtView);
            resultTeam1TxtView = (TextView) itemView.findViewById(R.id.resultTeam1TxtView);
            resultTeam2TxtView = (TextView) itemView.findViewById(R.id.resultTeam2TxtView);
            resultTeam1ScoreTxtView = (TextView) itemView.findViewById(R.id.resultTeam1ScoreTxtView);
            resultTeam2ScoreTxtView = (TextView) itemView.findViewById(R.id.resultTeam2ScoreTxtView);
            resultMomTxtView = (TextView) itemView.findViewById(R.id.resultMomTxtView);
            resultFullScoreBoard = (Button) itemView.findViewById(R.id.resultFullScoreBoard);
            resultFullScoreBoard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mResultsViewListener != null) {
                        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the
                        // data is changing, and that value is forwarded unchanged.
                        mResultsViewListener.onFullScoreBoardBtnClicked(getAdapterPosition());
                    }
                }
            });
            // Taps on the row outside the button go to onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mResultsViewListener!=null){
                mResultsViewListener.onClick(getAdapterPosition());
            }
        }
    }

    /**
     * Both methods receive the adapter position of the tapped row, which callers use to index the
     * same list given to the adapter.
     */
    public interface ResultsViewListener {
        void onClick(int position);
        void onFullScoreBoardBtnClicked(int position);
    }
}
