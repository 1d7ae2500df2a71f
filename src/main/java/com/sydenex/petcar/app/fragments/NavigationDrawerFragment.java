/*
 * Hosts the drawer panel of the main page. onCreateView inflates the layout and hands it to a
 * DrawerController, which also gets a reference back to this fragment. The activity must call
 * setUp with the fragment's container id and its DrawerLayout before it calls isDrawerOpen,
 * openDrawer or closeDrawer, because each of these acts on that container view. initView refreshes
 * the header according to the login state.
 */
package com.sydenex.petcar.app.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.controller.DrawerController;
import com.sydenex.petcar.app.helper.LoginHelper;

/**
 * The drawer panel of the main page; DrawerController fills it and handles its rows.
 */
public class NavigationDrawerFragment extends Fragment {

    private DrawerController mDrawerController = null;
    private DrawerLayout mDrawerLayout = null;
    /** The drawer view inside mDrawerLayout: this fragment's container. */
    private View mFragmentContainerView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mDrawerController = new DrawerController(getActivity(), rootView);
        mDrawerController.setNavigationDrawer(this);
        return rootView;
    }

    /**
     * @param fragmentId the id of this fragment's view in the activity layout
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // getActivity returns null until the fragment is attached, so setUp must be called after
        // attachment.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
    }

    public boolean isDrawerOpen() {
        // Before setUp, both fields are null and this throws NullPointerException.
        return mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    /**
     * Shows the current user again; a guest gets an empty header.
     */
    public void initView() {
        if (LoginHelper.getInstance().isLogin()) {
            // For a logged-in user the controller fills the header, and the guest reset below is
            // skipped.
            mDrawerController.initView();
            return;
        }
        // getView is non-null only between onCreateView and onDestroyView, so call this only while
        // the view exists.
        View rootView = getView();
        ((ImageView) rootView.findViewById(R.id.avatar_iv)).setImageResource(R.drawable.default_avatar);
        ((TextView) rootView.findViewById(R.id.nickname_tv)).setText("");
        ((TextView) rootView.findViewById(R.id.balance_tv)).setText("");
        // Sets the header background back to the plain color resource.
        rootView.findViewById(R.id.background_rl).setBackgroundResource(R.color.drawer_header_bg);
    }

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }
}
