package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.landalia.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The circle tab: categories and the user's groups from getCircleIndex, the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class CircleHomeFragmentTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	@Test
	public void showsCategoriesAndGroupsAndSignsIn() {
		AppHarness.login();
		MainActivity.selectedTab = 2;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView recommend = (ListView) main.findViewById(R.id.circle_lv_recomand);
		ListView groups = (ListView) main.findViewById(R.id.circle_lv);
		assertTrue(AppHarness.waitFor(() -> recommend.getAdapter() != null && groups.getAdapter() != null, 10000));
		assertEquals(3, recommend.getAdapter().getCount());
		// demo is in groups 1, 3 and 5
		assertEquals(3, groups.getAdapter().getCount());
		String shown = AppHarness.shownTexts(main.getWindow().getDecorView());
		assertTrue(shown, shown.contains("生活") && shown.contains("穿搭分享") && shown.contains("键盘控"));

		TextView signIn = (TextView) main.findViewById(R.id.title_right);
		signIn.performClick();
		assertTrue(AppHarness.waitFor(() -> "已签到".contentEquals(signIn.getText()), 10000));
	}
}
