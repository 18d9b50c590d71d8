/*
 * Shows the user's points history in a RecyclerView. onCreate sets up the toolbar and the list,
 * then getPointTableDetails fetches the entries for the stored user ID and attaches a new
 * PointsAdapter once they arrive. The adapter reads the activity's pointsModeArrayList directly,
 * so each bind and count uses the list that the last successful fetch assigned.
 */
package com.jalnovo.sharearide;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovo.sharearide.Model.M;
import com.jalnovo.sharearide.Model.PointsTableModel;
import com.jalnovo.sharearide.WebServices.APIService;
import com.jalnovo.sharearide.WebServices.UserAPI;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PointsTableActivity extends AppCompatActivity {
    RecyclerView recylerPointsTable;
    /**
     * Empty until the fetch succeeds. No adapter is attached before then, so the list starts
     * blank.
     */
    ArrayList<PointsTableModel> pointsModeArrayList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.points_table_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Points Details");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recylerPointsTable = (RecyclerView) findViewById(R.id.recylerPointsTable);
        // Tells RecyclerView that changes to its content do not change its own size.
        recylerPointsTable.setHasFixedSize(true);
        recylerPointsTable.setLayoutManager(new LinearLayoutManager(this));
        getPointTableDetails();
    }

    void getPointTableDetails() {
        M.showLoadingDialog(this);
        UserAPI userAPI = APIService.createService(UserAPI.class);
        // The request is keyed by the ID that M.getID returns for this context; no token is
        // passed.
        userAPI.getPointsTableList(M.getID(this), new retrofit.Callback<List<PointsTableModel>>() {
            @Override
            public void success(List<PointsTableModel> pointsTableModels, Response response) {
                M.hideLoadingDialog();
                // The cast relies on the converter returning an ArrayList.
                pointsModeArrayList = (ArrayList<PointsTableModel>) pointsTableModels;
                recylerPointsTable.setAdapter(new PointsAdapter());
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only the dialog closes. No adapter is set and no message appears, so
                // the list stays empty.
                M.hideLoadingDialog();
            }
        });
    }

    public class PointsRecyclerViewHolders extends RecyclerView.ViewHolder {
        public TextView txtMsg, txtPoints, txtDate;

        public PointsRecyclerViewHolders(View itemView) {
            super(itemView);
            txtMsg = (TextView) itemView.findViewById(R.id.txtMsg);
            txtPoints = (TextView) itemView.findViewById(R.id.txtPoints);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
        }
    }

    class PointsAdapter extends RecyclerView.Adapter<PointsRecyclerViewHolders> {

        @Override
        public PointsRecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the row layout's own layout parameters are not
            // resolved against the RecyclerView.
            View viewT = LayoutInflater.from(parent.getContext()).inflate(R.layout.points_row_item, null);
            return new PointsRecyclerViewHolders(viewT);
        }

        @Override
        public void onBindViewHolder(PointsRecyclerViewHolders holder, int position) {
            holder.txtMsg.setText(pointsModeArrayList.get(position).getMessage());
            holder.txtPoints.setText(pointsModeArrayList.get(position).getPoint_deduct());
            holder.txtDate.setText(pointsModeArrayList.get(position).getDate());
            // A sign of "" or "-" colours the points red; any other sign colours them blue.
            if (pointsModeArrayList.get(position).getSign().equals("") || pointsModeArrayList.get(position).getSign().equals("-")) {
                holder.txtPoints.setTextColor(Color.RED);
            } else {
                holder.txtPoints.setTextColor(Color.BLUE);
            }
        }

        @Override
        public int getItemCount() {
            // Counts the field's current list, which the success callback replaces before it
            // creates this adapter.
            return pointsModeArrayList.size();
        }
    }
}
