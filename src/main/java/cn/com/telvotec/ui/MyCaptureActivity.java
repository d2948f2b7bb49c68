/*
 * Hosts a barcode scanning screen that hands a device number back to the calling activity, either
 * from a decoded code or typed in by hand. A CaptureManager created in onCreate drives the
 * DecoratedBarcodeView, and each lifecycle callback forwards to it so the camera starts, stops and
 * saves state along with the activity. Two links switch between the scanning viewfinder and a
 * manual-entry panel. commit returns the typed value under the "SCAN_RESULT" extra, and the light
 * button turns the torch on and off based on a click counter.
 */
package cn.com.telvotec.ui;

import static android.content.pm.PackageManager.FEATURE_CAMERA_FLASH;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.ui.view.MyViewFinderView;
import cn.com.telvotec.util.ShowUtil;

import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class MyCaptureActivity extends BaseActivity implements DecoratedBarcodeView.TorchListener {

    @Bind(R.id.changeToScan)
    protected TextView changeToScan;
    @Bind(R.id.editInputDevice)
    protected EditText editInputDevice;
    @Bind(R.id.changeToinputDevice)
    protected LinearLayout changeToinputDevice;
    @Bind(R.id.inputDeviceNo)
    protected LinearLayout inputDeviceNo;
    @Bind(R.id.zxing_barcode_scanner)
    protected DecoratedBarcodeView barcodeScannerView;
    private CaptureManager capture;
    private BarcodeView barcodeView;
    private MyViewFinderView myViewFinderView;
    /**
     * Counts openLight presses; the parity of this count, not the camera, decides whether the next
     * press turns the torch on or off.
     */
    int torchClicks = 0;
    @Bind(R.id.commit)
    protected TextView commit;
    @Bind(R.id.openLight)
    protected Button openLight;
    @Bind(R.id.back)
    protected LinearLayout back;

    @OnClick(R.id.back)
    protected void back() {
        finish();
    }

    @OnClick(R.id.changeToinputDevice)
    protected void toInputDeviceNo() {
        // Only the viewfinder overlay and the link are hidden here; capture keeps running, and
        // changeToScan later calls capture.onResume for the scanning view.
        myViewFinderView.setVisibility(View.GONE);
        changeToinputDevice.setVisibility(View.GONE);
        inputDeviceNo.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.changeToScan)
    protected void changeToScan() {
        // The keyboard opened for editInputDevice is dismissed before the scanning view is shown
        // again.
        hideKeyboard();
        myViewFinderView.setVisibility(View.VISIBLE);
        changeToinputDevice.setVisibility(View.VISIBLE);
        inputDeviceNo.setVisibility(View.GONE);

        // Resumes the CaptureManager as the screen switches back to scanning.
        capture.onResume();
    }

    @OnClick(R.id.commit)
    protected void commit() {
        // TextUtils.isEmpty only tests for zero length, so input made only of spaces, such as "
        // ", passes and is returned unchanged.
        if (TextUtils.isEmpty(editInputDevice.getText().toString())) {
            ShowUtil.showToast(this, "请输入设备号");
        } else {
            Intent intent = new Intent();
            // "SCAN_RESULT" is the extra key zxing's capture flow uses for decoded text, so the
            // caller reads a typed number the same way as a scanned one.
            intent.putExtra("SCAN_RESULT", editInputDevice.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @OnClick(R.id.openLight)
    protected void ifOpenLight() {
        // Odd counts switch the torch on and even counts switch it off: the first press gives 1,
        // which turns it on, and the second gives 2, which turns it off. Java's % keeps the sign,
        // so after int overflow odd negatives give -1 and still take the on branch, keeping the
        // alternation.
        torchClicks++;
        if (torchClicks % 2 == 0) {
            barcodeScannerView.setTorchOff();
        } else {
            barcodeScannerView.setTorchOn();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mycapture);

        // barcodeScannerView is used from here on, so it must already be bound when setContentView
        // returns.
        capture = new CaptureManager(this, barcodeScannerView);
        // Passing savedInstanceState lets CaptureManager restore its own state when the activity
        // is recreated.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        // Starts looking for a barcode; when one is found, CaptureManager delivers it to the
        // caller without going through commit.
        capture.decode();

        // The cast requires the layout's viewfinder to be a MyViewFinderView; any other class
        // throws ClassCastException here.
        myViewFinderView = (MyViewFinderView) barcodeScannerView.getViewFinder();
        barcodeView = barcodeScannerView.getBarcodeView();
        // Without a camera flash the torch button is removed, so ifOpenLight cannot be reached
        // from the UI.
        if (!hasFlash()) {
            openLight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key event first; the activity's default handling runs only
        // when it returns false.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTorchOn() {
    }

    @Override
    public void onTorchOff() {
    }

    /**
     * Check if the device's camera has a Flashlight.
     *
     * @return true if there is Flashlight, otherwise false.
     */
    private boolean hasFlash() {
        return getApplicationContext().getPackageManager()
                .hasSystemFeature(FEATURE_CAMERA_FLASH);
    }

}
