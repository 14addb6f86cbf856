package lib.app.jobs.module.core.page;

/** A page that refreshes when it comes back, and is told when its body is first on screen. */
public interface ResumeRefreshable {
    void pageResumeNeedRefresh();

    void onDetailShow();
}
