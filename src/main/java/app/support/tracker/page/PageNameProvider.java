package app.support.tracker.page;

import androidx.annotation.Nullable;

/** A page that names itself to the tracker: by a name of its own, or by the Flutter page it shows. */
public interface PageNameProvider {
    @Nullable
    String getCustomComponentName();

    @Nullable
    String getFlutterUrlName();
}
