/*
 * Runs TopicActivity and ResponseMsgActivity under Robolectric against the server that AppHarness
 * starts before each test and stops after it. It covers a post's images, its hot and newest
 * replies with paging, loving a reply, collecting and uncollecting the post, and replying.
 * unreachable() simulates a lost server by pointing the mall.api.url system property at a loopback
 * port where nothing listens. The tests that use it restore the old value before a pause and
 * resume reloads the topic. The last test checks that a CirclePost parsed with Gson from the
 * server's post.htm answer keeps its fields through a Parcel round trip.
 */
package com.landalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;
import com.az60.landalia.entities.CirclePost;

import app.net.RefreshFlags;

import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A post with its images and replies (getPost, paged), love, collect and uncollect, and a reply through ResponseMsgActivity. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	@Test
	public void showsLovesCollectsAndReplies() {
		AppHarness.login();
		// Page size 2 splits the post's three replies into a first page of two and a second page
		// of one.
		MallServer.setPageSize(2);
		// 春天的第一条连衣裙 by lily: two images, three replies (two of them loved)
		ActivityController<TopicActivity> c = Robolectric.buildActivity(TopicActivity.class, new Intent().putExtra("postId", 1)).setup();
		TopicActivity topic = c.get();
		ListView hot = (ListView) topic.findViewById(R.id.topic_hot_response_lv);
		ListView fresh = (ListView) topic.findViewById(R.id.topic_new_response_lv);
		// Both lists are waited on, so the assertions below run only once both have adapters.
		assertTrue(AppHarness.waitFor(() -> fresh.getAdapter() != null && hot.getAdapter() != null, 10000));
		assertEquals(2, ((ListView) topic.findViewById(R.id.topic_img_content)).getAdapter().getCount());
		// The hot list holds the two loved replies, and the newest list holds one page of two.
		assertEquals(2, hot.getAdapter().getCount());
		assertEquals(2, fresh.getAdapter().getCount());
		String shown = AppHarness.shownTexts(topic.getWindow().getDecorView());
		// The collected text is the assertion's message, so a failure prints what the page showed.
		assertTrue(shown, shown.contains("春天的第一条连衣裙") && shown.contains("话题来源:穿搭分享") && shown.contains("碎花裙配白鞋"));
		ScrollView scroll = (ScrollView) topic.findViewById(R.id.topic_pullable_scrollview);
		AppHarness.settle(1000); // the page grows as its images come in: pull up at the end of the whole page
		// Scrolling by the child's full height brings the scroll view to its bottom, where the
		// pull up below asks for the next page.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		AppHarness.pullUp((ViewGroup) scroll.getParent(), fresh);
		assertTrue(AppHarness.waitFor(() -> fresh.getAdapter().getCount() == 3, 10000));

		// love 在哪买的？ (tom's, newest but one, loved by nobody)
		View row = fresh.getAdapter().getView(1, null, fresh);
		assertTrue(AppHarness.shownTexts(row).contains("在哪买的？"));
		row.findViewById(R.id.topic_response_lv_item_zan).performClick();
		// the love reloads the first page of the newest replies
		assertTrue(AppHarness.waitFor(() -> fresh.getAdapter().getCount() == 2 && "1".contentEquals(((TextView) fresh.getAdapter().getView(1, null, fresh)
				.findViewById(R.id.topic_response_lv_item_zan)).getText()), 10000));

		// collect, then uncollect
		topic.findViewById(R.id.topic_footer_collection).performClick();
		// The wait ends once the server's type=1 list for u1 includes the post, which shows that
		// the collect reached the server.
		assertTrue(AppHarness.waitFor(() -> AppHarness.serverGet("circle/myPosts.htm?userId=u1&type=1").contains("春天的第一条连衣裙"), 10000));
		AppHarness.settle(1100);
		// The pause and resume reload the topic, so the second tap acts on the topic as it stands
		// after the collect.
		c.pause().resume();
		AppHarness.settle(1000);
		topic.findViewById(R.id.topic_footer_collection).performClick();
		assertTrue(AppHarness.waitFor(() -> !AppHarness.serverGet("circle/myPosts.htm?userId=u1&type=1").contains("春天的第一条连衣裙"), 10000));

		// reply: an empty one is refused
		topic.findViewById(R.id.topic_footer_response_topic).performClick();
		// The reply button starts ResponseMsgActivity, and AppHarness.launch builds that activity
		// from the started intent.
		ResponseMsgActivity reply = AppHarness.launch(AppHarness.nextStarted());
		reply.findViewById(R.id.msg_hand).performClick();
		assertEquals("回复不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) reply.findViewById(R.id.msg_content)).setText("我也想买");
		reply.findViewById(R.id.msg_hand).performClick();
		// A successful reply finishes the reply activity and shows a toast; the topic shows the
		// new reply only after a pause and resume reloads it.
		assertTrue(AppHarness.waitFor(reply::isFinishing, 10000));
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		c.pause().resume();
		assertTrue(AppHarness.waitFor(() -> AppHarness.shownTexts(fresh).contains("我也想买"), 10000));
	}

	/**
	 * Landscape makes the screen shorter than the page. The activity is driven step by step
	 * instead of with setup(), so the answer can arrive before visible() and the first layout, and
	 * the scroll view must still be at 0 afterwards.
	 */
	@Test
	@Config(qualifiers = "land")
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // where a list that gets its adapter takes focus, as on a device
	public void opensAtTheTopWhenTheAnswerComesBeforeTheFirstLayout() {
		AppHarness.login();
		// 针织衫怎么搭 has no images: its hot replies are the first list of the page, below a landscape screen
		ActivityController<TopicActivity> c = Robolectric.buildActivity(TopicActivity.class, new Intent().putExtra("postId", 2))
				.create().start().postCreate(null).resume();
		ListView hot = (ListView) c.get().findViewById(R.id.topic_hot_response_lv);
		assertTrue(AppHarness.waitFor(() -> hot.getAdapter() != null, 10000));
		// Only now is the window made visible and laid out, after the hot list already has its
		// adapter.
		c.visible();
		AppHarness.settle(300);
		assertEquals("the topic opens at the top", 0, c.get().findViewById(R.id.topic_pullable_scrollview).getScrollY());
	}

	/** Points the app at a loopback port where nothing listens, as when the server can't be reached; returns the old url. */
	private static String unreachable() {
		// Port 0 lets the system choose a free port; the socket closes when the try block ends, so
		// nothing listens there once the property points to it.
		String url = System.getProperty("mall.api.url");
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("mall.api.url", "http://127.0.0.1:" + s.getLocalPort() + "/App/");
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return url;
	}

	@Test
	public void ignoresTapsAndLovesBeforeTheTopicAndCollectsTwiceWithoutReload() {
		AppHarness.login();
		MallServer.setPageSize(2);
		// Set before the activity is built, so its very first load fails.
		String url = unreachable();
		ActivityController<TopicActivity> c = Robolectric.buildActivity(TopicActivity.class, new Intent().putExtra("postId", 1)).setup();
		TopicActivity topic = c.get();
		// String.valueOf turns a missing toast into "null" rather than failing on null, and
		// startsWith accepts any text after 网络异常.
		assertTrue(AppHarness.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络异常"), 10000));
		// the topic didn't come: its group and the collect button do nothing
		topic.findViewById(R.id.topic_small_group_title).performClick();
		topic.findViewById(R.id.topic_footer_collection).performClick();
		// Neither tap started an activity while the topic was missing.
		assertNull(AppHarness.nextStarted());
		System.setProperty("mall.api.url", url);
		// With the url restored, the pause and resume load the topic.
		c.pause().resume();
		ListView fresh = (ListView) topic.findViewById(R.id.topic_new_response_lv);
		assertTrue(AppHarness.waitFor(() -> fresh.getAdapter() != null, 10000));

		// back on the page its reload fails; a love on a reply still shown updates nothing, and the next reload shows all
		ShadowToast.reset();
		// The returned url is not needed here: url already holds the working value.
		unreachable();
		c.pause().resume();
		assertTrue(AppHarness.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络异常"), 10000));
		System.setProperty("mall.api.url", url);
		topic.sendBroadcast(new Intent("update love"));
		AppHarness.settle(500);
		c.pause().resume();
		assertTrue(AppHarness.waitFor(() -> topic.newReplies != null, 10000));
		// Still the first page of two newest replies after the reload that followed the broadcast.
		assertEquals(2, fresh.getAdapter().getCount());

		// collect, then uncollect without a reload
		TextView collect = (TextView) topic.findViewById(R.id.topic_footer_collection);
		// The flag is cleared before each tap and then waited for, so each wait ends only when
		// that tap's collect or uncollect has answered.
		RefreshFlags.refreshMyPosts = false;
		collect.performClick();
		assertTrue(AppHarness.waitFor(() -> RefreshFlags.refreshMyPosts, 10000));
		assertTrue(AppHarness.serverGet("circle/myPosts.htm?userId=u1&type=1").contains("春天的第一条连衣裙"));
		RefreshFlags.refreshMyPosts = false;
		collect.performClick();
		assertTrue(AppHarness.waitFor(() -> RefreshFlags.refreshMyPosts, 10000));
		assertFalse(AppHarness.serverGet("circle/myPosts.htm?userId=u1&type=1").contains("春天的第一条连衣裙"));
		assertEquals(0xff7a7a7a, collect.getCurrentTextColor());

		c.pause().stop().destroy();
		// Destroying the activity removes it from MainApplication's list of open activities.
		assertFalse(MainApplication.getActivities().contains(topic));
	}

	@Test
	public void failedPageEndsItsLoadingAndTheReloadShowsNewReplies() {
		AppHarness.login();
		MallServer.setPageSize(2);
		ActivityController<TopicActivity> c = Robolectric.buildActivity(TopicActivity.class, new Intent().putExtra("postId", 1)).setup();
		TopicActivity topic = c.get();
		ListView fresh = (ListView) topic.findViewById(R.id.topic_new_response_lv);
		assertTrue(AppHarness.waitFor(() -> fresh.getAdapter() != null, 10000));
		ScrollView scroll = (ScrollView) topic.findViewById(R.id.topic_pullable_scrollview);
		AppHarness.settle(1000);
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		// The failure is set up after the first page has loaded, so only the pull for the second
		// page fails.
		String url = unreachable();
		AppHarness.pullUp((ViewGroup) scroll.getParent(), fresh);
		assertTrue(AppHarness.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络异常"), 10000));
		System.setProperty("mall.api.url", url);

		// someone replies meanwhile: back on the page the reply shows, and the next page comes on a pull
		AppHarness.serverGet("circle/reply.htm?reply=" + URLEncoder.encode(
				"{\"postId\":1,\"replyerId\":\"u3\",\"beReplyId\":0,\"content\":\"有链接吗\"}", StandardCharsets.UTF_8));
		// A reply was posted straight to the server in the meantime, and the resume reloads the
		// topic, so the newest list now contains it.
		c.pause().resume();
		assertTrue(AppHarness.waitFor(() -> AppHarness.shownTexts(fresh).contains("有链接吗"), 10000));
		AppHarness.settle(1000);
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		AppHarness.pullUp((ViewGroup) scroll.getParent(), fresh);
		// The post now has four replies; the reloaded first page of two plus the next page of two
		// gives 4, which shows that the failed pull left paging usable.
		assertTrue(AppHarness.waitFor(() -> fresh.getAdapter().getCount() == 4, 10000));
	}

	@Test
	public void replyRefusedByTheServerCanBeSentAgain() {
		AppHarness.login();
		// the post is gone by the time the reply is sent
		ActivityController<ResponseMsgActivity> c = Robolectric.buildActivity(ResponseMsgActivity.class,
				new Intent().putExtra("userId", "u1").putExtra("postId", 99).putExtra("KindOfReply", 1)).setup();
		// Post 99 is not on the server, so sending is refused with 回复失败.
		ResponseMsgActivity reply = c.get();
		((EditText) reply.findViewById(R.id.msg_content)).setText("我也想买");
		View send = reply.findViewById(R.id.msg_hand);
		send.performClick();
		assertTrue(AppHarness.waitFor(() -> "回复失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// After the refusal the send button stays clickable and the activity stays open, so the
		// reply can be sent again.
		assertTrue(send.isClickable());
		assertFalse(reply.isFinishing());
		c.pause().stop().destroy();
		assertFalse(MainApplication.getActivities().contains(reply));
	}

	@Test
	public void postAsTheServerSendsItSurvivesParcel() {
		AppHarness.login();
		String json = AppHarness.serverGet("circle/post.htm?postId=1&index=0&userId=u1&flag=true");
		com.google.gson.Gson gson = new com.google.gson.Gson();
		// The post sits under the key "post" of the answer, so Gson parses the whole answer as a
		// JsonObject first and then maps only that element.
		CirclePost post = gson.fromJson(gson.fromJson(json, com.google.gson.JsonObject.class).get("post"), CirclePost.class);
		Parcel p = Parcel.obtain();
		post.writeToParcel(p, 0);
		// The read must start from position 0, where writing began.
		p.setDataPosition(0);
		CirclePost back = CirclePost.CREATOR.createFromParcel(p);
		assertEquals(Integer.valueOf(1), back.getPostId());
		// Sort and the group's post count are compared with the parsed values rather than fixed
		// numbers, so these checks hold whatever the server sends for them.
		assertEquals(post.getSort(), back.getSort());
		assertEquals("春天的第一条连衣裙", back.getPostName());
		assertEquals("穿搭分享", back.getCircleGroup().getGroupName());
		assertEquals(post.getCircleGroup().getCountPost(), back.getCircleGroup().getCountPost());
	}
}
