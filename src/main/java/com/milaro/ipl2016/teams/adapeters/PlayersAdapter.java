/*
 * Feeds a list of Players into a RecyclerView, one row per entry. onCreateViewHolder inflates the
 * player-details layout, and the holder looks up its text and image views once. onBindViewHolder
 * then fills those views from the entry at the row's position and picks a role icon from the role
 * text. The constructor keeps the caller's list by reference, so row count and content follow that
 * list. Row taps are passed, with the adapter position, to whatever listener was set through
 * setMyRecyclerViewListener; while none is set, taps do nothing.
 */
package com.milaro.ipl2016.teams.adapeters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milaro.ipl2016.R;
import com.milaro.ipl2016.models.Players;

import java.util.ArrayList;
import java.util.List;

public class PlayersAdapter extends RecyclerView.Adapter<PlayersAdapter.RVViewHolder> {

    /**
     * The initial empty list is replaced in the constructor, and getItemCount reports the size of
     * whichever list is held.
     */
    private List<Players> playersObj = new ArrayList<Players>();
    private MyRecyclerViewListener myRecyclerViewListener;
    Context context;


    public PlayersAdapter(Context context, ArrayList<Players> data) {
        this.playersObj = data;
        this.context = context;
    }

    @Override
    public RVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the RecyclerView does not supply layout parameters
        // for the root of this layout.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_playerdetails, null);
        RVViewHolder rcv = new RVViewHolder(layoutView);
        return rcv;

    }

    @Override
    public void onBindViewHolder(RVViewHolder holder, int position) {
        Players playerDetails = playersObj.get(position);


        holder.playerName.setText(playerDetails.pName);
        holder.playerRole.setText(playerDetails.pType);
        holder.playerBats.setText(playerDetails.bats);
        holder.playerBowls.setText(playerDetails.bowls);
        holder.playerNationality.setText(playerDetails.country);

        // The checks run in order and the first match wins, all case-sensitive. For example,
        // "Bowling All-rounder" does not contain "Bowler", so it falls to the all-rounder icon.
        // Keeper roles reuse the batsman icon, and any text matching nothing gets no_image.
        if (playerDetails.pType.contains("Bowler")) {
            holder.playerRoleImg.setImageResource(R.drawable.bowler);
        } else if (playerDetails.pType.contains("All-rounder") || playerDetails.pType.contains("All")) {
            holder.playerRoleImg.setImageResource(R.drawable.allrounder);
        } else if (playerDetails.pType.contains("wicketkeeper") || playerDetails.pType.contains("keeper")) {
            holder.playerRoleImg.setImageResource(R.drawable.batsman);
        } else if (playerDetails.pType.contains("Batsman")) {
            holder.playerRoleImg.setImageResource(R.drawable.batsman);
        } else {
            holder.playerRoleImg.setImageResource(R.drawable.no_image);
        }


    }

    @Override
    public int getItemCount() {
        return playersObj.size();
    }



    /**
     * Caches the row's views so binding does not search the layout again, and forwards taps on the
     * row to the adapter's listener.
     */
    class RVViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView playerName, playerRole, playerBats, playerBowls, playerNationality, country;
        private ImageView playerRoleImg;

        public RVViewHolder(View itemView) {
            super(itemView);
            playerName = (TextView) itemView.findViewById(R.id.playerdetails_playername);
            playerRole = (TextView) itemView.findViewById(R.id.playerdetails_role);
            playerBats = (TextView) itemView.findViewById(R.id.playerdetails_bats);
            playerBowls = (TextView) itemView.findViewById(R.id.playerdetails_bowls);
            playerNationality = (TextView) itemView.findViewById(R.id.playerdetails_nationality);
            playerRoleImg = (ImageView) itemView.findViewById(R.id.playerRoleImg);


            // The whole row is the click target, not a single child view.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The listener field is read at tap time, so a listener set after rows were bound
            // still receives their taps.
            if (myRecyclerViewListener != null) {
                myRecyclerViewListener.onClick(getAdapterPosition());
            }
        }
    }

    public void setMyRecyclerViewListener(MyRecyclerViewListener recyclerViewListener) {
        this.myRecyclerViewListener = recyclerViewListener;
    }

    /**
     * Receives the adapter position of a tapped row.
     */
    public interface MyRecyclerViewListener {
        public void onClick(int position);
    }
}
