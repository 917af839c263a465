/*
 * Checks PolicyRegistryImpl's choice of current policy. Two PlayControlSwitcher policies are
 * registered under ids 2 and 3. The first becomes current with id 2, and selectPolicy(3) then
 * switches to the second.
 */
package com.ralbetec.babybus.android.videocore.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.videocore.contract.PlaybackPolicy;
import com.ralbetec.babybus.android.videocore.player.PlayControlSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The player's policy registry: the first policy registered is current, a later one only once selected. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class PolicyRegistryImplTest {

    @Test
    public void theFirstPolicyRegisteredIsCurrentUnderItsOwnId() {
        PolicyRegistryImpl registry = new PolicyRegistryImpl();
        PlaybackPolicy first = new PlayControlSwitcher(RuntimeEnvironment.getApplication());
        // Two separate instances let assertSame tell which policy is current.
        PlaybackPolicy second = new PlayControlSwitcher(RuntimeEnvironment.getApplication());
        registry.registerPolicy(2, first);
        registry.registerPolicy(3, second);
        // The current id is the id given at registration (2), not a position starting at 0.
        assertEquals(2, registry.getCurrentPolicyId());
        assertSame(first, registry.getCurrentPolicy());
        registry.selectPolicy(3);
        assertSame(second, registry.getCurrentPolicy());
    }
}
