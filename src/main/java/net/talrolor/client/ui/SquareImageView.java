package net.talrolor.client.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A gallery cell as high as the grid makes it wide, so that it fills the square cell that
 * SpanAwareLayoutManager reserves for it.
 */
public class SquareImageView extends ImageView {
  public SquareImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Height is measured with the width spec, so a cell the grid makes 120 wide is also 120 high.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
}
