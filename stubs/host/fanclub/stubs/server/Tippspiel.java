// Stands in for the prediction game's server: serves the game's XML from <data dir>/feeds.example/tippspiel/<game id>/ with the user's own tips, team and settings put in, checks the day token, and keeps what the app sends.
package fanclub.stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

public class Tippspiel {
    private static final ZoneId ZONE = ZoneId.of("Europe/Berlin");
    private static final Pattern DAYS = Pattern.compile("\\{\\{([+-]\\d+)d}}"), GAME = Pattern.compile("<game>.*?</game>", Pattern.DOTALL),
            RANK = Pattern.compile("<rank>(.*?)</rank>", Pattern.DOTALL);

    /** A team of one game: members are {nickname, tips given (for players without an account here)}; comments {user, date, time, text}, newest first. */
    static class Team {
        int id;
        String name, password;
        final List<String[]> members = new ArrayList<>(), comments = new ArrayList<>(), invites = new ArrayList<>();
    }

    private static Path seeded;
    /** Tips by user id, then game id: {home, away, joker (2 = yes, 1 = no)}. */
    private static final Map<String, Map<String, int[]>> TIPS = new HashMap<>();
    private static final Map<String, List<Team>> TEAMS = new HashMap<>();
    /** Reminder settings by game id + "/" + user id: {active, days, email}. */
    private static final Map<String, String[]> SETTINGS = new HashMap<>();

    static Map<String, HttpHandler> endpoints() {
        Map<String, HttpHandler> paths = new HashMap<>();
        Map<String, Function<Map<String, String>, String>> api = new HashMap<>();
        api.put("tips", Tippspiel::tips);
        api.put("tip_save", Tippspiel::saveTip);
        api.put("highscore", q -> ranking(q, "ranking.xml", "username", nickname(q)));
        api.put("fanclub_highscore", q -> ranking(q, "fanclub.xml", "username", nickname(q)));
        api.put("team_highscore", q -> ranking(q, "teamranking.xml", "teamname", teamName(q)));
        api.put("team_exists", q -> ack(null, "exist=\"" + (team(q) != null ? team(q).id : 0) + "\""));
        api.put("team_members", Tippspiel::members);
        api.put("team_comments", Tippspiel::comments);
        api.put("team_comment_new", Tippspiel::newComment);
        api.put("team_invite", Tippspiel::invite);
        api.put("team_leave", Tippspiel::leave);
        api.put("team_found", q -> foundOrJoin(q, true));
        api.put("team_join", q -> foundOrJoin(q, false));
        api.put("settings_get", Tippspiel::settings);
        api.put("settings_set", Tippspiel::saveSettings);
        api.put("stats_meta", q -> file(q, "stats_main.xml"));
        api.put("stats_more", q -> file(q, "stats_more.xml"));
        api.forEach((name, answer) -> paths.put("/tippspiel/api/" + name, ex -> serve(ex, answer)));
        return paths;
    }

    /** Test hook: forgets what the app sent, so the next request starts from the data folder again. */
    public static synchronized void reset() {
        seeded = null;
    }

