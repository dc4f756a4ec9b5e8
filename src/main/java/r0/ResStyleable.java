package r0;

import com.fenvaro.volumebooster.R;

/**
 * Styleable arrays that the views read their layout attributes with.
 */
public abstract class ResStyleable {

    /**
     * Index 0 is the initial selected state (boolean), index 1 the label (string).
     */
    public static final int[] LevelButton = R.styleable.LevelButton;
}
