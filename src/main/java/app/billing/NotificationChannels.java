/*
 * Static wrappers, each making one call on NotificationChannel, NotificationManager,
 * BitmapFactory.Options or ColorSpace, so callers can build channels step by step. channel_01,
 * channel_02 and channel_03 are created at importance 5, NotificationManager.IMPORTANCE_MAX, and
 * the fallback channel at 3, IMPORTANCE_DEFAULT.
 */
package app.billing;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public abstract class NotificationChannels {
    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }

    /**
     * Uses the same ID that getFallbackChannel looks up; that lookup returns null until this
     * channel has been registered.
     */
    public static NotificationChannel createFcmFallbackChannel(String s) {
        return new NotificationChannel("fcm_fallback_notification_channel", s, 3);
    }

    public static void setPinkLight(NotificationChannel notificationChannel) {
        // -65281 is 0xFFFF00FF, opaque magenta in ARGB.
        notificationChannel.setLightColor(-65281);
    }

    public static void setCyanLight(NotificationChannel channel) {
        // -16711681 is 0xFF00FFFF, opaque cyan in ARGB.
        channel.setLightColor(-16711681);
    }

    public static NotificationChannel getFallbackChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel createDefaultChannel(String s) {
        return new NotificationChannel("channel_01", s, 5);
    }

    public static ColorSpace getSrgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static void clearChannelDescription(NotificationChannel channel) {
        channel.setDescription("");
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        options.inPreferredColorSpace = null;
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static NotificationChannel createSettingsChannel(String s) {
        return new NotificationChannel("channel_02", s, 5);
    }

    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void clearOutColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    public static NotificationChannel createHelpChannel(String s) {
        return new NotificationChannel("channel_03", s, 5);
    }

    public static void setRedLight(NotificationChannel channel) {
        // -65536 is 0xFFFF0000, opaque red in ARGB.
        channel.setLightColor(-65536);
    }
}