    private static void serve(HttpExchange ex, Function<Map<String, String>, String> answer) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        // the app leaves all but spaces of a team name unencoded: its UTF-8 bytes arrive read as ISO-8859-1
        for (String pair : raw == null ? new String[0] : new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String xml;
        synchronized (Tippspiel.class) {
            seed();
            if (account(q.get("user")) == null || !token(q.get("user")).equals(q.get("token"))) {
                ContentServer.send(ex, 403, "text/plain", "forbidden".getBytes(StandardCharsets.UTF_8));
                return;
            }
            xml = answer.apply(q);
        }
        if (xml == null) ContentServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else ContentServer.send(ex, 200, "application/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8));
    }

    /** The round's games (round 0: the first with a game still to come, else the last) with the user's tips. */
    private static String tips(Map<String, String> q) {
        List<Path> rounds = rounds(q.get("id"));
        int round = Integer.parseInt(q.getOrDefault("round", "0"));
        for (int i = 1; round == 0 && i <= rounds.size(); i++) {
            if (GAME.matcher(read(rounds.get(i - 1))).results().anyMatch(g -> kickoff(g.group()).isAfter(now()))) round = i;
        }
        if (round == 0) round = rounds.size();
        if (round < 1 || round > rounds.size()) return null;
        Map<String, int[]> tips = TIPS.getOrDefault(q.get("user"), Map.of());
        String xml = GAME.matcher(read(rounds.get(round - 1))).replaceAll(m -> {
            int[] tip = tips.get(field(m.group(), "gameId"));
            return Matcher.quoteReplacement(m.group().replace("</game>", tip == null ? "<tipHome></tipHome><tipAway></tipAway><joker>1</joker></game>"
                    : "<tipHome>" + tip[0] + "</tipHome><tipAway>" + tip[1] + "</tipAway><joker>" + tip[2] + "</joker></game>"));
        });
        return xml.substring(xml.indexOf("<tippspiel>")).replace("<tippspiel>", "<tippspiel round=\"" + round + "\" anzrounds=\"" + rounds.size() + "\">");
    }

    /** Keeps a tip (0-99 each) until kick-off; a joker moves away from the round's other games. */
    private static String saveTip(Map<String, String> q) {
        String id = q.get("game");
        for (Path round : all()) {
            String xml = read(round);
            Matcher m = GAME.matcher(xml);
            while (m.find()) {
                if (!field(m.group(), "gameId").equals(id)) continue;
                if (!kickoff(m.group()).isAfter(now())) return ack("Das Spiel hat bereits begonnen.", null);
                String home = q.getOrDefault("tip1", ""), away = q.getOrDefault("tip2", "");
                if (!home.matches("\\d{1,2}") || !away.matches("\\d{1,2}")) return ack("Bitte gib einen gültigen Tipp ab.", null);
                Map<String, int[]> tips = TIPS.computeIfAbsent(q.get("user"), k -> new HashMap<>());
                boolean joker = "2".equals(q.get("joker"));
                if (joker) GAME.matcher(xml).results().map(g -> tips.get(field(g.group(), "gameId"))).filter(t -> t != null).forEach(t -> t[2] = 1);
                tips.put(id, new int[] {Integer.parseInt(home), Integer.parseInt(away), joker ? 2 : 1});
                return ack(null, null);
            }
        }
        return ack("Dieses Spiel gibt es nicht.", null);
    }

    /** The game's ranking file cut to the ten best, and the row whose keyField is key as the user's (position 99999 if none). */
    private static String ranking(Map<String, String> q, String file, String keyField, String key) {
        List<String> rows = new ArrayList<>();
        Path path = dir(q.get("id")).resolve(file);
        if (Files.exists(path)) RANK.matcher(read(path)).results().forEach(r -> rows.add(r.group(1)));
        String user = rows.stream().filter(r -> key != null && !key.isEmpty() && key.equals(field(r, keyField))).findFirst()
                .orElse("<position>99999</position><oldPosition>0</oldPosition><" + keyField + ">" + esc(key) + "</" + keyField + "><points>0</points>");
        if (keyField.equals("username")) user = user.replaceAll("<teamname>.*?</teamname>", "") + "<teamname>" + esc(teamName(q)) + "</teamname>";
        return "<tippspiel><top10>" + rows.stream().limit(10).map(r -> "<rank>" + r + "</rank>").reduce("", String::concat) + "</top10><user>" + user + "</user></tippspiel>";
    }

    private static String members(Map<String, String> q) {
        Team team = team(q);
        if (team == null) return ack("Du bist in keinem Tipp-Team.", null);
        Map<String, String> ranks = new HashMap<>();
        Path path = dir(q.get("id")).resolve("ranking.xml");
        if (Files.exists(path)) RANK.matcher(read(path)).results().forEach(r -> ranks.put(field(r.group(1), "username"), r.group(1)));
        List<String[]> members = new ArrayList<>(team.members);
        Function<String[], Integer> points = mb -> Integer.parseInt(ranks.containsKey(mb[0]) ? field(ranks.get(mb[0]), "points") : "0");
        members.sort((a, b) -> points.apply(b) - points.apply(a));
        List<String> games = rounds(q.get("id")).stream().flatMap(r -> GAME.matcher(read(r)).results()).map(g -> field(g.group(), "gameId")).collect(Collectors.toList());
        StringBuilder xml = new StringBuilder("<tippspiel password=\"" + esc(team.password) + "\">");
        for (String[] mb : members) {
            String rank = ranks.get(mb[0]);
            String user = userId(mb[0]);
            xml.append("<member><teamname>").append(esc(team.name)).append("</teamname><rankInTeam>").append(members.indexOf(mb) + 1)
                    .append("</rankInTeam><rankComplete>").append(rank != null ? field(rank, "position") : "0")
                    .append("</rankComplete><rankCompleteLastRank>").append(rank != null ? field(rank, "oldPosition") : "-")
                    .append("</rankCompleteLastRank><user>").append(esc(mb[0])).append("</user><points>").append(points.apply(mb))
                    .append("</points><tips>").append(user != null ? games.stream().filter(TIPS.getOrDefault(user, Map.of())::containsKey).count() : Integer.parseInt(mb[1]))
                    .append("</tips><tipsCount>").append(games.size()).append("</tipsCount><admin>").append(team.members.get(0) == mb ? 1 : 0).append("</admin></member>");
        }
        return xml.append("</tippspiel>").toString();
    }

    private static String comments(Map<String, String> q) {
        Team team = ownTeam(q);
        if (team == null) return ack("Du bist nicht in diesem Tipp-Team.", null);
        StringBuilder xml = new StringBuilder("<tippspiel>");
        for (String[] c : team.comments) {
            xml.append("<comment><userId>").append(esc(c[0])).append("</userId><date>").append(c[1]).append("</date><time>").append(c[2])
                    .append("</time><message>").append(esc(c[3])).append("</message></comment>");
        }
        return xml.append("</tippspiel>").toString();
    }

    private static String newComment(Map<String, String> q) {
        Team team = ownTeam(q);
        String text = q.getOrDefault("message", "").trim();
        if (team == null) return ack("Du bist nicht in diesem Tipp-Team.", null);
        if (text.isEmpty()) return ack("Bitte gib einen Kommentar ein.", null);
        LocalDateTime now = now();
        team.comments.add(0, new String[] {nickname(q), now.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), now.format(DateTimeFormatter.ofPattern("HH:mm")), text});
        return ack(null, null);
    }

