/*
 * Runnable that sends its fixed list of events through b's static send path.
 */
package com.tencent.mm.opensdk.a;

import java.util.List;

final class d implements Runnable {
  final List events;
  final b reporter;

  d(b reporter, List events) {
    this.reporter = reporter;
    this.events = events;
  }

  @Override
  public final void run() {
    b.sendNow(events);
  }
}
