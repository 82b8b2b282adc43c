/*
 * A multi-role holder: the int kind plus two untyped slots, primary and secondary, serve as many
 * small helpers, and each constructor fixes what the slots hold for one role. Each method casts
 * the slots to the types its role needs, so a method only works on a holder built for that role.
 * Roles shown here include a transport backend lookup read lazily from service metadata,
 * JSON-quoted name lists, a token cache guarded by a lock object, per-item pre/post layout info
 * with pooled records, cached permission checks, listener fan-out across loopers, and ad and
 * service callbacks. Some methods fill a slot lazily on first call and reuse it afterwards, so a
 * slot's content can change after construction.
 */
package app.dispatch4;

import app.listeners.InsetsHandler;
import app.listeners.InsetsSnapshot;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.f0_2;
import androidx.fragment.app.t0_2;

import com.facebook.internal.j0_2;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.util.zzba;
import com.google.android.gms.internal.ads.aa_2;
import com.google.android.gms.internal.ads.aj;
import com.google.android.gms.internal.ads.at;
import com.google.android.gms.internal.ads.ba_2;
import com.google.android.gms.internal.ads.bq0;
import com.google.android.gms.internal.ads.c81;
import com.google.android.gms.internal.ads.ca_2;
import com.google.android.gms.internal.ads.ea_2;
import com.google.android.gms.internal.ads.g51;
import com.google.android.gms.internal.ads.hx;
import com.google.android.gms.internal.ads.io0;
import com.google.android.gms.internal.ads.ip0;
import com.google.android.gms.internal.ads.is;
import com.google.android.gms.internal.ads.ix;
import com.google.android.gms.internal.ads.ix1;
import com.google.android.gms.internal.ads.jx;
import com.google.android.gms.internal.ads.k2_2;
import com.google.android.gms.internal.ads.k90;
import com.google.android.gms.internal.ads.kx;
import com.google.android.gms.internal.ads.l90;
import com.google.android.gms.internal.ads.lk0;
import com.google.android.gms.internal.ads.ll;
import com.google.android.gms.internal.ads.lp;
import com.google.android.gms.internal.ads.lx;
import com.google.android.gms.internal.ads.m41;
import com.google.android.gms.internal.ads.o2_2;
import com.google.android.gms.internal.ads.ou;
import com.google.android.gms.internal.ads.pl;
import com.google.android.gms.internal.ads.q2_2;
import com.google.android.gms.internal.ads.q3_2;
import com.google.android.gms.internal.ads.q60;
import com.google.android.gms.internal.ads.qh0;
import com.google.android.gms.internal.ads.rk0;
import com.google.android.gms.internal.ads.s50;
import com.google.android.gms.internal.ads.sb0;
import com.google.android.gms.internal.ads.t_2;
import com.google.android.gms.internal.ads.u80;
import com.google.android.gms.internal.ads.ue1;
import com.google.android.gms.internal.ads.up0;
import com.google.android.gms.internal.ads.ve1;
import com.google.android.gms.internal.ads.vo0;
import com.google.android.gms.internal.ads.vz;
import com.google.android.gms.internal.ads.we1;
import com.google.android.gms.internal.ads.wp0;
import com.google.android.gms.internal.ads.xr;
import com.google.android.gms.internal.ads.zh0;
import com.google.android.gms.internal.ads.zp;
import com.google.android.gms.internal.ads.zzcbv;
import com.zenrelix.period.R;
import com.zenrelix.period.utils.DayRecord;

import a8.ServiceBinding;

import b7.ClientSettings;

import d8.ConnectionCallbacks;
import d8.Preconditions;

import f4.JsonEscapes;

import f7.AdLog;

import g7.GmsLog;

import app.period.ui.IntercourseClickListener;
import app.period.ui.CycleActionsFragment;

import i2.InfoRecord;
import i2.ItemHolder;

import i7.EventSink;

import j3.Token;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import l8.WrappedObject;

import o.StringUtils;

import q3.WorkId;

import app.billing.DataListener;

import u.SimpleArrayStore;
import u.SparseMarkers;
import u.SparseStore;

import v0.WindowInsetsCompat;
import v0.OnApplyWindowInsetsListener;

import v6.AdLoadError;

import vc.CacheStore;

import vh.ByteChunk;
import vh.DataBuffer;

import xh.ByteOptions;

/**
 * The listed interface methods reach state only through primary, secondary and kind, so which
 * holder a framework callback lands on decides which casts succeed.
 */
