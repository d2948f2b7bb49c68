/*
 * Screen and view helpers: colouring the status bar, reading screen width, hiding the soft
 * keyboard, sizing a GridView so every row shows, and formatting numbers with BigDecimal rounding
 * half up. The money helpers take amounts in fen and return yuan strings with two decimals.
 */
package cn.com.telvotec.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListAdapter;

import cn.com.telvotec.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 界面工具
 */
public class UIUtils {

    /**
     * 状态栏染成应用主色 (5.0 以上). 只改窗口, 在 setContentView 前后、调用多次都可以.
     */
    public static void setTitle(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent-status flag is cleared and system-bar drawing is enabled, since
            // setStatusBarColor has no visible effect without them.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.main));
        }
    }

    /**
     * 屏宽 (px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 收起软键盘
     */
    public static void closeKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view's window token is used so the keyboard is still
            // hidden.
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 按条目把 GridView 的高度设成全部行的高度 (放在 ScrollView 里时用). 没有适配器时不变.
     */
    public static void setListViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        // An empty adapter also leaves the height unchanged.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int columns = gridView.getNumColumns();
        // Guards the division below when the column count is not yet known.
        if (columns <= 0) {
            columns = 1;
        }
        // Ceiling division: 7 items in 3 columns give (7+2)/3 = 3 rows.
        int rows = (adapter.getCount() + columns - 1) / columns;
        // Only the first item is measured, and its height is used for every row.
        View item = adapter.getView(0, null, gridView);
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With 3 rows of 100 px, spacing 10 and padding 8 at top and bottom: 300 + 20 + 16 = 336.
        int height = rows * item.getMeasuredHeight()
                + (rows - 1) * gridView.getVerticalSpacing()
                + gridView.getPaddingTop() + gridView.getPaddingBottom();
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        gridView.setLayoutParams(params);
    }

    /**
     * 金额 (分) 转成元, 两位小数: "1250" 得 "12.50". 不是数字时原样返回, null 为 "0.00".
     */
    public static String toDecimal(String fen) {
        // Blank text and the literal "null" both count as zero.
        if (fen == null || fen.trim().length() == 0 || "null".equals(fen)) {
            return "0.00";
        }
        try {
            // movePointLeft(2) divides by 100 exactly: "1250" becomes "12.50", "5" becomes "0.05",
            // and "12.5" rounds to "0.13".
            return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return fen;
        }
    }

    /**
     * 金额 (分) 转成元, 两位小数: 700.0 得 "7.00".
     */
    public static String toDecimal00(double fen) {
        // BigDecimal.valueOf uses the double's shortest text, so 700.0 becomes 7.000 and then
        // "7.00".
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 保留一位小数: "12.345" 得 "12.3". 不是数字时原样返回, null 为 "0.0".
     */
    public static String toDecimal0(String value) {
        if (value == null || value.trim().length() == 0 || "null".equals(value)) {
            return "0.0";
        }
        try {
            // HALF_UP rounds away from zero on a tie: "0.05" gives "0.1" and "-0.05" gives "-0.1".
            return new BigDecimal(value.trim()).setScale(1, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
