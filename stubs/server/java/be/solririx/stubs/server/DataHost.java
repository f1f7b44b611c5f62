// In-process replacement for the app's servers (data.example, codes.example, maps.googleapis.com),
// used by the tests and the launcher: data.example, the events database and the remote ad config.
package be.solririx.stubs.server;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

final class DataHost {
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
     * Runs events.sql into a fresh SQLite file and returns the file's bytes. The SQL computes the
     * event dates itself, relative to today.
     */
    static byte[] buildEventsDb(File sqlFile) throws IOException {
        List<String> statements = statements(Files.readAllLines(sqlFile.toPath(), StandardCharsets.UTF_8));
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
    static List<String> statements(List<String> lines) {
        List<String> statements = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (String line : lines) {
            String trimmed = line.trim();
            if (trimmed.isEmpty() || trimmed.startsWith("--")) {
                continue;
            }
            current.append(line).append('\n');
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
