package com.selnelio.automatu;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleListTest {

    @Test
    public void firstLaunchListsTheSampleCode() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = activity.viewPager.getChildAt(0).findViewById(R.id.recyclerview);
        assertEquals(1, list.getChildCount());
        assertEquals("Sample USSD", ((TextView) list.getChildAt(0).findViewById(R.id.txtUssdName)).getText().toString());
    }
}
