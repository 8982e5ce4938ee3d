/*
 * Tests OsTelnet against a SwitchStub on a free local port. It covers the bind list after login,
 * the error text for an unknown command and an empty list without connect. It also covers connect
 * failing with UncheckedIOException when the login is refused or nothing listens.
 */
package com.garnedor.os.sdk;

import com.garnedor.os.sdk.common.net.OsTelnet;
import com.garnedor.os.stub.SwitchStub;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class OsTelnetTest {
    private static int port;

    @BeforeClass
    public static void startSwitch() throws IOException {
        // Port 0 takes a free port, read back from the bound socket.
        port = SwitchStub.start(0).getLocalPort();
    }

    @Test
    public void bindListGivesEveryBindingInOrder() {
        OsTelnet telnet = new OsTelnet("127.0.0.1", port, "admin", "admin@123");
        telnet.connect();
        // Bindings are expected in the order the switch lists them, each given as ip and mac
        // joined by a space.
        assertEquals(Arrays.asList("192.0.2.11 00e0-fc12-3401", "192.0.2.12 00e0-fc12-3402", "192.0.2.13 00e0-fc12-3403"),
                telnet.getSwitchBindList().stream().map(b -> b.get("ip") + " " + b.get("mac")).collect(Collectors.toList()));
        assertTrue(telnet.sendCommand("display version").contains("Error: Unrecognized command"));
        telnet.disconnect();
    }

    @Test
    public void bindListWithoutConnectIsEmpty() {
        // Without connect, getSwitchBindList must return an empty list rather than throw.
        assertTrue(new OsTelnet("127.0.0.1", port, "admin", "admin@123").getSwitchBindList().isEmpty());
    }

    /**
     * The timeout fails the test instead of letting a connect that never returns hang the run.
     */
    @Test(timeout = 5000)
    public void connectFailsWhenTheSwitchHangsUpOrIsGone() throws IOException {
        // Binding and then closing a socket gives a port with nothing listening.
        ServerSocket gone = new ServerSocket(0);
        gone.close();
        // The first port refuses the wrong password and the second refuses the connection; both
        // must throw UncheckedIOException.
        for (int p : new int[] {port, gone.getLocalPort()}) {
            try {
                new OsTelnet("127.0.0.1", p, "admin", "wrong").connect();
                fail();
            } catch (UncheckedIOException e) {
                // expected
            }
        }
    }
}
