/*
 * Holds one notification: its text and date can be read, while the customer id can only be set.
 */
package zentatia.k3app.app.beans;

public class CustomerNotification {
    private String customerId;
    private String desicription;
    private String notificationDate;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDesicription() {
        return desicription;
    }

    public String getNotificationDate() {
        return notificationDate;
    }
}
