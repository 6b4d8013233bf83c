// Stands in for the sign-in service: keeps accounts, sessions and avatars in memory (seeded from <data dir>/accounts.json) and answers session, login, register, password reset and data update.
package fanclub.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps accounts by lower-cased e-mail in insertion order, sessions as random token to e-mail,
 * member e-mails and uploaded avatars, under the instance's lock. ContentServer builds one store
 * per data folder, and the endpoint lambdas fetch it through ContentServer.accounts() on each
 * request. Login, register and a successful update answer with a session Set-Cookie and an
 * idp_user_hash from userHash. For members, userHash adds a group of id 2 and a number from the
 * account id, e.g. id 3 gives FC3. Field errors answer 422.
 */
public class Accounts {
    static final String COOKIE = "fc_session";

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Set<String> members = new HashSet<>();
    private final Map<String, String[]> avatars = new HashMap<>(); // account id -> {content type, bytes as ISO-8859-1}
    private int avatarVersion;

    Accounts(Path seed) throws IOException {
        if (Files.exists(seed)) {
            for (JsonElement account : JsonParser.parseString(Files.readString(seed)).getAsJsonArray()) {
                add(account.getAsJsonObject());
            }
        }
    }

    static Map<String, HttpHandler> endpoints() {
        return Map.of("/api/session", ex -> ContentServer.accounts().session(ex),
                "/api/login", ex -> ContentServer.accounts().login(ex),
                "/api/register", ex -> ContentServer.accounts().register(ex),
                "/api/password", ex -> ContentServer.accounts().password(ex),
                "/api/user", ex -> ContentServer.accounts().update(ex),
                "/api/avatar", ex -> ContentServer.accounts().avatar(ex));
    }

    /** Adds an account: the user's fields as the app reads them ("email", "first_name", ...) plus "password". */
    public synchronized void add(JsonObject account) {
        if (!account.has("id")) account.addProperty("id", String.valueOf(users.size() + 1));
        users.put(account.get("email").getAsString().toLowerCase(Locale.ROOT), account);
    }