public class TaggedHolder implements OnApplyWindowInsetsListener, aa_2, ConnectionCallbacks, EventSink, c81, l90, ue1, DataListener {
   /**
    * Shared instance created lazily by getInstance with kind 0 and both slots null, so on that
    * instance the lazily filled slots start empty.
    */
   public static TaggedHolder instance;
   /**
    * Set once per constructor; only onFailure and onSuccess branch on it, and the other methods
    * rely on the slot types alone.
    */
   public final int kind;
   /**
    * Role-specific first slot; it is not final because the permission helpers cache their result
    * here.
    */
   public Object primary;
   /**
    * Role-specific second slot; getBackendFactory and hasNetworkStatePermission write their cached
    * results here on first use.
    */
   public Object secondary;

   public TaggedHolder(int kind) {
      this.kind = kind;
   }

   public TaggedHolder(int kind, Object first, Object second) {
      this.kind = kind;
      this.primary = first;
      this.secondary = second;
   }

   /**
    * The second argument is discarded; only kind, first and second are stored.
    */
   public TaggedHolder(int kind, Object ignored, Object first, Object second) {
      this.kind = kind;
      this.primary = first;
      this.secondary = second;
   }

   /**
    * Kind 5: the AtomicBoolean starts false and becomes true once the extension class is found
    * missing, and newExtractor also uses it as its lock.
    */
   public TaggedHolder(k2_2 loader) {
      this.kind = 5;
      this.primary = loader;
      this.secondary = new AtomicBoolean(false);
   }

   /**
    * Kind 6: the 4-byte array wrapped in lk0 is reused by e() as scratch space for each 4-byte
    * entry it copies out of a section.
    */
   public TaggedHolder(ca_2 reader) {
      this.kind = 6;
      this.secondary = reader;
      this.primary = new lk0(4, new byte[4]);
   }

   public TaggedHolder(g51 source, int[] values) {
      this.kind = 17;
      this.primary = m41.n(source);
      this.secondary = values;
   }

   /**
    * The role depends on kind: 23 keeps resources for name lookups, 28 keeps the raw context for
    * getBackendFactory, and any other kind keeps only the application context, or null when
    * context is null.
    */
   public TaggedHolder(Context context, int kind) {
      this.kind = kind;
      switch (kind) {
         case 23: {
            Preconditions.checkNotNull(context);
            Resources resources = context.getResources();
            this.primary = resources;
            // Stores the package that owns a known string resource, so getStringByName searches
            // that package rather than the caller's.
            this.secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
            return;
         }
         case 28:
            // Left null on purpose so getBackendFactory builds and caches the backend map on its
            // first call.
            this.secondary = null;
            this.primary = context;
            return;
         default:
            this.secondary = context == null ? null : context.getApplicationContext();
            return;
      }
   }

   /**
    * Kind 4 built from this fragment type keeps it in primary, while the other kind-4 constructor
    * keeps its fragment in secondary.
    */
   public TaggedHolder(androidx.fragment.app.a0_2 fragment) {
      this.kind = 4;
      j0_2.I(fragment, "fragment");
      this.primary = fragment;
   }

   /**
    * Kind 27: the fresh Object in secondary is the shared lock held by containsKey2, removeToken
    * and tokenFor around every access to the store.
    */
   public TaggedHolder(CacheStore store) {
      this.kind = 27;
      this.primary = store;
      this.secondary = new Object();
   }

   /**
    * Note the argument order: second is stored in secondary and first in primary, the reverse of
    * their position in the parameter list.
    */
   public TaggedHolder(Object second, Object first, int kind, boolean unused) {
      this.kind = kind;
      this.primary = first;
      this.secondary = second;
   }

   /**
    * Kind 26: primary maps item holders to InfoRecord entries for popInfo, addPostInfo,
    * clearLowestFlag and removeHolder, and secondary is the sparse store scanned by removeHolder.
    */
   public TaggedHolder() {
      this.kind = 26;
      this.primary = new SimpleArrayStore(0);
      this.secondary = new SparseStore();
   }

   public TaggedHolder(Fragment fragment) {
      this.kind = 4;
      j0_2.I(fragment, "fragment");
      this.secondary = fragment;
   }

   /**
    * Kind 3: the list holds registered entries, and secondary is the manager whose parent is used
    * by every dispatch_ method.
    */
   public TaggedHolder(t0_2 manager) {
      this.kind = 3;
      this.primary = new CopyOnWriteArrayList();
      this.secondary = manager;
   }

