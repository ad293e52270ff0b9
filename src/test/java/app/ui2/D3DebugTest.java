package app.ui2;

import android.preference.PreferenceManager;
import com.misalia.pte.AppStart;
import com.misalia.pte.MainPSEActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class D3DebugTest {
    @Test
    public void dbg() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("language_preference", "GERMAN").commit();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(android.app.Activity a, android.os.Bundle b) { System.out.println("DBG created " + a); }
            public void onActivityStarted(android.app.Activity a) {}
            public void onActivityResumed(android.app.Activity a) {}
            public void onActivityPaused(android.app.Activity a) {}
            public void onActivityStopped(android.app.Activity a) {}
            public void onActivitySaveInstanceState(android.app.Activity a, android.os.Bundle b) {}
            public void onActivityDestroyed(android.app.Activity a) { new Throwable("DBG destroyed " + a).printStackTrace(System.out); }
        });
        MainPSEActivity activity = AppStart.start();
        activity.showFragment("SettingsFragment", 0, false, false, null);
        AppStart.idle(Duration.ofSeconds(1));
        SettingsFragment s = activity.settingsFragment;
        System.out.println("DBG fin=" + activity.isFinishing() + " destroyed=" + activity.isDestroyed() + " life=" + activity.getLifecycle().getCurrentState() + " next=" + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity() + " saved=" + activity.getFragmentManagerRef().isStateSaved() + " frags=" + activity.getFragmentManagerRef().getFragments() + " added=" + s.isAdded() + " ctx=" + s.getContext() + " host=" + activity + " cur=" + activity.currentFragment);
        InfoFragment i = activity.come2MerckFragment;
    }
}
