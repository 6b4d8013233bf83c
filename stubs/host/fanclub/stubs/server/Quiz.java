// Stands in for the quiz server: serves the quiz config encoded as the protocol requires, takes score posts (hash checked) and answers the highscore feed from the stored scores.
package fanclub.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps each user's best score per quiz in a static map, reloaded from the data folder's
 * scores.json whenever ContentServer serves a folder other than the one last seeded. A post counts
 * only with all four fields, a score of one to nine digits and a matching MD5 hex of the fields
 * plus a fixed salt. An equal or lower score keeps the old entry. Highscores sort descending, and
 * tied scores share the first one's rank, e.g. 90, 80, 80, 70 rank 1, 2, 2, 4; at most ten are
 * listed.
 */
public class Quiz {
    private static Path seeded;
    /** Per quiz id: the best entry {user_id, user_name, score} of each user. */
    private static final Map<String, Map<String, JsonObject>> SCORES = new HashMap<>();

    static Map<String, HttpHandler> endpoints() {
        return Map.of("/quiz/config.json", Quiz::config, "/quiz/highscore.json", Quiz::highscore,
                "/quiz/app_quiz.post.php", Quiz::post);
    }

    /** {"config": Base64(RC4(key the app names, plain config JSON of the data folder))}. */
    private static void config(HttpExchange ex) throws IOException {
        byte[] plain = Files.readAllBytes(ContentServer.data().resolve("feeds.example/quiz/config.json"));
        try {
            Cipher rc4 = Cipher.getInstance("RC4");
            rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("RC4_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8), "RC4"));
            JsonObject answer = new JsonObject();
            answer.addProperty("config", Base64.getEncoder().encodeToString(rc4.doFinal(plain)));
            ContentServer.send(ex, 200, answer);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Form post user_name, user_id, quiz_id, score, hash = MD5(user_name+user_id+quiz_id+score+salt): keeps the user's best score. */
    private static void post(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            ContentServer.send(ex, 405, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String name = form.get("user_name"), user = form.get("user_id"), quiz = form.get("quiz_id"), score = form.get("score");
        if (name == null || user == null || quiz == null || score == null || !score.matches("\\d{1,9}")
                || !md5(name + user + quiz + score + "YOUR_QUIZ_HASH_SALT").equals(form.get("hash"))) {
            ContentServer.send(ex, 403, "text/plain", "invalid".getBytes(StandardCharsets.UTF_8));
            return;
        }
        synchronized (Quiz.class) {
            Map<String, JsonObject> scores = scores(quiz);
            JsonObject old = scores.get(user);
            if (old == null || old.get("score").getAsInt() < Integer.parseInt(score)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("user_id", user);
                entry.addProperty("user_name", name);
                entry.addProperty("score", Integer.parseInt(score));
                scores.put(user, entry);
            }
        }
        ContentServer.send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
    }

    /** ?quiz_id=&user_id=: {topScores: best ten with rank (equal scores share it), userScore: the user's entry if any}. */
    private static void highscore(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        JsonObject answer = new JsonObject();
        JsonArray top = new JsonArray();
        synchronized (Quiz.class) {
            List<JsonObject> ranked = new ArrayList<>(scores(query.getOrDefault("quiz_id", "")).values());
            ranked.sort((a, b) -> b.get("score").getAsInt() - a.get("score").getAsInt());
            for (int i = 0; i < ranked.size(); i++) {
                JsonObject entry = ranked.get(i).deepCopy();
                entry.addProperty("rank", rankOf(ranked, i));
                if (i < 10) top.add(entry);
                if (entry.get("user_id").getAsString().equals(query.get("user_id"))) answer.add("userScore", entry);
            }
        }
        answer.add("topScores", top);
        ContentServer.send(ex, 200, answer);
    }

    private static int rankOf(List<JsonObject> ranked, int i) {
        while (i > 0 && ranked.get(i - 1).get("score").equals(ranked.get(i).get("score"))) i--;
        return i + 1;
    }

    /** The quiz's scores, seeded from <data dir>/feeds.example/quiz/scores.json when the server's data folder is new. */
    private static Map<String, JsonObject> scores(String quiz) throws IOException {
        if (!ContentServer.data().equals(seeded)) {
            SCORES.clear();
            seeded = ContentServer.data();
            Path seed = seeded.resolve("feeds.example/quiz/scores.json");
            if (Files.exists(seed)) {
                for (Map.Entry<String, JsonElement> list : JsonParser.parseString(Files.readString(seed)).getAsJsonObject().entrySet()) {
                    for (JsonElement entry : list.getValue().getAsJsonArray()) {
                        scores(list.getKey()).put(entry.getAsJsonObject().get("user_id").getAsString(), entry.getAsJsonObject());
                    }
                }
            }
        }
        return SCORES.computeIfAbsent(quiz, k -> new LinkedHashMap<>());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