   private final void ignoreError(Throwable error) {
   }

   /**
    * Synchronized on the class so two threads racing on the first call cannot each create and
    * publish a separate instance.
    */
   public static synchronized TaggedHolder getInstance() {
      if (instance == null) {
         TaggedHolder holder = new TaggedHolder(0);
         holder.primary = null;
         holder.secondary = null;
         instance = holder;
      }

      return instance;
   }

   /**
    * Encodes each name as a JSON string body and returns a kind-24 holder with a copy of the names
    * and the encoded chunks. For example, a name x, U+2028, y becomes a quote, x, the six
    * characters of the escape, y, and a closing quote; dropping the first byte leaves the chunk
    * without its opening quote but with its closing one.
    */
   public static TaggedHolder of(String... names) {
      try {
         ByteChunk[] chunks = new ByteChunk[names.length];
         DataBuffer buffer = new DataBuffer();

         for(int index = 0; index < names.length; ++index) {
            String name = names[index];
            String[] replacements = JsonEscapes.REPLACEMENTS;
            // Byte 34 is the ASCII double quote that opens the JSON string.
            buffer.writeByte(34);
            int length = name.length();
            // last marks the start of the run of characters not yet written, so plain characters
            // are copied in bulk instead of one by one.
            int last = 0;

            for(int position = 0; position < length; ++position) {
               char current = name.charAt(position);
               String replacement;
               // Characters below 0x80 are looked up in the replacement table, and a null entry
               // means the character is written unchanged.
               if (current < '\u0080') {
                  replacement = replacements[current];
                  if (replacement == null) {
                     continue;
                  }
               } else if (current == 8232) {
                  replacement = "\\u2028";
               } else {
                  if (current != 8233) {
                     continue;
                  }

                  replacement = "\\u2029";
               }

               // Writes the pending unescaped run before the replacement so output order matches
               // input order.
               if (last < position) {
                  buffer.writeText(name, last, position);
               }

               buffer.writeText(replacement);
               last = position + 1;
            }

            // Writes the tail after the last escaped character; for a name with no escapes this is
            // the whole name.
            if (last < length) {
               buffer.writeText(name, last, length);
            }

            buffer.writeByte(34);
            // drop the leading quote, keep the trailing one
            buffer.readByte();
            // Takes every byte still in the buffer after the opening quote was consumed, which
            // gives the body plus the closing quote.
            chunks[index] = buffer.readBytes(buffer.size);
         }

         // The clone keeps the stored names unchanged if the caller later modifies its own array.
         return new TaggedHolder(24, (String[])names.clone(), ByteOptions.of(chunks));
      } catch (IOException e) {
         // Any IOException from the in-memory buffer is rethrown unchecked as an AssertionError.
         throw new AssertionError(e);
      }
   }

   /**
    * Throws for every input, whatever the value.
    */
   @Override
   public Object b(Object value) {
      throw new ClassCastException();
   }

   /**
    * Holds the kind-27 lock so the lookup cannot overlap a removal running through removeToken on
    * another thread.
    */
   public boolean containsKey2(WorkId id) {
      boolean containsKey;
      synchronized(this.secondary) {
         containsKey = ((LinkedHashMap)((CacheStore)this.primary).tokens).containsKey(id);
      }

      return containsKey;
   }

   /**
    * Calls the same dispatch on the holder reached through the parent's E().m with recursive set
    * to true, so ancestor holders are handled before this one, all the way up the parent chain.
    * With an empty entry list the method then returns normally.
    */
   public void dispatch_0(boolean recursive) {
      androidx.fragment.app.a0_2 parent = ((t0_2)this.secondary).w;
      if (parent != null) {
         parent.E().m.dispatch_0(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         } else if (recursive) {
            throw null;
         } else {
            throw null;
         }
      }
   }

   /**
    * Same shape as dispatch_0: the ancestor chain goes first, and an empty entry list returns
    * normally.
    */
   public void dispatch_1(boolean recursive) {
      androidx.fragment.app.a0_2 parent = ((t0_2)this.secondary).w;
      if (parent != null) {
         parent.E().m.dispatch_1(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         } else if (recursive) {
            throw null;
         } else {
            throw null;
         }
      }
   }

   public void dispatch_2(boolean recursive) {
      androidx.fragment.app.a0_2 parent = ((t0_2)this.secondary).w;
      if (parent != null) {
         parent.E().m.dispatch_2(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         } else if (recursive) {
            throw null;
         } else {
            throw null;
         }
      }
   }

