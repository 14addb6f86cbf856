/*
 * Feeds a PinnedSectionListView with a fixed list in which header rows stay pinned at the top
 * while their section scrolls beneath them. Each entry is a text holding a header flag and a
 * label. The constructor fills the list through getData, getItemViewType maps the flag to view
 * type 0 or 1, and isItemViewTypePinned pins type 0. getView renders both kinds as a plain
 * TextView, styled by the same flag.
 */
package com.obdatix.customer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baoyz.pinned.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PinnedSectionListAdapter so that the list can ask which view types to pin.
 */
public class TestAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

     private Context mContext;
     /**
      * Rows in display order; adapter positions index straight into this list.
      */
     private List<text> mList;

     public TestAdapter(Context context) {
          mContext = context;
          mList = new ArrayList<TestAdapter.text>();
          // Filled here so that getCount is already correct when the adapter is attached.
          getData();
     }

     @Override
     public int getCount() {
          return mList.size();
     }

     @Override
     public Object getItem(int position) {
          return mList.get(position);
     }

     @Override
     public long getItemId(int position) {
          // The ids are the positions themselves, so a row's id changes if rows are inserted
          // before it.
          return position;
     }

     @Override
     public View getView(int position, View convertView, ViewGroup parent) {
          // A new TextView is built on every call and convertView is not reused; the tag holds the
          // header flag as a Boolean.
          TextView mTextView = new TextView(mContext);
          mTextView.setTag(mList.get(position).isType());
          mTextView.setText(mList.get(position).getNameString());
          // Headers get black text and a 5-pixel left padding; entries get dark gray text and no
          // padding.
          if (mList.get(position).isType()) {
               mTextView.setTextColor(Color.BLACK);
               mTextView.setPadding(5, 0, 0, 0);
          } else {
               mTextView.setTextColor(Color.DKGRAY);
          }
          return mTextView;
     }

     @Override
     public boolean isItemViewTypePinned(int viewType) {
          // Example: position 0 is header A, so getItemViewType returns 0 and this returns true;
          // position 1 is an entry, so it gets type 1 and is not pinned.
          return viewType == 0;
     }

     @Override
     public int getItemViewType(int position) {
          // Must stay in the range 0 to getViewTypeCount() minus 1, because ListView uses the type
          // as an index into its recycled views.
          return mList.get(position).isType() ? 0 : 1;
     }

     @Override
     public int getViewTypeCount() {
          // Two types, matching the only two values getItemViewType returns.
          return 2;
     }

     // 添加数据
     private void getData() {
          // The list holds 47 rows in all: six single-letter headers (A, B, C, D, F, then A
          // again), each followed by its entries.
          mList.add(new text(true, "A"));
          mList.add(new text(false, "\u95c3\u5757\u5677\u5bb8\u6751\u53cd"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(true, "B"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(true, "C"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(true, "D"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(true, "F"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
          mList.add(new text(true, "A"));
          mList.add(new text(false, "\u95c3\u5757\u5677\u5bb8\u6751\u53cd"));
          mList.add(new text(false, "\u5a34\u6b10\u7759\u6fb6\u0443\ue11f"));
     }

     /**
      * A non-static inner class, so each instance holds a reference to its TestAdapter; type true
      * marks a header row.
      */
     class text {
          public boolean type;
          public String nameString;

          public text(boolean type, String name) {
               this.type = type;
               this.nameString = name;
          }

          /**
           * Read by both getView and getItemViewType, so styling and pinning always follow the
           * same flag.
           */
          public boolean isType() {
               return type;
          }

          /**
           * Changing the type moves the entry between view types 0 and 1, and so between pinned
           * and unpinned, the next time the list is drawn.
           */
          public void setType(boolean type) {
               this.type = type;
          }

          public String getNameString() {
               return nameString;
          }

          public void setNameString(String nameString) {
               this.nameString = nameString;
          }

     }

}
