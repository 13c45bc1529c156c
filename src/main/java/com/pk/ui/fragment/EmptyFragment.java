/*
 * Shows the name passed to newInstance in a label. Tapping the label pushes another EmptyFragment,
 * whose name is built from the current child back stack count.
 */
package com.pk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.synevo.ui.fragment.PapyrusToolbarFragment;
import com.pk.R;

public class EmptyFragment extends PapyrusToolbarFragment {
    public static EmptyFragment newInstance(String name) {
        Bundle  bundle = new Bundle();
        bundle.putString("name", name);

        EmptyFragment fragment = new EmptyFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.empty;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.label_empty)).setText(getArguments().getString("name"));
        view.findViewById(R.id.label_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no child back stack entries, the new fragment is labelled "Frag with
                // backstack 0".
                addContentToBackstack(newInstance(String.format("Frag with backstack %d", getChildFragmentManager().getBackStackEntryCount())));
            }
        });
    }
}
