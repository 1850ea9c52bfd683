package com.miledex.vhelper.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.huirw.expendrecyclerview.adapter.GroupedRecyclerViewAdapter;
import com.huirw.expendrecyclerview.holder.BaseViewHolder;
import com.huirw.expendrecyclerview.layoutmanger.GroupedGridLayoutManager;
import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.FileBean;
import com.miledex.vhelper.bean.FileDateBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The grouped file lists of the cleaning screens, wired as RubbishClearActivity and
 * WeChatImageListActivity wire them: a header per date group, its files under it while it is
 * expanded, a tap on a header expanding or collapsing the group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupedListAdapterTest {

    private Activity activity;
    private RecyclerView recyclerView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        activity.setContentView(recyclerView);
    }

    /** RubbishClearActivity.initView: linear list, header taps toggle the group with animation. */
    private RubbishListAdapter rubbishList() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        final RubbishListAdapter adapter = new RubbishListAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter a, BaseViewHolder holder, int groupPosition) {
                if (adapter.isExpand(groupPosition)) {
                    adapter.collapseGroup(groupPosition, true);
                } else {
                    adapter.expandGroup(groupPosition, true);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        return adapter;
    }

    private static FileDateBean group(String title, boolean expand, String... names) {
        FileDateBean group = new FileDateBean(title, 0, expand, false);
        List<FileBean> beans = new ArrayList<>();
        for (String name : names) {
            FileBean bean = new FileBean();
            bean.name = name;
            bean.path = "/sdcard/" + name;
            bean.size = 1024;
            beans.add(bean);
        }
        group.setBeans(beans);
        return group;
    }

    /** Runs the pending updates and lays the list out on a 1080x1920 screen. */
    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What the list shows, row by row: a header's title, a file row's name. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            TextView title = row(i).findViewById(R.id.title);
            TextView name = row(i).findViewById(R.id.name);
            rows.add(String.valueOf((title != null ? title : name).getText()));
        }
        return rows;
    }

    @Test
    public void rowsFollowTheGroupsAndHeaderTapsExpandAndCollapseThem() {
        RubbishListAdapter adapter = rubbishList();
        final List<FileBean> opened = new ArrayList<>();
        adapter.setOnCheckItemSelectListener(new RubbishListAdapter.OnCheckItemSelectListener() {
            @Override
            public void onGroupCheck(boolean isCheck, List<FileBean> list) {
            }

            @Override
            public void onChildCheck(BaseViewHolder holder, boolean isCheck, int groupPosition, int childPosition) {
            }

            @Override
            public void onChildClick(FileBean bean) {
                opened.add(bean);
            }
        });
        List<FileDateBean> groups = new ArrayList<>(Arrays.asList(
                group("今天", true, "a0", "a1", "a2"),
                group("一周内", false, "b0", "b1"),
                group("更早", true, "c0")));
        adapter.setData(groups);
        layout();
        assertEquals(Arrays.asList("今天", "a0", "a1", "a2", "一周内", "更早", "c0"), rows());

        // Expanding the collapsed middle group inserts its files under its header.
        row(4).performClick();
        layout();
        assertTrue(groups.get(1).isExpand());
        assertEquals(Arrays.asList("今天", "a0", "a1", "a2", "一周内", "b0", "b1", "更早", "c0"), rows());

        // Collapsing the first group takes its three files away (its data already says 0).
        row(0).performClick();
        layout();
        assertFalse(groups.get(0).isExpand());
        assertEquals(Arrays.asList("今天", "一周内", "b0", "b1", "更早", "c0"), rows());

        // The last header moved up without being bound again: its tap still names its group.
        row(4).performClick();
        layout();
        assertFalse(groups.get(2).isExpand());
        assertEquals(Arrays.asList("今天", "一周内", "b0", "b1", "更早"), rows());

        // A file row opens the file it shows.
        row(3).findViewById(R.id.layout).performClick();
        assertEquals(Arrays.asList(groups.get(1).getBeans().get(1)), opened);

        // New data after the collapses is counted afresh.
        adapter.setData(new ArrayList<>(Arrays.asList(group("今天", true, "d0", "d1"))));
        layout();
        assertEquals(Arrays.asList("今天", "d0", "d1"), rows());
    }

    @Test
    public void headerCheckSelectsTheGroupsFilesAndAnEmptyGroupShowsNoHeader() {
        RubbishListAdapter adapter = rubbishList();
        final List<FileBean> reported = new ArrayList<>();
        adapter.setOnCheckItemSelectListener(new RubbishListAdapter.OnCheckItemSelectListener() {
            @Override
            public void onGroupCheck(boolean isCheck, List<FileBean> list) {
                if (isCheck) {
                    reported.addAll(list);
                }
            }

            @Override
            public void onChildCheck(BaseViewHolder holder, boolean isCheck, int groupPosition, int childPosition) {
            }

            @Override
            public void onChildClick(FileBean bean) {
            }
        });
        FileDateBean empty = new FileDateBean("空", 0, true, false);
        List<FileDateBean> groups = new ArrayList<>(Arrays.asList(
                group("今天", true, "a0", "a1"), empty, group("更早", true, "c0")));
        adapter.setData(groups);
        layout();
        assertEquals(6, adapter.getItemCount());
        assertEquals(View.GONE, row(3).getVisibility());

        row(0).findViewById(R.id.check_img).performClick();
        layout();
        assertTrue(groups.get(0).isCheck());
        assertEquals(groups.get(0).getBeans(), reported);
        assertTrue(groups.get(0).getBeans().get(0).isSelect() && groups.get(0).getBeans().get(1).isSelect());
        assertFalse(groups.get(2).getBeans().get(0).isSelect());
    }

    @Test
    public void gridHeadersTakeTheWholeRow() {
        // WeChatImageListActivity.initRecyclerView: four columns, the adapter given to the manager.
        WeChatImageListAdapter adapter = new WeChatImageListAdapter(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GroupedGridLayoutManager(activity, 4, adapter));
        adapter.setData(new ArrayList<>(Arrays.asList(
                group("今天", true, "p0.jpg", "p1.jpg", "p2.jpg", "p3.jpg", "p4.jpg"),
                group("更早", true, "q0.jpg"))));
        layout();

        assertEquals(8, adapter.getItemCount());
        assertEquals(recyclerView.getWidth(), row(0).getWidth());
        assertEquals(recyclerView.getWidth() / 4, row(1).getWidth());
        // The fifth image wraps to a row of its own; the next header starts a new row under it.
        assertEquals(row(1).getLeft(), row(5).getLeft());
        assertTrue(row(6).getTop() >= row(5).getBottom());
        assertEquals(recyclerView.getWidth(), row(6).getWidth());
        assertEquals(0, row(7).getLeft());
    }
}
