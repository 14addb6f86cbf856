package shared.core.track;

import androidx.fragment.app.Fragment;

import com.quanovan.qtracker.entity.EventEntity;
import com.quanovan.qtracker.entity.ReferNodeEntity;

/**
 * The tracker's state shared by the app: the page events happen on, and the start position, the click
 * that began the current page flow (an apply sends its event id along).
 */
public class ViewTrackerConfig {
    private static final ViewTrackerConfig INSTANCE = new ViewTrackerConfig();
    private static final TraceIdHelper TRACE_ID_HELPER = new TraceIdHelper();
    private static final PageTraceManager PAGE_TRACE_MANAGER = new PageTraceManager();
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

    public static PageTraceManager getPageTraceManager() {
        return PAGE_TRACE_MANAGER;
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

    /** Keeps the click that leads to the next page, which that page refers to as where it came from. */
    public static class PageTraceManager {
        private volatile EventEntity lastClick;

        public void cacheClickEvent(EventEntity click) {
            lastClick = click;
        }

        /** the refer node of the newest page: the click that led to it and the page it was on; null before any */
        public ReferNodeEntity getTopRefNode() {
            EventEntity click = lastClick;
            if (click == null) {
                return null;
            }
            ReferNodeEntity node = new ReferNodeEntity();
            node.eventId = click.getEventId();
            node.currentId = click.currentId;
            return node;
        }
    }
}
