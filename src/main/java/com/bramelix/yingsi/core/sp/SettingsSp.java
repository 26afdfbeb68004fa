/*
 * Singleton store of user toggles. Light mute and its shown-dialog marker default to false. Game
 * background music, button sound and vibration default to true, so they stay on until turned off.
 */
package com.bramelix.yingsi.core.sp;

import com.bramelix.yingsi.App;

import unnamed.BaseSp;

public class SettingsSp extends BaseSp {

    private static SettingsSp sInstance = null;

    protected SettingsSp() {
        super(App.getContext());
    }

    public static SettingsSp getInstance() {
        if (null == sInstance) {
            synchronized (SettingsSp.class) {
                if (null == sInstance) {
                    sInstance = new SettingsSp();
                }
            }
        }
        return sInstance;
    }

    private static final String KEY_HAS_POPUP_LIGHT_MUTE_DIALOG = "has_popup_light_mute_dialog";
    /**
     * Public, unlike the other keys, so code outside this class can name the light-mute key.
     */
    public static final String KEY_LIGHT_MUTE = "light_mute";
    private static final String KEY_MUSIC_GAME_BG = "music_game_bg";
    private static final String KEY_MUSIC_GAME_BTN = "music_game_btn";
    private static final String KEY_GAME_VIBRATE_BTN = "game_vibrate_btn";

    public boolean isLightMuteEnable() {
        return getBoolean(KEY_LIGHT_MUTE, false);
    }

    public void setLightMuteEnable(boolean enable) {
        put(KEY_LIGHT_MUTE, enable);
    }

    public void setHasPopupLightMuteDialog(boolean isPopup) {
        put(KEY_HAS_POPUP_LIGHT_MUTE_DIALOG, isPopup);
    }

    public boolean hasPopupLightMuteDialog() {
        // False until setHasPopupLightMuteDialog(true) records that the dialog appeared.
        return getBoolean(KEY_HAS_POPUP_LIGHT_MUTE_DIALOG, false);
    }


    public boolean isGameBackgroundMusic() {
        // Defaults to true, so background music plays until disabled.
        return getBoolean(KEY_MUSIC_GAME_BG, true);
    }

    public void setGameBackgroundMusic(boolean enable) {
        put(KEY_MUSIC_GAME_BG, enable);
    }

    public void setGameButtonMusic(boolean enable) {
        put(KEY_MUSIC_GAME_BTN, enable);
    }

    public boolean isGameButtonMusic() {
        return getBoolean(KEY_MUSIC_GAME_BTN, true);
    }

    public void setGameVibrateEnable(boolean enable) {
        put(KEY_GAME_VIBRATE_BTN, enable);
    }

    public boolean isGameVibrateEnable() {
        // Vibration defaults to on, like both music toggles.
        return getBoolean(KEY_GAME_VIBRATE_BTN, true);
    }
}
