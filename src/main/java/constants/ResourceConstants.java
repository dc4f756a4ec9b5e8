package constants;

import com.fenvaro.volumebooster.R;

public abstract class ResourceConstants {

    /**
     * The fill that the EqulizerSeekBar shows below its thumb.
     */
    public static final int defaultBitmapResId = R.drawable.eq_fill;
}
