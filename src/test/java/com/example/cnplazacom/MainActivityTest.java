/*
 * Starts the main activity under Robolectric and checks that its bottom navigation has four items
 * and opens on the home fragment. It then selects each tab in turn and checks which fragment the
 * navigation host shows.
 */
package com.example.cnplazacom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.example.cnplazacom.ui.dashboard.DashboardFragment;
import com.example.cnplazacom.ui.home.HomeFragment;
import com.example.cnplazacom.ui.notifications.NotificationsFragment;
import com.example.cnplazacom.ui.phone_camera.Phone_CameraFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithFourTabsAndEachTabShowsItsFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(4, nav.getMenu().size());
        assertTrue(shown(activity) instanceof HomeFragment);

        // These two arrays run in parallel, so index i pairs a tab id with the fragment class it
        // must show. Home is last so that the loop also checks the return to the start tab.
        int[] tabs = {R.id.navigation_dashboard, R.id.navigation_notifications, R.id.navigation_phone_camera, R.id.navigation_home};
        Class<?>[] fragments = {DashboardFragment.class, NotificationsFragment.class, Phone_CameraFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(tabs[i]);
            // The fragment swap that follows a tab selection runs as queued main-thread work, so
            // the looper is drained before the check.
            ShadowLooper.idleMainLooper();
            assertEquals(fragments[i], shown(activity).getClass());
        }
    }

    /**
     * Reads the fragment on show as the primary navigation fragment of the host's child manager.
     * The cast fails if the view with that id does not hold a NavHostFragment.
     */
    private static Fragment shown(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
