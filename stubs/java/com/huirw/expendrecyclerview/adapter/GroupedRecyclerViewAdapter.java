package com.huirw.expendrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huirw.expendrecyclerview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the grouped RecyclerView adapter of com.huirw.expendrecyclerview, written from
 * this project's callers (the grouped list adapters in com.miledex.vhelper.adapter and their
 * screens).
 * <p>
 * The list is a run of groups; each group is laid out as [header] children... [footer].
 * Subclasses give the counts, layouts and bindings; this class maps an adapter position to
 * (group, child), and turns the group-level notify calls into RecyclerView item notifications.
 * It keeps the structure (header, child count, footer of every group) as the RecyclerView was
 * last told it, so a notify call can name the right item range even after the subclass's data
 * has already changed (a collapsed group already reports 0 children when notifyChildrenRemoved
 * is called).
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    private final Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;

    // 最近一次告诉 RecyclerView 的分组结构，null 时从子类重新读取
    private List<GroupStructure> mStructures;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
        // notifyDataSetChanged() is final in RecyclerView.Adapter: a full change from anywhere
        // (the subclasses' setData) makes the structure be read again.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mStructures = null;
            }
        });
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    @Override
    public int getItemCount() {
        int count = 0;
        for (GroupStructure structure : structures()) {
            count += structure.itemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1];
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        if (viewType == TYPE_HEADER) {
            layoutId = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layoutId = getFooterLayout(viewType);
        } else {
            layoutId = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int[] place = locate(position);
        if (place[1] == TYPE_HEADER) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group is looked up at click time: inserts and removals above move the
                    // header without binding it again.
                    int current = holder.getAdapterPosition();
                    if (mOnHeaderClickListener != null && current != RecyclerView.NO_POSITION) {
                        mOnHeaderClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, holder, locate(current)[0]);
                    }
                }
            });
            onBindHeaderViewHolder(holder, place[0]);
        } else if (place[1] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, place[0]);
        } else {
            onBindChildViewHolder(holder, place[0], place[2]);
        }
    }

    /**
     * Everything changed: the structure is read again from the subclass.
     */
    public void notifyDataChanged() {
        mStructures = null;
        notifyDataSetChanged();
    }

    /**
     * The header, children and footer of a group changed (the group keeps its size).
     */
    public void notifyGroupChanged(int groupPosition) {
        int count = structures().get(groupPosition).itemCount();
        if (count > 0) {
            notifyItemRangeChanged(groupStart(groupPosition), count);
        }
    }

    /**
     * The children of a group changed (their number did not).
     */
    public void notifyChildrenChanged(int groupPosition) {
        GroupStructure structure = structures().get(groupPosition);
        if (structure.childrenCount > 0) {
            notifyItemRangeChanged(childStart(groupPosition), structure.childrenCount);
        }
    }

    /**
     * The children of a group were inserted: the subclass now reports them (an expanded group).
     */
    public void notifyChildrenInserted(int groupPosition) {
        GroupStructure structure = structures().get(groupPosition);
        int before = structure.childrenCount;
        int now = getChildrenCount(groupPosition);
        if (now > before) {
            structure.childrenCount = now;
            notifyItemRangeInserted(childStart(groupPosition) + before, now - before);
        }
    }

    /**
     * The children of a group were removed. The count removed is the one the RecyclerView was
     * last told, since callers clear their data (collapse) before calling this.
     */
    public void notifyChildrenRemoved(int groupPosition) {
        GroupStructure structure = structures().get(groupPosition);
        int before = structure.childrenCount;
        if (before > 0) {
            structure.childrenCount = 0;
            notifyItemRangeRemoved(childStart(groupPosition), before);
        }
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    private List<GroupStructure> structures() {
        if (mStructures == null) {
            List<GroupStructure> structures = new ArrayList<>();
            int groupCount = getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                structures.add(new GroupStructure(hasHeader(i), getChildrenCount(i), hasFooter(i)));
            }
            mStructures = structures;
        }
        return mStructures;
    }

    /**
     * Adapter position of the first item of a group.
     */
    private int groupStart(int groupPosition) {
        List<GroupStructure> structures = structures();
        int start = 0;
        for (int i = 0; i < groupPosition; i++) {
            start += structures.get(i).itemCount();
        }
        return start;
    }

    private int childStart(int groupPosition) {
        return groupStart(groupPosition) + (structures().get(groupPosition).hasHeader ? 1 : 0);
    }

    /**
     * {group, item type, child index (or -1)} of an adapter position.
     */
    private int[] locate(int position) {
        List<GroupStructure> structures = structures();
        int start = 0;
        for (int group = 0; group < structures.size(); group++) {
            GroupStructure structure = structures.get(group);
            int offset = position - start;
            if (offset < structure.itemCount()) {
                if (structure.hasHeader) {
                    if (offset == 0) {
                        return new int[]{group, TYPE_HEADER, -1};
                    }
                    offset--;
                }
                if (offset < structure.childrenCount) {
                    return new int[]{group, TYPE_CHILD, offset};
                }
                return new int[]{group, TYPE_FOOTER, -1};
            }
            start += structure.itemCount();
        }
        throw new IndexOutOfBoundsException("position " + position + ", item count " + start);
    }

    private static class GroupStructure {
        final boolean hasHeader;
        int childrenCount;
        final boolean hasFooter;

        GroupStructure(boolean hasHeader, int childrenCount, boolean hasFooter) {
            this.hasHeader = hasHeader;
            this.childrenCount = childrenCount;
            this.hasFooter = hasFooter;
        }

        int itemCount() {
            return (hasHeader ? 1 : 0) + childrenCount + (hasFooter ? 1 : 0);
        }
    }
}
