/*
 * Binds a list of Schedules entries to card rows in a RecyclerView and passes taps back to the
 * owner. onCreateViewHolder inflates a card, and RVViewHolder looks up its views and attaches the
 * click handlers. onBindViewHolder then fills those views from the entry at the given position. A
 * tap on the whole card, the fav icon or the vote button becomes the row's adapter position, which
 * goes to the MyRecyclerViewListener set through setMyRecyclerViewListener, if one is set.
 */
package com.milaro.ipl2016.schedules;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.milaro.ipl2016.R;
import com.milaro.ipl2016.models.Schedules;
import com.milaro.ipl2016.utils.Utils;

import java.util.ArrayList;

public class SchedulesAdapter extends RecyclerView.Adapter<SchedulesAdapter.RVViewHolder> {
    String TAG = SchedulesAdapter.class.toString();
    /**
     * Optional callback. Every click handler checks it for null, so taps made before
     * setMyRecyclerViewListener is called are ignored.
     */
    private MyRecyclerViewListener myRecyclerViewListener;
    Context mContext;
    /**
     * The backing list, held as the reference passed to the constructor. getItemCount and
     * onBindViewHolder read it directly.
     */
    private ArrayList<Schedules> mDataset;

    /**
     * Looks up every child view once per inflated card, so rebinding a recycled card only sets
     * values.
     */
    class RVViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CardView card_view;
        private TextView date;
        private TextView match_count;
        private TextView team1;
        private ImageView team1_imgView;
        private TextView team2;
        private ImageView team2_imgView;
        private ImageView teamFavIcon;
        private TextView time;
        private TextView venue;
        private TextView venue_place;
        private Button voteBtn;

        public RVViewHolder(View itemView) {
            super(itemView);
            this.card_view = (CardView) itemView.findViewById(R.id.card_view);
            this.date = (TextView) itemView.findViewById(R.id.date);
            this.team1 = (TextView) itemView.findViewById(R.id.team1);
            this.team2 = (TextView) itemView.findViewById(R.id.team2);
            this.match_count = (TextView) itemView.findViewById(R.id.match_count);
            this.team1_imgView = (ImageView) itemView.findViewById(R.id.team1_imgView);
            this.team2_imgView = (ImageView) itemView.findViewById(R.id.team2_imgView);
            this.teamFavIcon = (ImageView) itemView.findViewById(R.id.teamFavIcon);
            this.venue = (TextView) itemView.findViewById(R.id.venue);
            this.venue_place = (TextView) itemView.findViewById(R.id.venue_place);
            this.time = (TextView) itemView.findViewById(R.id.timeTxtView);
            this.voteBtn = (Button) itemView.findViewById(R.id.voteBtn);
            // The position is read when the tap happens rather than at bind time, so it matches
            // the adapter's current data. It is RecyclerView.NO_POSITION (-1) when the holder has
            // no position.
            this.teamFavIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (SchedulesAdapter.this.myRecyclerViewListener != null) {
                        SchedulesAdapter.this.myRecyclerViewListener.onAlaramAdd(RVViewHolder.this.getAdapterPosition());
                    }
                }
            });
            this.voteBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (SchedulesAdapter.this.myRecyclerViewListener != null) {
                        SchedulesAdapter.this.myRecyclerViewListener.onVoteBtnClicked(RVViewHolder.this.getAdapterPosition());
                    }
                }
            });
            // The card itself uses this holder's onClick, while the icon and the button have their
            // own handlers above.
            itemView.setOnClickListener(this);
        }

        public void onClick(View v) {
            if (SchedulesAdapter.this.myRecyclerViewListener != null) {
                SchedulesAdapter.this.myRecyclerViewListener.onClick(getAdapterPosition());
            }
        }
    }

    /**
     * Each callback receives the tapped row's adapter position, which the owner uses to index the
     * same list it gave the adapter.
     */
    public interface MyRecyclerViewListener {
        void onAlaramAdd(int i);

        void onClick(int i);

        void onVoteBtnClicked(int i);
    }

    public SchedulesAdapter(Context mContext, ArrayList<Schedules> myDataset) {
        this.mContext = mContext;
        this.mDataset = myDataset;
    }

    public RVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedules_card_view, null);
        RVViewHolder rcv = new RVViewHolder(layoutView);
        return rcv;
    }

    public void onBindViewHolder(RVViewHolder holder, int position) {
        Schedules scheduleDetails = this.mDataset.get(position);
        // A failure while loading the images is only logged, so the text fields below are still
        // filled.
        try {
            Utils.setBitmapFromServer(holder.team1_imgView, scheduleDetails.team1Img, scheduleDetails.team1);
            Utils.setBitmapFromServer(holder.team2_imgView, scheduleDetails.team2Img, scheduleDetails.team2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.team1.setText(scheduleDetails.team1);
        holder.team2.setText(scheduleDetails.team2);
        holder.date.setText(scheduleDetails.date);
        holder.match_count.setText(scheduleDetails.matchName);
        // place is read as "venue, city": "Stadium, City" gives venue "Stadium" and venue_place
        // "City". With no comma, index 1 throws after venue already holds the whole trimmed text,
        // and the catch clears venue_place.
        try {
            holder.venue.setText(scheduleDetails.place.split(",")[0].trim());
            holder.venue_place.setText(scheduleDetails.place.split(",")[1].trim());
        } catch (Exception e) {
            e.printStackTrace();
            holder.venue_place.setText("");
        }
        // The stored time is shown as it is, with " (IST)" appended.
        holder.time.setText(scheduleDetails.time + " (IST)");
    }

    public int getItemCount() {
        return this.mDataset.size();
    }

    public void setMyRecyclerViewListener(MyRecyclerViewListener myRecyclerViewListener) {
        this.myRecyclerViewListener = myRecyclerViewListener;
    }
}
