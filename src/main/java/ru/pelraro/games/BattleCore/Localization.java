package ru.pelraro.games.BattleCore;

import android.content.Context;

import java.util.Locale;

/**
 * Texts in the device's language from the string resources. A key such as
 * "LID Android permissions header" is the resource lid_android_permissions_header.
 */
public class Localization {

    /**
     * Returns the key itself when there is no text for it.
     */
    public static String tr(String key) {
        Context context = CustomApplication.getAppContext();
        int id = context.getResources().getIdentifier(key.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "_"), "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }
}
