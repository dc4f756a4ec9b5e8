/*
 * Gathers view ids as constants in three groups, so other code looks views up through these names.
 */
package wetc.mylibrary;

/**
 * 控件的id
 */
public abstract class ViewIds {

    /**
     * The gift screen's loading view, grid, page link and close button, and each gift item's icon
     * and title.
     */
    public static final int loadingView = R.id.loading_view;
    public static final int giftGrid = R.id.gift_grid;
    public static final int pageLinkView = R.id.page_link;
    public static final int closeButton = R.id.close_button;
    public static final int giftIcon = R.id.gift_icon;
    public static final int giftTitle = R.id.gift_title;

    /**
     * An ad card with its install button, title, brief and image, a checkbox row, the exit button
     * that the rate dialog holds, and five rating stars with their hint.
     */
    public static final int adContainer = R.id.ad_container;
    public static final int adInstall = R.id.ad_install;
    public static final int adTitle = R.id.ad_title;
    public static final int adBrief = R.id.ad_brief;
    public static final int adImage = R.id.ad_image;
    public static final int checkboxIcon = R.id.checkbox_icon;
    public static final int checkboxText = R.id.checkbox_text;
    public static final int checkboxLayout = R.id.checkbox_layout;
    public static final int exitButton = R.id.exit_button;
    public static final int star1 = R.id.star1;
    public static final int star2 = R.id.star2;
    public static final int star3 = R.id.star3;
    public static final int star4 = R.id.star4;
    public static final int star5 = R.id.star5;
    public static final int starHint = R.id.star_hint;

    /**
     * The leaving popup's root layout, image and text.
     */
    public static final int popupLayout = R.id.popup_layout;
    public static final int popupImage = R.id.popup_image;
    public static final int popupText = R.id.popup_text;
}
