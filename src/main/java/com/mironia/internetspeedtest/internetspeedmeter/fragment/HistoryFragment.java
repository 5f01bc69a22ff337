/*
 * Lists the saved speed-test history by loading every record through DataBaseHelper when the view
 * is created and handing that list to a DataAdapter inside a vertical RecyclerView. The records
 * are read only in onCreateView, so entries saved later appear only when the view is created
 * again.
 */
package com.mironia.internetspeedtest.internetspeedmeter.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mironia.internetspeedtest.internetspeedmeter.R;
import com.mironia.internetspeedtest.internetspeedmeter.adapter.DataAdapter;
import com.mironia.internetspeedtest.internetspeedmeter.utils.DataBaseHelper;
import com.mironia.internetspeedtest.internetspeedmeter.utils.HistoryModel;

import java.util.ArrayList;

public class HistoryFragment extends Fragment {
    Context context;
    Activity activity;
    RecyclerView recyclerview_data;
    ArrayList<HistoryModel>modelArrayList;
    DataBaseHelper mDataBaseHelper;
    DataAdapter dataAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        context = getContext();
        activity = getActivity();
        // The database result, which the adapter then holds and edits in place on delete.
        mDataBaseHelper=new DataBaseHelper(activity);
        modelArrayList=mDataBaseHelper.get_history();
        recyclerview_data=view.findViewById(R.id.recyclerview_data );

        // Declares that the RecyclerView's own size does not depend on its contents, so data
        // changes after a delete do not re-measure it.
        recyclerview_data.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview_data.setLayoutManager(linearLayoutManager);

        // The adapter uses the activity for its database helper, the delete dialog, the
        // interstitial ad and launching DetailActivity.
        dataAdapter=new DataAdapter(getActivity(),modelArrayList);
        recyclerview_data.setAdapter(dataAdapter);


        return view;
    }
}
