/*
 * Static wrapper around one SharedPreferences file named by DataFileName, in which every value is
 * stored as a string. The static preferences field is shared across calls. LoadPref,
 * LoadPrefString and init reassign it on every call, while SavePref opens it only when it is null.
 * A SavePref made after destroy therefore reopens the file from the context it is given.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class prefloader {

    public static SharedPreferences preferences;
    public static String StoredVarName = "sendedtrue";
    public static String DataFileName = "magic_wallpaper";
    public static boolean InfoSended = false;
    public static boolean alreadyUsed = false;

    // get a data
    public static int LoadPref(String VarName, Context context) {
        preferences = context.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);
        try {
            int result= Integer.parseInt(preferences.getString(VarName, "0"));
            Log.e("prefloader Load",VarName+" : "+result);
            return result;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String LoadPrefString(String VarName, Context context) {
        preferences = context.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);
        try {
            return preferences.getString(VarName, "");
        } catch (Exception e) {
            return "";
        }
    }

    // Save a data
    public static void SavePref(String VarName, String VarVal, Context context) {
        Log.e("prefloader Save",VarName+" : "+VarVal);
        if (preferences == null) {
            preferences = context.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(VarName, VarVal);
        // commit writes synchronously on the calling thread, so the value is on disk before
        // SavePref returns.
        editor.commit();
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);
    }

    public static void destroy() {
        if (preferences != null) {
            preferences = null;
        }

    }

}
