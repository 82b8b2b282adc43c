package backup.account;

import com.squareup.tape.FileObjectQueue;

import account.PendingAction;

/**
 * The backup account's state. backupStore is the queue of period changes not yet sent to the
 * backup server (files/backup.dat), opened by PeriodApp; access it under this class's lock.
 */
public class BackupManager2 {
    public static FileObjectQueue<PendingAction> backupStore;
}
