/* Stand-in for the Google Mobile Ads SDK (not served here): it never has an ad. */
package unnamed;

public class AdRequestData {
    public final String requestAgent;

    AdRequestData(String requestAgent) {
        this.requestAgent = requestAgent;
    }

    public static class Builder {
        private String requestAgent;

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public AdRequestData build() {
            return new AdRequestData(requestAgent);
        }
    }
}
