/*
 * Runs the system picture picker from a fragment without a view, added to the caller's activity,
 * because the picker's answer comes back through onActivityResult. selectPicture sets the
 * fragment's limit and callback before adding it. The fragment's onCreate then starts the picker.
 * Its onActivityResult removes the fragment, gathers the returned URIs, copies each into the
 * cache, and gives the callback the paths, an error or a cancel.
 */
package app.core.common.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.core.common.util.picture.PictureSelectCallback;

/**
 * Lets the user pick up to maxCount pictures with the system's picker; each picked picture is copied to
 * the app's cache and its file path given to the callback.
 */
public class PictureSelectHelper {
    private static final String TAG = "PictureSelectHelper";

    public static void selectPicture(FragmentActivity activity, int maxCount, PictureSelectCallback callback) {
        PickFragment fragment = new PickFragment();
        fragment.maxCount = maxCount;
        fragment.callback = callback;
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Starts the picker once it is added and takes its answer. */
    public static class PickFragment extends Fragment {
        /**
         * Tells the picker's answer apart from other results delivered to this fragment.
         */
        private static final int REQUEST_PICK = 0x51;
        /**
         * Set straight by selectPicture rather than kept in arguments, so a fragment the system
         * recreates has its default of 1 and a null callback, which onCreate checks.
         */
        int maxCount = 1;
        PictureSelectCallback callback;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // recreated by the system without its caller: nothing to answer
                requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
            startActivityForResult(Intent.createChooser(pick, "选择图片"), REQUEST_PICK);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            // Removed before the outcome is checked, so the fragment goes away on cancel, error
            // and success alike.
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode != Activity.RESULT_OK || data == null) {
                callback.cancel();
                return;
            }
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                // ClipData carries a multiple choice; items past maxCount are dropped, so 5 picked
                // with maxCount 3 keeps the first 3.
                for (int i = 0; i < clip.getItemCount() && uris.size() < maxCount; i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                // A single pick comes as the intent's data; with neither, uris stays empty and
                // success gets an empty list.
                uris.add(data.getData());
            }
            List<String> paths = new ArrayList<>();
            try {
                for (Uri uri : uris) {
                    paths.add(copyToCache(requireContext(), uri).getAbsolutePath());
                }
            } catch (IOException e) {
                callback.error("图片读取失败");
                return;
            }
            callback.success(paths);
        }

        private static File copyToCache(Context context, Uri uri) throws IOException {
            File dir = new File(context.getCacheDir(), "picked");
            dir.mkdirs();
            // The current time plus the URI's hash keeps two picks from sharing a file name;
            // Math.abs keeps the minus sign out of the name.
            File file = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                // openInputStream can return null for a provider with no data, which is treated as
                // a read failure.
                if (in == null) {
                    throw new IOException("no data: " + uri);
                }
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            return file;
        }
    }
}
