// Stand-in for the Android support library v7 RecyclerView (with Adapter, ViewHolder, LayoutManager,
// Recycler, State, ItemAnimator). A plain ViewGroup: one ViewHolder per item, no recycling, no scrolling;
// items are laid out in rows of the layout manager's span count (1 = a list), and wrap_content measures the
// sum of the rows.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    private Adapter adapter;
    private LayoutManager layout;
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.owner = null;
        this.adapter = adapter;
        if (adapter != null) adapter.owner = this;
        removeAllViews();
        holders.clear();
        sync();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        layout.owner = this;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    /** Items change without animation. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    /** Binds every item again, creating or dropping views where the count or view type changed. */
    @SuppressWarnings("unchecked")
    void sync() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        // Every item is created and bound here, in view or not; the library does this only for the
        // items it lays out as it scrolls.
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            if (holder == null || holder.viewType != type) {
                if (holder != null) {
                    removeViewAt(i);
                    holders.remove(i).position = -1;
                }
                holder = adapter.onCreateViewHolder(this, type);
                holder.viewType = type;
                holders.add(i, holder);
                addView(holder.itemView, i);
            }
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
        }
        while (holders.size() > count) {
            holders.remove(count).position = -1;
            removeViewAt(count);
        }
        requestLayout();
        invalidate();
    }

    private int spans() {
        return layout == null ? 1 : layout.spans();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // With no layout manager this stub still measures and lays out the items as one column;
        // the library sizes only itself then and skips laying out children.
        if (layout == null) defaultOnMeasure(widthSpec, heightSpec);
        else layout.onMeasure(new Recycler(), new State(), widthSpec, heightSpec);
    }

    /** Measures the items in cells of an equal share of the width; the height is the sum of the rows. */
    void defaultOnMeasure(int widthSpec, int heightSpec) {
        int spans = spans();
        int padX = getPaddingLeft() + getPaddingRight();
        boolean freeWidth = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED;
        int cellSpec = freeWidth ? widthSpec
                : MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(widthSpec) - padX) / spans,
                        MeasureSpec.EXACTLY);
        int freeHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int widest = 0;
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            child.measure(getChildMeasureSpec(cellSpec, lp.leftMargin + lp.rightMargin, lp.width),
                    getChildMeasureSpec(freeHeight, lp.topMargin + lp.bottomMargin, lp.height));
            widest = Math.max(widest, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            if (i % spans == spans - 1 || i == getChildCount() - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        setMeasuredDimension(resolveSize(widest * spans + padX, widthSpec), resolveSize(height, heightSpec));
    }

    void setMeasured(int width, int height) {
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int spans = spans();
        int cellWidth = (r - l - getPaddingLeft() - getPaddingRight()) / spans;
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + (i % spans) * cellWidth + lp.leftMargin;
            child.layout(left, top + lp.topMargin, left + child.getMeasuredWidth(),
                    top + lp.topMargin + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            if (i % spans == spans - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        RecyclerView owner;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (owner != null) owner.sync();
        }

        public final void notifyItemChanged(int position) {
            // Rebinds every item, as notifyDataSetChanged does; the library rebinds only the item
            // at that position.
            notifyDataSetChanged();
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int position = -1;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The item's position, -1 once it is no longer shown. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public static abstract class LayoutManager {
        RecyclerView owner;

        int spans() {
            return 1;
        }

        public void onMeasure(Recycler recycler, State state, int widthSpec, int heightSpec) {
            owner.defaultOnMeasure(widthSpec, heightSpec);
        }

        public int getItemCount() {
            return owner == null || owner.adapter == null ? 0 : owner.adapter.getItemCount();
        }

        /** Sets the measured size of the RecyclerView. */
        public void setMeasuredDimension(int width, int height) {
            owner.setMeasured(width, height);
        }
    }

    public static final class Recycler {
    }

    /**
     * Holds nothing here; in the library, State carries layout data such as getItemCount.
     */
    public static class State {
    }

    public static abstract class ItemAnimator {
    }
}
