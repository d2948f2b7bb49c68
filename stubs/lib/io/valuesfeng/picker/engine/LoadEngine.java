// Stand-in for the AndroidPicturePicker library's io.valuesfeng.picker.engine.LoadEngine: how the
// picker's own grid would draw its cells. This stand-in hands picking to the system's picker,
// which draws itself, so the engine is kept but not called.
package io.valuesfeng.picker.engine;

import android.os.Parcelable;
import android.widget.GridView;
import android.widget.ImageView;

public interface LoadEngine extends Parcelable {
    void displayImage(String path, ImageView imageView);

    void displayCameraItem(ImageView imageView);

    void scrolling(GridView view);
}
