/*
 * Turns each Comment into one v_item_pole_comment line, in list order: a SpannableString of the
 * author, a full-width colon and the text. A null author or text is replaced before the coloured
 * span is measured.
 */
package cn.com.telvotec.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.telvotec.R;
import cn.com.telvotec.bean.Comment;

import java.util.List;

/**
 * The short comment list inside an article row: one line per comment, "author：text", with the
 * author in the main colour.
 */
public class PoleCommentAdapter extends ListRowAdapter<Comment> {

    public PoleCommentAdapter(Context context, List<Comment> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView text;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.v_item_pole_comment, viewGroup, false);
            text = (TextView) view.findViewById(R.id.v_pole_comment_text);
            view.setTag(text);
        } else {
            text = (TextView) view.getTag();
        }
        Comment comment = data.get(i);
        // The replacement must come before the span is built, since the name's length sets the
        // coloured range.
        String name = comment.getCreate_name() == null ? "匿名" : comment.getCreate_name();
        String content = comment.getComment_ctn() == null ? "" : comment.getComment_ctn();
        // The span end name.length() + 1 includes the "：". For "匿名" it covers indices 0 to 3,
        // colouring "匿名：" but none of the text.
        SpannableString line = new SpannableString(name + "：" + content);
        line.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main)), 0,
                name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(line);
        return view;
    }
}
