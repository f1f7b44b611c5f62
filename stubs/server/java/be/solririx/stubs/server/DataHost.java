// In-process replacement for the app's servers (data.example, codes.example, maps.googleapis.com),
// used by the tests and the launcher: data.example, the events database and the remote ad config.
package be.solririx.stubs.server;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DataHost {
    private static final Pattern DAY = Pattern.compile("@DAY\\((-?\\d+)\\)");

    private final byte[] eventsDb;
    private final byte[] adConfig;

    DataHost(File dir) throws IOException {
        eventsDb = buildEventsDb(new File(dir, "events.sql"));
        adConfig = Files.readAllBytes(new File(dir, "ad_config.json").toPath());
    }

    Response answer(Request request) {
        switch (request.path) {
            case "/events.db":
                return new Response(200, "application/octet-stream", eventsDb);
            case "/ad_config.json":
                return new Response(200, "application/json; charset=UTF-8", adConfig);
            default:
                return Response.status(404);
        }
    }

    /**
     * Runs events.sql into a fresh SQLite file and returns the file's bytes. @DAY(n) becomes the
     * epoch seconds of local midnight n days from today, in the default zone.
     */
    static byte[] buildEventsDb(File sqlFile) throws IOException {
        List<String> statements = statements(Files.readAllLines(sqlFile.toPath(), StandardCharsets.UTF_8), LocalDate.now());
        File file = File.createTempFile("events", ".db");
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null,
                    SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            try {
                db.beginTransaction();
                try {
                    for (String statement : statements) {
                        db.execSQL(statement);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } finally {
                db.close();
            }
            return Files.readAllBytes(file.toPath());
        } finally {
            // removes the file and any journal beside it
            SQLiteDatabase.deleteDatabase(file);
        }
    }

    /**
     * A statement ends with the line that ends with ';'. Lines starting with "--" are comments.
     */
    static List<String> statements(List<String> lines, LocalDate today) {
        List<String> statements = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (String line : lines) {
            String trimmed = line.trim();
            if (trimmed.isEmpty() || trimmed.startsWith("--")) {
                continue;
            }
            Matcher day = DAY.matcher(line);
            StringBuffer replaced = new StringBuffer();
            while (day.find()) {
                long seconds = today.plusDays(Long.parseLong(day.group(1))).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
                day.appendReplacement(replaced, Long.toString(seconds));
            }
            current.append(day.appendTail(replaced)).append('\n');
            if (trimmed.endsWith(";")) {
                statements.add(current.toString());
                current.setLength(0);
            }
        }
        if (current.toString().trim().length() > 0) {
            statements.add(current.toString());
        }
        return statements;
    }
}
