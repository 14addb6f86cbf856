package shared.core.track;

import androidx.fragment.app.Fragment;

import com.quanovan.qtracker.entity.EventEntity;

/**
 * The tracker's state shared by the app: the page events happen on, and the start position, the click
 * that began the current page flow (an apply sends its event id along).
 */
public class ViewTrackerConfig {
    private static final ViewTrackerConfig INSTANCE = new ViewTrackerConfig();
    private static final TraceIdHelper TRACE_ID_HELPER = new TraceIdHelper();
    private static volatile String currentPageId = "";

    private final Builder builder = new Builder();

    public static ViewTrackerConfig getInstance() {
        return INSTANCE;
    }

    public Builder getBuilder() {
        return builder;
    }

    public static String getCurrentPageId() {
        return currentPageId;
    }

    public static TraceIdHelper getTraceIdHelper() {
        return TRACE_ID_HELPER;
    }

    public static class Builder {
        private volatile EventEntity startPosition;

        /** The tracker's debug tools (the window router) are not part of this build. */
        public boolean isDebug() {
            return false;
        }

        public EventEntity getStartPosition() {
            return startPosition;
        }

        public void setStartPosition(EventEntity startPosition) {
            this.startPosition = startPosition;
        }
    }

    /** Keeps the current page id as pages come to the front. */
    public static class TraceIdHelper {
        public void onFragmentResume(Fragment fragment) {
            currentPageId = fragment.getClass().getSimpleName();
        }
    }
}
