package support.core.common.widget.banner.listener;

import androidx.recyclerview.widget.RecyclerView;

/** What a banner tells about its pages: its list's scrolling, and the page it settled on. */
public interface BannerPageChangeListener {
    void onScrolled(RecyclerView view, int dx, int dy);

    void onScrollStateChanged(RecyclerView view, int newState);

    void onPageSelected(int position);
}
