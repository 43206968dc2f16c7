package com.vellerex.app;

import android.app.Fragment;

/**
 * Fragment that shows its progress through the activity's dialog
 */
public class BaseFragment extends Fragment {

	/**
	 * The host activity must extend BaseActionBarActivity, or this cast throws ClassCastException;
	 * before attach getActivity() is null.
	 */
	public void showProgressDialog() {
		((BaseActionBarActivity) getActivity()).showProgressDialog();
	}

	public void hideProgressDialog() {
		((BaseActionBarActivity) getActivity()).hideProgressDialog();
	}
}
