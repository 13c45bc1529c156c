/*
 * Shows breaking news items passed in through the hosting activity's intent. A single item opens
 * straight in BreakingNewsPostActivity at index 0. Two or more are listed in a recycler with
 * vertical dividers.
 */
package com.pk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synevo.ui.fragment.PapyrusFragment;
import com.pk.R;
import com.pk.ui.activity.BreakingNewsPostActivity;
import com.pk.ui.adapter.BreakingNewsAdapter;
import com.pk.util.WrapContentLinearLayoutManager;

import java.util.ArrayList;

public class BreakingNewsFragment extends PapyrusFragment {

    private BreakingNewsAdapter mAdapter;

    /**
     * The intent extra key under which the hosting activity must supply the parcelable list.
     */
    public static final String KEY_LIST = "BREAKING_LIST";

    @BindView(R.id.recycler) RecyclerView mRecyclerView;


    public static BreakingNewsFragment newInstance(){
        return new BreakingNewsFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_breaking_news;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        // No null check follows: the extra must be present, because list.size() is called on it
        // directly.
        ArrayList list = getActivity().getIntent().getParcelableArrayListExtra(KEY_LIST);

        // With exactly one item the recycler gets no layout manager or adapter and stays empty.
        if (list.size() == 1){
            BreakingNewsPostActivity.launch(list, 0);
        } else {

            mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
            mRecyclerView.addItemDecoration(dividerItemDecoration);
            mAdapter = new BreakingNewsAdapter(list);
            mRecyclerView.setAdapter(mAdapter);
        }

    }

}
