/*
 * Batches SDK report events and posts them as a form-encoded request from a two-thread executor.
 * With flush set, a copies the list and hands it to a d task that sends it directly; otherwise the
 * events join the shared queue, trimmed to its newest 200. access$1400 drains the queue and sends
 * the result. Sending serializes the events to a JSON array, wraps it in keyid and events form
 * fields and posts it. A failure at any step is logged and the batch is dropped, never requeued.
 */
package com.tencent.mm.opensdk.a;

import com.tencent.mm.opensdk.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class b implements a {
  /**
   * Guarded by its own monitor; a appends to it and access$1400 drains it.
   */
  final List<f> queue = new ArrayList();
  private final ExecutorService executor = Executors.newFixedThreadPool(2, new c(this));

  @Override
  public void a(List<f> events, boolean flush) {
    if (events == null || events.isEmpty()) {
      return;
    }
    try {
      if (flush) {
        // Copied so that later changes to the caller's list cannot reach the background send.
        executor.execute(new d(this, new ArrayList(events)));
      } else {
        synchronized (queue) {
          queue.addAll(events);
          // Oldest events go first: 190 queued plus 15 new leaves 200 after removing the first 5.
          while (queue.size() > 200) {
            queue.remove(0);
          }
        }
      }
    } catch (Throwable t) {
      // Also catches a rejected executor task, so a reporting failure never reaches the caller.
      Log.w("MicroMsg.SDK.PayReport", "report drop: " + t.getMessage());
    }
  }

  @Override
  public void flush() {
    try {
      // Only schedules an e task; this method does not touch the queue itself.
      executor.execute(new e(this));
    } catch (Throwable t) {
      Log.w("MicroMsg.SDK.PayReport", "flush drop: " + t.getMessage());
    }
  }

  // Takes every queued event out of the queue and reports them together.
  static void access$1400(b reporter) {
    List<f> queued;
    synchronized (reporter.queue) {
      if (reporter.queue.isEmpty()) {
        return;
      }
      // The copy and clear happen under the lock, so events added meanwhile wait for the next
      // drain, and the network send runs outside the lock.
      queued = new ArrayList<>(reporter.queue);
      reporter.queue.clear();
    }
    send(queued);
  }

  static void sendNow(List<f> events) {
    send(events);
  }

  private static void send(List<f> events) {
    // Each builder returns null on failure, and the JSON step also does so when no event yields an
    // object; in those cases nothing is sent.
    String json = buildEventsJson(events);
    if (json == null) {
      return;
    }
    String body = buildBody(json);
    if (body == null) {
      return;
    }
    post(body);
  }

  private static String buildEventsJson(List<f> events) {
    try {
      JSONArray arr = new JSONArray();
      for (int i = 0; i < events.size(); i++) {
        f ev = events.get(i);
        // Null events, and events whose b() gives null, are skipped instead of failing the whole
        // batch.
        if (ev == null) {
          continue;
        }
        JSONObject obj = ev.b();
        if (obj != null) {
          arr.put(obj);
        }
      }
      if (arr.length() == 0) {
        return null;
      }
      return arr.toString();
    } catch (Throwable t) {
      Log.w("MicroMsg.SDK.PayReport", "buildEventsJson fail: " + t.getMessage());
      return null;
    }
  }

  /**
   * Both values are URL-encoded as UTF-8, so the brackets, quotes and commas of the JSON array
   * arrive as percent escapes in the events field.
   */
  private static String buildBody(String eventsJson) {
    try {
      return "keyid="
          + URLEncoder.encode("YOUR_REPORT_KEY_ID", "UTF-8")
          + "&events="
          + URLEncoder.encode(eventsJson, "UTF-8");
    } catch (Throwable t) {
      Log.w("MicroMsg.SDK.PayReport", "buildBody fail: " + t.getMessage());
      return null;
    }
  }

  private static boolean post(String body) {
    HttpURLConnection conn = null;
    OutputStream out = null;
    boolean ok = false;
    try {
      conn = (HttpURLConnection) new URL("https://log.wechatpay.cn/mmpayendpointreport/opensdkreport").openConnection();
      conn.setRequestMethod("POST");
      conn.setConnectTimeout(5000);
      conn.setReadTimeout(5000);
      conn.setDoOutput(true);
      conn.setUseCaches(false);
      conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      byte[] data = body.getBytes("UTF-8");
      // The length is the UTF-8 byte count, which differs from the string length for non-ASCII
      // text.
      conn.setRequestProperty("Content-Length", String.valueOf(data.length));
      out = conn.getOutputStream();
      out.write(data);
      out.flush();
      int code = conn.getResponseCode();
      // Only 2xx status codes count as success.
      ok = code >= 200 && code < 300;
      // The success or error body is read to its end and discarded, so the response is fully
      // consumed before disconnect.
      discard(ok ? conn.getInputStream() : conn.getErrorStream());
      if (!ok) {
        Log.w("MicroMsg.SDK.PayReport", "report http code=" + code);
      }
    } catch (IOException ex) {
      Log.w("MicroMsg.SDK.PayReport", "report io ex: " + ex.getMessage());
    } catch (Throwable ex) {
      Log.w("MicroMsg.SDK.PayReport", "report ex: " + ex.getMessage());
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (Throwable ignore) {
          // ignored
        }
      }
      if (conn != null) {
        try {
          conn.disconnect();
        } catch (Throwable ignore) {
          // ignored
        }
      }
    }
    return ok;
  }

  /**
   * A null stream, such as an absent error stream, is ignored; read errors are swallowed, and the
   * stream is closed in every case.
   */
  private static void discard(InputStream in) {
    if (in == null) {
      return;
    }
    try {
      byte[] tmp = new byte[512];
      while (in.read(tmp) != -1) {
        // discard
      }
    } catch (Throwable ignore) {
      // ignored
    } finally {
      try {
        in.close();
      } catch (Throwable ignore) {
        // ignored
      }
    }
  }
}
