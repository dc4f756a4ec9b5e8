package com.fenvaro.volumebooster.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvaro.volumebooster.R;

import r0.ResStyleable;

/**
 * Icon plus label. Enabled and selected are copied to both children so their state drawables
 * follow the button.
 */
public class LevelButton extends FrameLayout {
    private ImageView icon;

    private TextView label;

    public LevelButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131492910, this);
        icon = findViewById(R.id.button_icon);
        label = findViewById(R.id.button_label);
        if (attrs != null) {
            // Styleable index 1 gives the label text. Index 0 gives the initial selected state,
            // defaulting to false. Values are read before recycle.
            TypedArray tTypedArray = getContext().obtainStyledAttributes(attrs, ResStyleable.LevelButton);
            String tStr = tTypedArray.getString(1);
            boolean tState = tTypedArray.getBoolean(0, false);
            tTypedArray.recycle();
            icon.setSelected(tState);
            label.setSelected(tState);
            label.setText(tStr);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        icon.setEnabled(enabled);
        label.setEnabled(enabled);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        icon.setSelected(selected);
        label.setSelected(selected);
    }
}
