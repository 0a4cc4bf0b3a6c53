/*
 * Stand-in for the app's two servers, which can't be had here: the API (BoltMobileAPI, under
 * /api/v1/) and the coupons site (BoltMobileCouponsAPI, under /_app/). It keeps users, codes,
 * balances, referrals and device tokens in memory; "sending" a code is logging it and keeping it
 * for lastCodeSentTo. See README.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    public static final String API_PATH = "/api/v1/";
    public static final String COUPONS_PATH = "/_app/";
    /** What a referrer earns for each referral, in cents. */
    public static final int REFERRAL_CREDIT_CENTS = 500;

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final Path couponsFolder;
    private final Map<String, Account> accountsByPhone = new HashMap<>();
    private final Map<String, Account> accountsByToken = new HashMap<>();
    private final Map<String, String> lastCodeByPhone = new HashMap<>();
    public final List<JsonObject> referrals = new ArrayList<>();
    public final List<JsonObject> devices = new ArrayList<>();

    private static class Account {
        String firstName, lastName, email, phone, token, code;
        int balanceCents;
    }

    private static class Reply extends Exception {
        final int status;

        Reply(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * Serves on this machine's loopback; port 0 takes a free one. The coupons folder holds
     * coupons.xml and the images it names.
     */
    public StubServer(int port, Path couponsFolder) throws IOException {
        this.couponsFolder = couponsFolder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(API_PATH, this::handleApi);
        server.createContext(COUPONS_PATH, this::handleCoupons);
    }

    public static void main(String[] args) throws IOException {
        final StubServer stubServer = new StubServer(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/coupons"));
        stubServer.start();
        System.out.println("Stand-in server on " + stubServer.apiUrl() + " and " + stubServer.couponsUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String apiUrl() {
        return baseUrl() + API_PATH;
    }

    public String couponsUrl() {
        return baseUrl() + COUPONS_PATH;
    }

    /** The verification code last sent to this phone, or null. */
    public synchronized String lastCodeSentTo(String phone) {
        return lastCodeByPhone.get(phone);
    }

    /** The balance in cents of the user with this phone. */
    public synchronized int balanceOf(String phone) {
        return accountsByPhone.get(phone).balanceCents;
    }

    /** Sets the balance of the user with this phone, as the store's staff would. */
    public synchronized void setBalance(String phone, int cents) {
        accountsByPhone.get(phone).balanceCents = cents;
    }

    private String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        final String endpoint = exchange.getRequestURI().getPath().substring(API_PATH.length());
        final Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject reply;
        int status = 200;
        try {
            synchronized (this) {
                reply = answer(exchange.getRequestMethod() + " " + endpoint, query, exchange);
            }
        } catch (Reply error) {
            status = error.status;
            reply = new JsonObject();
            reply.addProperty("success", false);
            reply.addProperty("message", error.getMessage());
        }
        send(exchange, status, "application/json", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject answer(String call, Map<String, String> query, HttpExchange exchange) throws Reply, IOException {
        final JsonObject data = new JsonObject();
        switch (call) {
            case "POST login/": {
                final JsonObject body = readBody(exchange);
                final String phone = required(body, "phone");
                Account account = accountsByPhone.get(phone);
                if (account == null) {
                    account = new Account();
                    account.phone = phone;
                    accountsByPhone.put(phone, account);
                }
                account.firstName = required(body, "first_name");
                account.lastName = required(body, "last_name");
                account.email = required(body, "email");
                accountsByToken.remove(account.token);
                account.token = randomCode(32);
                accountsByToken.put(account.token, account);
                sendCode(account);
                return success("A code is on its way", userData(account));
            }
            case "POST verify/": {
                final Account account = accountForToken(query.get("token"));
                if (account.code == null || !account.code.equals(query.get("code"))) {
                    throw new Reply(400, "That code is not right. Check the text we sent you.");
                }
                return success("Phone number verified", null);
            }
            case "POST resend_code/":
                sendCode(accountForToken(query.get("token")));
                return success("A new code is on its way", null);
            case "POST update_user/": {
                final JsonObject body = readBody(exchange);
                final Account account = accountForToken(required(body, "token"));
                final String phone = required(body, "phone");
                account.firstName = required(body, "first_name");
                account.lastName = required(body, "last_name");
                account.email = required(body, "email");
                if (!phone.equals(account.phone)) {
                    if (accountsByPhone.containsKey(phone)) {
                        throw new Reply(409, "That phone number belongs to another account.");
                    }
                    accountsByPhone.remove(account.phone);
                    account.phone = phone;
                    accountsByPhone.put(phone, account);
                    sendCode(account);
                }
                return success("Your details were saved", userData(account));
            }
            case "GET balance/": {
                final Account account = accountsByToken.get(query.get("token"));
                if (account == null || !account.phone.equals(query.get("phone"))) {
                    throw new Reply(401, "Please sign in again.");
                }
                data.addProperty("balance", account.balanceCents);
                return success(null, data);
            }
            case "POST refer/": {
                final JsonObject body = readBody(exchange);
                final Account account = accountForToken(required(body, "token"));
                required(body, "referred_name");
                required(body, "referred_phone");
                body.addProperty("referral_code", randomCode(8));
                referrals.add(body);
                account.balanceCents += REFERRAL_CREDIT_CENTS;
                data.addProperty("referral_code", body.get("referral_code").getAsString());
                return success(null, data);
            }
            case "GET redeem/": {
                final Account account = accountForToken(query.get("token"));
                if (account.balanceCents <= 0) {
                    throw new Reply(400, "There is nothing to redeem yet.");
                }
                account.balanceCents = 0;
                data.addProperty("code", randomCode(10));
                return success(null, data);
            }
            case "POST register/": {
                final JsonObject body = readBody(exchange);
                required(body, "device_token");
                devices.add(body);
                return success(null, null);
            }
            default:
                throw new Reply(404, "No such call: " + call);
        }
    }

    private void handleCoupons(HttpExchange exchange) throws IOException {
        final String name = exchange.getRequestURI().getPath().substring(COUPONS_PATH.length());
        final Path file = couponsFolder.resolve(name).normalize();
        if (!file.startsWith(couponsFolder.normalize()) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else if (name.equals("coupons.xml")) {
            // Image names in the data file are relative to the coupons site.
            final String xml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8)
                    .replaceAll("<Image>(?!https?:)", "<Image>" + couponsUrl());
            send(exchange, 200, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file));
        }
    }

    private void sendCode(Account account) {
        account.code = String.format("%06d", RANDOM.nextInt(1000000));
        lastCodeByPhone.put(account.phone, account.code);
        System.out.println("[stand-in SMS] to " + account.phone + ": your verification code is " + account.code);
    }

    private Account accountForToken(String token) throws Reply {
        final Account account = token == null ? null : accountsByToken.get(token);
        if (account == null) {
            throw new Reply(401, "Please sign in again.");
        }
        return account;
    }

    private static JsonObject userData(Account account) {
        final JsonObject data = new JsonObject();
        data.addProperty("first_name", account.firstName);
        data.addProperty("last_name", account.lastName);
        data.addProperty("email", account.email);
        data.addProperty("phone", account.phone);
        data.addProperty("token", account.token);
        return data;
    }

    private static JsonObject success(String message, JsonObject data) {
        final JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("message", message);
        reply.add("data", data);
        return reply;
    }

    private static String required(JsonObject body, String name) throws Reply {
        if (!body.has(name) || body.get(name).isJsonNull() || body.get(name).getAsString().isEmpty()) {
            throw new Reply(400, "Missing " + name.replace('_', ' ') + ".");
        }
        return body.get(name).getAsString();
    }

    private static JsonObject readBody(HttpExchange exchange) throws Reply, IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            final JsonObject body = GSON.fromJson(reader, JsonObject.class);
            if (body == null) {
                throw new Reply(400, "The request has no body.");
            }
            return body;
        } catch (com.google.gson.JsonParseException e) {
            throw new Reply(400, "The request body is not JSON.");
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        final Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                final String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static String randomCode(int length) {
        final String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        final StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        return code.toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
