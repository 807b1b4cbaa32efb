// Stand-in for the app's API server (the paths in ApiService) and for its SMS OTP service (the
// two GET paths), neither of which can be had here. One small HTTP server on 127.0.0.1 does the
// work of both from data.json beside it; what the app posts (users registered, subscriptions paid,
// OTPs sent) is kept in memory for as long as the server runs. It serves the images in Images/.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class StandInServer {
    static final long TRIAL_MILLIS = 24L * 60 * 60 * 1000;

    private final String dataFile;
    private final JsonObject data;
    private final HttpServer http;
    private final Map<String, String> otpBySession = new HashMap<>();
    private final Map<String, String> lastOtpByPhone = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private StandInServer(String dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(System.getProperty("k3.standin.data", "stubs/server/standin/data.json"), port);
    }

    private static StandInServer forApp;

    /**
     * Starts the stand-in once in this JVM, on a free port, and points the app's settings at it:
     * call it before the app's first request.
     */
    public static synchronized StandInServer startForApp() throws IOException {
        if (forApp == null) {
            forApp = start(0);
            System.setProperty("k3.api.url", forApp.apiUrl());
            System.setProperty("k3.images.url", forApp.imagesUrl());
            System.setProperty("k3.sms.url", forApp.smsUrl());
        }
        return forApp;
    }

    /** The address that the app's settings k3.api.url, k3.images.url and k3.sms.url take. */
    public String apiUrl() {
        return base() + "K3Api/api/";
    }

    public String imagesUrl() {
        return base() + "K3Api/";
    }

    public String smsUrl() {
        return base() + "API/V1/";
    }

    private String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The OTP last "sent" to a phone, as the SMS would carry it. */
    public synchronized String lastOtp(String phone) {
        return lastOtpByPhone.get(phone);
    }

    /** The registered user with this mobile number, as the API answers it, or null. */
    public synchronized JsonObject user(String mobile) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (mobile.equals(text(user.getAsJsonObject(), "mobile"))) return answer(user.getAsJsonObject());
        }
        return null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        JsonObject body;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement parsed = new JsonParser().parse(reader);
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }
        if ("GET".equals(exchange.getRequestMethod()) && parts.length > 2 && "Images".equals(parts[1])) {
            Path file = Paths.get(dataFile).resolveSibling(String.join("/", Arrays.copyOfRange(parts, 1, parts.length)));
            if (Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(200, Files.size(file));
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file, out);
                }
                return;
            }
        }
        JsonElement reply = null;
        int sms = indexOf(parts, "SMS");
        if (sms >= 0 && "GET".equals(exchange.getRequestMethod())) {
            reply = sms(parts, sms);
        } else if (parts.length >= 2 && "POST".equals(exchange.getRequestMethod())) {
            JsonArray list = api(parts[parts.length - 2] + "/" + parts[parts.length - 1], body);
            if (list != null) {
                JsonObject envelope = new JsonObject();
                envelope.add("data", list);
                reply = envelope;
            }
        }
        byte[] bytes = (reply == null ? "{\"message\":\"Not found\"}" : new Gson().toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // {key}/SMS/{phone}/AUTOGEN and {key}/SMS/VERIFY/{session}/{otp}
    private JsonObject sms(String[] parts, int sms) {
        JsonObject reply = new JsonObject();
        if (parts.length == sms + 3 && "AUTOGEN".equals(parts[sms + 2])) {
            String phone = parts[sms + 1];
            String otp = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            String session = UUID.randomUUID().toString();
            otpBySession.put(session, otp);
            lastOtpByPhone.put(phone, otp);
            System.out.println("SMS to " + phone + ": " + otp + " is your OTP");
            reply.addProperty("Status", "Success");
            reply.addProperty("Details", session);
        } else if (parts.length == sms + 4 && "VERIFY".equals(parts[sms + 1])) {
            boolean matched = parts[sms + 3].equals(otpBySession.get(parts[sms + 2]));
            reply.addProperty("Status", matched ? "Success" : "Error");
            reply.addProperty("Details", matched ? "OTP Matched" : "OTP Mismatch");
        } else {
            return null;
        }
        return reply;
    }

    private JsonArray api(String path, JsonObject body) {
        JsonArray result = new JsonArray();
        switch (path) {
            case "BannerMaster/SelectAllBannerMaster":
                return data.getAsJsonArray("banners");
            case "CategoryMaster/SelectAllCategoryMaster":
                return data.getAsJsonArray("categories");
            case "AffirmationMaster/SelectAllAffirmationMaster":
                for (JsonElement category : data.getAsJsonArray("categories")) {
                    if (affirmations("categoryId", text(category.getAsJsonObject(), "id")).size() > 0) result.add(category);
                }
                return result;
            case "AffirmationDetails/SelectAllAffirmationDetails":
                return affirmations(null, null);
            case "AffirmationDetails/AffirmationDetails":
                return affirmations("categoryId", text(body, "id"));
            case "AffirmationDetails/SearchText":
                return affirmations("description", text(body, "description"));
            case "CustomerNotification/getCustomerNotification":
                for (JsonElement notification : data.getAsJsonArray("notifications")) {
                    if (text(notification.getAsJsonObject(), "customerId").equals(text(body, "customerId"))) result.add(notification);
                }
                return result;
            case "Registrations/UserLogin":
                for (JsonElement element : data.getAsJsonArray("users")) {
                    JsonObject user = element.getAsJsonObject();
                    String login = text(body, "email");
                    if ((login.equals(text(user, "mobile")) || login.equals(text(user, "email")))
                            && text(user, "password").equals(text(body, "password"))) result.add(answer(user));
                }
                return result;
            case "Registrations/AddRegistrations":
                if (text(body, "mobile").isEmpty() || user(text(body, "mobile")) != null) return result;
                JsonObject user = body.deepCopy();
                user.addProperty("id", String.valueOf(data.getAsJsonArray("users").size() + 1));
                user.addProperty("registeredAt", System.currentTimeMillis());
                data.getAsJsonArray("users").add(user);
                result.add(answer(user));
                return result;
            case "Registrations/UpdateSubscription":
                for (JsonElement element : data.getAsJsonArray("users")) {
                    JsonObject paid = element.getAsJsonObject();
                    if (text(paid, "id").equals(text(body, "id"))) {
                        paid.addProperty("subscription", "paid");
                        paid.addProperty("amount", text(body, "amount"));
                        paid.addProperty("paymentInfo", text(body, "paymentInfo"));
                        result.add(answer(paid));
                    }
                }
                return result;
            default:
                return null;
        }
    }

    // the affirmations whose field holds the value (categoryId equal, description containing it
    // in any case), or all where field is null, each with its category's name and image
    private JsonArray affirmations(String field, String value) {
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("affirmations")) {
            JsonObject affirmation = element.getAsJsonObject();
            if ("categoryId".equals(field) && !text(affirmation, field).equals(value)) continue;
            if ("description".equals(field) && !text(affirmation, field).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))) continue;
            JsonObject answer = affirmation.deepCopy();
            for (JsonElement category : data.getAsJsonArray("categories")) {
                if (text(category.getAsJsonObject(), "id").equals(text(affirmation, "categoryId"))) {
                    answer.addProperty("category", text(category.getAsJsonObject(), "category"));
                    answer.addProperty("categoryImage", text(category.getAsJsonObject(), "categoryImage"));
                }
            }
            result.add(answer);
        }
        return result;
    }

    // a user as the API answers: without the registration time, with isValid "0" while the
    // 24-hour trial from registration runs and "1" after it
    private static JsonObject answer(JsonObject user) {
        JsonObject answer = user.deepCopy();
        long registeredAt = answer.remove("registeredAt").getAsLong();
        answer.addProperty("isValid", System.currentTimeMillis() - registeredAt < TRIAL_MILLIS ? "0" : "1");
        return answer;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int indexOf(String[] parts, String part) {
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals(part)) return i;
        }
        return -1;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(Integer.getInteger("k3.standin.port", 8080));
        System.out.println("API: " + server.apiUrl());
        System.out.println("Images: " + server.imagesUrl());
        System.out.println("SMS: " + server.smsUrl());
        System.out.println("OTPs are printed here as the SMS would carry them.");
    }
}
