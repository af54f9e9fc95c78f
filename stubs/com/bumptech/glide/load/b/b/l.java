// Stand-in for Glide's DiskLruCacheWrapper: the disk cache, one file per key in a folder. A file's name is
// the SHA-256 of its key; when the folder grows past maxSize the oldest files (by lastModified) go first.
// Reading a file leaves its lastModified as written, so a caller can tell how old the data is.
package com.bumptech.glide.load.b.b;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class l implements a_2 {
    private static final String TEMP_SUFFIX = ".tmp";

    private final File directory;
    private final long maxSize;

    private l(File directory, int maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public static a_2 a(File directory, int maxSize) {
        return new l(directory, maxSize);
    }

    @Override
    public File get(String key) {
        File file = file(key);
        return file.isFile() ? file : null;
    }

    @Override
    public File put(String key, InputStream source) throws IOException {
        File file = file(key);
        directory.mkdirs();
        File temp = File.createTempFile(file.getName(), TEMP_SUFFIX, directory);
        try (OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = source.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            temp.delete();
            throw e;
        }
        synchronized (this) {
            if (!temp.renameTo(file)) {
                temp.delete();
                throw new IOException("Cannot store " + file);
            }
            trim(file);
        }
        return file;
    }

    private File file(String key) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8))) {
                name.append(String.format("%02x", b));
            }
            return new File(directory, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void trim(File keep) {
        File[] found = directory.listFiles();
        if (found == null) {
            return;
        }
        List<File> files = new ArrayList<>();
        long size = 0;
        for (File f : found) {
            if (f.isFile() && !f.getName().endsWith(TEMP_SUFFIX)) {
                files.add(f);
                size += f.length();
            }
        }
        files.sort(Comparator.comparingLong(File::lastModified));
        for (int n = 0; size > maxSize && n < files.size(); n++) {
            File f = files.get(n);
            long length = f.length();
            if (!f.equals(keep) && f.delete()) {
                size -= length;
            }
        }
    }
}
