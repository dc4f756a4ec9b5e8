/*
 * Gathers string ids as constants: a settings dialog title and the denial messages for images,
 * video, audio and a default case, then the title, message and button labels of an update prompt.
 */
package wetc.mylibrary;

/**
 * 字符串资源
 */
public abstract class StringIds {

    public static final int settingsDialogTitle = R.string.settings_dialog_title;
    public static final int imagesDeniedMessage = R.string.images_denied;
    public static final int videoDeniedMessage = R.string.video_denied;
    public static final int audioDeniedMessage = R.string.audio_denied;
    public static final int defaultDeniedMessage = R.string.default_denied;

    public static final int updateTitle = R.string.update_title;
    public static final int updateMessage = R.string.update_message;
    public static final int updateConfirm = R.string.update_confirm;
    public static final int updateCancel = R.string.update_cancel;
}
