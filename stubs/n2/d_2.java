package n2;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Replacement for the HTTP library's disk cache: one file per URL in the given folder.
 */
public class d_2 {

    public final File folder;

    public d_2(File folder) {
        this.folder = folder;
    }

    public synchronized byte[] get(String url) {
        File file = file(url);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return b_2.read(in);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void put(String url, byte[] data) {
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file(url))) {
            out.write(data);
        } catch (IOException e) {
            Log.w("n2", "not cached: " + url, e);
        }
    }

    public File file(String url) {
        return new File(folder, Integer.toHexString(url.hashCode()) + "-" + url.length());
    }
}
