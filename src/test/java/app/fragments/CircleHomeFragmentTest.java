/*
 * Tests the circle tab and its data types. One test logs in, opens MainActivity on the circle tab,
 * checks the category and group lists, and signs in. Another checks that a reused group row clears
 * image slots the new post does not fill. A third round-trips a CircleCategory with its groups
 * through a Parcel. The last points the API at a path that answers with something other than JSON
 * and checks that the loading dialog closes while the activity stays open.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.CircleGroupAdapter;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.entities.CircleCategory;
import com.az60.landalia.entities.CircleGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landalia.activities.MainActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
		// Set before the activity is built so that it opens on the circle tab.
		MainActivity.selectedTab = 2;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView recommend = (ListView) main.findViewById(R.id.circle_lv_recomand);
		ListView groups = (ListView) main.findViewById(R.id.circle_lv);
		assertTrue(AppHarness.waitFor(() -> recommend.getAdapter() != null && groups.getAdapter() != null, 10000));
		// Three recommended categories come from the server's seed data.
		assertEquals(3, recommend.getAdapter().getCount());
		// demo is in groups 1, 3 and 5
		assertEquals(3, groups.getAdapter().getCount());
		String shown = AppHarness.shownTexts(main.getWindow().getDecorView());
		assertTrue(shown, shown.contains("生活") && shown.contains("穿搭分享") && shown.contains("键盘控"));

		TextView signIn = (TextView) main.findViewById(R.id.title_right);
		signIn.performClick();
		// contentEquals is used because getText returns a CharSequence, which need not be a
		// String.
		assertTrue(AppHarness.waitFor(() -> "已签到".contentEquals(signIn.getText()), 10000));
	}

	/** A group with one post of n images, as the server sends it. */
	private static String group(String name, int n) {
		// The image URL comes from the API URL property with "/App/" swapped for "/img/p" plus the
		// name. For example, name "six" and i 0 give a URL ending in "/img/psix0.png", so each
		// group gets distinct files.
		String img = System.getProperty("mall.api.url").replace("/App/", "/img/p" + name);
		String imgs = "";
		for (int i = 0; i < n; i++) {
			// A comma is added only before the second and later entries.
			imgs += (i > 0 ? "," : "") + "{\"imgUrl\":\"" + img + i + ".png\"}";
		}
		return "{\"groupId\":1,\"groupName\":\"" + name + "\",\"numberOfGroup\":2,\"posts\":[{\"postId\":1,\"content\":\"c\","
				+ "\"browserTimes\":1,\"replyTimes\":0,\"createTime\":\"1700000000000\",\"imgs\":[" + imgs + "]}]}";
	}

	@Test
	public void groupRowsShowAtMostFiveImagesAndNoOldOnes() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Two groups: the first has one post with six images, the second one post with one image.
		ArrayList<CircleGroup> groups = new Gson().fromJson("[" + group("six", 6) + "," + group("one", 1) + "]",
				new TypeToken<ArrayList<CircleGroup>>() {}.getType());
		CircleGroupAdapter adapter = new CircleGroupAdapter(host, groups, host, null, null);
		ListView list = new ListView(host);
		View row = adapter.getView(0, null, list);
		int[] slots = { R.id.circle_home_lv_item_small_group_fragment_item_img01, R.id.circle_home_lv_item_small_group_fragment_item_img02,
				R.id.circle_home_lv_item_small_group_fragment_item_img03, R.id.circle_home_lv_item_small_group_fragment_item_img04,
				R.id.circle_home_lv_item_small_group_fragment_item_img05 };
		// The row has five slots, so the fifth slot getting a drawable means the first post filled
		// all of them.
		assertTrue(AppHarness.waitFor(() -> ((ImageView) row.findViewById(slots[4])).getDrawable() != null, 10000));
		// the row is used again for a post with one image
		assertTrue(row == adapter.getView(1, row, list));
		// Gives late loads from the first bind time to land before checking that slots 1 to 4 were
		// cleared.
		AppHarness.settle(500);
		assertNotNull(((ImageView) row.findViewById(slots[0])).getDrawable());
		for (int i = 1; i < 5; i++) {
			assertNull("slot " + i, ((ImageView) row.findViewById(slots[i])).getDrawable());
		}
	}

	@Test
	public void categoriesAndGroupsGoThroughAParcel() {
		ArrayList<CircleGroup> groups = new ArrayList<CircleGroup>();
		// A default CircleGroup checks that fields left null survive the Parcel as null.
		groups.add(new CircleGroup());
		groups.add(new Gson().fromJson("{\"groupId\":4,\"circleId\":2,\"groupName\":\"喝茶的人\",\"numberOfGroup\":1}", CircleGroup.class));
		CircleCategory category = new CircleCategory(2, "美食", "1700000000000", "admin", 1, 3, groups);
		Parcel p = Parcel.obtain();
		category.writeToParcel(p, 0);
		// The read position must go back to 0 before the category is read back.
		p.setDataPosition(0);
		CircleCategory back = CircleCategory.CREATOR.createFromParcel(p);
		assertEquals("美食", back.getCircleName());
		assertEquals(Integer.valueOf(3), back.getSort());
		// The test expects countGroup to come back null after the round trip.
		assertNull(back.getCountGroup());
		assertNull(back.getGroups().get(0).getGroupId());
		assertEquals("喝茶的人", back.getGroups().get(1).getGroupName());
		assertEquals(Integer.valueOf(1), back.getGroups().get(1).getNumberOfGroup());
		assertNull(back.getGroups().get(1).getCountPost());
	}

	@Test
	public void anAnswerThatIsNotJsonEndsTheLoading() {
		AppHarness.login();
		// Moving the API base from /App/ to /img/ makes the circle request get a reply that is not
		// JSON.
		System.setProperty("mall.api.url", System.getProperty("mall.api.url").replace("/App/", "/img/"));
		MainActivity.selectedTab = 2;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(AppHarness.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
		// The failed parse must close the dialog without closing the activity.
		assertFalse(main.isFinishing());
	}
}
