package cn.com.telvotec;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's media store (a device's part): it scans a file into a content Uri, as Android does
 * for a camera's file:// output, and answers a picture's file path in the _data column. The host's
 * camera, album and crop screens write their pictures with {@link #writeJpeg}.
 */
public class MediaStoreStandIn extends ContentProvider {

    static final List<String> files = new ArrayList<>();

    public static void install() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /** A picture in the store. */
    public static synchronized Uri add(File f) {
        files.add(f.getAbsolutePath());
        return Uri.parse("content://media/external/images/media/" + (files.size() - 1));
    }

    /** The file behind a media Uri (or a file Uri). */
    public static synchronized File file(Uri uri) {
        return "file".equals(uri.getScheme()) ? new File(uri.getPath())
                : new File(files.get(Integer.parseInt(uri.getLastPathSegment())));
    }

    /** A picture of one colour, as a camera or the crop screen writes it. */
    public static void writeJpeg(File f, int colour) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap bm = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bm.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** MediaStore.scanFile (arg: the path). */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        c.addRow(new Object[]{file(uri).getAbsolutePath()});
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
