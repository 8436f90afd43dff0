/* Stand-in for the Google Mobile Ads SDK (not served here): it never has an ad. */
package unnamed;

public class AdMobInitStatus {
}
