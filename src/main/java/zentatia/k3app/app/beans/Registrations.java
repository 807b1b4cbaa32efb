/*
 * Holds one user's account fields as strings, with no checks or conversions in the class itself.
 * Id, name, mobile, email, password and subscription can be both set and read. Amount, token and
 * payment info have setters only, so they cannot be read back through this class. isValid has a
 * getter only.
 */
package zentatia.k3app.app.beans;

public class Registrations {
    private String id;
    private String name;
    private String mobile;
    private String email;
    private String password;
    private String subscription;
    private String amount;
    private String token;
    private String isValid;
    private String paymentInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setPaymentInfo(String paymentInfo) {
        this.paymentInfo = paymentInfo;
    }
}