   public void dispatch_3(boolean recursive) {
      androidx.fragment.app.a0_2 parent = ((t0_2)this.secondary).w;
      if (parent != null) {
         parent.E().m.dispatch_3(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         } else if (recursive) {
            throw null;
         } else {
            throw null;
         }
      }
   }

   public void dispatch_4(boolean recursive) {
      t0_2 manager = (t0_2)this.secondary;
      f0_2 host = manager.u.M;
      androidx.fragment.app.a0_2 parent = manager.w;
      if (parent != null) {
         parent.E().m.dispatch_4(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         } else if (recursive) {
            throw null;
         } else {
            throw null;
         }
      }
   }

   public void dispatch_5(boolean recursive) {
      androidx.fragment.app.a0_2 parent = ((t0_2)this.secondary).w;
      if (parent != null) {
         parent.E().m.dispatch_5(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         } else if (recursive) {
            throw null;
         } else {
            throw null;
         }
      }
   }

   public void dispatch_6(boolean recursive) {
      t0_2 manager = (t0_2)this.secondary;
      f0_2 host = manager.u.M;
      androidx.fragment.app.a0_2 parent = manager.w;
      if (parent != null) {
         parent.E().m.dispatch_6(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         } else if (recursive) {
            throw null;
         } else {
            throw null;
         }
      }
   }

   public void dispatch_7(boolean recursive) {
      androidx.fragment.app.a0_2 parent = ((t0_2)this.secondary).w;
      if (parent != null) {
         parent.E().m.dispatch_7(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         } else if (recursive) {
            throw null;
         } else {
            throw null;
         }
      }
   }

   public void dispatch_8(boolean recursive) {
      androidx.fragment.app.a0_2 parent = ((t0_2)this.secondary).w;
      if (parent != null) {
         parent.E().m.dispatch_8(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         } else if (recursive) {
            throw null;
         } else {
            throw null;
         }
      }
   }

   public void dispatch_9(boolean recursive) {
      androidx.fragment.app.a0_2 parent = ((t0_2)this.secondary).w;
      if (parent != null) {
         parent.E().m.dispatch_9(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         } else if (recursive) {
            throw null;
         } else {
            throw null;
         }
      }
   }

   public void dispatch_10(boolean recursive) {
      androidx.fragment.app.a0_2 parent = ((t0_2)this.secondary).w;
      if (parent != null) {
         parent.E().m.dispatch_10(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         } else if (recursive) {
            throw null;
         } else {
            throw null;
         }
      }
   }

   public void dispatch_11(boolean recursive) {
      androidx.fragment.app.a0_2 parent = ((t0_2)this.secondary).w;
      if (parent != null) {
         parent.E().m.dispatch_11(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         } else if (recursive) {
            throw null;
         } else {
            throw null;
         }
      }
   }

   public void dispatch_12(boolean recursive) {
      androidx.fragment.app.a0_2 parent = ((t0_2)this.secondary).w;
      if (parent != null) {
         parent.E().m.dispatch_12(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         } else if (recursive) {
            throw null;
         } else {
            throw null;
         }
      }
   }

