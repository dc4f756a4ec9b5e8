package wetc.mylibrary;

/**
 * 对话框的风格
 */
public abstract class DialogStyles {

    /**
     * 对话框进入与退出的动画
     */
    public static final int dialogAnimStyle=R.style.DialogAnim;
}
