/*
 * Hosts the signed-in screen: it makes the user's first company the current one, fills a side menu
 * with three entries and shows the dashboard in the container. Clicks at positions 0 and 1 replace
 * the container's fragment, while position 2 clears the stored credentials and goes back to the
 * landing screen. Each section calls onSectionAttached to set the action-bar title. Sign-in
 * results for the section that arrive at the activity are handed on to the fragment in the
 * container.
 */
package com.vellerex.app;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vellerex.app.adapters.SideMenuItem;
import com.vellerex.app.adapters.SideMenuItemsAdapter;
import com.vellerex.app.managers.DataManager;
import com.vellerex.app.managers.SharedPreferencesManager;
import com.evernote.client.android.q;

import java.util.ArrayList;

/**
 * Main screen: a side menu switching between the Dashboard and Upload Bills, and Sign out
 */
public class MainActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener {

	private SideMenuItemsAdapter sideMenuAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		DataManager dataManager = DataManager.getInstance();
		// Takes index 0 of the companies array, so user info with at least one company must be
		// stored before this screen starts; an empty array throws here.
		dataManager.setCurrentCompany(dataManager.getUserInfo().getCompanies()[0]);

		// The order of these items fixes the positions onItemClick relies on: 0 dashboard, 1
		// upload bills, 2 sign out.
		ArrayList<SideMenuItem> items = new ArrayList<SideMenuItem>();
		items.add(new SideMenuItem(getString(R.string.title_section1), R.drawable.ic_menu_dashboard));
		items.add(new SideMenuItem(getString(R.string.title_section3), R.drawable.ic_menu_upload));
		items.add(new SideMenuItem(getString(R.string.sign_out), R.drawable.ic_menu_sign_out));

		sideMenuAdapter = new SideMenuItemsAdapter(this, items);
		ListView sideMenu = (ListView) findViewById(R.id.main_listview_side_menu);
		sideMenu.setAdapter(sideMenuAdapter);
		sideMenu.setOnItemClickListener(this);

		// On recreation the fragment manager restores the shown section, so a fresh dashboard is
		// added only on first creation.
		if (savedInstanceState == null) {
			showSection(new DashboardFragment());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Sign out returns before the selection is changed, so the menu never marks it as the
		// chosen row.
		if (position == 2) {
			SharedPreferencesManager.deleteUserCredentials(this);
			startActivity(new Intent(this, LandingActivity.class));
			finish();
			return;
		}
		sideMenuAdapter.setCurrentSelected(position);
		sideMenuAdapter.notifyDataSetChanged();
		// Any position that reaches here other than 0 is 1, which opens upload bills; a new
		// fragment is made on every click, even for the section already shown.
		showSection(position == 0 ? new DashboardFragment() : new UploadBillsFragment());
	}

	private void showSection(Fragment fragment) {
		getFragmentManager().beginTransaction().replace(R.id.main_layout_container, fragment).commit();
	}

	public void onSectionAttached(String title) {
		getActionBar().setTitle(title);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Evernote's sign-in is started from the activity, so its result is handed on to the section
		if (requestCode == q.REQUEST_CODE_LOGIN) {
			// The result goes to whatever fragment currently fills the container.
			getFragmentManager().findFragmentById(R.id.main_layout_container).onActivityResult(requestCode, resultCode, data);
		}
	}
}
