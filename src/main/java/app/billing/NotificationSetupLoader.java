package app.billing;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.zenrelix.period.R;

import d8.v_2;
import ei.d_2;
import t4.b_2;
import t4.f_2;
import t4.r_2;
import t4.s_2;
import t4.x_2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Creates the app's notification channels and also serves raw resources as InputStreams.
 */
public final class NotificationSetupLoader implements s_2, f_2 {

    public final Context appContext;

    /**
     * All three channels share one try block, so a failure skips the channels after it. Running
     * this again is harmless because creating an existing channel ID only updates its name and
     * description.
     */
    public void setupChannels() {
        Context context = this.appContext;
        // NotificationChannel exists only from API 26.
        if(Build.VERSION.SDK_INT >= 26) {
            try {
                NotificationManager ex = (NotificationManager)context.getSystemService("notification");
                String name1 = context.getString(R.string.forum_name);
                NotificationChannel forumChannel = NotificationChannels.createDefaultChannel(name1);
                NotificationChannels.clearChannelDescription(forumChannel);
                NotificationChannels.enableLights(forumChannel);
                NotificationChannels.setRedLight(forumChannel);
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
                birthControlChannel.setDescription(birthControlDesc);
                NotificationChannels.enableLights(birthControlChannel);
                NotificationChannels.setCyanLight(birthControlChannel);
                ex.createNotificationChannel(birthControlChannel);
            } catch (Exception e) {
                d_2.a.d(e, "setupChannels", new Object[0]);
                d_2.a(e);
            }
        }
    }

    /**
     * Keeps the context as given. The boolean is ignored.
     */
    public NotificationSetupLoader(Context context, boolean unused) {
        this.appContext = context;
    }

    @Override
    public Class b() {
        return InputStream.class;
    }

    @Override
    public void l(Object data) throws IOException {
        ((InputStream)data).close();
    }

    @Override
    public Object c(int resId, Resources.Theme theme, Resources resources) {
        return resources.openRawResource(resId);
    }

    @Override
    public r_2 j(x_2 factory) {
        return new b_2(this.appContext, this);
    }

    /**
     * Stores the application context so the loader does not hold on to an Activity.
     */
    public NotificationSetupLoader(Context context) {
        v_2.h(context);
        Context ctx = context.getApplicationContext();
        v_2.h(ctx);
        this.appContext = ctx;
    }
}
