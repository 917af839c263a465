/*
 * Saves policies for videos 11 and 12, reads video 11 back field by field, expects null for a
 * video that has none, then stores a new policy for 11 through savePolicy. Counting all rows
 * afterwards shows the new policy replaced the old one instead of adding a row.
 */
package com.ralbetec.babybus.core.service.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

/** Download policies are LitePal records: saved, read back by video id, replaced per video. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadPolicyStoreTest {

    @Test
    public void policySavedIsReadBackAndReplacedPerVideo() {
        // The asserts read the arguments in order as video id, download policy id, definition,
        // then key and secret.
        VideoDownloadPolicyStore.save(new VideoItemDownloadPolicyBean(11, "103", "2", "key", "secret", ""));
        VideoDownloadPolicyStore.save(new VideoItemDownloadPolicyBean(12, "360", "1", "k2", "s2", ""));

        VideoItemDownloadPolicyBean policy = VideoDownloadPolicyStore.getPolicy(11);
        assertEquals("103", policy.getDownloadPolicyId());
        assertEquals("2", policy.getVideoDefinition());
        assertEquals("secret", policy.getAppSecret());
        // Video 13 was never saved.
        assertNull(VideoDownloadPolicyStore.getPolicy(13));

        VideoDownloadPolicyStore.savePolicy(new VideoItemDownloadPolicyBean(11, "104", "3", "key", "secret", ""));
        assertEquals("104", VideoDownloadPolicyStore.getPolicy(11).getDownloadPolicyId());
        // Still two rows, one for 11 and one for 12; an appended record would make three.
        assertEquals(2, DataSupport.findAll(VideoItemDownloadPolicyBean.class).size());
    }
}
