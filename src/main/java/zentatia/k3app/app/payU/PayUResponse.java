package zentatia.k3app.app.payU;

/**
 * The JSON that the payment service hands back after a transaction.
 */
public class PayUResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String amount;

        public String getAmount() {
            return amount;
        }
    }
}