   public void dispatch_13(boolean recursive) {
      androidx.fragment.app.a0_2 parent = ((t0_2)this.secondary).w;
      if (parent != null) {
         parent.E().m.dispatch_13(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.primary).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() != null) {
            throw new ClassCastException();
         } else if (recursive) {
            throw null;
         } else {
            throw null;
         }
      }
   }

   /**
    * Kind 28 lookup from a backend name to a new factory instance. The name-to-class map is built
    * once from the service's metadata and cached in secondary; an empty map is cached too, so a
    * failed lookup does not query the PackageManager again.
    */
   public CctBackendFactory getBackendFactory(String name) {
      if ((Map)this.secondary == null) {
         Context context = (Context)this.primary;
         BaseBundle metaData;

         try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
               Log.w("BackendRegistry", "Context has no PackageManager.");
               metaData = null;
            } else {
               // Flag 128 is PackageManager.GET_META_DATA; without it serviceInfo.metaData would
               // not be filled in.
               ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), 128);
               if (serviceInfo == null) {
                  Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                  metaData = null;
               } else {
                  metaData = serviceInfo.metaData;
               }
            }
         } catch (PackageManager.NameNotFoundException e) {
            Log.w("BackendRegistry", "Application info not found.");
            metaData = null;
         }

         Map backends;
         if (metaData == null) {
            Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
            backends = Collections.EMPTY_MAP;
         } else {
            HashMap found = new HashMap();
            Iterator keys = metaData.keySet().iterator();

            while(keys.hasNext()) {
               String key = (String)keys.next();
               Object value = metaData.get(key);
               // Only string values under keys starting with "backend:" count; the class name is
               // the key after those 8 characters.
               if (value instanceof String && key.startsWith("backend:")) {
                  // Example: key "backend:a.B" with value "cct, legacy," maps both "cct" and
                  // "legacy" to "a.B"; the limit of -1 keeps the trailing empty part, which the
                  // isEmpty check then skips. When a backend name appears under two keys, the key
                  // iterated last wins.
                  String[] parts = ((String)value).split(",", -1);
                  int count = parts.length;

                  for(int index = 0; index < count; ++index) {
                     String backend = parts[index].trim();
                     if (!backend.isEmpty()) {
                        found.put(backend, key.substring(8));
                     }
                  }
               }
            }

            backends = found;
         }

         this.secondary = backends;
      }

      // An unknown backend name returns null without any reflection.
      String className = (String)((Map)this.secondary).get(name);
      if (className == null) {
         return null;
      } else {
         try {
            // Needs a no-argument constructor; lookup and instantiation failures are logged and
            // fall through to return null, while a class that is not a CctBackendFactory subclass
            // makes asSubclass throw ClassCastException, which is not caught here.
            return (CctBackendFactory)Class.forName(className).asSubclass(CctBackendFactory.class).getDeclaredConstructor().newInstance();
         } catch (ClassNotFoundException e) {
            Log.w("BackendRegistry", "Class " + className + " is not found.", e);
         } catch (IllegalAccessException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
         } catch (InstantiationException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
         } catch (NoSuchMethodException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
         } catch (InvocationTargetException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
         }

         return null;
      }
   }

   /**
    * Uses the same lock as tokenFor and containsKey2, so a removal is never seen half done.
    */
   public Token removeToken(WorkId id) {
      Token token;
      synchronized(this.secondary) {
         token = ((CacheStore)this.primary).remove(id);
      }

      return token;
   }

   public Token tokenFor(WorkId id) {
      Token token;
      synchronized(this.secondary) {
         token = ((CacheStore)this.primary).tokenFor(id);
      }

      return token;
   }

   /**
    * Kind 23: getIdentifier returns 0 when no string with that name exists in the stored package,
    * and that case returns null instead of letting getString throw.
    */
   public String getStringByName(String name) {
      String packageName = (String)this.secondary;
      Resources resources = (Resources)this.primary;
      int identifier = resources.getIdentifier(name, "string", packageName);
      return identifier == 0 ? null : resources.getString(identifier);
   }

   /**
    * Checks once and caches the Boolean in secondary; 0 is PERMISSION_GRANTED. The debug message
    * is written only when the tag is loggable at DEBUG (level 3), and it repeats on every call
    * while the permission is missing.
    */
   public boolean hasNetworkStatePermission(Context context) {
      if ((Boolean)this.secondary == null) {
         this.secondary = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0;
      }

      if (!(Boolean)this.secondary && Log.isLoggable("FirebaseInstanceId", 3)) {
         Log.d("FirebaseInstanceId", "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
      }

      return (Boolean)this.secondary;
   }

   /**
    * Same caching as hasNetworkStatePermission but in primary, so one holder can cache both checks
    * side by side.
    */
   public boolean hasWakeLockPermission(Context context) {
      if ((Boolean)this.primary == null) {
         this.primary = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0;
      }

      if (!(Boolean)this.primary && Log.isLoggable("FirebaseInstanceId", 3)) {
         Log.d("FirebaseInstanceId", "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
      }

      return (Boolean)this.primary;
   }

   @Override
   public void f(boolean enabled, Context context, q60 config) throws k90 {
      // Any Throwable from Z1 is wrapped as wp0 and then rethrown as k90 carrying the original
      // cause, so callers see the root error and not the wrapper.
      try {
         bq0 adapter = (bq0)((zh0)this.primary).b;
         adapter.b(enabled);

         try {
            adapter.a.Z1(new WrappedObject(context));
         } catch (Throwable e) {
            throw new wp0(e);
         }
      } catch (wp0 e) {
         throw new k90(e.getCause());
      }
   }

   /**
    * Kind 5: once the extension class is found missing, the flag stays true and every later call
    * returns null without trying again. Any other failure while getting the constructor becomes a
    * RuntimeException and leaves the flag false, so the next call tries again.
    */
   public o2_2 newExtractor(Object... args) {
      AtomicBoolean unavailable = (AtomicBoolean)this.secondary;
      Constructor constructor;
      // The lock makes the check and the flag update a single step, so concurrent callers see one
      // consistent answer.
      synchronized(unavailable) {
         if (unavailable.get()) {
            constructor = null;
         } else {
            try {
               constructor = ((k2_2)this.primary).a();
            } catch (ClassNotFoundException e) {
               ((AtomicBoolean)this.secondary).set(true);
               constructor = null;
            } catch (Exception e) {
               throw new RuntimeException("Error instantiating extension", e);
            }
         }
      }

      if (constructor == null) {
         return null;
      }

      // Creating the instance happens outside the lock, so slow constructors do not block other
      // callers; any failure here becomes IllegalStateException.
      try {
         return (o2_2)constructor.newInstance(args);
      } catch (Exception e) {
         throw new IllegalStateException("Unexpected error creating extractor", e);
      }
   }

   @Override
   public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      InsetsHandler handler = (InsetsHandler)this.primary;
      InsetsSnapshot initial = (InsetsSnapshot)this.secondary;
      // Passes a fresh copy of the stored initial insets on every pass, so the handler can change
      // its copy without altering the values the next inset pass starts from.
      InsetsSnapshot copy = new InsetsSnapshot();
      copy.start = initial.start;
      copy.top = initial.top;
      copy.end = initial.end;
      copy.bottom = initial.bottom;
      return handler.onApplyInsets(view, insets, copy);
   }

   @Override
   public void C(AdLoadError error) {
      try {
         String canonicalName = ((is)this.secondary).y.getClass().getCanonicalName();
         int code = error.code;
         String message = error.message;
         String domain = error.domain;
         // The constants are the lengths of the fixed texts: "failed to load mediation ad:
         // ErrorCode = " is 41 characters, ". ErrorMessage = " is 17 and ". ErrorDomain = " is 16,
         // so the builder is sized once and never grows.
         int capacity = String.valueOf(canonicalName).length() + 41 + String.valueOf(code).length() + 17
               + String.valueOf(message).length() + 16 + String.valueOf(domain).length();
         GmsLog.info(new StringBuilder(capacity).append(canonicalName).append("failed to load mediation ad: ErrorCode = ")
               .append(code).append(". ErrorMessage = ").append(message).append(". ErrorDomain = ").append(domain).toString());
         // The listener is told of the failure three times in this order; a RemoteException from
         // any call is logged and the calls after it are skipped.
         xr listener = (xr)this.primary;
         listener.F0(error.toInternal());
         listener.m4(code, message);
         listener.P(code);
      } catch (RemoteException e) {
         GmsLog.error("", e);
      }
   }

   @Override
   public void onFailure(Throwable error) {
      // Kind 9 reports to secondary, kind 12 does nothing, kind 13 reports to the remote service,
      // and every other kind clears the task's pending C field under the task's lock.
      switch (this.kind) {
         case 9:
            ((kx)this.secondary).a_5();
            return;
         case 12:
            break;
         case 13:
            try {
               ou service = (ou)this.secondary;
               zze details = at.e(error);
               // The text sent is either details.z or the error's own message, chosen by at.l, and
               // details.y goes along with it.
               String message = at.l(error.getMessage()) ? details.z : error.getMessage();
               service.i1(new zzba(message, details.y));
            } catch (RemoteException e) {
               AdLog.warn("Service can't call client", e);
            }
            break;
         default: {
            t_2 task = (t_2)this.secondary;
            synchronized(task) {
               task.C = null;
            }
            return;
         }
      }
   }

   @Override
   public void onSuccess(Object result) {
      // The kind picks which slots are read: 9 passes the result to primary, 12 hands both slots
      // to the result, 13 sends a file descriptor to the service, and any other kind requeues work
      // on the task.
      switch (this.kind) {
         case 9:
            ((lx)this.primary).p(result);
            return;
         case 12:
            ((vz)result).R0((String)this.primary, (lp)this.secondary);
            return;
         case 13: {
            ou service = (ou)this.secondary;
            zzcbv request = (zzcbv)this.primary;
            ParcelFileDescriptor descriptor = (ParcelFileDescriptor)result;
            try {
               ll enabledFlag = pl.J2;
               ClientSettings settings = ClientSettings.INSTANCE;
               // The timing flag is read only when the first flag is on, and the start time is
               // added only when the request has an extras bundle; with the first flag off, only
               // the descriptor is sent, using the older call.
               if ((Boolean)settings.flags.get(enabledFlag)) {
                  ll timingFlag = pl.K2;
                  if ((Boolean)settings.flags.get(timingFlag)) {
                     BaseBundle extras = request.K;
                     if (extras != null) {
                        extras.putLong("binder-call-start", System.currentTimeMillis());
                     }
                  }

                  service.S1(descriptor, request);
               } else {
                  service.e3(descriptor);
               }
            } catch (RemoteException e) {
               AdLog.warn("Service can't call client", e);
            }
            return;
         }
         default: {
            t_2 task = (t_2)this.secondary;
            synchronized(task) {
               task.C = null;
               ((ArrayDeque)task.B).addFirst((io0)this.primary);
               if (task.y == 1) {
                  task.h();
               }
            }
            return;
         }
      }
   }

   @Override
   public void onSelectSecond() {
      DayRecord record = (DayRecord)this.primary;
      // The old value is read before the write so the fragment receives both the old and the new
      // value; applyRecord runs after that update so the screen shows the new state.
      int previous = record.intercourse;
      record.intercourse = 2;
      CycleActionsFragment fragment = ((IntercourseClickListener)this.secondary).fragment;
      fragment.updateIntercourse(previous, 2);
      CycleActionsFragment.applyRecord(fragment, record);
   }

   @Override
   public void onSelectFirst() {
      DayRecord record = (DayRecord)this.primary;
      // Same steps as onSelectSecond, with value 1.
      int previous = record.intercourse;
      record.intercourse = 1;
      CycleActionsFragment fragment = ((IntercourseClickListener)this.secondary).fragment;
      fragment.updateIntercourse(previous, 1);
      CycleActionsFragment.applyRecord(fragment, record);
   }

   @Override
   public void onConnectionSuspended(int cause) {
      // 23 is the length of "onConnectionSuspended: ", so the builder is sized exactly for the
      // text plus the cause's digits.
      int capacity = String.valueOf(cause).length() + 23;
      String message = StringUtils.concat(new StringBuilder(capacity), "onConnectionSuspended: ", cause);
      RuntimeException e = new RuntimeException(message);
      ((jx)this.primary).d(e);
   }

   @Override
   public void onConnected() {
      // A DeadObjectException while reaching the bound service goes to d instead of escaping the
      // connection callback.
      try {
         ((jx)this.primary).a((zp)((aj)((ServiceBinding)this.secondary).service).m());
      } catch (DeadObjectException e) {
         ((jx)this.primary).d(e);
      }
   }

   // flag 4 selects the pre-layout info, flag 8 the post-layout info
   public q3_2 popInfo(ItemHolder holder, int flag) {
      // Clears the requested bit and returns the matching info. When neither bit 4 nor bit 8 is
      // left (0xc is 4|8), the record is removed and returned to the pool; other bits such as 1 do
      // not keep it alive. For example, flags 12 popped with 4 leave 8, so the record stays, and
      // popping 8 then leaves 0, so it is recycled.
      SimpleArrayStore records = (SimpleArrayStore)this.primary;
      int index = records.indexOfKey(holder);
      if (index >= 0) {
         InfoRecord record = (InfoRecord)records.valueAt(index);
         if (record != null) {
            int flags = record.flags;
            if ((flags & flag) != 0) {
               int remaining = record.flags = flags & ~flag;
               q3_2 info;
               if (flag == 4) {
                  info = record.preInfo;
               } else {
                  if (flag != 8) {
                     throw new IllegalArgumentException("Must provide flag PRE or POST");
                  }

                  info = record.postInfo;
               }

               // The slot is removed before the record is reset and released, so the map never
               // points to a pooled record.
               if ((remaining & 0xc) == 0) {
                  records.removeAt(index);
                  record.flags = 0;
                  record.preInfo = null;
                  record.postInfo = null;
                  InfoRecord.pool.release(record);
               }

               return info;
            }
         }
      }

      return null;
   }

   /**
    * A holder with no record is ignored; otherwise only bit 1 is cleared, and any pre/post info
    * stays in place.
    */
   public void clearLowestFlag(ItemHolder holder) {
      InfoRecord record = (InfoRecord)((SimpleArrayStore)this.primary).get(holder);
      if (record == null) {
         return;
      }

      record.flags &= ~1;
   }

   /**
    * Scans the sparse store from the highest index down, comparing by identity, and deletes only
    * the first match found. Deleting marks the slot DELETED and sets garbage, so compaction
    * happens later and not here. The info record is then removed and recycled whatever its flags
    * are.
    */
   public void removeHolder(ItemHolder holder) {
      SparseStore holders = (SparseStore)this.secondary;
      int index = holders.size() - 1;
      while (index >= 0) {
         if (holder != holders.valueAt(index)) {
            index--;
            continue;
         }

         Object[] values = holders.values;
         Object current = values[index];
         Object deleted = SparseMarkers.DELETED;
         if (current != deleted) {
            values[index] = deleted;
            holders.garbage = true;
         }

         break;
      }

      InfoRecord record = (InfoRecord)((SimpleArrayStore)this.primary).remove(holder);
      if (record != null) {
         // Resets all fields before release so a pooled record keeps no references to old info
         // objects.
         record.flags = 0;
         record.preInfo = null;
         record.postInfo = null;
         InfoRecord.pool.release(record);
      }
   }

   /**
    * Wraps the listener together with the shared executor ix.h in a one-element set that cannot be
    * modified; listenersFor does exactly the same.
    */
   public Set listenersOf(s50 listener) {
      hx executor = ix.h;
      return Collections.singleton(new u80(listener, executor));
   }

   public Set listenersFor(s50 listener) {
      hx executor = ix.h;
      return Collections.singleton(new u80(listener, executor));
   }

   public void notifyListeners(sb0 event) {
      // Iterating the copy-on-write list works on a snapshot, so listeners added or removed during
      // the loop do not affect this pass.
      for (ix1 entry : (CopyOnWriteArrayList<ix1>)this.secondary) {
         Object listener = entry.b;
         Handler handler = entry.a;
         qh0 task = new qh0(20, event, listener);
         String tag = up0.a;
         Looper looper = handler.getLooper();
         // Entries whose looper thread has died are skipped, because a post to them would never
         // run.
         if (!looper.getThread().isAlive()) {
            continue;
         }

         // On the handler's own looper the task runs at once instead of being posted, so delivery
         // keeps its order relative to the caller's code.
         if (looper == Looper.myLooper()) {
            task.run();
            continue;
         }

         handler.post(task);
      }
   }

   /**
    * Creates a pooled record when the holder has none, then sets bit 8, which popInfo(holder, 8)
    * later clears and reads.
    */
   public void addPostInfo(ItemHolder holder, q3_2 info) {
      SimpleArrayStore records = (SimpleArrayStore)this.primary;
      InfoRecord record = (InfoRecord)records.get(holder);
      if (record == null) {
         record = InfoRecord.obtain();
         records.put(holder, record);
      }

      record.postInfo = info;
      record.flags |= 8;
   }

   @Override
   public void c(vo0 input, q2_2 output, ea_2 idGenerator) {
   }

   @Override
   public ip0 d() {
      return (ip0)this.secondary;
   }

   // reads the program entries of a section and registers a reader for each new id
   @Override
   public void e(rk0 data) {
      // Each entry is 4 bytes, so count is the length from data.B() divided by 4. An entry whose
      // first value (read with h(16)) is 0 gets no reader. Otherwise the value read with h(13) is
      // the id, and a reader is added only if reader.f has none for it, so a repeated id keeps its
      // first reader. Key 0 is removed from reader.f after the loop.
      ca_2 reader = (ca_2)this.secondary;
      if (data.K() == 0 && (data.K() & 0x80) != 0) {
         data.G(6);
         int count = data.B() / 4;
         for (int index = 0; index < count; index++) {
            lk0 bits = (lk0)this.primary;
            // The 4 bytes are copied into the shared scratch array and read from position 0, so
            // every entry is decoded from the start of its own bytes.
            data.H(bits.a, 0, 4);
            bits.d(0);
            int number = bits.h(16);
            bits.f(3);
            if (number == 0) {
               bits.f(13);
            } else {
               int id = bits.h(13);
               if (reader.f.get(id) == null) {
                  ba_2 section = new ba_2(new t_2(reader, id));
                  reader.f.put(id, section);
               }
            }
         }

         reader.f.remove(0);
      }
   }

   @Override
   public byte[] l(int length, byte[] data) throws GeneralSecurityException {
      // Inputs of up to 64 bytes go to primary and longer ones to secondary: 64 bytes use primary,
      // 65 use secondary.
      if (data.length <= 64) {
         return ((ve1)this.primary).l(length, data);
      }

      return ((we1)this.secondary).l(length, data);
   }
}
