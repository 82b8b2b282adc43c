/*
 * Contract for reading a module's local and remote version numbers.
 */
package app.loader;

import android.content.Context;

public interface ModuleVersionProvider
{
    int getLocalVersion(Context context, String moduleName, boolean updateToLatest);

    int getRemoteVersion(Context context, String moduleName);
}
