/*
 * Reads and writes capture files stored as Base64 text of AES/ECB/PKCS5Padding ciphertext under
 * one key fixed in the code. Writers encrypt the text, encode it and store it in a file inside a
 * capture directory. Readers collect the lines and decrypt them. readDecryptedFile and readFile
 * log failures and return an empty string, and readJsonFile returns null. readEncryptedUri and the
 * writers pass failures on, the writers through rethrow, which throws checked exceptions
 * unchecked.
 */
package com.project.mag.utils;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.Mapbox;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Manage files decipher and storage
 */
public class FileManager {

    /**
     * Decrpyt a stream.
     * @param stream: Stream to decrypt.
     * @return: String data.
     */
    public static String decrypt(String stream) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Key bytes come from the default charset; AES accepts only 16, 24 or 32 byte keys, else
        // init throws InvalidKeyException. Key and transformation must match writeEncryptedFile,
        // or doFinal fails, usually with BadPaddingException.
        SecretKeySpec key = new SecretKeySpec("REPLACE_WITH_32_BYTE_AES_KEY_XXX".getBytes(), "AES");
        // Android's decoder skips non-alphabet characters such as newlines, so line breaks from
        // the encoder or the readers do not change the bytes.
        byte[] f = (Base64.decode(stream, Base64.DEFAULT));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, key);
        // Decrypted bytes are read as UTF-8, the same encoding writeEncryptedFile uses before
        // encrypting.
        return new String(c.doFinal(f), "UTF-8");
    }

    /**
     * Function to read encrypted capture file
     */
    @NonNull
    public static String readDecryptedFile(@NonNull File fl) {
        // Read text from file
        StringBuilder text = new StringBuilder();
        // try-with-resources closes the stream even when reading or decrypt throws.
        try (FileInputStream fIn = new FileInputStream(fl)) {
            BufferedReader myReader = new BufferedReader(
                    new InputStreamReader(fIn));
            String aDataRow;
            while ((aDataRow = myReader.readLine()) != null) {
                // A newline is put back after every line, including the last; the Base64 decoder
                // skips these.
                text.append(aDataRow).append('\n');
            }
            myReader.close();
            return decrypt(text.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // Reached only when an exception was caught and logged, so any read or decrypt failure
        // gives an empty string instead of throwing.
        return "";
    }

    /**
     * Function to read a plain text file
     */
    @NonNull
    public static String readFile(@NonNull File fl) {
        // Read text from file
        StringBuilder text = new StringBuilder();
        try (FileInputStream fIn = new FileInputStream(fl)) {
            BufferedReader myReader = new BufferedReader(
                    new InputStreamReader(fIn));
            String aDataRow;
            while ((aDataRow = myReader.readLine()) != null) {
                text.append(aDataRow).append('\n');
            }
            myReader.close();
            // Unlike readDecryptedFile, the text is returned as read, with a newline after each
            // line.
            return text.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ("");
    }

    /**
     * Read JSON Object from encrypted JSON file
     */
    public static JSONObject readJsonFile(final String dir, final String fileName) {
        // A read or decrypt failure yields an empty string, which JSONObject rejects, so the
        // method logs the data and returns null.
        final String data = readDecryptedFile(new File(dir, fileName));
        try {
            return new JSONObject(data);
        } catch (final Throwable t) {
            Log.e("My App", "Could not parse malformed JSON: \"" + data + "\"");
            return null;
        }
    }

    /**
     * Read encrypted capture from URI file
     */
    @NonNull
    public static String readEncryptedUri(Uri uri) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Read text from file
        StringBuilder text = new StringBuilder();
        // The URI is opened through the application context obtained from Mapbox, so Mapbox must
        // already hold a context.
        try (InputStream inputStream = Mapbox.getApplicationContext().getContentResolver().openInputStream(uri)){
            // openInputStream may return null; this turns that case into a NullPointerException,
            // which the IOException catch does not handle.
            Objects.requireNonNull(inputStream);
            try(BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without separators; Base64 line breaks carry no data, so
                    // decoding still works.
                    text.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // IOException is rethrown unchanged after logging, reaching callers although this
            // method does not declare it.
            throw rethrow(e);
        }
        return decrypt(text.toString());
    }

    /**
     * Function to read encrypted capture file in a given directory
     */
    @NonNull
    public static String readDecryptedFileIn(final String dir, final String fileName) {
        return readDecryptedFile(new File(dir, fileName));
    }

    /**
     * Function to rename a file
     */
    public static boolean renameFile(@NonNull final String dir, String oldFileName, String newFileName) {
        boolean result = false;
        final File from = new File (dir, oldFileName);
        final File to = new File (dir, newFileName);
        // Renaming is tried only if the source exists; otherwise false is returned.
        if(from.exists())
            result = from.renameTo(to);
        return result;
    }

    /**
     * Function to write an encrypted capture file in a given directory
     */
    public static void writeEncryptedFile(@NonNull final String dir, @NonNull String name, final String folderName,
                                          final String text, boolean autoChange) {
        try {
            // Encrypt
            SecretKeySpec key = new SecretKeySpec("REPLACE_WITH_32_BYTE_AES_KEY_XXX".getBytes(), "AES");
            final String data = text.toString();
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, key);
            byte byteData[] = c.doFinal(data.getBytes("UTF-8"));
            String encryptedData = Base64.encodeToString(byteData, Base64.DEFAULT);

            // Check path
            int count = 0;
            File file = new File(dir, name);
            // When autoChange is false, a taken name gets a counter suffix: if "cap" and "cap(1)"
            // exist, count reaches 2 and "cap(2)" is used. When true, an existing directory is
            // reused and its file overwritten.
            if(!autoChange) {
                while (file.exists()) {
                    count++;
                    file = new File(dir, name + "(" + count + ")");
                }
            }
            // mkdir creates only the last level and its result is ignored; if the directory is
            // missing, opening f1 fails and that exception is rethrown.
            file.mkdir();
            // Write file
            try {
                // folderName names the file written inside the capture directory, not a folder.
                final File f1 = new File(file, folderName);
                try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f1))) {
                    // Base64 output is ASCII, so the default-charset bytes equal the encoded text.
                    bos.write(encryptedData.getBytes());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // This rethrow is caught again by the outer catch, which throws the same throwable
                // once more.
                throw rethrow(e);
            }
        } catch (Throwable t) {
            // Pass checked exceptions on without declaring them
            throw rethrow(t);
        }
    }

    /**
     * Function to write an encrypted capture file, passing the cipher's checked exceptions on
     */
    public static void writeEncrypted(@NonNull final String dir, @NonNull String name, final String folderName,
                                      final String text, boolean autoChange)
            throws NoSuchPaddingException, InvalidKeySpecException, UnsupportedEncodingException, IllegalBlockSizeException,
            BadPaddingException, NoSuchAlgorithmException, InvalidKeyException, InvalidParameterSpecException {
        // Only delegates; the throws clause lets callers catch the cipher exceptions that
        // writeEncryptedFile throws undeclared.
        writeEncryptedFile(dir, name, folderName, text, autoChange);
    }

    /**
     * Delete directory file
     * @param file File to delete
     * @return Succeeded or not
     */
    public static boolean deleteRecursively(@NonNull File file) {
        // Children are deleted first because File.delete fails on a non-empty directory. listFiles
        // returns null on an I/O error, and that case is skipped. Child results are ignored; only
        // the final delete decides the return value.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null)
                for (File child : children)
                    deleteRecursively(child);

        }

        return file.delete();
    }

    /**
     * The cast to T is unchecked and erased, so the throwable is thrown as it is, without
     * wrapping. The RuntimeException return type lets callers write throw rethrow(e), so the
     * compiler sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
