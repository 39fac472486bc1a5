/*
 * A three-column grid that sets its own height to fit every item as a square cell.
 */
package net.talrolor.client.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class SpanAwareLayoutManager extends GridLayoutManager {
  private final RecyclerView recyclerView;

  public SpanAwareLayoutManager(RecyclerView rv) {
    super(rv.getContext(), 3);
    recyclerView = rv;
  }

  @Override
  public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
    super.onMeasure(recycler, state, widthSpec, heightSpec);
    
    // height = number of rows times the width of one square cell
    int rows = (getItemCount() + (getSpanCount() - 1)) / getSpanCount();
    int w = recyclerView.getMeasuredWidth();
    int h = rows * (w / getSpanCount());
    setMeasuredDimension(w, h);
  }
}
