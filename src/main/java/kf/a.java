package kf;

import android.app.Application;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class a {
    /** The name of the running process, such as "com.app" or "com.app:push". */
    public static String a(Application application) {
        return Application.getProcessName();
    }

    /** Copies source to target, replacing it. */
    public static void b(File source, File target) {
        try {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ignored) {
            // the copy is missing, and the upload goes without it
        }
    }
}