    /** The stored accounts, for the other endpoints that look users up by id or nickname. */
    public synchronized List<JsonObject> all() {
        return new ArrayList<>(users.values());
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

    /** Login with the credentials in the query: a new session (cookie) and the user hash, or 401 for an unknown e-mail or a wrong password. */
    private synchronized void login(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String email = q.getOrDefault("email", "").toLowerCase(Locale.ROOT);
        boolean ok = users.containsKey(email) && users.get(email).get("password").getAsString().equals(q.get("password"));
        JsonObject answer = new JsonObject();
        answer.addProperty("user_authenticated", ok);
        if (ok) signIn(ex, email, answer); else answer.addProperty("error", "E-Mail-Adresse oder Passwort ist falsch.");
        ContentServer.send(ex, ok ? 200 : 401, answer);
    }

    /** Register: checks the fields, opens an account (a non-member) and its session, or answers 422 with the messages by field. */
    private synchronized void register(HttpExchange ex) throws IOException {
        JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject in = body.getAsJsonObject("user");
        String email = text(in, "email").toLowerCase(Locale.ROOT), password = text(in, "password"), nick = text(in, "dfb_fc_nick");
        JsonObject errors = new JsonObject();
        if (text(in, "first_name").isEmpty()) error(errors, "first_name", "Bitte gib deinen Vornamen ein.");
        if (text(in, "last_name").isEmpty()) error(errors, "last_name", "Bitte gib deinen Nachnamen ein.");
        if (!text(in, "sex").matches("[12]")) error(errors, "sex", "Bitte wähle eine Anrede.");
        if (!text(in, "birthday").matches("\\d{4}-\\d{2}-\\d{2}")) error(errors, "birthday", "Bitte gib dein Geburtsdatum ein.");
        if (!email.matches(EMAIL)) error(errors, "email", "Bitte gib eine gültige E-Mail-Adresse ein.");
        else if (users.containsKey(email)) error(errors, "email", "Diese E-Mail-Adresse ist bereits vergeben.");
        if (password.length() < 8) error(errors, "password", "Das Passwort muss mindestens 8 Zeichen lang sein.");
        if (!password.equals(text(in, "password_confirmation"))) error(errors, "password_confirmation", "Die Passwörter stimmen nicht überein.");
        if (!nick.isEmpty() && nickTaken(nick, email)) error(errors, "dfb_fc_nick", "Dieser Nickname ist bereits vergeben.");
        JsonObject answer = new JsonObject();
        answer.addProperty("user_registered", errors.size() == 0);
        if (errors.size() > 0) {
            answer.add("errors", errors);
            ContentServer.send(ex, 422, answer);
            return;
        }
        JsonObject account = new JsonObject();
        for (String key : new String[] {"first_name", "last_name", "sex", "birthday", "password"}) account.addProperty(key, text(in, key));
        account.addProperty("email", email);
        if (!nick.isEmpty()) account.addProperty("nickname", nick);
        account.addProperty("origin_sp", text(body, "sp_name"));
        account.add("avatar_urls", new JsonObject());
        account.add("addresses", new JsonArray());
        add(account);
        signIn(ex, email, answer);
        ContentServer.send(ex, 200, answer);
    }

    /** Password reset: sends the reset mail to a known account's e-mail (reported back), or answers 422 with the message under "email". */
    private synchronized void password(HttpExchange ex) throws IOException {
        JsonObject in = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("user");
        String email = text(in, "email").toLowerCase(Locale.ROOT);
        String problem = !email.matches(EMAIL) ? "Bitte gib eine gültige E-Mail-Adresse ein."
                : !users.containsKey(email) ? "Zu dieser E-Mail-Adresse gibt es kein Konto." : null;
        JsonObject answer = new JsonObject();
        answer.addProperty("reset_mail_send", problem == null);
        if (problem == null) answer.addProperty("email_used", email); else answer.add("errors", error(new JsonObject(), "email", problem));
        ContentServer.send(ex, problem == null ? 200 : 422, answer);
    }

    /** Data update of the session's account: a multipart "user[avatar]" file (the app sends PATCH) or a JSON nickname; answers the updated user. */
    private synchronized void update(HttpExchange ex) throws IOException {
        String token = sessionToken(ex);
        JsonObject answer = new JsonObject();
        answer.addProperty("user_updated", false);
        if (token == null) {
            answer.add("errors", messages("Bitte melde dich zuerst an."));
            ContentServer.send(ex, 401, answer);
            return;
        }
        String email = sessions.get(token), type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject user = users.get(email);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type.startsWith("multipart/form-data")) {
            String[] file = parts(type, body).get("user[avatar]");
            if (file == null) {
                answer.add("errors", messages("Bitte wähle ein Bild."));
                ContentServer.send(ex, 422, answer);
                return;
            }
            Matcher fileType = Pattern.compile("Content-Type: *(\\S+)", Pattern.CASE_INSENSITIVE).matcher(file[0]);
            avatars.put(user.get("id").getAsString(), new String[] {fileType.find() ? fileType.group(1) : "image/jpeg", file[1]});
            JsonObject urls = new JsonObject();
            urls.addProperty("medium", "https://portal.example/api/avatar?id=" + user.get("id").getAsString() + "&v=" + ++avatarVersion);
            user.add("avatar_urls", urls);
        } else {
            JsonObject in = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("user");
            String nick = text(in, "dfb_fc_nick").trim();
            String problem = nick.isEmpty() ? "Bitte gib einen Nicknamen ein." : nickTaken(nick, email) ? "Dieser Nickname ist bereits vergeben." : null;
            if (problem != null) {
                answer.add("errors", messages(problem));
                ContentServer.send(ex, 422, answer);
                return;
            }
            user.addProperty("nickname", nick);
        }
        answer.addProperty("user_updated", true);
        answer.addProperty("idp_user_hash", userHash(email));
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/");
        ContentServer.send(ex, 200, answer);
    }

    /** An uploaded avatar by account id (?id=). */
    private synchronized void avatar(HttpExchange ex) throws IOException {
        String[] avatar = avatars.get(query(ex).get("id"));
        if (avatar == null) ContentServer.send(ex, 404, "text/plain", new byte[0]);
        else ContentServer.send(ex, 200, avatar[0], avatar[1].getBytes(StandardCharsets.ISO_8859_1));
    }

    private void signIn(HttpExchange ex, String email, JsonObject answer) {
        ex.getResponseHeaders().add("Set-Cookie", newSession(email) + "; Path=/");
        answer.addProperty("idp_user_hash", userHash(email));
    }

    private boolean nickTaken(String nick, String email) {
        for (Map.Entry<String, JsonObject> user : users.entrySet()) {
            if (!user.getKey().equals(email) && nick.equalsIgnoreCase(text(user.getValue(), "nickname"))) return true;
        }
        return false;
    }

    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonArray messages(String message) {
        JsonArray list = new JsonArray();
        list.add(message);
        return list;
    }

    /** Adds the message to the list errors[key]; returns errors. */
    private static JsonObject error(JsonObject errors, String key, String message) {
        if (!errors.has(key)) errors.add(key, new JsonArray());
        errors.getAsJsonArray(key).add(message);
        return errors;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** The parts of a multipart/form-data body by name: {headers, content}, as ISO-8859-1 text so the bytes are kept. */
    private static Map<String, String[]> parts(String type, byte[] body) {
        Map<String, String[]> parts = new HashMap<>();
        String boundary = "--" + type.replaceFirst(".*boundary=", "").replaceFirst(";.*", "").trim();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("; *name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (name.find()) parts.put(name.group(1), new String[] {part.substring(0, split), part.substring(split + 4, part.length() - 2)});
        }
        return parts;
    }
}
