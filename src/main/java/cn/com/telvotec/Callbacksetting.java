/*
 * Callback contract taking a list of strings and layout parameters for a hint.
 */
package cn.com.telvotec;

import android.view.ViewGroup;

import java.util.List;

public interface Callbacksetting {
    public void listSet(List<String> list);
    public void setHint(ViewGroup.LayoutParams layoutParams);
}
