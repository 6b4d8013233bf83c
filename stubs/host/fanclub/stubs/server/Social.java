// Stands in for the social wall's post service: answers the POSTed account list ("[id, id]", quoted or not), the accounts to leave out, with the posts of all other accounts from <data dir>/<host>/social/posts.json.
package fanclub.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class Social {
    static Map<String, HttpHandler> endpoints() {
        return Map.of("/social/posts.json", Social::posts);
    }

    private static void posts(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).replaceAll("[\\[\\]\"\\s]", "");
        Set<String> ids = new HashSet<>(Arrays.asList(body.split(",")));
        JsonArray posts = new JsonArray();
        for (JsonElement post : JsonParser.parseString(Files.readString(ContentServer.file(ex))).getAsJsonArray()) {
            if (!ids.contains(post.getAsJsonObject().get("authorId").getAsString())) posts.add(post);
        }
        ContentServer.send(ex, 200, posts);
    }
}
