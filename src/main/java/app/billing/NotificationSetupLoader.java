/*
 * Serves two roles: a Glide ModelLoaderFactory from Integer resource IDs to InputStreams, and the
 * creator of the app's notification channels. build hands off to Glide's DirectResourceLoader
 * input-stream factory bound to the stored context, while open and close read and release raw
 * resource streams. setupChannels registers three channels on API 26 and later, each with lights
 * and a light color.
 */
package app.billing;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.zenrelix.period.R;

import com.bumptech.glide.load.model.DirectResourceLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.util.Preconditions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

import java.io.IOException;
import java.io.InputStream;

public final class NotificationSetupLoader implements ModelLoaderFactory<Integer, InputStream> {

    /**
     * Application context from the one-argument constructor; the two-argument constructor stores
     * the given context unchanged.
     */
    public final Context appContext;

    public void setupChannels() {
        Context context = this.appContext;
        // NotificationChannel only exists from API 26, so older devices get no channels.
        if(Build.VERSION.SDK_INT >= 26) {
            try {
                // "notification" is the value of Context.NOTIFICATION_SERVICE.
                NotificationManager ex = (NotificationManager)context.getSystemService("notification");
                String name1 = context.getString(R.string.forum_name);
                NotificationChannel forumChannel = NotificationChannels.createDefaultChannel(name1);
                NotificationChannels.clearChannelDescription(forumChannel);
                NotificationChannels.enableLights(forumChannel);
                NotificationChannels.setRedLight(forumChannel);
                // Registering an ID that already exists does not reset the importance or lights
                // the user changed for that channel.
                ex.createNotificationChannel(forumChannel);
                String pm3Channel = context.getString(R.string.period_and_ovulation_settings);
                NotificationChannel pm4Channel = NotificationChannels.createSettingsChannel(pm3Channel);
                NotificationChannels.clearChannelDescription(pm4Channel);
                NotificationChannels.enableLights(pm4Channel);
                NotificationChannels.setPinkLight(pm4Channel);
                ex.createNotificationChannel(pm4Channel);
                String birthControlName = context.getString(R.string.birth_control);
                String birthControlDesc = context.getString(R.string.birth_control_help);
                NotificationChannel birthControlChannel = NotificationChannels.createHelpChannel(birthControlName);
                // Only this channel gets a real description; the other two get an empty one.
                birthControlChannel.setDescription(birthControlDesc);
                NotificationChannels.enableLights(birthControlChannel);
                NotificationChannels.setCyanLight(birthControlChannel);
                ex.createNotificationChannel(birthControlChannel);
            } catch (Exception e) {
                // A failure is logged and recorded in Crashlytics, not rethrown; channels after
                // the failing step are not created.
                Timber.e(e, "setupChannels", new Object[0]);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * The boolean is ignored.
     */
    public NotificationSetupLoader(Context context, boolean unused) {
        this.appContext = context;
    }

    public Class getDataClass() {
        return InputStream.class;
    }

    public void close(Object data) throws IOException {
        ((InputStream)data).close();
    }

    public Object open(Resources.Theme theme, Resources resources, int resId) {
        // The theme is unused; openRawResource throws Resources.NotFoundException for an unknown
        // ID.
        return resources.openRawResource(resId);
    }

    @Override
    public ModelLoader<Integer, InputStream> build(MultiModelLoaderFactory factory) {
        return DirectResourceLoader.inputStreamFactory(this.appContext).build(factory);
    }

    @Override
    public void teardown() {
    }

    public NotificationSetupLoader(Context context) {
        // Both the context and its application context must be non-null;
        // Preconditions.checkNotNull throws otherwise.
        Preconditions.checkNotNull(context);
        Context ctx = context.getApplicationContext();
        Preconditions.checkNotNull(ctx);
        this.appContext = ctx;
    }
}
