/*
 * Drives a full cold start under the shared AppTest setup. It checks the application object and
 * its domain switch, then walks the launcher intent through privacy consent and the timed splash
 * to the main screen. Screen texts are printed at each stage for inspection rather than asserted.
 */
package com.eldatro.riskconsult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.dratetix.lib_common.net.NetManager;
import com.eldatro.riskconsult.ui.activity.SplashActivity;
import com.eldatro.riskconsult.ui.main.MainActivity;
import com.obleria.domain.launcher.DomainLauncher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** The program's start as Android runs it: the Application from the manifest, then the launcher screen, then the main screen. */
public class AppStartTest extends AppTest {

    @Test
    public void applicationStartsAndDomainSwitchMovesTheServer() {
        YSZKApp app = (YSZKApp) RuntimeEnvironment.getApplication();
        // The companion instance is the same object Robolectric created from the manifest, so code
        // reaching it through the companion sees the running application.
        assertSame(app, YSZKApp.Companion.getInstance());
        assertTrue(app.getMainProcess());
        // the domains offered in the settings, and the callback that moves NetManager's base URL
        assertTrue(DomainLauncher.getInstance().getDomains().stream().anyMatch(d -> "https://api.service.example/v1/".equals(d.getIp())));
        String local = server.baseUrl();
        // Pointing NetManager elsewhere first makes the final assert prove that the callback, and
        // not the setup in AppTest, moved the base URL to the local server.
        NetManager.changeBaseUrl("https://api.service.example/v1/");
        DomainLauncher.getInstance().getCallback().onIpChanged(local);
        assertEquals(local, NetManager.getBaseUrl());
    }

    @Test
    public void launcherAsksPrivacyConsentThenOpensTheMainScreen() {
        YSZKApp app = (YSZKApp) RuntimeEnvironment.getApplication();
        // Built like the intent a home-screen launcher sends, so SplashActivity sees a normal
        // first launch.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        idle();
        System.out.println("screen: " + screen(splash));
        // Consent is looked up by its fragment tag. The test fails here if the first-run dialog
        // was not shown.
        DialogFragment consent = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("ImplicitPolicyDialog");
        assertNotNull("privacy consent on first run", consent);
        consent.requireView().findViewById(R.id.tvSure).performClick();
        idle();
        // the screen ad from the server counts down; signed out, it waits for "skip"
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        System.out.println("screen: " + screen(splash));
        splash.findViewById(R.id.skipTv).performClick();
        idle();
        // Reads the intent the splash asked Android to start, without building that activity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("splash moves on", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // answers reach the main screen through the main looper, after its pages are attached, as on a device
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        System.out.println("screen: " + screen(main));
    }
}
