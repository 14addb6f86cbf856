/*
 * Hosts a favourites row on its own in a bare activity, using a RecyclerView with a
 * CommonSimpleAdapter over CollectionNormalItemHolder. It checks the row's text, that a tap opens
 * the job's detail, and that a long press removes the favourite on the stub server. The favourite
 * is parsed from JSON with the same favourite id the stub holds. The holder callback supplied here
 * is what sends the delete request.
 */
package com.obdatix.customer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obdatix.common.commonadapter.CommonSimpleAdapter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.jobs.job.entity.WorkBean;
import com.obdatix.customer.jobs.job.entity.WorkCollectBean;
import com.obdatix.customer.jobs.job.ui.JobDetailActivity;
import com.obdatix.customer.jobs.job.viewholder.CollectionNormalItemHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import backend.JobDetails;
import lib.app.jobs.api.detail.service.WorkDetailService;
import lib.base.http.HttpServiceFactory;

/** The favourites rows, which no page of the program lists yet: hosted here on their own. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteRowsTest {

    @Test
    public void aTapOpensTheJobAndALongPressDeletesTheFavouriteOnTheServer() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DBUtil.setToken(host, "a-session");
        // The stub maps favourite id 700100 to the milk-tea job; the delete must empty this map.
        AppRunner.server.jobDetails.favorites.put(700100, JobDetails.MILK_TEA);
        WorkCollectBean favourite = new Gson().fromJson("{\"partJobFavoriteId\":700100,\"partJob\":{\"partJobId\":"
                + JobDetails.MILK_TEA + ",\"partJobTitle\":\"奶茶店店员\",\"salary\":\"18元/时\",\"distance\":\"2.3km\","
                + "\"addressDetail\":\"西湖区文三路138号\"}}", WorkCollectBean.class);

        CommonSimpleAdapter<WorkCollectBean> adapter = new CommonSimpleAdapter<>(CollectionNormalItemHolder.class, host);
        adapter.registerHolderCallBack(new CollectionNormalItemHolder.NormalItemCallback() {
            @Override
            public void deleteCollection(WorkBean workBean) {
                // Sends the favourite id as a string, "700100" here. subscribe starts the request
                // with no handlers attached.
                HttpServiceFactory.create(WorkDetailService.class).favoriteDelete(Collections.singletonMap(
                        "partJobFavoriteId", String.valueOf(favourite.getPartJobFavoriteId()))).subscribe();
            }

            @Override
            public TrackPositionIdEntity getTrackerPositionId() {
                // A fixed pair of tracking ids; the test checks nothing about them.
                return new TrackPositionIdEntity(3008L, 1001L);
            }
        });
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // -1 is MATCH_PARENT on both sides. This gives the list a size, so the RecyclerView lays
        // out its row; getChildAt(0) below depends on that.
        host.setContentView(list, new FrameLayout.LayoutParams(-1, -1));
        adapter.setDatas(Collections.singletonList(favourite));
        AppRunner.settle();
        // The row joins distance and address with a box-drawing bar between spaces.
        assertTrue(AppRunner.texts(host).contains("2.3km │ 西湖区文三路138号"));

        list.getChildAt(0).findViewById(R.id.job_item).performClick();
        AppRunner.settle();
        Activity opened = AppRunner.follow(host);
        assertTrue(opened instanceof JobDetailActivity);
        // The detail opens with the favourite's partJob id as its partJobId extra.
        assertEquals(JobDetails.MILK_TEA, opened.getIntent().getLongExtra("partJobId", 0));

        // The long press is expected to reach deleteCollection; the await polls until the stub has
        // dropped the favourite.
        list.getChildAt(0).findViewById(R.id.job_item).performLongClick();
        assertTrue(AppRunner.await(() -> AppRunner.server.jobDetails.favorites.isEmpty()));
    }
}
