/*
 * Backs a GridView of promoted apps, one cell per AdItem showing its title and icon. updateData
 * replaces the held list and tells the grid to redraw, and getView reuses or inflates a cell and
 * binds it. Icons come from ImageLoader: a cached icon is set at once, otherwise the placeholder
 * is shown. When a download succeeds, the loader's callback invalidates the whole grid, so the
 * next getView pass finds the icon in the cache folder.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ads.AdItem;
import imageloader.ImageLoader;
import wetc.mylibrary.DrawableIds;
import wetc.mylibrary.LayoutIds;
import wetc.mylibrary.ViewIds;

/**
 * The gift screen's grid of promoted apps: icon and title. A null list shows nothing until
 * updateData.
 */
public class GiftAdapter extends BaseAdapter {

    private final Context context;
    private final GridView grid;
    /**
     * A private list, so later changes to the caller's list do not show until updateData is called
     * again.
     */
    private final List<AdItem> items = new ArrayList<>();
    private final ImageLoader imageLoader = new ImageLoader();

    public GiftAdapter(Context context, List list, GridView grid) {
        this.context = context;
        this.grid = grid;
        updateData(list);
    }

    public void updateData(List list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Needed after every replace, or the grid keeps drawing with the old count.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not an app, and changes meaning
        // after updateData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(LayoutIds.giftItem, parent, false);
        AdItem item = items.get(position);
        ((TextView) view.findViewById(ViewIds.giftTitle)).setText(item.getTitle());
        // A downloaded icon lands in the cache; redrawing the grid then binds it from there.
        Bitmap icon = imageLoader.loadImage(context.getCacheDir().getPath(), item,
                (url, bitmap) -> {
                    // A failed download hands back null, and only a decoded bitmap is worth a
                    // redraw.
                    if (bitmap != null) {
                        grid.invalidateViews();
                    }
                });
        ImageView iconView = view.findViewById(ViewIds.giftIcon);
        if (icon != null) {
            iconView.setImageBitmap(icon);
        } else {
            iconView.setImageResource(DrawableIds.adPlaceholder);
        }
        return view;
    }
}
