package com.miledex.vhelper.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.StandInTest;
import com.miledex.vhelper.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.miledex.vhelper.activity.AccountFixture.await;
import static com.miledex.vhelper.activity.AccountFixture.click;
import static org.junit.Assert.assertEquals;

/** Feedback is submitted with its type and contact, and the list shows it with the reply. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest extends StandInTest {

    @Before
    public void setUp() {
        AccountFixture.freshStart();
    }

    @Test
    public void submitThenTheListShowsTheReply() {
        String token = AccountFixture.registerUser();
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        await(() -> StandInServer.requests("/sys/feedback/findQuestionlist") == 1);
        assertEquals(0, list.getAdapter().getItemCount());

        click(page.findViewById(R.id.feed_type1));
        ((EditText) page.findViewById(R.id.input_content)).setText("地图打不开");
        ((EditText) page.findViewById(R.id.input_contast)).setText("13812345678");
        click(page.findViewById(R.id.submit));
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) page.findViewById(R.id.input_content)).getText().toString());
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("[功能缺陷]", text(item, R.id.feed_type));
        assertEquals("地图打不开", text(item, R.id.feed_content));

        // the service answers; opening the page again shows it
        StandInServer.addFeedbackReply(token, "已修复，请更新到最新版本");
        FeedBackActivity again = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        RecyclerView list2 = again.findViewById(R.id.recyclerview);
        await(() -> list2.getAdapter().getItemCount() == 1 && list2.findViewHolderForAdapterPosition(0) != null);
        View item2 = list2.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("地图打不开", text(item2, R.id.feed_content));
        assertEquals("[功能缺陷]", text(item2, R.id.feed_type));   // its own type, not the page's 其它
        assertEquals("已修复，请更新到最新版本", text(item2, R.id.replay_content));
    }

    @Test
    public void contentAndContactAreRequired() {
        AccountFixture.registerUser();
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class).setup().get();

        click(page.findViewById(R.id.submit));
        assertEquals("请填写您要反馈的内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.input_content)).setText("建议加夜间模式");
        click(page.findViewById(R.id.submit));
        assertEquals("请填写您的联系方式！", ShadowToast.getTextOfLatestToast());
        AccountFixture.idle();
        assertEquals(0, StandInServer.requests("/sys/feedback/add"));
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
