/*
 * Static helpers for a rating dialog, a full-screen leaving popup, an update dialog, store links
 * and package checks. loadAds fills the shared adList, but only when the Play Store is present;
 * showRateDialog later shows the first entry of that list as a promoted app. Rating state lives in
 * static fields and in the default SharedPreferences key APP_RATE, which hasRated reads and
 * showRateDialogIfNeeded uses to skip the dialog. When waitHyperLink is set, or when the user has
 * already rated, the activity is cast to OnFinishedListener, so callers in those cases must
 * implement it.
 */
package wetc.mylibrary;

import ads.AdItem;
import ads.AdLoadListener;
import ads.AdLoader;
import imageloader.ImageLoader;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 三个对话框
 *
 * 评分框
 * 正在离开的框
 * 更新框
 */
public abstract class AdDialogs {

    /**
     * Static and not reset when a dialog opens; only a click on the checkbox row flips it, and the
     * exit button reads it.
     */
    private static boolean starSelected;                    //记录勾选框有没有被选中

    /**
     * Set to 1, 2 or 3 by the first three stars only; stars four and five leave it unchanged, and
     * on exit a value above zero triggers the thank-you toast.
     */
    private static int selectedStars;                       //选中星星的个数

    /**
     * Raw list of AdItem entries filled by loadAds; it stays null until the first load, and only
     * its first entry is displayed.
     */
    private static List adList;                             //评分框的简单广告的 队列

    /**
     * Passed to ImageLoader.loadImage when the rate dialog loads the promoted app's image.
     */
    public static String  imageCacheDir;                    //图片的cache目录

