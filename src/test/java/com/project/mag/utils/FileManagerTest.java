/*
 * Writes, reads and decrypts files with FileManager in a temporary folder, and checks that reading
 * a missing file returns empty text.
 */
package com.project.mag.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void encryptedWriteReadsBackAndKeepsExistingFolders() throws Exception {
        String dir = folder.getRoot().getPath();
        String text = "{\"scan_name\":\"field\",\"lines_count\":3}";
        FileManager.writeEncrypted(dir, "field", "scanInfo.json", text, false);
        // Writing again under the folder name "field" with false creates "field(1)" instead of
        // overwriting, as the read below shows.
        FileManager.writeEncryptedFile(dir, "field", "scanInfo.json", "{\"scan_name\":\"copy\"}", false);

        String stored = FileManager.readFile(new File(dir + "/field", "scanInfo.json"));
        // The stored bytes are not empty and do not contain the plain key, so the text was written
        // in encrypted form.
        assertTrue(!stored.isEmpty() && !stored.contains("scan_name"));
        assertEquals(text, FileManager.readDecryptedFileIn(dir + "/field", "scanInfo.json"));
        JSONObject copy = FileManager.readJsonFile(dir + "/field(1)", "scanInfo.json");
        assertEquals("copy", copy.getString("scan_name"));
    }

    @Test
    public void missingFileReadsEmpty() {
        // A missing file gives an empty string, not an exception.
        assertEquals("", FileManager.readDecryptedFile(new File(folder.getRoot(), "none.txt")));
    }
}
