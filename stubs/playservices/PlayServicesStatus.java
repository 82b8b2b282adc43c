package playservices;

/** Stand-in for Google Play services' version constant (see PlayServicesAvailability). */
public class PlayServicesStatus {
    public static final int versionCode = 12451000;
}
