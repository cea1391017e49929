/*
 * Runnable that sends its fixed list of events through b's static send path.
 */
package com.tencent.mm.opensdk.a;

import java.util.List;

final class d implements Runnable {
  final List G;
  final b F;

  d(b reporter, List events) {
    F = reporter;
    G = events;
  }

  @Override
  public final void run() {
    b.access$1500(G);
  }
}
