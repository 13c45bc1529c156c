/*
 * Lists posts for one menu category and, when it has children, offers a drawer of subcategories.
 * newInstance packs the parent item, its slug and its request params into the arguments, and
 * onViewCreated reads them back. Clicking the already selected tab again toggles the drawer.
 * Choosing a subcategory rebuilds the params and reloads the list through initWithParams. Tapping
 * the scrim closes the drawer.
 */
package com.pk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.synevo.util.Animations;
import com.synevo.util.PapyrusUtil;
import com.pk.R;
import com.pk.data.model.MenuItem;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.adapter.SubcategoryAdapter;
import com.pk.util.WrapContentLinearLayoutManager;

public class CategoryPostsListFragment extends PostsListFragment implements SubcategoryAdapter.Callback {

    @BindView(R.id.scrim)
    View scrim;
    @BindView(R.id.drawer_subcategories)
    View subcategoriesDrawer;
    @BindView(R.id.recycler_subcategories)
    RecyclerView subcategoryRecycler;


    String categoryName;
    /**
     * Tracks whether the drawer is shown so that a tab reclick can flip it; setDrawerOpen is the
     * only place it is written.
     */
    boolean drawerOpen;
    MenuItem parent;

    public static CategoryPostsListFragment newInstance(MenuItem parent) {
        Bundle args = new Bundle();
        args.putParcelable("parent", parent);
        args.putString("categorySlug", parent.slug);
        // The same "PARAMS_BUILDER" key is overwritten by onCategoryChanged when a subcategory is
        // picked.
        args.putParcelable("PARAMS_BUILDER", new ParamsBuilder().setMenuItems(parent));

        CategoryPostsListFragment fragment = new CategoryPostsListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_category_posts;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        parent = getArguments().getParcelable("parent");
        categorySlug = getArguments().getString("categorySlug");
        categoryName = parent.title;

        // The subcategory recycler is set up only when the parent has children; without them the
        // drawer holds nothing.
        if (!PapyrusUtil.isEmpty(parent.children)) {
            subcategoryRecycler.setLayoutManager(new WrapContentLinearLayoutManager(view.getContext()).makeWrap(true));
            subcategoryRecycler.setAdapter(new SubcategoryAdapter(parent, this));
        }
    }

    @Override
    public void onNoStories() {
        messageView.bindNoStories(categoryName);
    }

    @Override
    public void onTabClicked(boolean isReclick) {
        // The drawer toggles only on a reclick of this tab, and only when the parent has
        // subcategories.
        if (isReclick && !PapyrusUtil.isEmpty(parent.children)) {
            setDrawerOpen(!drawerOpen);
        }
    }

    private void setDrawerOpen(boolean open) {

        if (open) {
            drawerOpen = true;
            Animations.fadeIn(scrim);
            Animations.slideInTop(subcategoriesDrawer);
        } else {
            drawerOpen = false;
            Animations.fadeOut(scrim);
            Animations.slideOffTop(subcategoriesDrawer);
        }

        // A CarrettedTab is told the new state so that it can mirror whether the drawer is open.
        if (tab != null && tab instanceof MoreNewsFragment.CarrettedTab) ((MoreNewsFragment.CarrettedTab) tab).setDrawerOpen(open);
    }

    @Override
    public void onCategoryChanged(MenuItem item) {
        // Slug and name are updated first, so a later onNoStories names the subcategory rather
        // than the parent.
        categorySlug = item.slug;
        categoryName = item.title;

        ParamsBuilder params = new ParamsBuilder().setMenuItems(item);
        // Writes the new params back into the arguments, so they describe the chosen subcategory
        // rather than the parent.
        getArguments().putParcelable("PARAMS_BUILDER", params);
        initWithParams(params);
    }

    @Override
    @OnClick(R.id.scrim)
    public void closeDrawer() {
        setDrawerOpen(false);
    }
}
