package tr.com.cyriro.lib.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Copies the stream into dst, replacing its content. Both streams are closed, also on failure.
     * A null stream throws before dst is touched.
     */
    public static void copy(InputStream in, File dst) throws IOException {
        if (in == null) {
            throw new IOException("No input stream");
        }
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
