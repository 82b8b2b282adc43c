package ads;

/**
 * Stand-in for the ad manager of the ads SDK (not served by any registry): it shows no ads.
 */
public class AdManager {
}
