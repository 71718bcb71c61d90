package com.dravaro.gulgram.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravaro.stubs.server.StubServers;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyIPThreadTest {

    @Test
    public void storesTheAddressTheEchoServerAnswered() throws Exception {
        StubServers.start();
        // The IP-echo host names resolve to this machine through -Djdk.net.hosts.file.
        assertTrue(InetAddress.getByName("icanhazip.com").isLoopbackAddress());

        MyIPThread thread = new MyIPThread();
        thread.start();
        thread.join(60_000);

        assertEquals("127.0.0.1", PreferenceUtils.getIPAddress());
    }
}
