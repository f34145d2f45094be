/*
 * Bundles many unrelated callback interfaces into one class, and every method acts on the single
 * target object, cast to the type that method expects. Where one method serves several uses, kind
 * picks the branch: isActive, execute, construct and onComplete switch on it, and the other
 * callbacks never read it. Each call hands its input to the target, or to a static helper along
 * with the target, and any result goes straight back to the caller. A target of the wrong runtime
 * type for the method later called makes its cast throw ClassCastException.
 */
package app.plugin;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.inputmethod.InputConnection;

import androidx.credentials.playservices.controllers.CreateRestoreCredential.CredentialProviderCreateRestoreCredentialController;

import backend.HttpRequest;
import backend.HttpResponse;
import backend.TransportBackend;

import com.capacitorjs.plugins.geolocation.GeolocationPlugin;
import com.capacitorjs.plugins.pushnotifications.PushNotificationsPlugin;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.messaging.PendingWork;
import com.google.firebase.messaging.WakefulIntents;

import components.InstanceFactory;

import conditions.Condition;

import constructors.Allocator;
import constructors.InstanceSupplier;

import content.ContentPayload;

import contexts.EventContext;

import ee.forgr.capacitor.social.login.GoogleProvider;

import encoders.EncodingException;

import encoding.EncoderHolder;

import functions.Callback;

import futures.ResultCompleter;

import input.InputContent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import json.EncoderConfig;
import json.JsonWriter;

import metrics.DropCountReader;
import metrics.DropReason;
import metrics.LogState;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

import org.apache.cordova.SplashScreenPlugin;

import reflection.ReflectionSupport;

import requests.BatchRequest;
import requests.BatchResponse;

import results.ResultCallback;
import results.ResultData;

import splash.SplashState;

import store.EventStore;

import sync.CriticalSection;

import tasks.CompleteListener;
import tasks.FailureListener;
import tasks.PendingTask;
import tasks.SuccessListener;

import upload.Uploader;
import upload.WorkScheduler;

import util.LogHelper;

import views.ContentBuilder;
import views.ContentBuilderCompat;
import views.InsetsListener;
import views.InsetsSnapshot;
import views.QueryFunction;
import views.RootInsets;
import views.ViewSupport;

import widgets.ContentEditText;

public final class DispatchTask implements InsetsListener, SuccessListener, EventListener.Factory, CompleteListener, InstanceFactory, FailureListener, InstanceSupplier, Condition, CriticalSection, ResultCallback {
    // Selects which behaviour this instance carries out.
    public final int kind;
    /**
     * Cast anew in each method, so one instance is only usable through the interfaces whose cast
     * matches the object stored here.
     */
    public final Object target;

    /**
     * Stores the holder with kind 0; the boolean flag is not read.
     */
    public DispatchTask(KeyboardHolder holder, boolean flag) {
        kind = 0;
        target = holder;
    }

    public DispatchTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

	 @Override
	    public boolean isActive() {

		// Kind 9 reads SplashState flags; any other kind asks SplashScreenPlugin.keepsOnScreen, so
		// target must then be a SplashScreenPlugin.
		switch(kind) {
	        case 9: {
                SplashState state = (SplashState) this.target;
                // Stays true while either flag is set and becomes false only when both are
                // cleared.
                return state.pending || state.active;
            }

            default: {
                return SplashScreenPlugin.keepsOnScreen((SplashScreenPlugin) this.target);

            }

        }   

    }


	 @Override
    public InsetsSnapshot onApplyInsets(View view, InsetsSnapshot insets) {
		// Target here is a KeyboardHolder; only its view is used, to look up root insets.
		KeyboardHolder holder = (KeyboardHolder) this.target;
        View rootView = holder.view;
        InsetsSnapshot rootInsets = RootInsets.getRootInsets(rootView);
        // When no root insets are found, the view is not given the insets at all; the incoming
        // snapshot is returned unchanged on both paths.
        if (rootInsets == null) {
        	return insets;
        }
		view.onApplyWindowInsets(insets.toPlatformInsets());
        return insets;
        
    }
	
	 @Override
    public void onSuccess(Object value) {
		// Passes the task result to the controller's static deliver together with the stored
		// callback.
		CredentialProviderCreateRestoreCredentialController.deliver((Callback) this.target, value);	
	}
	
	 @Override
    public EventListener create(Call call) {
		// Derives a per-call listener from the stored EventListener through Util.listenerFor.
		return Util.listenerFor((EventListener) this.target, call);
		
	}
    
     @Override
    public void onResult(Object value) {
    	GeolocationPlugin.onSettingsResult((GeolocationPlugin) this.target, (ResultData) value);
    }
    
    @Override
    public Object provide(ComponentContainer container) {
		// The container is ignored; every lookup returns the same stored object.
		return this.target;    	
		
	}


