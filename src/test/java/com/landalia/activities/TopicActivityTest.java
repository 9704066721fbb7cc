package com.landalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;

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
		MallServer.setPageSize(2);
		// 春天的第一条连衣裙 by lily: two images, three replies (two of them loved)
		ActivityController<TopicActivity> c = Robolectric.buildActivity(TopicActivity.class, new Intent().putExtra("postId", 1)).setup();
		TopicActivity topic = c.get();
		ListView hot = (ListView) topic.findViewById(R.id.topic_hot_response_lv);
		ListView fresh = (ListView) topic.findViewById(R.id.topic_new_response_lv);
		assertTrue(AppHarness.waitFor(() -> fresh.getAdapter() != null && hot.getAdapter() != null, 10000));
		assertEquals(2, ((ListView) topic.findViewById(R.id.topic_img_content)).getAdapter().getCount());
		assertEquals(2, hot.getAdapter().getCount());
		assertEquals(2, fresh.getAdapter().getCount());
		String shown = AppHarness.shownTexts(topic.getWindow().getDecorView());
		assertTrue(shown, shown.contains("春天的第一条连衣裙") && shown.contains("话题来源:穿搭分享") && shown.contains("碎花裙配白鞋"));
		ScrollView scroll = (ScrollView) topic.findViewById(R.id.topic_pullable_scrollview);
		AppHarness.settle(1000); // the page grows as its images come in: pull up at the end of the whole page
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
		assertTrue(AppHarness.waitFor(() -> AppHarness.serverGet("circle/myPosts.htm?userId=u1&type=1").contains("春天的第一条连衣裙"), 10000));
		AppHarness.settle(1100);
		c.pause().resume();
		AppHarness.settle(1000);
		topic.findViewById(R.id.topic_footer_collection).performClick();
		assertTrue(AppHarness.waitFor(() -> !AppHarness.serverGet("circle/myPosts.htm?userId=u1&type=1").contains("春天的第一条连衣裙"), 10000));

		// reply: an empty one is refused
		topic.findViewById(R.id.topic_footer_response_topic).performClick();
		ResponseMsgActivity reply = AppHarness.launch(AppHarness.nextStarted());
		reply.findViewById(R.id.msg_hand).performClick();
		assertEquals("回复不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) reply.findViewById(R.id.msg_content)).setText("我也想买");
		reply.findViewById(R.id.msg_hand).performClick();
		assertTrue(AppHarness.waitFor(reply::isFinishing, 10000));
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		c.pause().resume();
		assertTrue(AppHarness.waitFor(() -> AppHarness.shownTexts(fresh).contains("我也想买"), 10000));
	}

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
		c.visible();
		AppHarness.settle(300);
		assertEquals("the topic opens at the top", 0, c.get().findViewById(R.id.topic_pullable_scrollview).getScrollY());
	}
}
