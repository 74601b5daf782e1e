/*
 * Static facade over file helpers: reading and writing text go to FileTextUtils, while extension,
 * base name and path resolution go to FilePathUtils, which it also extends. Each method only
 * forwards its arguments and returns the result, so charset handling and IO errors come from those
 * classes.
 */
package files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public abstract class FileUtils extends FilePathUtils {
    public static String readText(File file, Charset charset, int startIndex, Object endIndex) throws IOException {
        return FileTextUtils.readText(file, charset, startIndex, endIndex);
    }

    public static void writeText(File file, String text, Charset charset, int headerSize, Object unused) throws IOException {
        FileTextUtils.writeText(file, text, charset, headerSize, unused);
    }

    public static String getExtension(File file) {
        return FilePathUtils.getExtension(file);
    }

    public static String nameWithoutExtension(File file) {
        return FilePathUtils.nameWithoutExtension(file);
    }

    public static File resolve(File file, String relative) {
        return FilePathUtils.resolve(file, relative);
    }
}
