package zentatia.k3app.app.beans;

/**
 * Settings of the PayUmoney merchant account. This project has no merchant account, so each
 * value is a placeholder that says so; a real account's values go here.
 */
public enum AppEnvironment {
    PRODUCTION("merchant-key-placeholder", "merchant-id-placeholder", "merchant-salt-placeholder",
            "https://example.com/placeholder/payment-success",
            "https://example.com/placeholder/payment-failure");

    private final String merchantKey;
    private final String merchantId;
    private final String salt;
    private final String surl;
    private final String furl;

    AppEnvironment(String merchantKey, String merchantId, String salt, String surl, String furl) {
        this.merchantKey = merchantKey;
        this.merchantId = merchantId;
        this.salt = salt;
        this.surl = surl;
        this.furl = furl;
    }

    public String merchant_Key() {
        return merchantKey;
    }

    public String merchant_ID() {
        return merchantId;
    }

    public String salt() {
        return salt;
    }

    public String surl() {
        return surl;
    }

    public String furl() {
        return furl;
    }
}
