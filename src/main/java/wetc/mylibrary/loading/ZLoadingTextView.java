/*
 * Loading view locked to the TEXT style: the style is set at construction, and any later
 * setLoadingBuilder call is overridden. Its text comes from the loadingTextViewText XML attribute
 * or otherwise stays "Loading", and it is applied again each time the view attaches to a window.
 */
package wetc.mylibrary.loading;

import loadingbase.LoadingStyle;
import loadingbase.LoadingView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import wetc.mylibrary.StyleableIds;

public class ZLoadingTextView extends LoadingView {

    private String loadingText = "Loading";

    public ZLoadingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ZLoadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        super.setLoadingBuilder(LoadingStyle.TEXT);  // 强制设置仅Text类型
        try {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.loadingTextView);
            String textStr = typedArray.getString(StyleableIds.loadingTextViewText);

            typedArray.recycle();
            // A null or empty attribute keeps the default text.
            if (!TextUtils.isEmpty(textStr)) {
                loadingText = textStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Deprecated // 不推荐使用
    public void setLoadingBuilder(LoadingStyle loadingBuilder) {
        super.setLoadingBuilder(LoadingStyle.TEXT);  // 强制设置仅Text类型
    }

    @Override
    protected void onAttachedToWindow() {
        // Reapplies the stored text, so a value from XML or from an earlier setText call is shown
        // once the view is attached.
        setText(loadingText);
        super.onAttachedToWindow();
    }

    public void setText(String text) {
        // Stored as well as passed on, so the next attach shows this text again.
        this.loadingText = text;
        super.setText(text);
    }
}
