package notification;

/**
 * Maps HomeActivity's pending top-notice type (1 update, 2 backup) to the notice shown: 0 the
 * update notice, 1 the backup notice, -1 none.
 */
public final class NotificationHelper {
    private NotificationHelper() {
    }

    public static int getNotificationState(int pendingNotificationType) {
        switch (pendingNotificationType) {
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                return -1;
        }
    }
}
