/*
 * Sends a request through OwnConfigApi to the backend and blocks until the first response is
 * emitted. It runs under AppContext itself, not the test application, and passes only if the
 * response reports success and its decrypted data holds the expected title.
 */
package com.ralbetec.babybus.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralbetec.babybus.base.config.own.OwnConfigApi;
import com.ralbetec.babybus.base.config.own.OwnConfigBean;
import com.ralbetec.babybus.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A request through ServiceFactory to the backend stand-in: the AES header and signature go out
 * encrypted, the stand-in checks them, and the encrypted answer comes back decrypted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class ServiceFactoryTest {

    @Test
    public void aesRequestIsAnsweredAndDecrypted() {
        ApiResponse<OwnConfigBean> response = new OwnConfigApi().fetchConfig().blockingFirst();

        // The response's message is used as the failure text, so a failed check or decryption
        // shows the backend's reason.
        assertTrue(response.message, response.isSuccess());
        assertEquals("Bedtime stories", response.data.getBabyBookTitle());
    }
}
