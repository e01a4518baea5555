package com.callevik.android.alerts;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.home.SignedIn;
import com.callevik.android.models.ModelChat;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import navigation.AppContainer;

/** The live notification socket: the server's websocket frames reach SPGCMListenerService.handleNotification. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SocketTest {

    /**
     * The socket is always wss://: the JVM trusts the server's self-signed certificate as a device trusts its server's.
     * Robolectric's Conscrypt provider is left out: the server in this JVM speaks TLS through the JDK's own provider.
     */
    @BeforeClass
    public static void trustServer() throws Exception {
        Path tls = Files.createTempDirectory("callevik-tls");
        System.setProperty("stub.server.tlsDir", tls.toString());
        System.setProperty("javax.net.ssl.trustStore", tls.resolve("truststore.p12").toString());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private static ModelChat storedChat(String chatId) {
        try {
            return AppContainer.getInstance().getChatDao().getDao().queryForId(UUID.fromString(chatId));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aChatPostedWhileHomeIsOpenArrivesOverTheSocket() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.home(app);
        AppHarness.waitFor(() -> Server.socketOpen(Server.ASHA), "the app's socket open");
        String chitra = Server.login("chitra@demo.test", "Chitra@2024");
        String chatId = Server.groupChat(chitra, "Live from the depot");
        AppHarness.waitFor(() -> storedChat(chatId) != null, "the chat pushed over the socket stored");
        assertEquals("Live from the depot", storedChat(chatId).getText());
    }
}
