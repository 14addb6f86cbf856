/*
 * Builds its entire content from a PinnedSectionListView created in code, filled by TestAdapter,
 * and shows a toast with the position of each clicked item.
 */
package com.obdatix.customer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.pinned.PinnedSectionListView;

public class PinnedSectionListActivity extends Activity implements AdapterView.OnItemClickListener{
    
    PinnedSectionListView mListView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = new PinnedSectionListView(this);
        setContentView(mListView);
        mListView.setAdapter(new TestAdapter(this));
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        System.out.println(v.getTag());
        // The tag of every clicked row is unboxed as a Boolean; when it is true, the row view
        // itself is cast to TextView and its text is added to the toast.
        if ((Boolean)v.getTag()) {
            Toast.makeText(this, "Item " + position + ": " + ((TextView)v).getText(), Toast.LENGTH_SHORT).show();            
        } else {
            Toast.makeText(this, "Item " + position, Toast.LENGTH_SHORT).show();
        }
        
    }
}
