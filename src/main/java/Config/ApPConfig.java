/*
 * Holds the two service base addresses as assignable statics, and keeps the song history as one
 * JSON string under the "songs" key, decoded whole by getSongs and rewritten whole by addSong.
 */
package Config;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsaro.MainActivity;

import java.util.ArrayList;
import java.util.List;

import Classes.songResult;
import utils.prefloader;

/**
 * The service addresses, and the history of songs, kept through prefloader as one JSON list,
 * newest first.
 */
public class ApPConfig {
    public static String youtubeSearchUrl = "https://www.googleapis.com/youtube/v3/search";
    public static String lyricsUrl = "https://api.lyrics.ovh/v1";

    public static List<songResult> getSongs(Context context) {
        List<songResult> songs = new Gson().fromJson(prefloader.LoadPrefString("songs", context),
                new TypeToken<List<songResult>>() {
                }.getType());
        // Gson returns null for empty stored text, so an unset history reads as a new empty list.
        return songs == null ? new ArrayList<>() : songs;
    }

    public static void addSong(songResult song, Context context) {
        List<songResult> songs = getSongs(context);
        // Index 0 keeps the list newest first; the flag set below makes HistoryFragment rebuild
        // its rows on its next resume.
        songs.add(0, song);
        prefloader.SavePref("songs", new Gson().toJson(songs), context);
        MainActivity.updateOnResume = true;
    }

    public static songResult getSongFromList(songResult song, Context context) {
        for (songResult s : getSongs(context)) {
            if (s.acrid.equals(song.acrid))
                return s;
        }
        return null;
    }
}
