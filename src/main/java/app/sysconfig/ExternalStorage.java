package app.sysconfig;

import android.os.Environment;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Text files under the external storage root, as SystemConfig keeps its values there.
 */
final class ExternalStorage {

    static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns the whole text of the file at relativePath under the external storage root, or null
     * when storage is not mounted or the file is missing or cannot be read.
     */
    static String readText(String relativePath) {
        if (!isAvailable()) {
            return null;
        }
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        // isFile is false for a directory as well as for a missing path, so both return null.
        if (!file.isFile()) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        FileReader reader = null;
        try {
            // FileReader decodes the file with the platform default charset.
            reader = new FileReader(file);
            char[] buffer = new char[1024];
            int count;
            // read returns -1 at end of file. With a 1024-char buffer it never returns 0.
            while ((count = reader.read(buffer)) > 0) {
                text.append(buffer, 0, count);
            }
        } catch (IOException e) {
            // On a read error, any text read so far is dropped. The finally block still closes the
            // reader.
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
        return text.toString();
    }
}
