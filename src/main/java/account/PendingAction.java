package account;

/**
 * A change to the stored periods that still has to reach the backup server: type 1 deletes
 * currentValue, any other type replaces currentValue with updatedValue (see backup.BackupUtils).
 */
public class PendingAction {
    public int type;
    public String currentValue;
    public String updatedValue;

    public PendingAction(int type, String currentValue, String updatedValue) {
        this.type = type;
        this.currentValue = currentValue;
        this.updatedValue = updatedValue;
    }
}
