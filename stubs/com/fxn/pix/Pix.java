/*
 * Stand-in for the Pix image picker library, which no registry here serves. Pix.start starts
 * this small activity for a result under the options' request code. It has no screen of its own:
 * it opens the device's image picker (ACTION_GET_CONTENT, image/*, several at once when the
 * count allows), copies each chosen image to a file in the app's files folder under the options'
 * path, and finishes with RESULT_OK and an Intent whose string-list extra IMAGE_RESULTS holds the
 * images already chosen (Options.setPreSelectedUrls) followed by the new files' absolute paths,
 * at most the options' count. A cancelled pick finishes with RESULT_CANCELED.
 * The app manifest must declare it: <activity android:name="com.fxn.pix.Pix"/>.
 */
package com.fxn.pix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Pix extends Activity {

    /** Extra name of the ArrayList<String> of image file paths in the result Intent. */
    public static final String IMAGE_RESULTS = "image_results";

    static final String EXTRA_COUNT = "pix_count";
    static final String EXTRA_PATH = "pix_path";
    static final String EXTRA_PRESELECTED = "pix_preselected";
    private static final int PICK_REQUEST = 1;
    private static final String TAG = "Pix";

    public static void start(FragmentActivity activity, Options options) {
        activity.startActivityForResult(intent(activity, options), options.getRequestCode());
    }

    /**
     * The fragment's own request: the host activity hands the result to this fragment's
     * onActivityResult with the options' request code.
     */
    public static void start(Fragment fragment, Options options) {
        if (fragment == null) {
            return;
        }
        fragment.startActivityForResult(intent(fragment.requireContext(), options), options.getRequestCode());
    }

    private static Intent intent(android.content.Context context, Options options) {
        return new Intent(context, Pix.class)
                .putExtra(EXTRA_COUNT, options.getCount())
                .putExtra(EXTRA_PATH, options.getPath())
                .putStringArrayListExtra(EXTRA_PRESELECTED, options.getPreSelectedUrls());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // the picker is already open
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_COUNT, 1) > 1);
        try {
            startActivityForResult(pick, PICK_REQUEST);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no image picker on this device", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_REQUEST) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int count = getIntent().getIntExtra(EXTRA_COUNT, 1);
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> preselected = getIntent().getStringArrayListExtra(EXTRA_PRESELECTED);
        if (preselected != null) {
            paths.addAll(preselected);
        }
        File dir = folder();
        for (int i = 0; i < uris.size() && paths.size() < count; i++) {
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + i + ".jpg");
            if (copy(uris.get(i), file)) {
                paths.add(file.getAbsolutePath());
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(IMAGE_RESULTS, paths));
        finish();
    }

    private File folder() {
        File base = getExternalFilesDir(null);
        if (base == null) {
            base = getFilesDir();
        }
        String path = getIntent().getStringExtra(EXTRA_PATH);
        File dir = path == null ? base : new File(base, path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = base;
        }
        return dir;
    }

    private boolean copy(Uri uri, File target) {
        boolean copied = false;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in != null) {
                out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                copied = true;
            }
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "could not copy " + uri, e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        if (!copied) {
            target.delete();
        }
        return copied;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
