/*
 * Compound button that inflates an icon and a label and keeps their enabled and selected states
 * equal to its own, so their state-based drawables and colors follow the button. XML attributes
 * set the label text and the starting selected state.
 */
package com.fenvaro.volumebooster.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvaro.volumebooster.R;

public class LevelButton extends FrameLayout {
    private ImageView icon;

    private TextView label;

    public LevelButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_level_button, this);
        icon = findViewById(R.id.button_icon);
        label = findViewById(R.id.button_label);
        // Without attributes the label text and selected state keep the inflated layout's values.
        if (attrs != null) {
            // The initial selected state defaults to false. Values are read before recycle.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LevelButton);
            String text = typedArray.getString(R.styleable.LevelButton_levelText);
            boolean selected = typedArray.getBoolean(R.styleable.LevelButton_levelSelected, false);
            typedArray.recycle();
            icon.setSelected(selected);
            label.setSelected(selected);
            label.setText(text);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passed to both children so their state-based drawables follow the button.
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
