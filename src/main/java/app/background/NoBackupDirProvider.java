package app.background;

import android.content.Context;

import java.io.File;

public final class NoBackupDirProvider {
    public static final NoBackupDirProvider INSTANCE = new NoBackupDirProvider();

    /**
     * Files here are excluded from Android automatic backup.
     */
    public final File getNoBackupDir(Context context) {
        ph.f_2.g(context, "context");
        File noBackupFilesDir = context.getNoBackupFilesDir();
        ph.f_2.f(noBackupFilesDir, "context.noBackupFilesDir");
        return noBackupFilesDir;
    }
}
