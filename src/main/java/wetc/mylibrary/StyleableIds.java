/*
 * The loading text view's attribute array and its text attribute's index.
 */
package wetc.mylibrary;

/**
 * 自定义属性
 */
public abstract class StyleableIds {

    public static final int[] loadingTextView = R.styleable.ZLoadingTextView;

    public static final int loadingTextViewText = R.styleable.ZLoadingTextView_z_text;
}
