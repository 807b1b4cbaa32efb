/*
 * Wraps an answer's payload; data stays null when the JSON has no data field.
 */
package zentatia.k3app.app.network;

public class ApiResponse<T> {
    private T data;

    public T getData() {
        return data;
    }
}
