package cn.quavovia.wechat.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

/**
 * Buffers a stream into a file of the temp directory, named name.extension; the file is removed
 * when the JVM exits.
 */
public class CustomFileUtil {

    public static File createTmpFile(InputStream inputStream, String name, String extension) throws IOException {
        // The file name is fixed, so two calls with the same name and extension write to, and
        // overwrite, the same file.
        File tmpFile = new File(FileUtils.getTempDirectory(), name + "." + extension);
        FileUtils.copyInputStreamToFile(inputStream, tmpFile);
        tmpFile.deleteOnExit();
        return tmpFile;
    }
}
