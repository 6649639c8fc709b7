/*
 * Holds app-wide constants and static shared fields, plus helpers that read and write int and
 * boolean values in one private SharedPreferences file named after the package.
 */
package zenrora.villagephotoeditor;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

public class Glob {

    public static String app_name = "Village Photo Editor";
    public static String privacy_link = "https://sampledeveloper.example/";

    public static String GSM_link = "http://studio.example/service/storeGCM/sample_developer";
    public static int appID = 987;
    public static String _url;


    public static Uri testuri;
    public static int intScreenWidth, intScreenHeight;

    public static String Edit_Folder_name = "Village Photo Editor";
    public static boolean dialog = true;

    public static String acc_link = "https://play.google.com/store/apps/developer?id=Sample+Developer";

    public static String app_link = "https://play.google.com/store/apps/details?id=zenrora.villagephotoeditor&hl=en";


    public static void setPref(Context c, String name, int n) {
        // apply() commits the edit to memory at once and writes it to disk in the background, so a
        // following getPref sees the new value.
        c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).edit().putInt(name, n).apply();
    }

    public static int getPref(Context c, String name) {
        // Returns 1 when the key has never been set.
        return c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).getInt(name, 1);
    }

    public static void setBoolPref(Context c, String name, boolean b) {
        c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(name, b).apply();
    }

    public static boolean getBoolPref(Context c, String name) {
        // Returns false when the key has never been set.
        return c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).getBoolean(name, false);
    }
}
