package wetc.mylibrary;

/**
 * 评分框的回调接口
 */
public interface OnFinishedListener {

    /**
     * 评分完成的回调
     */
    public void onFinished();
}
