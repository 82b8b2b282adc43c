/*
 * Contract for loading a named module, consulting a version provider.
 */
package app.loader;

import android.content.Context;

import com.google.android.gms.internal.ads.w0_2;

public interface LoaderFactory
{
    w0_2 loadModule(Context context, String moduleName, ModuleVersionProvider versionProvider);
}
