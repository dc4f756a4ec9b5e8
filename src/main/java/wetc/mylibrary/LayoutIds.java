/*
 * Gathers layout ids as constants for the gift screen and its items, both rate dialogs and the
 * leaving popup.
 */
package wetc.mylibrary;

/**
 * 布局资源
 */
public abstract class LayoutIds {

    public static final int giftActivity = R.layout.activity_gift;

    public static final int rateDialog = R.layout.dialog_rate;

    public static final int rateDialogEveryday = R.layout.dialog_rate_everyday;

    public static final int leavingPopup = R.layout.popup_leaving;

    public static final int giftItem = R.layout.item_gift;
}
