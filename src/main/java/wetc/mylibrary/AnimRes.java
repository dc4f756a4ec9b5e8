/*
 * Animation resource ids; the enter one fades in the leaving popup's image.
 */
package wetc.mylibrary;

public abstract class AnimRes {

    public static final int enterAnimRes=R.anim.tran_fade_in;

    public static final int exitAnimRes=R.anim.tran_fade_out;
}
