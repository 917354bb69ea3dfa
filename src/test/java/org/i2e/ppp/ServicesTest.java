/*
 * Exercises three app services outside the app. WebService is pointed at a local SoapServer that
 * answers each operation with a fixed string and records each request. FileTransfer sends a binary
 * file through an embedded Apache FTP server on localhost and fetches it back. AssetAlarmReceiver
 * gets two broadcasts under Robolectric, one before and one after a main expansion file exists.
 * Each test prints what it observed and then asserts it, and each server is stopped in a finally
 * block so a failed assertion does not leave it listening.
 */
package org.i2e.ppp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.i2e.ppp.stubs.SoapServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The services nothing in the app starts: WebService against the SOAP stand-in, FileTransfer
 * against an FTP server on localhost, AssetAlarmReceiver. Each test is also the README example
 * for its part (mvn -q test -Dtest=ServicesTest#soap, #ftp, #receiver) and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * A fresh folder per test, removed afterwards; the FTP user's home and the files sent and
     * fetched live here.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void soap() throws Exception {
        // Operation name mapped to the body the server returns for it; the five values checked at
        // the end come back in the order the calls are made.
        Map<String, String> answers = new HashMap<String, String>();
        answers.put("GetXmlFile", "<Project><Name>House</Name></Project>");
        answers.put("GetFileDelete", "deleted");
        answers.put("Login", "manager");
        answers.put("ApplyLeave", "applied");
        answers.put("YourLeaveDetails", "2 days");
        answers.put("RequestsToYou", "none");
        SoapServer server = new SoapServer(answers).start();
        try {
            WebService files = new WebService();
            // The file operations get a full URL from the server, while the leave operations get
            // only the address and pass leave.getURL() back in, so the asserts show that both ways
            // of configuring reach the same server.
            files.setURL(server.url("Service1.svc"));
            WebService leave = new WebService();
            leave.setIP_ADDR(server.address());
            // Java evaluates array initializer elements left to right, so the server sees
            // GetXmlFile, Login, ApplyLeave, YourLeaveDetails and RequestsToYou in that order, and
            // the delete below becomes the sixth request.
            String[] returned = { files.GetXmlFile("House.mpp"), leave.connectToService("ann", "pw", leave.getURL()),
                    leave.applyLeave(leave.getURL(), "bob", "ann", "trip", "2026-12-21", "2026-12-22"),
                    leave.getData(leave.getURL(), "ann"), leave.getApprovals(leave.getURL(), "bob") };
            files.deleteDir("House.mpp");
            for (SoapServer.Request r : server.requests()) {
                System.out.println("server received: " + r);
            }
            System.out.println("WebService returned: " + String.join(" | ", returned));

            // Each recorded request renders as its operation, its SOAPAction header and the
            // parameters it carried; a is the action prefix they share.
            String a = "(SOAPAction http://tempuri.org/IService1/";
            String[] expected = { "GetXmlFile " + a + "GetXmlFile) {file=House.mpp, secrt=YOUR_SERVICE_SECRET}",
                    "Login " + a + "Login) {Username=ann, Password=pw}",
                    "ApplyLeave " + a + "ApplyLeave) {RequestedTo=bob, RequestedBy=ann, Reason=trip, "
                            + "StartDate=2026-12-21, EndDate=2026-12-22}",
                    "YourLeaveDetails " + a + "YourLeaveDetails) {Username=ann}",
                    "RequestsToYou " + a + "RequestsToYou) {ApproverName=bob}",
                    "GetFileDelete " + a + "GetFileDelete) {filename=House.mpp, secrt=YOUR_SERVICE_SECRET}" };
            // Order matters: the i-th expected string must match the i-th recorded request, and
            // every request must use the same namespace.
            List<SoapServer.Request> got = server.requests();
            assertEquals(expected.length, got.size());
            for (int i = 0; i < expected.length; i++) {
                assertEquals(expected[i], got.get(i).toString());
                assertEquals("http://tempuri.org/", got.get(i).namespace);
            }
            // deleteDir's answer is not captured, so only five return values are compared.
            assertArrayEquals(new String[] { "<Project><Name>House</Name></Project>", "manager", "applied",
                    "2 days", "none" }, returned);
        } finally {
            server.stop();
        }
    }

    @Test
    public void ftp() throws Exception {
        File home = tmp.newFolder("ftp-home");
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 makes the system pick a free port, so parallel runs do not collide; the bound
        // port is read back after start.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("planner");
        user.setPassword("secret");
        user.setHomeDirectory(home.getAbsolutePath());
        // WritePermission lets the user create the plans directory and store files in it.
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        FtpServer server = factory.createServer();
        server.start();
        try {
            // Read only after server.start(), when the listener has bound a real port in place of
            // 0.
            int port = factory.getListener("default").getPort();
            byte[] data = new byte[3000];
            // Because 7 and 256 share no factor, every 256 consecutive values of i produce each
            // byte value once, so the 3000 bytes hold every value from 0 to 255 at least eleven
            // times.
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (i * 7 % 256); // CR, LF and high bytes: a text transfer would change them
            }
            File plan = tmp.newFile("House.xml");
            Files.write(plan.toPath(), data);
            File back = new File(tmp.getRoot(), "House-back.xml");

            FileTransfer transfer = new FileTransfer();
            // Each step must succeed before the next makes sense: connect, make plans, upload into
            // it, then download the same file back.
            assertTrue(transfer.ftpConnect("127.0.0.1", "planner", "secret", port));
            assertTrue(transfer.createDirectory("plans"));
            assertTrue(transfer.ftpUpload(plan.getPath(), "House.xml", "plans"));
            assertTrue(transfer.ftpDownload(back.getPath(), "House.xml", "plans", "/"));
            // a file missing on the server leaves the earlier download as it was
            assertFalse(transfer.ftpDownload(back.getPath(), "Missing.xml", "plans", "/"));
            transfer.mFTPClient.logout();
            transfer.mFTPClient.disconnect();

            // The upload is checked on disk under the user's home, apart from the download, so a
            // fault can be pinned to one direction.
            File onServer = new File(home, "plans/House.xml");
            System.out.println("on the FTP server: " + onServer + " (" + onServer.length() + " bytes)");
            System.out.println("downloaded: " + back + " (" + back.length() + " bytes), identical: "
                    + java.util.Arrays.equals(data, Files.readAllBytes(back.toPath())));
            assertArrayEquals(data, Files.readAllBytes(onServer.toPath()));
            assertArrayEquals(data, Files.readAllBytes(back.toPath()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void receiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, AssetAlarmReceiver.class));
        // The broadcast is queued on the main looper; idling it runs onReceive before the started
        // service is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService removes the intent it returns, so the check after the second
        // broadcast sees only what that broadcast started.
        Intent started = shadowOf(app).getNextStartedService();
        System.out.println("no expansion file: started " + started.getComponent().getClassName());
        assertEquals(AssetsDownloaderService.class.getName(), started.getComponent().getClassName());

        // The same obb location APKExpansionSupport builds, including its fallback when
        // getObbDir() gives null, so the file lands where the app looks.
        File obbDir = app.getObbDir() != null ? app.getObbDir()
                : new File(Environment.getExternalStorageDirectory(), "Android/obb/org.i2e.ppp");
        // The name follows main.<version>.<package>.obb; an empty file is enough for the second
        // broadcast to start no service.
        File obb = new File(obbDir, "main.156.org.i2e.ppp.obb");
        obbDir.mkdirs();
        // createNewFile returns false when the file already exists, so this also requires a fresh
        // file.
        assertTrue(obb.createNewFile());
        app.sendBroadcast(new Intent(app, AssetAlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        Intent none = shadowOf(app).getNextStartedService();
        System.out.println("with " + obb + ": started " + none);
        assertNull(none);
    }
}
