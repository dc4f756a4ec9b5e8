/*
 * Full-screen activity showing a grid of ad items taken from the list cached by AdDialogs. If no
 * list is cached yet, it shows an animated loading view and starts a load; onLoaded later fills
 * the adapter and posts a message that hides the loader. Tapping an item saves its package name in
 * default shared preferences, opens its store listing and refreshes the grid. An optional link,
 * shown only when the "pro_pageName" extra is present, opens the update dialog.
 */
package wetc.mylibrary.activity;

import adapter.GiftAdapter;

import ads.AdItem;
import ads.AdLoadListener;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import wetc.mylibrary.AdDialogs;
import wetc.mylibrary.AnimRes;
import wetc.mylibrary.LayoutIds;
import wetc.mylibrary.StatusBarUtils;
import wetc.mylibrary.ViewIds;

public class GiftActivity extends Activity implements AdLoadListener {
    private GridView giftGrid;
    private GiftAdapter giftAdapter;
    private ImageView closeButton;
    private ImageView loadingView;
    private TextView pageLinkView;
    /**
     * readIntentExtras overwrites this with the extra, which is null when the extra is absent, so
     * initViews checks for both null and empty.
     */
    private String pageName = "";
    /**
     * Built with the no-argument Handler constructor, so messages run on the thread that created
     * the activity; what 0 shows and animates the loading view, what 1 hides it and stops the
     * animation, and any other value does nothing.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadingView.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(GiftActivity.this, AnimRes.enterAnimRes);

                    loadingView.startAnimation(anim);
                    break;

                case 1:
                    loadingView.setVisibility(View.GONE);
                    loadingView.clearAnimation();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    private void initViews() {
        loadingView = findViewById(ViewIds.loadingView);
        giftGrid = findViewById(ViewIds.giftGrid);
        pageLinkView = findViewById(ViewIds.pageLinkView);

        if(pageName != null && !pageName.isEmpty()) {
            pageLinkView.setVisibility(View.VISIBLE);
            pageLinkView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AdDialogs.showUpdateDialog(GiftActivity.this, pageName);
                }

            });
        } else {
            pageLinkView.setVisibility(View.GONE);
        }

        closeButton = findViewById(ViewIds.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        List<AdItem> adList = AdDialogs.getAdList();

        // A null list means no ads are cached yet. Show the loading view and start a load that
        // reports back to onLoaded.
        if(adList == null) {
            messageHandler.sendEmptyMessage(0);
            AdDialogs.loadAds(this, this);
        }

        // Created even when adList is null; onLoaded supplies the data once the load finishes.
        giftAdapter = new GiftAdapter(this, adList, giftGrid);

        giftGrid.setAdapter(giftAdapter);
        giftGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GiftActivity.this).edit();
                // The package name is used as both key and value, so repeated taps on one item
                // overwrite a single entry.
                String packageName = ((AdItem) giftAdapter.getItem(position)).getPackageName();
                editor.putString(packageName, packageName);
                // commit() writes synchronously, so the entry is stored before the store listing
                // opens.
                editor.commit();
                AdDialogs.openStoreListing(GiftActivity.this, packageName, "GridView");
                giftAdapter.notifyDataSetChanged();
            }

        });
    }

    private void readIntentExtras() {
        Intent i = getIntent();
        pageName = i.getStringExtra("pro_pageName");
    }

    @Override
    public void onLoaded(List adList) {
        // giftAdapter is assigned in initViews only after loadAds has started, so it is checked
        // before use.
        if(giftAdapter != null) {
            giftAdapter.updateData(adList);
        }

        if(messageHandler != null) {
            // Hiding goes through the handler instead of touching loadingView directly, so it runs
            // on the handler's thread.
            messageHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.giftActivity);
        StatusBarUtils.setTransparentStatusBar(this);
        Window window = getWindow();
        // setNavigationBarColor takes effect only when translucent navigation is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, which these lines arrange.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Lets content lay out behind the navigation bar while keeping the insets stable.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // ARGB color: alpha 0x4D, which is 77 of 255 or about 30%, over dark gray 0x212121.
        window.setNavigationBarColor(0x4D212121);

        // Must run before initViews, which reads pageName to decide whether the link is shown.
        readIntentExtras();
        initViews();

        // The base onCreate runs last, after all of the setup above.
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's Up item; the base result is still returned after
        // finishing.
        if(item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
