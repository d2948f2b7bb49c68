/*
 * Wires the capture screen's layout views into MyCaptureActivity and routes their clicks to its
 * handlers. bind looks up each id in source, casts the view to the field's type and stores it on
 * target. For the five clickable views (changeToinputDevice, changeToScan, commit, openLight,
 * back) it also attaches a DebouncingOnClickListener that calls the matching target method. unbind
 * clears the same eight fields, so bind has to run on an inflated layout before the activity uses
 * any of them.
 */
package cn.com.telvotec.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class MyCaptureActivity$$ViewBinder<T extends MyCaptureActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local variable is reused for every lookup; each listener goes on the same object
        // that was just cast and stored.
        View view;
        // findRequiredView throws with the quoted description when the id is absent from source,
        // so a missing or renamed id fails at bind time instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.zxing_barcode_scanner, "field 'barcodeScannerView'");
        target.barcodeScannerView = finder.<DecoratedBarcodeView>castView(view, R.id.zxing_barcode_scanner, "field 'barcodeScannerView'");
        view = finder.findRequiredView(source, R.id.inputDeviceNo, "field 'inputDeviceNo'");
        target.inputDeviceNo = finder.<LinearLayout>castView(view, R.id.inputDeviceNo, "field 'inputDeviceNo'");
        view = finder.findRequiredView(source, R.id.changeToinputDevice, "field 'changeToinputDevice' and method 'toInputDeviceNo'");
        target.changeToinputDevice = finder.<LinearLayout>castView(view, R.id.changeToinputDevice, "field 'changeToinputDevice'");
        // DebouncingOnClickListener ignores further clicks until its reset runs, so a quick double
        // tap calls toInputDeviceNo only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toInputDeviceNo();
            }
        });
        view = finder.findRequiredView(source, R.id.editInputDevice, "field 'editInputDevice'");
        target.editInputDevice = finder.<EditText>castView(view, R.id.editInputDevice, "field 'editInputDevice'");
        view = finder.findRequiredView(source, R.id.changeToScan, "field 'changeToScan' and method 'changeToScan'");
        target.changeToScan = finder.<TextView>castView(view, R.id.changeToScan, "field 'changeToScan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeToScan();
            }
        });
        view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'commit'");
        target.commit = finder.<TextView>castView(view, R.id.commit, "field 'commit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commit();
            }
        });
        view = finder.findRequiredView(source, R.id.openLight, "field 'openLight' and method 'ifOpenLight'");
        target.openLight = finder.<Button>castView(view, R.id.openLight, "field 'openLight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ifOpenLight();
            }
        });
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
        target.back = finder.<LinearLayout>castView(view, R.id.back, "field 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls every field that bind filled so the activity stops holding the views; the click
        // listeners stay set on the views themselves.
        target.barcodeScannerView = null;
        target.inputDeviceNo = null;
        target.changeToinputDevice = null;
        target.editInputDevice = null;
        target.changeToScan = null;
        target.commit = null;
        target.openLight = null;
        target.back = null;
    }
}
