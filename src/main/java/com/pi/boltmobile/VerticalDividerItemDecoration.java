package com.pi.boltmobile;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Simple dividers for RecyclerViews
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {

  private int space;

  public VerticalDividerItemDecoration(int space) {
    this.space = space;
  }

  /**
   * Spacing goes above each item, not below, so only adapter position 0 gets no gap.
   */
  @Override
  public void getItemOffsets(Rect outRect, View view,
      RecyclerView parent, RecyclerView.State state) {
    // Add top spacing to every item except the first
    if(parent.getChildAdapterPosition(view) != 0)
      outRect.set(0, space, 0, 0);
  }
}
