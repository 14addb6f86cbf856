package com.obdatix.customer.jobs.job.ui;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.ArrayList;
import java.util.List;

/** The jobs tab's online page: the server's online jobs (class 32), and the jump entries JumpSubscriber hands it. */
public class OnlineJobListFragment extends PartJobListFragment {
    public final List<JumpEntity> jumpEntities = new ArrayList<>();
    public boolean jumpRequesting;

    public static OnlineJobListFragment newInstance() {
        return new OnlineJobListFragment();
    }

    @Override
    protected String classIds() {
        return "32";
    }

    public void showJumpEntities(ArrayList<JumpEntity> entities) {
        jumpEntities.clear();
        jumpEntities.addAll(entities);
    }

    public void handleJumpComplete() {
    }

    public void finishJumpRequest() {
        jumpRequesting = false;
    }
}
