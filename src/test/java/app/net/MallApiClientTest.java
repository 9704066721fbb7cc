package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.api.JsonDirectHandler;
import app.api.ShopBasketCallback;
import app.net.callback.LenientJsonResponseHandler;
import app.net.callback.UserInfoLoginHandler;

import com.az60.landalia.AppHarness;
import com.az60.landalia.entities.ShopEntity;
import com.az60.landalia.entities.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The client's calls reach the server stand-in and the app's handlers hand parsed results to a ResultCallback. */
@RunWith(RobolectricTestRunner.class)
public class MallApiClientTest {

	/** Records what a handler hands on. */
	static class Got implements ResultCallback {
		/**
		 * Set by either callback, so await ends on a single answer or a list answer.
		 */
		boolean called;
		Object result;
		ArrayList<Object> list;

		@Override
		public void onResult(Object result) {
			this.result = result;
			called = true;
		}

		@Override
		public void onListResult(ArrayList<Object> result) {
			list = result;
			called = true;
		}

		/**
		 * Page results aren't used here and leave called false.
		 */
		@Override
		public <T> void onPageResult(List<T> list, List<T> list2, int type) {
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();
	private MallApiClient client;

	@Before
	public void setUp() {
		AppHarness.startServer();
		// A new client per test, made after the server is started.
		client = new MallApiClient();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	private static Got await(Got got) {
		assertTrue("no answer", AppHarness.waitFor(() -> got.called, 10000));
		return got;
	}

	@Test
	public void loginChecksThePassword() {
		Got ok = new Got();
		client.loginCustomer("demo", "demo123", new UserInfoLoginHandler(context, ok));
		UserInfoEntity user = (UserInfoEntity) await(ok).result;
		assertEquals("u1", user.getCustomerId());
		assertEquals("demo", user.getCustomerName());

		Got wrong = new Got();
		client.loginCustomer("demo", "nope", new UserInfoLoginHandler(context, wrong));
		// A wrong password still calls back, with a null result, so await doesn't time out.
		assertEquals(null, await(wrong).result);
	}

	@Test
	public void mainPageHasItsSections() throws Exception {
		Got got = new Got();
		client.getMainPage(new JsonDirectHandler(got));
		JSONObject page = (JSONObject) await(got).result;
		assertTrue(page.getJSONArray("psaivlist").length() > 0);
		assertTrue(page.getJSONArray("nineStoreList").length() > 0);
		assertTrue(page.getJSONArray("ProductCategory_list").length() > 0);
		assertTrue(page.getJSONArray("productInfos1").length() > 0);
	}

	@Test
	public void basketHoldsWhatWasAdded() throws Exception {
		Got added = new Got();
		client.insertBasket("p01-1", "2", "u1", new LenientJsonResponseHandler(added));
		assertEquals("Y", ((JSONObject) await(added).result).getString("msg"));

		Got basket = new Got();
		client.getBasket("u1", new ShopBasketCallback(context, basket));
		// The basket answer is a list of ShopEntity grouped by shop; here a single shop, s1,
		// holding p01-1.
		ArrayList<Object> shops = await(basket).list;
		assertEquals(1, shops.size());
		ShopEntity shop = (ShopEntity) shops.get(0);
		assertEquals("s1", shop.getShopId());
		assertEquals(1, shop.getGoodsList().size());
		assertEquals("p01-1", shop.getGoodsList().get(0).getSkuId());
		// The quantity sent as the string "2" reads back as the number 2.
		assertEquals(2, shop.getGoodsList().get(0).getNumber());
	}
}
