package com.az60.landalia.activities.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The address list and its add, edit and delete screen (NewAddressActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyAddressActivityTest {
	/**
	 * Built anew in each setUp; the tests pause, stop and restart it around the edit screen.
	 */
	private ActivityController<MyAddressActivity> list;

	@Before
	public void setUp() {
		AppHarness.startServer();
		AppHarness.login();
		// Clears one started intent, if any, before the list is built, so that opened() reads the
		// intent this screen starts.
		AppHarness.nextStarted();
		list = Robolectric.buildActivity(MyAddressActivity.class).setup();
		assertTrue(AppHarness.waitFor(() -> rows() == 1, 10000));
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	private ListView listView() {
		return (ListView) list.get().findViewById(R.id.myaddress_lv);
	}

	private int rows() {
		// Counts 0 while no adapter is set, that is, before the first answer arrives.
		return listView().getAdapter() == null ? 0 : listView().getAdapter().getCount();
	}

	/** Opens NewAddressActivity the way the list asks for it (the add button, or a tap on a row). */
	private NewAddressActivity opened() {
		Intent next = AppHarness.nextStarted();
		assertEquals(NewAddressActivity.class.getName(), next.getComponent().getClassName());
		// The list is paused and stopped before the new screen launches, in the order Android
		// uses, so that the restart in saveAndBack goes through its reload.
		list.pause().stop();
		return AppHarness.launch(next);
	}

	/** Saves, waits for the screen to close and goes back to the list, which reloads. */
	private void saveAndBack(NewAddressActivity e, int id, String toast) {
		e.findViewById(id).performClick();
		assertTrue(AppHarness.waitFor(e::isFinishing, 10000));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		list.restart().start().resume();
	}

	private static void type(NewAddressActivity e, int id, String text) {
		((EditText) e.findViewById(id)).setText(text);
	}

	/** Picks a province, city and district by tapping their rows in the picker. */
	private static void pick(NewAddressActivity e, int province, int city, int district) {
		e.findViewById(R.id.new_address_choose_ssq).performClick();
		int[] lists = { R.id.area_province_lv, R.id.area_city_lv, R.id.area_district_lv };
		int[] rows = { province, city, district };
		// Province, then city, then district, in the order a user taps them; each tap goes to the
		// row view the list's adapter builds.
		for (int i = 0; i < 3; i++) {
			ListView l = (ListView) e.findViewById(lists[i]);
			l.getAdapter().getView(rows[i], null, l).performClick();
		}
	}

	@Test
	public void addAnAddressWithThePicker() {
		list.get().findViewById(R.id.myaddress_add_new).performClick();
		NewAddressActivity e = opened();
		type(e, R.id.new_address_name, "李新");
		type(e, R.id.new_address_telno, "13900000002");
		type(e, R.id.new_address_zipcode, "518000");
		e.findViewById(R.id.new_address_footer_save).performClick();
		// Name, phone and zip code alone are refused, since no area or detail is set yet.
		assertEquals("请您填写完整地址", ShadowToast.getTextOfLatestToast());
		pick(e, 0, 1, 1);
		// Rows 0, 1 and 1 of the three lists give this area, joined with spaces; the list row
		// later shows it without them.
		assertEquals("广东省 深圳市 南山区", ((TextView) e.findViewById(R.id.new_address_ssq)).getText().toString());
		type(e, R.id.new_address_detail, "科技园1号");
		saveAndBack(e, R.id.new_address_footer_save, "新建地址成功！");
		assertTrue(AppHarness.waitFor(() -> rows() == 2, 10000));
		String shown = AppHarness.shownTexts(listView());
		assertTrue(shown, shown.contains("李新") && shown.contains("广东省深圳市南山区科技园1号"));
	}

	@Test
	public void editAnAddress() {
		listView().performItemClick(null, 0, 0);
		NewAddressActivity e = opened();
		assertEquals("张演示", ((EditText) e.findViewById(R.id.new_address_name)).getText().toString());
		e.findViewById(R.id.new_address_footer_save).performClick();
		// Saving the address as it was loaded, with no field changed, is refused with its own
		// toast.
		assertEquals("没有任何修改", ShadowToast.getTextOfLatestToast());
		type(e, R.id.new_address_name, "张改名");
		saveAndBack(e, R.id.new_address_footer_save, "修改地址成功！");
		assertTrue(AppHarness.waitFor(() -> AppHarness.shownTexts(listView()).contains("张改名"), 10000));
		// Still one row: the edit replaced the address rather than adding a second one.
		assertEquals(1, rows());
	}

	@Test
	public void deleteAnAddress() {
		listView().performItemClick(null, 0, 0);
		saveAndBack(opened(), R.id.new_address_footer_del, "删除地址成功！");
		assertTrue(AppHarness.waitFor(() -> rows() == 0, 10000));
		// With the last address gone, the list reports the empty state in a toast.
		assertEquals("用户收获地址为空！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBlankFieldStopsTheSaveAfterAWrongPhone() {
		listView().performItemClick(null, 0, 0);
		NewAddressActivity e = opened();
		type(e, R.id.new_address_name, "张改名");
		type(e, R.id.new_address_telno, "1390000");
		e.findViewById(R.id.new_address_footer_save).performClick();
		// A 7-digit phone is refused first.
		assertEquals("手机号码必须是11位", ShadowToast.getTextOfLatestToast());
		type(e, R.id.new_address_detail, "");
		e.findViewById(R.id.new_address_footer_save).performClick();
		assertEquals("请您填写完整地址", ShadowToast.getTextOfLatestToast());
		// Gives any save still on its way time to finish; the screen still open and the same toast
		// show that none went through.
		AppHarness.settle(1000);
		assertFalse(e.isFinishing());
		assertEquals("请您填写完整地址", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAreaListSetWithoutASelectionHighlightsNoRow() {
		list.get().findViewById(R.id.myaddress_add_new).performClick();
		NewAddressActivity e = opened();
		e.findViewById(R.id.new_address_choose_ssq).performClick();
		ListView cities = (ListView) e.findViewById(R.id.area_city_lv);
		// The first city row is red, marking the city chosen when the picker opens.
		assertEquals(Color.RED, ((TextView) e.cityAdapter.getView(0, null, cities)).getCurrentTextColor());
		// Passing -1 as the chosen index marks no row, so the same row turns black.
		e.cityAdapter.setAreas(-1, e.cities);
		assertEquals(Color.BLACK, ((TextView) e.cityAdapter.getView(0, null, cities)).getCurrentTextColor());
	}
}