    /**
     * 显示评分框
     */
    public static void showRateDialog(final Activity activity,final boolean waitHyperLink,boolean nLiDialog,boolean hasEneryday){
        // Any exception while building the dialog is swallowed, which leaves either no dialog or a
        // partly set-up one.
        try {

            // Held in a one-element array so the anonymous listeners can cancel it and clear it to
            // null; its values 0 to 4 index the five stars in animateStars.
            final ValueAnimator animator[] = {ValueAnimator.ofInt(0, 4)};

            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

            final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

            //对话框点击外部不能消失
            alertDialog.setCanceledOnTouchOutside(false);

            // Cancelling on dismiss stops the star animation from updating views after the dialog
            // has closed.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try{
                        if(animator[0] != null) {
                            animator[0].cancel();
                            animator[0] = null;
                        }
                    }catch(Exception e){
                    }
                }
            });

            // The dialog is shown first; its window is then resized and given the custom layout,
            // which replaces the default AlertDialog content.
            alertDialog.show();

            final Window window = alertDialog.getWindow();

            // set dialog weight
            float weight=0.65f;  //对话框窗口的占比
            // Width ratio is 0.65 of the screen width, or 0.8 with nLiDialog; a 1080-pixel display
            // gives 702 or 864 pixels.
            if(nLiDialog) weight=0.8f;

            Display display = activity.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
            android.view.WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width  = (int)(display.getWidth()*weight);           // 设置窗口尺寸
            window.setAttributes(layoutParams);

            // set dialog anim
            window.setWindowAnimations(DialogStyles.dialogAnimStyle);

            //giving the window a transparent background
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            int dialogResID=LayoutIds.rateDialog;    // 评分框的 资成文件ID
            // Both layouts must contain every view id looked up below; otherwise a lookup returns
            // null and the surrounding catch ends setup.
            if(hasEneryday) dialogResID=LayoutIds.rateDialogEveryday;
            View rootView = LayoutInflater.from(activity).inflate(dialogResID, null);
            window.setContentView(rootView);

            RelativeLayout adRl = rootView.findViewById(ViewIds.adContainer);
            TextView adInstallBtn = rootView.findViewById(ViewIds.adInstall);

            // The ad block is shown only when loadAds has filled adList; otherwise its container
            // is hidden.
            if(null!=adList && adList.size()>0){
                TextView adTitleTv = rootView.findViewById(ViewIds.adTitle);
                TextView adBriefTv = rootView.findViewById(ViewIds.adBrief);
                final ImageView adImgIv = rootView.findViewById(ViewIds.adImage);

                adRl.setVisibility(View.VISIBLE);

                ImageLoader imageLoader =new ImageLoader();
                // A non-null return is used at once; otherwise the placeholder stays until the
                // callback supplies a loaded bitmap.
                Bitmap  bitmap = imageLoader.loadImage(imageCacheDir,(AdItem) adList.get(0), new ImageLoader.Callback() {
                    @Override
                    public void onImageLoaded(String url, Bitmap bm) {
                        if(bm!=null) adImgIv.setImageBitmap(bm);
                    }
                });

                if(bitmap==null) adImgIv.setImageResource(DrawableIds.adPlaceholder);
                else adImgIv.setImageBitmap(bitmap);

                adTitleTv.setText(((AdItem) adList.get(0)).getTitle());
                adBriefTv.setText(((AdItem) adList.get(0)).getBrief());

                adInstallBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the store page of the promoted package, tagging the referrer with
                        // the source Exit.
                        openStoreListing(activity, ((AdItem) adList.get(0)).getPackageName(), "Exit");
                    }
                });
            } else {
                adRl.setVisibility(View.GONE);
            }

            final ImageView starToggleIcon = rootView.findViewById(ViewIds.checkboxIcon);
            final ImageView star1 = rootView.findViewById(ViewIds.star1);
            final ImageView star2 = rootView.findViewById(ViewIds.star2);
            final ImageView star3 = rootView.findViewById(ViewIds.star3);
            final ImageView star4 = rootView.findViewById(ViewIds.star4);
            final ImageView star5 = rootView.findViewById(ViewIds.star5);
            final TextView fadeLabel = rootView.findViewById(ViewIds.starHint);

            final ImageView[] stars = {star1, star2, star3, star4, star5};

            // After a one-second delay, the animator runs for half a second and fills stars one to
            // five in turn.
            animator[0].setDuration(500);
            animator[0].addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    animateStars(valueAnimator, stars, fadeLabel);
                }
            });

            animator[0].setStartDelay(1000);
            animator[0].start();

            final TextView toggleLabel = rootView.findViewById(ViewIds.checkboxText);

            // One listener serves every clickable view and dispatches on the id of the clicked
            // view.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles starSelected and switches the checkbox icon and the label colour
                    // between 0xFF424242 and 0xFF999999.
                    if(v.getId() == ViewIds.checkboxLayout) {
                        if(starSelected) {
                            starToggleIcon.setImageResource(DrawableIds.checkboxOff);
                            toggleLabel.setTextColor(0xFF424242);
                            starSelected = false;
                        } else {
                            toggleLabel.setTextColor(0xFF999999);
                            starToggleIcon.setImageResource(DrawableIds.checkboxOn);
                            starSelected = true;
                        }

                    } else if(v.getId() == ViewIds.exitButton) {

                        // A checked box stores APP_RATE, so hasRated suppresses later dialogs.
                        if(starSelected) {
                            prefs.edit().putBoolean("APP_RATE", true).commit();
                        }

                        alertDialog.cancel();

                        if(selectedStars > 0) {
                            Toast.makeText(activity, " Thank you very much for your stars! ", Toast.LENGTH_SHORT).show();
                        }

                        // With waitHyperLink, the activity is notified through OnFinishedListener
                        // and left open; otherwise the animator is stopped and the activity
                        // finishes.
                        if(waitHyperLink) {
                            ((OnFinishedListener)activity).onFinished();
                        } else {
                            try{
                                if(animator[0] != null) {
                                    animator[0].cancel();
                                    animator[0] = null;
                                }
                                activity.finish();
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    } else {

                        // Stars one to three fill the stars up to the chosen one and record the
                        // count.
                        if(v.getId() == ViewIds.star1) {
                            star1.setImageResource(DrawableIds.starFilled);
                            star2.setImageResource(DrawableIds.starEmpty);
                            star3.setImageResource(DrawableIds.starEmpty);
                            selectedStars = 1;
                            if(hasRated(activity))
                                return;
                        } else if(v.getId() == ViewIds.star2) {
                            star1.setImageResource(DrawableIds.starFilled);
                            star2.setImageResource(DrawableIds.starFilled);
                            star3.setImageResource(DrawableIds.starEmpty);
                            selectedStars = 2;
                            if(hasRated(activity))
                                return;
                        } else if(v.getId() == ViewIds.star3) {
                            star1.setImageResource(DrawableIds.starFilled);
                            star2.setImageResource(DrawableIds.starFilled);
                            star3.setImageResource(DrawableIds.starFilled);
                            selectedStars = 3;
                            if(hasRated(activity))
                                return;
                        } else if(v.getId() == ViewIds.star4) {
                            star1.setImageResource(DrawableIds.starFilled);
                            star2.setImageResource(DrawableIds.starFilled);
                            star3.setImageResource(DrawableIds.starFilled);
                            star4.setImageResource(DrawableIds.starFilled);
                            // Four or five stars close the dialog and open this app's store page.
                            alertDialog.dismiss();
                            openStoreOfApp(activity);
                            if(hasRated(activity))
                                return;
                        } else if(v.getId() == ViewIds.star5) {
                            star1.setImageResource(DrawableIds.starFilled);
                            star2.setImageResource(DrawableIds.starFilled);
                            star3.setImageResource(DrawableIds.starFilled);
                            star4.setImageResource(DrawableIds.starFilled);
                            star5.setImageResource(DrawableIds.starFilled);
                            alertDialog.dismiss();
                            openStoreOfApp(activity);
                            if(hasRated(activity))
                                return;
                        } else {
                            // Clicks from any other id, such as the toggle label with its own
                            // checkboxText id, change nothing.
                            return;
                        }
                        // Reached only while APP_RATE is still false, so any star click, even a
                        // single star, marks the app as rated.
                        prefs.edit().putBoolean("APP_RATE", true).commit();
                    }
                }
            };

            rootView.findViewById(ViewIds.exitButton).setOnClickListener(clickListener);
            star1.setOnClickListener(clickListener);
            star2.setOnClickListener(clickListener);
            star3.setOnClickListener(clickListener);
            star4.setOnClickListener(clickListener);
            star5.setOnClickListener(clickListener);
            toggleLabel.setOnClickListener(clickListener);
            rootView.findViewById(ViewIds.checkboxLayout).setOnClickListener(clickListener);

        } catch (Exception e) {
        }
    }

    /**
     * Builds, but does not show, a full-screen popup with the given text and a fading-in image;
     * the caller shows and dismisses it.
     */
    public static PopupWindow createLeavingPopup(Context context,String txt) {
        View rootView=LayoutInflater.from(context).inflate(LayoutIds.leavingPopup,null);
        LinearLayout popupLayout = rootView.findViewById(ViewIds.popupLayout);
        ImageView imageView = rootView.findViewById(ViewIds.popupImage);
        TextView popupText = rootView.findViewById(ViewIds.popupText);

        Animation fadeIn = AnimationUtils.loadAnimation(context, AnimRes.enterAnimRes);
        imageView.startAnimation(fadeIn);

        popupText.setText(txt);

        final PopupWindow popupLeaving = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so that the popup window, not the activity beneath it, receives key input.
        popupLeaving.setFocusable(true);

        // findViewById checks the view itself first, so this is popupLayout; the listener consumes
        // every key event that reaches it.
        popupLayout.findViewById(ViewIds.popupLayout).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });

        return popupLeaving;
    }

    /**
     * Shows the leaving popup, then after about 1.5 seconds dismisses it and finishes the
     * activity.
     */
    public static void showLeavingPopupAndExit(final Activity activity) {
        try {
            final PopupWindow popupLeaving = createLeavingPopup(activity, "Leaving...");
            if(popupLeaving.isShowing())
                popupLeaving.dismiss();
            else
                popupLeaving.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP |Gravity.LEFT, 0, 0);

            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, normally the UI thread; the timer thread sends it message 0.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        popupLeaving.dismiss();
                        activity.finish();
                    }
                    super.handleMessage(msg);
                }
            };

            // Any dismissal, including the timed one in the handler, finishes the activity.
            popupLeaving.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    activity.finish();
                }
            });

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Sleeping on a background thread keeps the UI thread free during the
                        // pause; an interrupt skips the message, and the popup then stays up.
                        Thread.sleep(1500);

                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the rate dialog unless APP_RATE is set; when it is set, the activity must implement
     * OnFinishedListener, which is called at once.
     */
    public static void showRateDialogIfNeeded(Activity activity,boolean waitHyperLink,boolean nLiDialog,boolean hasEneryday) {
        if(!hasRated(activity))
            showRateDialog(activity,waitHyperLink,nLiDialog,hasEneryday);
        else
            ((OnFinishedListener)activity).onFinished();
    }

    /**
     * Returns the shared list itself, which is null before the first load.
     */
    public static List getAdList() {
        return adList;
    }

    public static void openStoreListing(Activity activity, String applicationId, String from) {

        if (!TextUtils.isEmpty(applicationId)) {

            try {
                String ref = "market://details?id=" + applicationId;

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ref + "&referrer=utm_source%3D" + from + "%26utm_medium%3Dclick_download"));
                intent.setPackage("com.android.vending");
                activity.startActivity(intent);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Opens this app's store page, first with the Play Store launch intent switched to
     * ACTION_VIEW. If that fails, including when the store is absent and the launch intent is
     * null, any handler of the market URI is tried.
     */
    public static void openStoreOfApp(Context context){

        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());

        try {
            Intent myAppLinkToMarket = context.getPackageManager().getLaunchIntentForPackage("com.android.vending").setAction(Intent.ACTION_VIEW);
            myAppLinkToMarket.setData(uri);
            context.startActivity(myAppLinkToMarket);
        } catch (Exception e) {
            //if the market app can't be opened, open the uri with any app that handles it
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException notFound) {
                notFound.printStackTrace();
            }
        }
    }

    /**
     * 显示更新的对话框
     *
     *  packageName 最新的包名称
     */
    public static void showUpdateDialog(final Context context, final String packageName) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(StringIds.updateTitle);
            builder.setMessage(StringIds.updateMessage);

            builder.setPositiveButton(StringIds.updateConfirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    //跳转到应用商店的地址
                    Uri uri = Uri.parse("market://details?id=" + packageName);

                    // Uses the same two-step store opening as openStoreOfApp, but for the given
                    // package, and then dismisses the dialog.
                    try {
                        Intent goToMarket = context.getPackageManager().getLaunchIntentForPackage("com.android.vending").setAction(Intent.ACTION_VIEW);
                        goToMarket.setData(uri);
                        context.startActivity(goToMarket);
                    } catch (Exception e) {
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            context.startActivity(goToMarket);
                        } catch (ActivityNotFoundException notFound) {
                            notFound.printStackTrace();
                        }
                    }

                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(StringIds.updateCancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断包名为packName的包是否已经被安装
     */
    public static boolean isPackageInstalled(Context context, String packName) {
        // Starts as true but ends false for a null context, or when getPackageInfo throws or
        // yields nothing, so the result is true only when package info was found.
        boolean isPackInstalled = true;
        if (context != null) {
            PackageInfo packageInfo =null;
            try {
                if (null != context.getPackageManager()) {
                    packageInfo = context.getPackageManager().getPackageInfo(packName, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null == packageInfo) isPackInstalled = false;
        } else {
            isPackInstalled = false;
        }

        return isPackInstalled;
    }

    /**
     * 判断手机上是否 有应用市场
     */
    public static boolean isPlayStoreInstalled(Context context){
        // Play Store package name, the same one the store intents above target.
        String packageName="com.android.vending";
        return isPackageInstalled(context,packageName);
    }

    /**
     * Reads the APP_RATE flag written by the rate dialog and defaults to false.
     */
    public static boolean hasRated(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("APP_RATE", false);
    }

    /**
     * Called on each animator update with values 0 to 4. It fills the star at that index; at 4 it
     * also shows the hint label, then half a second later empties every star and hides the label
     * again.
     */
    private static void animateStars(ValueAnimator valueAnimator, final ImageView[] stars, final TextView fadeLabel) {
        try {
            final int selected = (Integer) valueAnimator.getAnimatedValue();
            final ImageView selectedStar = stars[selected];
            selectedStar.setImageResource(DrawableIds.starFilled);
            if (selected >= 4) {
                fadeLabel.setAlpha(1f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (int i = 0; i < stars.length; i++) {
                                stars[i].setImageResource(DrawableIds.starEmpty);
                            }
                            fadeLabel.setAlpha(0f);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 初始化 广告的列表 一般在程序的 启动中调用
    public static void loadAds(Context context, final AdLoadListener listener){
        // Without the Play Store, nothing is loaded and the listener is never called.
        if(!AdDialogs.isPlayStoreInstalled(context)) return;

        final AdLoader xcMediaLoader = new AdLoader();
        xcMediaLoader.load(context, new AdLoadListener() {
            @Override
            public void onLoaded( List adsList) {

                // The caller's listener runs before adList is refreshed, so getAdList inside it
                // still returns the previous contents.
                if(listener!=null) listener.onLoaded(adsList);

                // The list object is reused once created, so a reference obtained from getAdList
                // also sees the new entries.
                if(adList ==null) adList=new ArrayList();
                else adList.clear();

                adList.addAll(adsList);

                // The loader is released after delivering its first result.
                xcMediaLoader.release();
            }
        });
    }
}
