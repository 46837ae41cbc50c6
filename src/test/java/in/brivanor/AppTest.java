/*
 * Base for the app's Robolectric tests. Before each test it starts the stub backend if none is
 * running and resets the global cart and tab values. Helpers pump the main looper while replies
 * arrive, lay out lists and call the backend directly. logIn registers a fresh customer and stores
 * the session the same way the app does. intercept() puts a local proxy in front of the backend
 * that records every request and can fake or drop chosen paths. restore() undoes this after each
 * test.
 */
package in.brivanor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import backend.ShopBackend;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.globals.SessionManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app against the backend in stubs/, started here on a free port unless the setting
 * brivanor.backend already names one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Together with System.nanoTime, this counter gives each test user a name that no other user
     * in the same run has.
     */
    private static final AtomicInteger users = new AtomicInteger();

    @Before
    public void backend() throws Exception {
        // && binds tighter than ||, so a backend starts when no address is set, or when this class
        // set the address earlier and ShopBackend.running is now null. Port 0 lets the system pick
        // a free port.
        if (System.getProperty("brivanor.backend") == null || Boolean.getBoolean("brivanor.testBackend") && ShopBackend.running == null) {
            int port = ShopBackend.start(0).getAddress().getPort();
            System.setProperty("brivanor.backend", "http://127.0.0.1:" + port);
            System.setProperty("brivanor.testBackend", "true");
        }
        // These globals are static, so without this reset one test's cart count or tab would carry
        // into the next test.
        GlobalVariables.cartValue = 0;
        GlobalVariables.CurrentTab = 0;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper while the app's requests come back, until done or 10 s. */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 s limit. Each round idles the main looper so that
        // replies the app posted there run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lays the list out and returns row i's view. */
    protected static View row(RecyclerView list, int i) {
        // A RecyclerView binds rows only after it is measured and laid out, so this lays it out as
        // a 1080×1920 screen first. Asking for a row that does not fit throws a
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Sends a request to the backend directly, for a test's setup and checks. */
    protected static String call(String method, String path, String form) throws Exception {
        // The address is read at call time, so after intercept() these calls also go through the
        // proxy and are recorded in seen.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("brivanor.backend") + path).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Codes of 400 and up are read from the error stream, so the body of an error reply is
        // returned instead of an exception being thrown.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        // The \A delimiter makes the whole stream one token. An empty body returns "".
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** Registers a new customer on the backend and stores the login as the app does. */
    protected static int logIn() throws Exception {
        String name = "user" + users.incrementAndGet() + "_" + System.nanoTime();
        // Customer first, then a JWT token with the same password. CreateLogin then stores the
        // fixed names "First" and "Last" and an email built from the username, which other tests
        // check.
        int id = new JSONObject(call("POST", "/buddy/wp-json/wc/v3/customers", "username=" + name + "&email=&password=secret1&phone=9876543210")).getInt("id");
        String token = new JSONObject(call("POST", "/buddy/wp-json/jwt-auth/v1/token", "username=" + name + "&password=secret1")).getString("token");
        new SessionManager(context()).CreateLogin(id, token, "First", name + "@mail.example", name, "", "Last");
        return id;
    }

    // ---------------------------------------------------------------- a server in front of the backend

    private HttpServer proxy;
    /**
     * The address the proxy forwards to, which restore() puts back afterwards.
     */
    private String backend;
    /** Answers, with fakeCode, for the paths ending in a key; a null answer drops the connection. */
    protected final Map<String, String> fake = new HashMap<>();
    protected int fakeCode = 200;
    /** When set, a dropped connection waits for it first, so that the request fails only then. */
    protected CountDownLatch hold;
    /**
     * Holds the full URI of every request, path and query. It is a CopyOnWriteArrayList because
     * the handlers add to it from pool threads while the test reads it.
     */
    protected final List<String> seen = new CopyOnWriteArrayList<>();

    /** Puts a server in front of the backend that answers the faked paths itself. */
    protected void intercept() throws Exception {
        backend = System.getProperty("brivanor.backend");
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.setExecutor(Executors.newCachedThreadPool());
        proxy.createContext("/", ex -> {
            String uri = ex.getRequestURI().toString(), path = ex.getRequestURI().getPath();
            seen.add(uri);
            // The key is the last path segment only, so "get_notification.php" matches under any
            // directory, whatever the query.
            String end = path.substring(path.lastIndexOf('/') + 1);
            byte[] body;
            // containsKey is checked together with get because a HashMap can hold a null value,
            // and here null means drop the connection.
            if (fake.containsKey(end) && fake.get(end) == null) {
                try {
                    // The handler thread blocks until the test, or restore(), counts the latch
                    // down.
                    if (hold != null) hold.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Closing without sending any headers makes the client's request fail.
                ex.close();
                return;
            }
            int code = 200;
            if (fake.containsKey(end)) {
                body = fake.get(end).getBytes(StandardCharsets.UTF_8);
                code = fakeCode;
            } else {
                // Requests that are not faked are forwarded with the same path, query, method,
                // content type and body. The reply's code and body are then passed back.
                HttpURLConnection c = (HttpURLConnection) new URL(backend + uri).openConnection();
                c.setRequestMethod(ex.getRequestMethod());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null) c.setRequestProperty("Content-Type", type);
                byte[] sent = ex.getRequestBody().readAllBytes();
                if (sent.length > 0) {
                    c.setDoOutput(true);
                    c.getOutputStream().write(sent);
                }
                code = c.getResponseCode();
                try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                    body = in.readAllBytes();
                }
            }
            // With an empty body, a length of 0 makes HttpServer use chunked encoding, and the
            // close ends that chunked stream.
            ex.sendResponseHeaders(code, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        proxy.start();
        // From here on, code that reads brivanor.backend goes to the proxy.
        System.setProperty("brivanor.backend", "http://127.0.0.1:" + proxy.getAddress().getPort());
    }

    @After
    public void restore() {
        if (proxy != null) {
            // Held handlers are released before the stop, so their threads do not wait forever.
            if (hold != null) hold.countDown();
            System.setProperty("brivanor.backend", backend);
            proxy.stop(0);
        }
    }

    protected boolean asked(String part) {
        // Matches a substring of any recorded URI, query included.
        return seen.stream().anyMatch(s -> s.contains(part));
    }
}
