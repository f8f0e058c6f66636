/*
 * Lists the saved history as two-line rows of title and artist, rebuilding from ApPConfig on the
 * first resume and whenever MainActivity.updateOnResume is set, and opens ResultViewer for a
 * tapped row.
 */
package fragments;

import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.talsaro.MainActivity;
import com.talsaro.ResultViewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import Classes.songResult;
import Config.ApPConfig;

/**
 * The history page: the saved songs, newest first. It reloads when it resumes after a song was
 * saved (MainActivity.updateOnResume).
 */
public class HistoryFragment extends ListFragment {
    List<songResult> songs;

    @Override
    public void onResume() {
        super.onResume();
        if (songs == null || MainActivity.updateOnResume) {
            // Cleared before reloading, so one addSong causes exactly one rebuild.
            MainActivity.updateOnResume = false;
            // Kept in the field because onListItemClick maps a row position back to this list;
            // rows are built in its order, so position 0 is the newest song.
            songs = ApPConfig.getSongs(getContext());
            List<Map<String, String>> rows = new ArrayList<>();
            for (songResult s : songs) {
                Map<String, String> row = new HashMap<>();
                row.put("title", s.title);
                row.put("artist", s.artist);
                rows.add(row);
            }
            setListAdapter(new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_2,
                    new String[]{"title", "artist"}, new int[]{android.R.id.text1, android.R.id.text2}));
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        MainActivity main = MainActivity.main;
        ResultViewer.show(songs.get(position), main, main.startIcon, main.circle2);
    }
}
