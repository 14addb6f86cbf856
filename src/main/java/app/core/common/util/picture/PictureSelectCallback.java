package app.core.common.util.picture;

import androidx.annotation.NonNull;

import java.util.List;

/** The pictures the user picked (as files), or why there are none. */
public interface PictureSelectCallback {
    void success(@NonNull List<String> pathList);

    void error(@NonNull String msg);

    void cancel();
}