    @Override
    public Object execute() {
	
		// Kinds 16, 17 and 18 run database work on an EventStore; any other kind treats target as
		// a LogState and schedules work.
		switch(kind) {
	        case 16: {
				EventStore eventStore = (EventStore) this.target;
                // Fresh accumulator for DropCountReader: empty list in e, empty string in c, and
                // null in d and f.
                LogState logState = new LogState();
                logState.d = null;
                logState.e = new ArrayList<>();
                logState.f = null;
                logState.c = "";
                HashMap hashMap = new HashMap();
                SQLiteDatabase database = eventStore.getDatabase();

                // The rows are read inside a transaction, and the reader's result is returned only
                // after setTransactionSuccessful; if the reader throws, endTransaction in finally
                // rolls back.
                database.beginTransaction();
                try {
                    String[] args = new String[0];
                    Object result = EventStore.withCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", args), new DropCountReader(eventStore, hashMap, logState, 4));
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                }
            
            }
            case 17: {
          		EventStore eventStore = (EventStore) this.target;
                // Events older than maxAgeMs are expired; for example now 100000 with maxAgeMs
                // 30000 gives cutoff 70000, so every event stamped below 70000 is counted and
                // deleted.
                long cutoff = eventStore.clock.now() - eventStore.config.maxAgeMs;
                SQLiteDatabase databaseSql = eventStore.getDatabase();
                databaseSql.beginTransaction();
                try {
                    String[] args = {String.valueOf(cutoff)};
                    Cursor cursor = databaseSql.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
                    try {
                        // Counts are recorded per transport as MESSAGE_TOO_OLD before the delete
                        // runs in the same transaction, so the dropped totals match the rows
                        // removed.
                        while (cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            String transportName = cursor.getString(1);
							eventStore.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName);
                        }
                    } finally {
                        cursor.close();
                    }
                    // Reuses the same cutoff argument, so exactly the counted rows are removed;
                    // the number deleted is the return value.
                    int deleted = databaseSql.delete("events", "timestamp_ms < ?", args);
                  
                    databaseSql.setTransactionSuccessful();
                    return deleted;
                } finally {
                    databaseSql.endTransaction();
                }
            
            }
            case 18: {
          		// Target is an Uploader; only its event store is used.
          		EventStore eventStore = (EventStore) ((Uploader) this.target).eventStore;

                SQLiteDatabase databaseSql = eventStore.getDatabase();
                databaseSql.beginTransaction();
                try {
                    // Clearing the drop counters and stamping the upload time share one
                    // transaction, so either both take effect or neither does.
                    databaseSql.compileStatement("DELETE FROM log_event_dropped").execute();
                    databaseSql.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.now()).execute();
                    databaseSql.setTransactionSuccessful();
                } finally {
                    databaseSql.endTransaction();
                }
                return null;
            
            }
            default: {
            	LogState logState = (LogState) this.target;
            	// Target is a LogState whose d field holds the EventStore queried and whose e
            	// field holds the WorkScheduler used below.
            	Iterable<EventContext> flushQuery = (Iterable<EventContext>)((EventStore) logState.d).query(new QueryFunction());
                // Each queried context is scheduled with attempt 1, not forced. An empty result does
                // nothing.
                Iterator<EventContext> it = flushQuery.iterator();
                while (it.hasNext()) {
                    ((WorkScheduler)logState.e).schedule(it.next(), 1, false);
                }
            
            	return null;
        	}
        }   

    }

	 @Override
    public Object construct() {
		// Kind 11 calls a stored no-argument Constructor; any other kind treats target as a Class
		// and hands it to the shared Allocator.
		switch (this.kind) {
            case 11: {
				Constructor cons = (Constructor) this.target;
			
                try {
                    // A null argument array means no arguments; for InvocationTargetException the
                    // cause is attached, so the constructor's own exception is what surfaces.
                    return cons.newInstance((Object[])null);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionSupport.describe(cons) + "' with no args", e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionSupport.describe(cons) + "' with no args", e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(
                    	"Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                    	e);
                }
            }
            default: {
            	Class type = (Class) this.target;
            
				try {
                    return Allocator.instance.allocate(type);
                } catch (Exception e) {
                    throw new RuntimeException(
                    	"Unable to create instance of " + type + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                    	e);
                }
            }
        }
	


    }

   @Override
    public void onFailure(Exception e) {
        // Forwards the failure to GoogleProvider.fail with the stored completer.
        GoogleProvider.fail((ResultCompleter) this.target, e);
 
    }



    /**
     * Posts the batch as gzip-compressed JSON and returns the status, a redirect URL when the
     * server sends 301, 302 or 307, and otherwise a wait time parsed from a 200 body.
     */
    public HttpResponse send(HttpRequest request) throws IOException {
    	
        TransportBackend transportBackend = (TransportBackend) this.target;
        EncoderHolder encoderHolder = transportBackend.encoder;
        URL url = request.url;
		String tag = LogHelper.tag("CctTransportBackend");
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection openConnection = (HttpURLConnection) url.openConnection();
        // Connect timeout is fixed at 30 seconds; the read timeout comes from the backend.
        openConnection.setConnectTimeout(30000);
        openConnection.setReadTimeout(transportBackend.readTimeout);
        openConnection.setDoOutput(true);
        // Redirects are not followed, so the redirect branch below can return the Location to the
        // caller instead.
        openConnection.setInstanceFollowRedirects(false);
        openConnection.setRequestMethod("POST");
        openConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.9"));
        openConnection.setRequestProperty("Content-Encoding", "gzip");
        openConnection.setRequestProperty("Content-Type", "application/json");
        openConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.apiKey;
        // The key header is sent only when a key is present.
        if (apiKey != null) {
            openConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Resources close in reverse order, so the gzip stream writes its trailer before the
        // underlying output stream closes and before the response is read.
        try (OutputStream outputStream = openConnection.getOutputStream();
             GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
            BatchRequest batchRequest = request.body;
            EncoderConfig encoderConfig = encoderHolder.config;
            JsonWriter jsonWriter = new JsonWriter(new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)), encoderConfig.objectEncoders, encoderConfig.valueEncoders, encoderConfig.fallbackEncoder, encoderConfig.ignoreNulls);
            jsonWriter.add(batchRequest);
            jsonWriter.finish();
            // Flushes the buffered writer into the gzip stream; without it, buffered JSON could be
            // lost when the streams close.
            jsonWriter.writer.flush();
        } catch (ConnectException | UnknownHostException e) {
            LogHelper.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new HttpResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, null, 0L);
        } catch (EncodingException | IOException e) {
            LogHelper.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new HttpResponse(HttpURLConnection.HTTP_BAD_REQUEST, null, 0L);
        }
        // Failures from here on are not caught and propagate as IOException from this method.
        int responseCode = openConnection.getResponseCode();
        String statusTag = LogHelper.tag("CctTransportBackend");
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode));
        }
        LogHelper.debug("CctTransportBackend", "Content-Type: %s", openConnection.getHeaderField("Content-Type"));
        LogHelper.debug("CctTransportBackend", "Content-Encoding: %s", openConnection.getHeaderField("Content-Encoding"));
        // Outside the three redirect codes, any status other than 200 is returned with no body
        // read.
        if (responseCode != HttpURLConnection.HTTP_MOVED_TEMP && responseCode != HttpURLConnection.HTTP_MOVED_PERM && responseCode != 307) {
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return new HttpResponse(responseCode, null, 0L);
            }
            try (InputStream inputStream = openConnection.getInputStream();
                 InputStream gZIPInputStream = "gzip".equals(openConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
                return new HttpResponse(responseCode, null, BatchResponse.parse(new BufferedReader(new InputStreamReader(gZIPInputStream))).waitMillis);
            }
        }
        // A redirect turns the Location header into a URL; when that header is absent, new URL
        // throws MalformedURLException, which reaches the caller.
        return new HttpResponse(responseCode, new URL(openConnection.getHeaderField("Location")), 0L);
    }


	 @Override
    public void onComplete(PendingTask task) {
			// Kind 5 passes the task to the push plugin, 6 completes the wakeful intent, 7
			// completes pending work with null, and any other kind cancels a scheduled future.
			switch (this.kind) {
            case 5: {
            	PushNotificationsPlugin.onRegistration((PushNotificationsPlugin) this.target, task);
				return;
            }
            case 6: {
               WakefulIntents.complete((Intent) this.target);
				return;
            }
            case 7: {
			((PendingWork) target).completer.setResult(null);
			return;
			}
			default: {
				 ((ScheduledFuture)target).cancel(false);
				 return;
				}
			}
   
    }
    
    
    /**
     * Returns false if a requested read permission cannot be taken, and otherwise true only when
     * ViewSupport.performReceiveContent returns null.
     */
    public boolean commitContent(ContentPayload payload, int flags, Bundle bundle) {
    	ContentEditText editText = (ContentEditText) this.target;
        // The permission step runs only on API 25 and above when the grant flag bit is set in
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && (flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                payload.info.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = payload.info.unwrap();
            // The caller's bundle is copied rather than modified before the unwrapped content info
            // is added.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        InputContent info = payload.info;
        // The clip carries a single item holding the content URI, with the content's own
        // description.
        ClipData clip = new ClipData(info.getDescription(), new ClipData.Item(info.getContentUri()));
        ContentBuilder builder;
        // API 31 and above build through ContentPayload; older versions set the clip and source
        // fields of the compat builder directly; both tag the source as input method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder = new ContentPayload(clip, ContentInfo.SOURCE_INPUT_METHOD);
        } else {
            ContentBuilderCompat compat = new ContentBuilderCompat();
            builder = compat;
            compat.clip = clip;
            compat.source = ContentInfo.SOURCE_INPUT_METHOD;
        }
        builder.setLinkUri(info.getLinkUri());
        builder.setExtras(bundle);
        return ViewSupport.performReceiveContent(editText, builder.build()) == null;
    }
}
