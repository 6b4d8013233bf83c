// Stands in for the live feed server's clock: serves every file under <data dir>/<host>/live with each {{±N(m|d)[ HH:mm]}} turned into the date that far from now.
package fanclub.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.regex.Pattern;

class Live {
    private static final Pattern DATE = Pattern.compile("\\{\\{([+-]\\d+)([md])(?: (\\d\\d):(\\d\\d))?}}");
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");

    /** Every live feed (the schedules, each match's facts, ticker and stats) may carry dates relative to now (a running match, one to come). */
    static Map<String, HttpHandler> endpoints() {
        return Map.of("/live/", Live::serve);
    }

    private static void serve(HttpExchange ex) throws IOException {
        Path file = ContentServer.file(ex);
        if (!Files.isRegularFile(file)) {
            ContentServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String xml = fill(Files.readString(file), ZonedDateTime.now(ZoneId.of("Europe/Berlin")));
        ContentServer.send(ex, 200, "application/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** m: minutes from now (to the minute); d: days from today, at the given time of day. */
    private static String fill(String text, ZonedDateTime now) {
        return DATE.matcher(text).replaceAll(r -> {
            long n = Long.parseLong(r.group(1));
            ZonedDateTime date = r.group(2).equals("m") ? now.plusMinutes(n).truncatedTo(ChronoUnit.MINUTES)
                    : now.plusDays(n).with(LocalTime.of(Integer.parseInt(r.group(3)), Integer.parseInt(r.group(4))));
            return date.format(FORMAT);
        });
    }
}
