/*
 * Checks the start path with no one logged in. LaunchActivity hands over to MainActivity and
 * finishes, and the home tab shows. A tap on the third tab then starts the login screen instead of
 * showing the account tab, and the first tab stays selected.
 */
package com.obrodex.scf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.obrodex.scf.activity.LaunchActivity;
import com.obrodex.scf.activity.LoginActivity;
import com.obrodex.scf.activity.MainActivity;
import com.obrodex.scf.databinding.ActivityMainBinding;
import com.obrodex.scf.fragment.AccountFragment;
import com.obrodex.scf.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void launchOpensMainOnHomeTabAndAccountTabAsksForLogin() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = await(() -> shadowOf(launch).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getFragment(HomeFragment.class).isVisible());

        ActivityMainBinding binding = DataBindingUtil.getBinding(
                ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
        // The session was cleared before this test, so the account tab needs a login.
        binding.thirdRadio.performClick();
        // Read without await, so the click itself has to start the login screen.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(main.getFragment(AccountFragment.class).isVisible());
        assertTrue(binding.firstRadio.isChecked());
    }
}
