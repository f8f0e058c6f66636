package com.talsaro;

import android.support.v4.view.ViewPager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainScreenTest extends AppTestBase {

    @Test
    public void tabsSelectPagesAndBackReturnsToRecord() {
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals("Ready", main.state.getText().toString());
        main.findViewById(R.id.history).performClick();
        assertEquals(1, pager.getCurrentItem());
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        main.findViewById(R.id.history).performClick();
        main.findViewById(R.id.record).performClick();
        assertEquals(0, pager.getCurrentItem());
    }
}
