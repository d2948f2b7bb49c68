// Stand-in for the AndroidPicturePicker library's io.valuesfeng.picker.utils.PicturePickerUtils:
// reads the images chosen in the picker that Picker opened from its result intent (the several
// Uris of the ClipData, or the single data Uri), keeping no more than the picker asked for.
package io.valuesfeng.picker.utils;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import io.valuesfeng.picker.Picker;

public final class PicturePickerUtils {

    private PicturePickerUtils() {
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        int max = Picker.getRequestedCount();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount() && result.size() < max; i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null && !result.contains(uri)) {
                    result.add(uri);
                }
            }
        }
        Uri single = data.getData();
        if (single != null && result.isEmpty()) {
            result.add(single);
        }
        return result;
    }
}
