/*
 * Loads the stored config for an app id when the cache misses. It reads the stored record from the
 * source's storage, parses its bytes and stores the result through the source. It then copies the
 * source's config cache while holding that cache's lock and returns the entry for the id. The
 * result comes from that shared cache, not from the value parsed here.
 */
package app.measurement;

import com.google.android.gms.internal.ads.h0_2;
import com.google.android.gms.internal.measurement.m6_2;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import checks.Checks;
import d8.v_2;
import favorites.FavoritesStore;
import share.ShareLinkBuilder;
import sync.Monitor;

public final class EesConfigCache extends h0_2 {
  public final FacebookCancelable source;

  public EesConfigCache(
    FacebookCancelable source) {
    super(20);
    this.source = source;
  }

  @Override
  public final Object
  c(Object obj) {
    String appId = (String) obj;
    v_2.e(appId);
    FacebookCancelable cancelable =
      this.source;
    // The source must pass its readiness check before its storage component is reached.
    cancelable.checkReady();
    v_2.e(appId);
    CalendarUtils utils =
      cancelable.component.storage;
    ComponentGuard.checkComponent(utils);
    FavoritesStore favoritesStore =
      utils.queryConfig(appId);
    // No stored record means the miss yields null and nothing is parsed or stored for this id.
    if (favoritesStore == null) {
      return null;
    }
    MeasurementLogger logger =
      ((NotificationHost)
        cancelable.host).logger;
    NotificationHost.checkInitialized(logger);
    logger.trace.log(
        appId,
        "Populate EES config from database on cache miss. appId");
    cancelable.storeConfig(
      appId,
      cancelable.parseConfig(
        appId,
        (byte[]) favoritesStore.value));
    h0_2 configCache = cancelable.configCache;
    configCache.getClass();
    // Entries are copied while the monitor is held, so the lookup below works on a snapshot that
    // concurrent writers cannot change mid-iteration.
    LinkedHashMap copy = new LinkedHashMap();
    synchronized ((Monitor) configCache.g) {
      Iterable iterable =
        ((LinkedHashMap)
          ((ShareLinkBuilder) configCache.b).map)
          .entrySet();
      Checks.checkNotNullValue(iterable, "map.entries");
      Iterator it = iterable
        .iterator();
      while (it
        .hasNext()) {
        Map.Entry entry = (Map.Entry) it
          .next();
        copy.put(
          entry.getKey(),
          entry.getValue());
      }
    }
    // This yields null if storeConfig left no entry under this id.
    return (m6_2) copy.get(
      appId);
  }
}
