/*
 * Shows user feedback: toasts that move to the main thread when needed, alert dialogs, and a
 * loading dialog the caller keeps and later closes. Every alert method first passes canShow, which
 * rejects a null context or a finishing Activity. It then builds an AlertDialog and shows it
 * through show, which swallows the failure of a window that is already gone. Buttons that lead
 * elsewhere open their activity through start, which adds the new-task flag when the context is
 * not an Activity.
 */
package cn.com.telvotec.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.com.telvotec.bean.UserStatus;
import cn.com.telvotec.service.UpdateService;
import cn.com.telvotec.ui.PayActivity;
import cn.com.telvotec.ui.balance.RechargeActivity;
import cn.com.telvotec.ui.order.ChargingActivity;

import com.mingle.widget.ShapeLoadingDialog;

/**
 * 提示工具: Toast、提示框、加载框, 以及几个要用户选择去向的对话框.
 */
public class ShowUtil {

    /**
     * Shared text for any failed request, shown as a toast by showExe.
     */
    private static final String EXE_TIP = "网络请求出错，请检查网络后重试";
    private static final String TITLE = "提示";

    /**
     * 短 Toast (不在主线程时交给主线程显示)
     */
    public static void showToast(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        // On the main thread the toast is made directly; from any other thread it is posted to the
        // main looper, because Toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * A null context returns here, before the resource lookup that would dereference it.
     */
    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId));
    }

    /**
     * 提示框: 一条消息和"确认"按钮
     */
    public static void showErDialog(Context context, String msg) {
        if (!canShow(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(TITLE);
        builder.setMessage(msg);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        show(builder);
    }

    public static void showErDialog(Context context, int resId) {
        if (context == null) {
            return;
        }
        showErDialog(context, context.getString(resId));
    }

    /**
     * 请求出错 (网络异常、回复无法解析) 的通用提示
     */
    public static void showExe(Context context) {
        showToast(context, EXE_TIP);
    }

    /**
     * 新建加载框, 不显示
     */
    public static ShapeLoadingDialog getLoadingDl(Context context) {
        return new ShapeLoadingDialog(context);
    }

    /**
     * 显示带文字的加载框并返回它, 用 {@link #disLoading(ShapeLoadingDialog)} 关闭
     */
    public static ShapeLoadingDialog showLoading(Context context, String msg) {
        // The dialog is created even when canShow fails, so the caller always gets a non-null
        // object it can pass to disLoading.
        ShapeLoadingDialog dialog = getLoadingDl(context);
        dialog.setLoadingText(msg);
        if (canShow(context)) {
            // show can still throw if the window is gone despite canShow; the error is printed and
            // the unshown dialog is returned.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dialog;
    }

    public static ShapeLoadingDialog showLoading(Context context, int resId) {
        return showLoading(context, context.getString(resId));
    }

    /**
     * 关闭加载框; null 或窗口已不在时什么也不做
     */
    public static void disLoading(ShapeLoadingDialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            // Only a showing dialog is dismissed, and any exception such as a detached window is
            // ignored, so calling this twice or after the screen closes does nothing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 有新版本: 用户点"立即更新"后绑定 UpdateService (它一创建就开始下载), 下载进度由
     * 调用方收 UpdateService 的广播显示. 强制更新时不能取消, 也没有"以后再说".
     */
    public static void showUpdate(final Context context, final ServiceConnection conn, boolean enforced) {
        if (!canShow(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("发现新版本");
        builder.setMessage(enforced ? "当前版本已不能使用，请更新到最新版本。" : "有新版本可用，是否立即更新？");
        // An enforced update cannot be dismissed with back or an outside tap, and "立即更新" is its
        // only button.
        builder.setCancelable(!enforced);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(context, UpdateService.class);
                // BIND_AUTO_CREATE creates the service if it is not already running; the caller's
                // conn receives the binding and is the handle used to unbind it.
                context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
                showToast(context, "正在下载新版本…");
            }
        });
        // Only the optional update gets a second button, and that button just closes the dialog.
        if (!enforced) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        show(builder);
    }

    /**
     * 有未支付的订单: "去支付"打开 PayActivity (orderId, isAutoPay=false)
     */
    public static void showPayAsk(final Context context, final String orderId) {
        if (!canShow(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(TITLE);
        builder.setMessage("您有一笔充电订单尚未支付，请先完成支付。");
        builder.setPositiveButton("去支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(context, PayActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("isAutoPay", false);
                start(context, intent);
            }
        });
        builder.setNegativeButton("稍后", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        show(builder);
    }

    /**
     * 用户正在充电: "查看"打开 ChargingActivity (evse_id, evse_code 取自用户状态)
     */
    public static void showChargingAsk(final Context context, final UserStatus userStatus) {
        // A null status shows nothing, because the "查看" button reads the charging EVSE id and code
        // from it.
        if (!canShow(context) || userStatus == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(TITLE);
        builder.setMessage("您有正在进行的充电，是否查看充电状态？");
        builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(context, ChargingActivity.class);
                // The values are read when the button is tapped, not when the dialog is built, so
                // any later change to the same UserStatus object is what gets sent.
                intent.putExtra("evse_id", userStatus.getCharging_evse_id());
                intent.putExtra("evse_code", userStatus.getCharging_evse_code());
                start(context, intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        show(builder);
    }

    /**
     * 余额不足以支付保证金: "去充值"打开 RechargeActivity
     */
    public static void showSumNotEnough(final Context context, String securityMoney) {
        if (!canShow(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(TITLE);
        // A null or literal "null" amount leaves the figure out: "50" gives "保证金50元", and null
        // gives just "保证金".
        String money = securityMoney == null || "null".equals(securityMoney) ? "" : securityMoney + "元";
        builder.setMessage("账户余额不足，充电需预留保证金" + money + "，请先充值。");
        builder.setPositiveButton("去充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                start(context, new Intent(context, RechargeActivity.class));
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        show(builder);
    }

    /**
     * Non-Activity contexts always pass; a finishing Activity fails because its window is on its
     * way out and a dialog cannot attach to it.
     */
    private static boolean canShow(Context context) {
        if (context == null) {
            return false;
        }
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    private static void show(AlertDialog.Builder builder) {
        try {
            // 窗口已不在 (如 Activity 正在关闭) 时 show 会抛异常, 忽略
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, and
        // Android throws without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
