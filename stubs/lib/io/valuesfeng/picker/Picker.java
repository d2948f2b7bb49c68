// Stand-in for the AndroidPicturePicker library's io.valuesfeng.picker.Picker: picks up to count
// images and returns them to the activity's onActivityResult(requestCode, RESULT_OK, data), where
// PicturePickerUtils.obtainResult(data) reads the chosen Uris. Instead of the library's own grid
// screen it opens the system's image picker (ACTION_GET_CONTENT image/*, several at once when
// count > 1; ACTION_PICK from the media store when no app answers GET_CONTENT). The system picker
// offers its own sources, so enableCamera only records the wish.
package io.valuesfeng.picker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import io.valuesfeng.picker.engine.LoadEngine;

public final class Picker {
    // The most images the last picker asked for; obtainResult keeps no more than that.
    private static int requestedCount = Integer.MAX_VALUE;

    private final Activity activity;
    private int count = 1;
    private boolean cameraEnabled;
    private LoadEngine engine;

    private Picker(Activity activity) {
        this.activity = activity;
    }

    public static Picker from(Activity activity) {
        return new Picker(activity);
    }

    public Picker count(int count) {
        this.count = count;
        return this;
    }

    public Picker enableCamera(boolean enable) {
        this.cameraEnabled = enable;
        return this;
    }

    public Picker setEngine(LoadEngine engine) {
        this.engine = engine;
        return this;
    }

    public void forResult(int requestCode) {
        if (count < 1) {
            Toast.makeText(activity, "不能再选择更多图片了", Toast.LENGTH_SHORT).show();
            return;
        }
        requestedCount = count;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (count > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
            return;
        } catch (ActivityNotFoundException e) {
            // No document picker: fall back to the gallery.
        }
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setType("image/*");
        try {
            activity.startActivityForResult(pick, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以选择图片的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The most images the last opened picker allowed (for PicturePickerUtils).
     */
    public static int getRequestedCount() {
        return requestedCount;
    }
}
