/*
 * Runs MD5CalcThread over a temporary file and compares its digest with an expected one. check
 * joins the thread, so the MD5 field and isMatched are read only after the thread has finished.
 * The digest is reported in upper-case hex yet matches a lower-case expectation, so the comparison
 * ignores case.
 */
package com.zalvovan.lineageII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MD5CalcThreadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MD5CalcThread check(String content, String md5) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        MD5CalcThread thread = new MD5CalcThread("pak", file.getPath(), md5);
        thread.start();
        thread.join();
        return thread;
    }

    @Test
    public void matchesTheChecksumOfTheFileWhateverItsCase() throws Exception {
        MD5CalcThread thread = check("hello", "5d41402abc4b2a76b9719d911017c592");
        assertEquals("5D41402ABC4B2A76B9719D911017C592", thread.MD5);
        assertTrue(thread.isMatched());
    }

    @Test
    public void reportsAMismatch() throws Exception {
        // One extra byte changes the digest, so isMatched is false.
        assertFalse(check("hello!", "5d41402abc4b2a76b9719d911017c592").isMatched());
    }
}
