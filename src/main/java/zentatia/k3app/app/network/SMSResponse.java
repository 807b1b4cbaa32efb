/*
 * Holds a status string and a details string, both read-only.
 */
package zentatia.k3app.app.network;

public class SMSResponse {
    private String Status;
    private String Details;

    public String getStatus() {
        return Status;
    }

    public String getDetails() {
        return Details;
    }
}
