/*
 * Fetches the current company's dashboard from the server and shows it as a list of section cards.
 * onCreateView inflates the list, shows the shared progress dialog and starts a GET request with
 * the company id as its only parameter. The answer comes back through onServerRequestFinished,
 * which hides the dialog, parses the JSON into a DashboardResponse and builds one card for total
 * expenses, one for approved bills and one per account before installing the adapter. A current
 * company must be set before the view is created, which MainActivity does in its onCreate before
 * showing this fragment.
 */
package com.vellerex.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vellerex.app.adapters.DashboardSectionItem;
import com.vellerex.app.adapters.DashboardSectionItemsAdapter;
import com.vellerex.app.common.Common;
import com.vellerex.app.managers.DataManager;
import com.vellerex.app.requestObjects.Account;
import com.vellerex.app.requestObjects.BillsApproved;
import com.vellerex.app.requestObjects.DashboardResponse;
import com.vellerex.app.requestObjects.TotalExpenses;
import com.vellerex.app.serverCommunication.RequestType;
import com.vellerex.app.serverCommunication.ServerCommunication;
import com.vellerex.app.serverCommunication.ServerMethod;
import com.vellerex.app.serverCommunication.ServerResponse;
import com.vellerex.app.serverCommunication.ServerResponseNotifier;

import java.util.ArrayList;

/**
 * Implements the Dashboard view: the current company's expenses and approved bills
 */
public class DashboardFragment extends BaseFragment implements ServerResponseNotifier {

	/**
	 * Assigned in onCreateView before the request starts and filled in later by the response
	 * callback.
	 */
	private ListView listView;

	@Override
	public void onAttach(Activity activity) {
		// Reports this section's title so the main screen's action bar shows it; the cast means
		// the host must be MainActivity.
		super.onAttach(activity);
		((MainActivity) activity).onSectionAttached(getString(R.string.title_section1));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout's root is the ListView itself, so the inflated view is cast and returned as
		// the fragment's view.
		listView = (ListView) inflater.inflate(R.layout.fragment_dashboard, container, false);

		showProgressDialog();
		Object[] params = new Object[] { DataManager.getInstance().getCurrentCompany().getId() };
		new ServerCommunication(getActivity(), this, ServerMethod.DASHBOARD, params, RequestType.GET, null).execute();

		return listView;
	}

	@Override
	public void onServerRequestFinished(ServerResponse serverResponse) {
		hideProgressDialog();

		// On a failed response the dialog is still hidden, but the list gets no adapter and stays
		// empty.
		if (serverResponse.isSuccessfuly()) {
			DashboardResponse dashboard = Common.getObjectFromJson(serverResponse.getResponseString(), DashboardResponse.class);
			ArrayList<DashboardSectionItem> sections = new ArrayList<DashboardSectionItem>();

			TotalExpenses totalExpenses = dashboard.getTotalExpenses();
			// The fourth argument is 1 for total expenses and for each account, but 2 for approved
			// bills.
			sections.add(new DashboardSectionItem("Total Expenses", totalExpenses.getDate(), totalExpenses.getTotal(), 1,
					totalExpenses.getExpenses()));
			BillsApproved billsApproved = dashboard.getBillsApproved();
			sections.add(new DashboardSectionItem("Bills Approved", billsApproved.getDate(), billsApproved.getTotal(), 2,
					billsApproved.getBills()));
			// Account cards follow the two fixed cards in the order the server sends them, so
			// three accounts give five cards in all.
			for (Account account : dashboard.getAccounts()) {
				sections.add(new DashboardSectionItem(account.getName(), account.getDate(), account.getTotal(), 1,
						account.getAccounts()));
			}

			listView.setAdapter(new DashboardSectionItemsAdapter(getActivity(), sections));
		}
	}
}
