package com.sylazo.fsa.we_dashboard.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

public class SevenZipExtractor {

    private SevenZFile _sevenZFile;

    public SevenZipExtractor(File archive, String password) throws IOException {
        // 7z passwords are UTF-16LE bytes, so the string is encoded that way before opening.
        if (password != null)
            _sevenZFile = new SevenZFile(archive, password.getBytes(Charset.forName("UTF-16LE")));
        else
            _sevenZFile = new SevenZFile(archive);
    }

    /**
     * Only the first archive entry is written, and any later entries are ignored. The archive is
     * closed afterwards.
     */
    public File extractFile(File destinationFolder) throws IOException {
        try (SevenZFile sevenZFile = _sevenZFile) {
            SevenZArchiveEntry entry = sevenZFile.getNextEntry();
            File destinationFile = new File(destinationFolder, entry.getName());
            // Canonical paths make an entry such as "../x" resolve outside the folder, where it is
            // rejected.
            if (!isInsideFolder(new File(destinationFolder, ""), destinationFile))
                throw new IOException("Archive entry is outside of the destination folder: " + entry.getName());
            // The buffer is sized from the entry's recorded size, and the target file is overwritten,
            // not appended. A read may give fewer bytes than asked for, so reads go on until the buffer
            // is full.
            byte[] content = new byte[(int)entry.getSize()];

            for (int read = 0, count; read < content.length; read += count)
                if ((count = sevenZFile.read(content, read, content.length - read)) < 0)
                    throw new IOException("Archive entry is shorter than its size: " + entry.getName());
            try (FileOutputStream outStream = new FileOutputStream(destinationFile, false)) {
                outStream.write(content);
            }

            return destinationFile;
        }
    }

    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!folderPath.endsWith(File.separator))
            folderPath += File.separator;
        // The trailing separator stops /data/app matching /data/apps. The length check rejects the
        // folder itself.
        return filePath.startsWith(folderPath) && filePath.length() > folderPath.length();
    }
}
