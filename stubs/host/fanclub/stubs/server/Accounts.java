// Stands in for the sign-in service: keeps accounts and sessions in memory (seeded from <data dir>/accounts.json) and answers the session check.
package fanclub.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Accounts {
    static final String COOKIE = "fc_session";

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Set<String> members = new HashSet<>();

    Accounts(Path seed) throws IOException {
        if (Files.exists(seed)) {
            for (JsonElement account : JsonParser.parseString(Files.readString(seed)).getAsJsonArray()) {
                add(account.getAsJsonObject());
            }
        }
    }

    static Map<String, HttpHandler> endpoints() {
        return Map.of("/api/session", ex -> ContentServer.accounts().session(ex));
    }

    /** Adds an account: the user's fields as the app reads them ("email", "first_name", ...) plus "password". */
    public synchronized void add(JsonObject account) {
        if (!account.has("id")) account.addProperty("id", String.valueOf(users.size() + 1));
        users.put(account.get("email").getAsString(), account);
    }

    /** Test hook: membership is paid, so every account is a non-member unless test code makes it one. */
    public synchronized void setMember(String email, boolean member) {
        if (member) members.add(email); else members.remove(email);
    }

    /** Opens a session for the account and returns its cookie as "name=value". */
    public synchronized String newSession(String email) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, email);
        return COOKIE + "=" + token;
    }

    /** The token of the open session that the request's Cookie header names, or null. */
    public synchronized String sessionToken(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String cookie : header.split(";\\s*")) {
                String token = cookie.substring(cookie.indexOf('=') + 1);
                if (cookie.startsWith(COOKIE + "=") && sessions.containsKey(token)) return token;
            }
        }
        return null;
    }

    public synchronized String sessionEmail(String token) {
        return sessions.get(token);
    }

    /** The account's idp_user_hash as the app decodes it: user JSON, RC4 with the app's key, Base64, URI-encoded. */
    public synchronized String userHash(String email) {
        JsonObject user = users.get(email).deepCopy();
        user.remove("password");
        JsonArray groups = new JsonArray();
        if (members.contains(email)) {
            JsonObject group = new JsonObject();
            group.addProperty("id", 2);
            groups.add(group);
            user.addProperty("dfb_fc_ms_no", "FC" + user.get("id").getAsString());
        } else {
            user.remove("dfb_fc_ms_no");
        }
        user.add("groups", groups);
        try {
            Cipher rc4 = Cipher.getInstance("RC4");
            rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_RC4_KEY".getBytes(StandardCharsets.UTF_8), "RC4"));
            byte[] sealed = rc4.doFinal(user.toString().getBytes(StandardCharsets.UTF_8));
            return URLEncoder.encode(Base64.getEncoder().encodeToString(sealed), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Session check: {logged_in, idp_user_hash} for an open session (its cookie sent again), {logged_in:false} otherwise. */
    private void session(HttpExchange ex) throws IOException {
        String token = sessionToken(ex);
        JsonObject answer = new JsonObject();
        answer.addProperty("logged_in", token != null);
        if (token != null) {
            answer.addProperty("idp_user_hash", userHash(sessionEmail(token)));
            ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/");
        }
        ContentServer.send(ex, 200, answer);
    }
}
