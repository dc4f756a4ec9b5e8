/*
 * Gathers drawable ids as constants: an ad placeholder, checkbox on and off images, and filled and
 * empty stars.
 */
package wetc.mylibrary;

/**
 * 图片资源
 */
public abstract class DrawableIds {

    public static final int adPlaceholder = R.drawable.ad_placeholder;
    public static final int checkboxOn = R.drawable.checkbox_on;
    public static final int checkboxOff = R.drawable.checkbox_off;
    public static final int starFilled = R.drawable.star_filled;
    public static final int starEmpty = R.drawable.star_empty;
}
