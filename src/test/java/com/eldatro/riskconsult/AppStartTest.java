package com.eldatro.riskconsult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dratetix.lib_common.net.NetManager;
import com.obleria.domain.launcher.DomainLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServers;

/** The program's start as Android runs it: the Application from the manifest, then the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndDomainSwitchMovesTheServer() {
        YSZKApp app = (YSZKApp) RuntimeEnvironment.getApplication();
        assertSame(app, YSZKApp.Companion.getInstance());
        assertTrue(app.getMainProcess());
        assertEquals("https://api.service.example/v1/", NetManager.getBaseUrl());
        // the domains offered in the settings, and the callback that moves NetManager's base URL
        assertEquals(4, DomainLauncher.getInstance().getDomains().size());
        String local = StubServers.startAll().baseUrl();
        DomainLauncher.getInstance().getCallback().onIpChanged(local);
        assertEquals(local, NetManager.getBaseUrl());
        System.out.println("started: " + app.getClass().getName() + ", server " + NetManager.getBaseUrl());
    }
}
