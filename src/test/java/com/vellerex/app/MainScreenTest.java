/*
 * Checks the signed-in screen under Robolectric. Each test signs in through the real screens
 * against the server that StandInSetup starts, then drives the side menu, the dashboard cards and
 * sign out. The expected values come from the data that server returns for the test user, such as
 * company id 10 and five dashboard cards. Background tasks run at once, so the tests call idle to
 * let results and fragment transactions reach the main thread before asserting.
 */
package com.vellerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellerex.app.managers.DataManager;
import com.vellerex.app.managers.SharedPreferencesManager;

import org.junit.Test;

public class MainScreenTest extends StandInSetup {

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * This layout holds one child view per row the card shows, so its child count is the number of
	 * visible rows.
	 */
	private static LinearLayout rows(View card) {
		return (LinearLayout) card.findViewById(R.id.dashboard_section_items_adapter_item_content_layout_content);
	}

	@Test
	public void sideMenuSwitchesSectionsAndMarksTheChosenRow() {
		MainActivity main = signIn();
		// MainActivity picked the first company of the sign-in answer, which has id 10.
		assertEquals(10, DataManager.getInstance().getCurrentCompany().getId());
		assertEquals("Dashboard", main.getActionBar().getTitle());
		assertTrue(main.getFragmentManager().findFragmentById(R.id.main_layout_container) instanceof DashboardFragment);

		ListView menu = (ListView) main.findViewById(R.id.main_listview_side_menu);
		// Position 1 replaces the container's fragment; idle lets the transaction commit so that
		// the title and the fragment have changed.
		menu.performItemClick(null, 1, 0);
		idle();
		assertEquals("Upload Bills", main.getActionBar().getTitle());
		assertTrue(main.getFragmentManager().findFragmentById(R.id.main_layout_container) instanceof UploadBillsFragment);
		// Fresh row views are taken from the adapter; the chosen row uses the selected colour and
		// the other row a different one.
		int selected = main.getResources().getColor(R.color.side_menu_selected_background);
		assertEquals(selected, ((ColorDrawable) menu.getAdapter().getView(1, null, menu).getBackground()).getColor());
		assertTrue(selected != ((ColorDrawable) menu.getAdapter().getView(0, null, menu).getBackground()).getColor());

		menu.performItemClick(null, 0, 0);
		idle();
		assertEquals("Dashboard", main.getActionBar().getTitle());
	}

	@Test
	public void dashboardShowsTheCompanysExpensesAndApprovedBills() {
		MainActivity main = signIn();
		ListView list = (ListView) main.findViewById(R.id.dashboard_listview);
		ListAdapter adapter = list.getAdapter();
		// Two fixed cards plus three account cards make five.
		assertEquals(5, adapter.getCount());

		View total = adapter.getView(0, null, list);
		assertEquals("Total Expenses", text(total, R.id.dashboard_section_items_adapter_item_textview_title));
		// The card total and its first row are both shown with a dollar sign and two decimals.
		assertEquals("$549.50", text(total, R.id.dashboard_section_items_adapter_item_textview_amount));
		assertEquals("$120.50", text(rows(total).getChildAt(0),
				R.id.dashboard_section_items_adapter_item_content_element_textview_text1));

		View bills = adapter.getView(1, null, list);
		assertEquals("2", text(bills, R.id.dashboard_section_items_adapter_item_textview_number));
		// The approved-bills card shows a number and hides its amount, unlike the expenses card.
		assertEquals(View.GONE, bills.findViewById(R.id.dashboard_section_items_adapter_item_textview_amount).getVisibility());
		assertEquals("B-1002", text(rows(bills).getChildAt(1),
				R.id.dashboard_section_items_adapter_item_content_element_textview_text2));

		View office = adapter.getView(3, null, list);
		assertEquals("Office", text(office, R.id.dashboard_section_items_adapter_item_textview_title));
		assertEquals("$287.25", text(office, R.id.dashboard_section_items_adapter_item_textview_amount));
		assertEquals("2026-11-20", text(office, R.id.dashboard_section_items_adapter_item_textview_date));
	}

	@Test
	public void showMoreSwitchesBetweenFiveRowsAndAll() {
		MainActivity main = signIn();
		ListView list = (ListView) main.findViewById(R.id.dashboard_listview);
		View total = list.getAdapter().getView(0, null, list);
		TextView more = (TextView) total.findViewById(R.id.dashboard_section_items_adapter_item_content_textview_show_more);
		// The card holds six rows: it starts with five, the first click shows all six and changes
		// the label, and a second click returns to five.
		assertEquals(5, rows(total).getChildCount());
		assertEquals("Show more", more.getText().toString());
		more.performClick();
		assertEquals(6, rows(total).getChildCount());
		assertEquals("Show less", more.getText().toString());
		more.performClick();
		assertEquals(5, rows(total).getChildCount());
	}

	@Test
	public void signOutForgetsCredentialsAndReturnsToLanding() {
		MainActivity main = signIn();
		((ListView) main.findViewById(R.id.main_listview_side_menu)).performItemClick(null, 2, 0);
		assertNull(SharedPreferencesManager.getUserEmail(main));
		assertTrue(main.isFinishing());
		LandingActivity landing = next(main, LandingActivity.class);
		click(landing, R.id.landing_button_sign_in);
		SignInActivity signIn = next(landing, SignInActivity.class);
		// The email field is empty because sign out cleared the credentials;
		// signInScreenShowsSavedCredentials shows saved ones are filled in.
		assertEquals("", ((EditText) signIn.findViewById(R.id.sign_in_edittext_email)).getText().toString());
	}
}
