/*
 * Checks the event store's cleanup and drop counters and the upload transport, all driven through
 * DispatchTask instances whose second argument selects the work. The store reads its time from the
 * mutable field now through a lambda, so a test can move the clock before calling into the store.
 * setUp also starts a local HttpServer that records each request and answers by path: /gzip gzips
 * its JSON reply, /moved returns 307, /busy returns 503, and any other path returns 200. tearDown
 * stops the server before it closes the store.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import backend.HttpRequest;
import backend.HttpResponse;
import backend.TransportBackend;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import metrics.DropReason;
import metrics.LogState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import requests.BatchRequest;

import store.EventStore;

import upload.Uploader;
import upload.WorkScheduler;

@RunWith(RobolectricTestRunner.class)
public class EventStoreUploadTest {
    /**
     * Clock value handed to the store. With the 600_000 limit given in setUp it puts the age
     * cutoff at 400_000, which the first test relies on.
     */
    private long now = 1_000_000;
    private EventStore store;
    private SQLiteDatabase db;
    private HttpServer server;
    /**
     * One entry per request: the X-Goog-Api-Key header, then a space, then the decompressed body.
     * A missing header is null, so it appears as the text null.
     */
    private final List<String> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        store = new EventStore(RuntimeEnvironment.getApplication(), "events.db", () -> now, new EventStore.Config(600_000));
        db = store.getDatabase();
        // Port 0 lets the OS pick a free port, and send() puts that port in place of PORT in each
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestHeaders().getFirst("X-Goog-Api-Key") + " "
                + new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes()));
            String path = exchange.getRequestURI().getPath();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // Closing the GZIPOutputStream in try-with-resources writes the gzip trailer, so
            // answer.size() below covers the whole compressed reply.
            try (OutputStream out = path.equals("/gzip") ? new GZIPOutputStream(answer) : answer) {
                out.write("{\"nextRequestWaitMillis\":\"3000\"}".getBytes());
            }
            // Every non-gzip path gets a Location header pointing at /new, and the client only
            // reports it as a redirect when the code is 307.
            exchange.getResponseHeaders().set(path.equals("/gzip") ? "Content-Encoding" : "Location",
                path.equals("/gzip") ? "gzip" : "http://127.0.0.1/new");
            exchange.sendResponseHeaders(path.equals("/moved") ? 307 : path.equals("/busy") ? 503 : 200, answer.size());
            exchange.getResponseBody().write(answer.toByteArray());
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        store.close();
    }

    /**
     * Writes a raw row straight into the events table without going through the store's API,
     * setting only the transport and the timestamp.
     */
    private void event(String transport, long timestamp) {
        ContentValues values = new ContentValues();
        values.put("transport_name", transport);
        values.put("timestamp_ms", timestamp);
        db.insert("events", null, values);
    }

    @Test
    public void oldEventsAreDeletedAndCountedAsDropped() {
        // Five drops already exist for t1 before the purge. The two old t1 rows add 2, making
        // t1=7, and the one old t2 row makes t2=1.
        store.recordDropped(5, DropReason.MESSAGE_TOO_OLD, "t1");
        event("t1", 100_000);
        event("t1", 399_999);
        event("t2", 300_000);
        event("t1", 400_000);
        // Rows older than 1_000_000 - 600_000 = 400_000 are deleted: 100_000, 399_999 and 300_000,
        // so 3. The row at 400_000 stays, so a second run deletes 0 and one row remains.
        assertEquals(3, new DispatchTask(store, 17).execute());
        assertEquals(0, new DispatchTask(store, 17).execute());
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "events"));
        TreeMap<Object, Object> sources = new TreeMap<>();
        // Each element's string form is keyed into a TreeMap so the assertion sees the elements in
        // sorted order, whatever order the query returned them in.
        for (Object source : (List<?>) ((LogState) new DispatchTask(store, 16).execute()).e) {
            sources.put(source.toString(), "");
        }
        assertEquals("[t1={MESSAGE_TOO_OLD=7}, t2={MESSAGE_TOO_OLD=1}]", sources.keySet().toString());
    }

    @Test
    public void clearingCountersStampsUploadTime() {
        store.recordDropped(2, DropReason.MESSAGE_TOO_OLD, "t1");
        // Moving the clock after the drops were recorded shows that the stamp comes from the
        // store's clock at the moment of clearing.
        now = 2_000_000;
        new DispatchTask(new Uploader(store), 18).execute();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "log_event_dropped"));
        assertEquals(2_000_000, DatabaseUtils.longForQuery(db, "SELECT last_metrics_upload_ms FROM global_log_event_state", null));
    }

    @Test
    public void eachActiveContextIsScheduled() {
        event("t1", 1);
        event("t1", 2);
        event("t2", 3);
        LogState state = new LogState();
        state.d = store;
        WorkScheduler scheduler = new WorkScheduler();
        state.e = scheduler;
        // Three rows over two transports give two scheduled jobs, one per distinct transport.
        new DispatchTask(state, 0).execute();
        assertEquals(2, scheduler.scheduled.size());
        // List.of spreads the first scheduled entry, so subList(1, 3) compares its second and
        // third items with 1 and false, leaving the first unchecked.
        assertEquals(List.of(1, false), List.of(scheduler.scheduled.get(0)).subList(1, 3));
    }

    /**
     * Wraps one log request in a batch and sends it synchronously through a TransportBackend built
     * with 5000, returning the parsed response.
     */
    private HttpResponse send(String url, Object logRequest, String apiKey) throws Exception {
        HttpRequest request = new HttpRequest();
        request.url = new URL(url.replace("PORT", "" + server.getAddress().getPort()));
        request.body = new BatchRequest(List.of(logRequest));
        request.apiKey = apiKey;
        return new DispatchTask(new TransportBackend(5000), 0).send(request);
    }

    @Test
    public void batchIsPostedAsGzipJson() throws Exception {
        // The 3000 comes from the JSON string "3000" after gzip decoding. The recorded body shows
        // the batch serialized under logRequest.
        assertEquals(3000, send("http://127.0.0.1:PORT/gzip", List.of(1, true), "key").waitMillis);
        assertEquals("key {\"logRequest\":[[1,true]]}", received.get(0));
        // A reply without Content-Encoding is parsed as plain JSON and gives the same wait.
        HttpResponse plain = send("http://127.0.0.1:PORT/plain", "x", null);
        assertEquals(200, plain.code);
        assertEquals(3000, plain.waitMillis);
        assertEquals("null {\"logRequest\":[\"x\"]}", received.get(1));
    }

    @Test
    public void redirectsFailuresAndEncodingErrors() throws Exception {
        // The 307 reply's Location header comes back as the redirect URL.
        assertEquals(new URL("http://127.0.0.1/new"), send("http://127.0.0.1:PORT/moved", "x", null).redirect);
        HttpResponse busy = send("http://127.0.0.1:PORT/busy", "x", null);
        assertEquals(503, busy.code);
        // A 503 reports a wait of 0 even though its body carries 3000.
        assertEquals(0, busy.waitMillis);
        // A plain Object body that cannot be encoded comes back as code 400.
        assertEquals(400, send("http://127.0.0.1:PORT/", new Object(), null).code);
        server.stop(0);
        // With the server stopped the connection fails, and that failure is reported as code 500.
        assertEquals(500, send("http://127.0.0.1:PORT/", "x", null).code);
    }
}