    private static String invite(Map<String, String> q) {
        Team team = ownTeam(q);
        if (team == null) return ack("Du bist nicht in diesem Tipp-Team.", null);
        if (!q.getOrDefault("mail", "").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return ack("Bitte gib eine gültige E-Mail-Adresse ein.", null);
        team.invites.add(new String[] {q.get("mail"), q.getOrDefault("message", "")});
        return ack(null, null);
    }

    private static String leave(Map<String, String> q) {
        Team team = ownTeam(q);
        if (team == null) return ack("Du bist nicht in diesem Tipp-Team.", null);
        team.members.removeIf(mb -> mb[0].equals(nickname(q)));
        if (team.members.isEmpty()) TEAMS.get(q.get("id")).remove(team);
        return ack(null, null);
    }

    /** Found: a new name makes the user the admin of a new team; join: name and password of an existing team. */
    private static String foundOrJoin(Map<String, String> q, boolean found) {
        String name = q.getOrDefault("name", "").trim(), password = q.getOrDefault("password", "");
        List<Team> teams = TEAMS.computeIfAbsent(q.get("id"), k -> new ArrayList<>());
        Team team = teams.stream().filter(t -> t.name.equalsIgnoreCase(name)).findFirst().orElse(null);
        if (team(q) != null) return ack("Du bist bereits in einem Tipp-Team.", null);
        if (name.isEmpty()) return ack("Bitte gib einen Teamnamen ein.", null);
        if (found) {
            if (team != null) return ack("Dieser Teamname ist bereits vergeben.", null);
            team = new Team();
            team.id = teams.stream().mapToInt(t -> t.id).max().orElse(0) + 1;
            team.name = name;
            team.password = password;
            teams.add(team);
        } else if (team == null) {
            return ack("Dieses Tipp-Team gibt es nicht.", null);
        } else if (!team.password.equals(password)) {
            return ack("Das Passwort ist falsch.", null);
        }
        team.members.add(new String[] {nickname(q), "0"});
        return ack(null, null);
    }

    private static String settings(Map<String, String> q) {
        String[] s = SETTINGS.getOrDefault(q.get("id") + "/" + q.get("user"), new String[] {"0", "1", account(q.get("user")).get("email").getAsString()});
        return "<tippspiel><active>" + s[0] + "</active><days>" + s[1] + "</days><email>" + esc(s[2]) + "</email></tippspiel>";
    }

    private static String saveSettings(Map<String, String> q) {
        if (!q.getOrDefault("active", "").matches("[01]") || !q.getOrDefault("days", "").matches("[1-3]")) return ack("Ungültige Einstellung.", null);
        SETTINGS.put(q.get("id") + "/" + q.get("user"), new String[] {q.get("active"), q.get("days"), q.getOrDefault("email", "")});
        return ack(null, null);
    }

    private static String file(Map<String, String> q, String name) {
        Path path = dir(q.get("id")).resolve(name);
        return Files.exists(path) ? read(path).replaceFirst("<\\?xml.*?\\?>\\s*", "") : null;
    }

    // --- state and data

    /** Teams of each game from <game dir>/teams.xml, once per data folder or after reset(). */
    private static void seed() {
        if (ContentServer.data().equals(seeded)) return;
        TIPS.clear();
        TEAMS.clear();
        SETTINGS.clear();
        seeded = ContentServer.data();
        try (Stream<Path> games = Files.list(dir(""))) {
            for (Path game : (Iterable<Path>) games.filter(g -> Files.exists(g.resolve("teams.xml")))::iterator) {
                NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(game.resolve("teams.xml").toFile()).getElementsByTagName("team");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element e = (Element) nodes.item(i);
                    Team team = new Team();
                    team.id = Integer.parseInt(e.getAttribute("id"));
                    team.name = e.getAttribute("name");
                    team.password = e.getAttribute("password");
                    NodeList list = e.getElementsByTagName("member");
                    for (int j = 0; j < list.getLength(); j++) team.members.add(new String[] {list.item(j).getTextContent(), ((Element) list.item(j)).getAttribute("tips")});
                    list = e.getElementsByTagName("comment");
                    for (int j = 0; j < list.getLength(); j++) {
                        Element c = (Element) list.item(j);
                        team.comments.add(new String[] {c.getAttribute("user"), c.getAttribute("date"), c.getAttribute("time"), c.getTextContent()});
                    }
                    TEAMS.computeIfAbsent(game.getFileName().toString(), k -> new ArrayList<>()).add(team);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Team team(Map<String, String> q) {
        return TEAMS.getOrDefault(q.get("id"), List.of()).stream().filter(t -> t.members.stream().anyMatch(mb -> mb[0].equals(nickname(q)))).findFirst().orElse(null);
    }

    /** The user's team if it is the one the request names. */
    private static Team ownTeam(Map<String, String> q) {
        Team team = team(q);
        return team != null && String.valueOf(team.id).equals(q.get("team")) ? team : null;
    }

    private static String teamName(Map<String, String> q) {
        Team team = team(q);
        return team != null ? team.name : "";
    }

    private static List<JsonObject> users() {
        return ContentServer.accounts().all();
    }

    private static JsonObject account(String id) {
        return id == null ? null : users().stream().filter(u -> u.get("id").getAsString().equals(id)).findFirst().orElse(null);
    }

    private static String userId(String nickname) {
        return users().stream().filter(u -> u.has("nickname") && u.get("nickname").getAsString().equals(nickname)).map(u -> u.get("id").getAsString()).findFirst().orElse(null);
    }

    private static String nickname(Map<String, String> q) {
        JsonObject user = account(q.get("user"));
        return user.has("nickname") && !user.get("nickname").isJsonNull() ? user.get("nickname").getAsString() : "";
    }

    /** The game's day token: MD5(user id + date in GMT+1 + last character of the id), as hex. */
    private static String token(String user) {
        try {
            String text = user + LocalDate.now(ZoneOffset.ofHours(1)) + user.charAt(user.length() - 1);
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String ack(String error, String extra) {
        return "<acknowledgement success=\"" + (error == null ? 1 : 0) + "\"" + (error != null ? " error=\"" + esc(error) + "\"" : "") + (extra != null ? " " + extra : "") + "/>";
    }

    private static Path dir(String game) {
        return ContentServer.data().resolve("feeds.example/tippspiel").resolve(game == null || game.contains("..") ? "-" : game);
    }

    private static List<Path> rounds(String game) {
        List<Path> rounds = new ArrayList<>();
        for (int i = 1; Files.exists(dir(game).resolve("round_" + i + ".xml")); i++) rounds.add(dir(game).resolve("round_" + i + ".xml"));
        return rounds;
    }

    private static List<Path> all() {
        try (Stream<Path> games = Files.list(dir(""))) {
            return games.flatMap(g -> rounds(g.getFileName().toString()).stream()).collect(Collectors.toList());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The file with each {{±Nd}} turned into the date N days from today. */
    private static String read(Path file) {
        try {
            return DAYS.matcher(Files.readString(file)).replaceAll(m -> LocalDate.now(ZONE).plusDays(Long.parseLong(m.group(1))).toString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static LocalDateTime kickoff(String game) {
        return LocalDateTime.parse(field(game, "date") + "T" + field(game, "time"));
    }

    private static LocalDateTime now() {
        return LocalDateTime.now(ZONE);
    }

    private static String field(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
