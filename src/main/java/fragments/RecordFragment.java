/*
 * Inflates the record page and, rather than keeping its views, writes each one into the fields of
 * the MainActivity singleton, then tells MainActivity the page is ready.
 */
package fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.MainActivity;
import com.talsaro.R;

/**
 * The record page. Its views are driven by MainActivity, so it hands them over and arms the start
 * button.
 */
public class RecordFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_record, container, false);
        MainActivity main = MainActivity.main;
        main.state = v.findViewById(R.id.state);
        main.circleEf1 = v.findViewById(R.id.circleEf1);
        main.circle2 = v.findViewById(R.id.circle2);
        main.circleBound = v.findViewById(R.id.circleBound);
        main.linesEffect = v.findViewById(R.id.linesEffect);
        main.startIcon = v.findViewById(R.id.startIcon);
        main.tapToStart = v.findViewById(R.id.tapToStart);
        main.stop = v.findViewById(R.id.stop);
        // Called only after all eight fields above are set, so MainActivity can use every view;
        // this needs MainActivity.main to exist already when the pager creates the page.
        main.recordFragmentInitiated();
        return v;
    }
}
