package base.app.common.tab;

/** A page with sub-tabs that can be told which one to show. */
public interface TabChangeListener {
    void onTabChange(int index);
}
