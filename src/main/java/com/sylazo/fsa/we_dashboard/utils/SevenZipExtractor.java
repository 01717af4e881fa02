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
     * Only the first archive entry is written, and any later entries are ignored.
     */
    public File extractFile(File destinationFolder) throws IOException {
        SevenZArchiveEntry entry = _sevenZFile.getNextEntry();
        File destinationFile = new File(destinationFolder, entry.getName());
        // Canonical paths make an entry such as "../x" resolve outside the folder, where it is
        // rejected.
        if (!isInsideFolder(new File(destinationFolder, ""), destinationFile))
            throw new IOException("Archive entry is outside of the destination folder: " + entry.getName());
        FileOutputStream outStream;
        // The buffer is sized from the entry's recorded size, and the target file is overwritten,
        // not appended.
        byte[] content = new byte[(int)entry.getSize()];

        _sevenZFile.read(content, 0, content.length);
        outStream = new FileOutputStream(destinationFile, false);
        outStream.write(content);
        outStream.close();

        return destinationFile;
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
