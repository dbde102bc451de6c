/*
 * Static helpers that package, share, import and reshape magnetic-scan data kept under the app's
 * files directory in per-scan folders holding scanInfo.json, sensorData.txt, gbData.txt and an
 * optional eulerResult.txt, with a PNG preview in the external pictures directory. Export and
 * share build one text that joins these parts with the separators "\n****\n", "\n^^^^\n",
 * "\n%%%%\n" and "\n$$$$\n", then encrypt it with AES under a fixed key and Base64-encode it.
 * importScan expects that same section order after the caller has decoded the text, and writes
 * each part back under a name made unique by uniqueScanName. The resampling, interpolation and
 * downsampling helpers turn rows of sensor floats into evenly sized grids, and the file helpers
 * write images and backups, adding a "(n)" suffix so existing files are kept.
 */
package com.project.mag.scanManager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.project.mag.R;
import com.project.mag.models.scan.ListAccumulator;
import com.project.mag.utils.FileManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.interpolation.AkimaSplineInterpolator;
import org.apache.commons.math3.analysis.interpolation.SplineInterpolator;
import org.apache.commons.math3.analysis.interpolation.UnivariateInterpolator;
import org.apache.commons.math3.distribution.NormalDistribution;
import org.json.JSONObject;

public class ScanDataHandler
{




    /**
     * Stretches every row to the same length, the widest row's length but never fewer than 100
     * points. Rows of 40 and 120 values both come back with 120; rows of 30 and 50 both come back
     * with 100. An empty list returns an empty list.
     */
    public static ArrayList<ArrayList<Float>> resampleRows(ArrayList<ArrayList<Float>> rows)
    {
        int maxColNumber = 0;
        for(int i=0; i<rows.size(); i++)
            if(rows.get(i).size() > maxColNumber)
                maxColNumber = rows.get(i).size();

        // The 100-point floor means short scans are still upsampled to a usable width.
        if(maxColNumber < 100)
            maxColNumber = 100;

        ArrayList<ArrayList<Float>> resampledRows = new ArrayList<>();
        for(int i=0; i<rows.size(); i++)
            resampledRows.add(resampleRow(maxColNumber, rows.get(i)));

        return resampledRows;
    }


    /**
     * Encodes a bitmap as PNG and returns the bytes as Base64 text; the same format is read back
     * by base64ToBitmap.
     */
    public static String bitmapToBase64(Bitmap bitmap)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 is ignored by the encoder.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();

        try
        {
            baos.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Base64.DEFAULT breaks lines every 76 characters; the Base64 alphabet has none of the
        // characters *, ^, % or $, so the image text can never contain one of the package
        // separators.
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }



    /**
     * Builds the full package of a scan, encrypts it, writes it to Documents/<app name>/.Temp and
     * returns a FileProvider Uri for sharing. A missing scanInfo.json throws before the try block;
     * any failure inside the try is printed and gives null.
     */
    public static Uri exportScan(Context context, String scanFolderName, boolean isEncrypted) throws Exception
    {
        SecretKey key = getSecretKey();

        StringBuilder scanContent = new StringBuilder();
        // The section order written here (info, sensor data, image, gb data, euler result) must
        // match the order importScan splits on.
        JSONObject scanJsonFile = FileManager.readJsonFile(context.getFilesDir() + "/Scans/" + scanFolderName, "scanInfo.json");
        if(scanJsonFile == null)
            throw new Exception();

        scanContent.append(scanJsonFile.toString());
        scanContent.append("\n****\n");
        scanContent.append(FileManager.readDecryptedFileIn(context.getFilesDir() + "/Scans/" + scanFolderName, "sensorData.txt"));
        scanContent.append("\n^^^^\n");

        // Falls back to the bundled magnet drawable when the PNG is absent or cannot be decoded,
        // so the image section is never empty.
        File scanBitmapFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), scanFolderName + ".png");

        Bitmap scanBitmap = null;
        if(scanBitmapFile.exists())
        {
            try
            {
                scanBitmap = BitmapFactory.decodeStream(new FileInputStream(scanBitmapFile));
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
        }

        if(scanBitmap == null)
        {
            scanBitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.magnet);
        }

        String encodedBitmapString = bitmapToBase64(scanBitmap);
        scanContent.append(encodedBitmapString);
        scanContent.append("\n%%%%\n");

        scanContent.append(FileManager.readDecryptedFileIn(context.getFilesDir() + "/Scans/" + scanFolderName, "gbData.txt"));
        scanContent.append("\n$$$$\n");

        // The euler section is optional; when absent the package ends right after "\n$$$$\n" and
        // importScan gets an empty string for it.
        File euler = new File(context.getFilesDir() + "/Scans/" + scanFolderName, "eulerResult.txt");
        if(euler.exists())
            scanContent.append(FileManager.readDecryptedFileIn(context.getFilesDir() + "/Scans/" + scanFolderName, "eulerResult.txt"));

        try
        {
            // The app folder is created before its .Temp child because mkdir makes only one
            // directory level.
            String externalDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + context.getResources().getString(R.string.app_name);

            File externalDirectory = new File(externalDirectoryPath);
            if(!externalDirectory.exists())
                externalDirectory.mkdir();

            externalDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + context.getResources().getString(R.string.app_name) + "/.Temp";

            externalDirectory = new File(externalDirectoryPath);
            if(!externalDirectory.exists())
                externalDirectory.mkdir();

            // The content is encrypted for both the .encscan and .scan outputs; isEncrypted only
            // chooses the file extension.
            final byte[] encryptedBytes = encrypt(scanContent.toString(), key);
            final String encryptedScanStringText = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);

            File scanTempFile;
            if(isEncrypted)
                scanTempFile = new File(externalDirectory, scanFolderName + ".encscan");
            else
                scanTempFile = new File(externalDirectory, scanFolderName + ".scan");

            // createNewFile returns false if the file already exists, and the FileOutputStream
            // below then overwrites it from the start.
            scanTempFile.createNewFile();
            Uri returnUri = null;
            if(scanTempFile.exists())
            {
                OutputStream outStream = new FileOutputStream(scanTempFile);
                outStream.write(encryptedScanStringText.getBytes());
                outStream.close();

                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws and the method returns null.
                returnUri = FileProvider.getUriForFile(context, "com.project.mag", scanTempFile);
            }

            return returnUri;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }



    /**
     * Builds the same encrypted package as exportScan but returns it as a string, after
     * overwriting scan metadata the user chose to hide. All failures, checked or not, are passed
     * on unwrapped through rethrow.
     */
    public static String buildSharedScanString(Context context, String scanFolderName, boolean showScanLocation, boolean showScanSize, boolean showScanName, String sharedScanName, boolean showScanTime, boolean showDescription)
    {
        try
        {
            SecretKey key = getSecretKey();

            StringBuilder scanContent = new StringBuilder();
            JSONObject scanJsonFile = FileManager.readJsonFile(context.getFilesDir() + "/Scans/" + scanFolderName, "scanInfo.json");
            if (scanJsonFile == null)
                throw new Exception();

            // newJsonObj is the same object as scanJsonFile, so the puts below edit the parsed
            // JSON in place; nothing is written back to disk.
            JSONObject newJsonObj = scanJsonFile;
            newJsonObj.put("scan_name", sharedScanName);
            if(!showScanLocation)
            {
                // Hidden coordinates are replaced with the strings "0.0", not numbers, so readers
                // must accept both forms.
                newJsonObj.put("lat", "0.0");
                newJsonObj.put("lon", "0.0");
            }

            if(!showScanSize)
            {
                // Hidden size becomes a fixed 1000 by 1000 grid with step 1 in metres.
                newJsonObj.put("scan_x", (double)1000.0f);
                newJsonObj.put("scan_x_step", (double)1.0f);
                newJsonObj.put("scan_y", (double)1000.0f);
                newJsonObj.put("scan_y_step", (double)1.0f);
                newJsonObj.put("scan_unit", "m");
            }

            // Runs after sharedScanName was stored, so hiding the name overrides the caller's
            // chosen name with "sharedScan".
            if(!showScanName)
                newJsonObj.put("scan_name", "sharedScan");

            // Hidden time is replaced by the moment of sharing, in epoch milliseconds.
            if(!showScanTime)
                newJsonObj.put("date_and_time", System.currentTimeMillis());

            if(!showDescription)
                newJsonObj.put("scan_description", "This scan shared with you!");

            scanContent.append(newJsonObj.toString());
            scanContent.append("\n****\n");
            scanContent.append(FileManager.readDecryptedFileIn(context.getFilesDir() + "/Scans/" + scanFolderName, "sensorData.txt"));
            scanContent.append("\n^^^^\n");

            File scanBitmapFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), scanFolderName + ".png");

            Bitmap scanBitmap = null;
            if(scanBitmapFile.exists())
            {
                try
                {
                    scanBitmap = BitmapFactory.decodeStream(new FileInputStream(scanBitmapFile));
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
            }

            // Both branches encode and then recycle the bitmap, freeing its pixel memory once its
            // Base64 text is in the builder.
            if (scanBitmap == null)
            {
                scanBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.magnet);
                String encodedBitmapString = bitmapToBase64(scanBitmap);
                scanContent.append(encodedBitmapString);
                scanBitmap.recycle();
            }
            else
            {
                String encodedBitmapString = bitmapToBase64(scanBitmap);
                scanContent.append(encodedBitmapString);
                scanBitmap.recycle();
            }

            scanContent.append("\n%%%%\n");

            scanContent.append(FileManager.readDecryptedFileIn(context.getFilesDir() + "/Scans/" + scanFolderName, "gbData.txt"));
            scanContent.append("\n$$$$\n");

            File euler = new File(context.getFilesDir() + "/Scans/" + scanFolderName, "eulerResult.txt");
            if (euler.exists())
                scanContent.append(FileManager.readDecryptedFileIn(context.getFilesDir() + "/Scans/" + scanFolderName, "eulerResult.txt"));

            final byte[] encryptedBytes = encrypt(scanContent.toString(), key);
            final String encryptedScanStringText = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);

            return encryptedScanStringText;
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }



    /**
     * Deletes the direct entries of the .Temp folder written by exportScan; the folder itself
     * stays.
     */
    public static void clearTempDirectory(Context context)
    {
        String externalDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + context.getResources().getString(R.string.app_name) + "/.Temp";

        File externalDirectory = new File(externalDirectoryPath);
        if (externalDirectory.isDirectory())
        {
            // Only one level is removed; a non-empty subfolder fails File.delete and stays in
            // place.
            String[] children = externalDirectory.list();
            if (children != null)
                for (int i = 0; i < children.length; i++)
                    new File(externalDirectory, children[i]).delete();
        }
    }


    /**
     * Encrypts the UTF-8 bytes of the text with AES in ECB mode with PKCS5 padding. The output is
     * always a multiple of 16 bytes, so 20 bytes of text give 32 bytes of ciphertext.
     */
    public static byte[] encrypt(String text, SecretKey secretKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Cipher cipher;

        cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);

        return cipher.doFinal(text.getBytes("UTF-8"));
    }



    /**
     * Returns the one AES key used by export and share, built from a fixed string literal.
     */
    public static SecretKey getSecretKey()
    {
        String strKey = "REPLACE_WITH_32_BYTE_AES_KEY_XXX";
        // getBytes uses the platform charset; the byte length sets the AES key size, and only 16,
        // 24 or 32 bytes are accepted by Cipher.init.
        SecretKey secretKey = new SecretKeySpec(strKey.getBytes(), "AES");

        return secretKey;
    }



    /**
     * Returns the name unchanged if no entry with it exists under files/Scans, else appends the
     * first free "(n)". With "scan" and "scan(1)" taken, the result is "scan(2)".
     */
    public static String uniqueScanName(Context context, String scanName)
    {
        String scanNameTemp = scanName;
        int counter = 0;
        File sameNameFile = new File(context.getFilesDir() + "/Scans", scanName);
        // The counter always appends to the base name, so suffixes never stack as "scan(1)(1)".
        while(sameNameFile.exists())
        {
            counter++;
            scanNameTemp = scanName + "(" + counter +")";
            sameNameFile = new File(context.getFilesDir() + "/Scans", scanNameTemp);
        }

        return scanNameTemp;
    }


    /**
     * Copies the nested lists into a jagged float array that keeps each row's own length; a null
     * element throws NullPointerException when unboxed.
     */
    public static float[][] toFloatArray2D(ArrayList<ArrayList<Float>> arrayListFloat)
    {
        float arr[][] = new float[arrayListFloat.size()][];
        for(int i=0; i< arr.length; i++)
        {
            arr[i] = new float[arrayListFloat.get(i).size()];
        }

        for(int i=0; i< arrayListFloat.size(); i++)
        {
            for(int j=0; j < arrayListFloat.get(i).size(); j++)
                arr[i][j] = arrayListFloat.get(i).get(j);
        }

        return  arr;
    }



    /**
     * Splits an already decoded package into its five sections and saves them as a new scan folder
     * under the unique name, returning that name. Any exception, including a malformed package, is
     * rethrown unchanged.
     */
    public static String importScan(Context context, File cacheFile, String cacheFileString, String decodedStringText)
    {
        try
        {
            // split the shared encrypted string decoded
            int separatorPosition1 = decodedStringText.indexOf("\n****\n");
            // Each separator is found by its first occurrence; a missing one gives -1 and the
            // substring calls below throw.
            int separatorPosition2 = decodedStringText.indexOf("\n^^^^\n");
            int separatorPosition3 = decodedStringText.indexOf("\n%%%%\n");
            int separatorPosition4 = decodedStringText.indexOf("\n$$$$\n");

            String scanInfoString = decodedStringText.substring(0, separatorPosition1);
            // The 6 added to each position skips the separator itself, which is a newline, four
            // marks and a newline.
            String sensorDataString = decodedStringText.substring(separatorPosition1 + 6, separatorPosition2);
            String scanBitmapString = decodedStringText.substring(separatorPosition2 + 6, separatorPosition3);
            String gbDataString = decodedStringText.substring(separatorPosition3 + 6, separatorPosition4);
            String eulerResultString = decodedStringText.substring(separatorPosition4 + 6);



            // convert the received bitmap string to actual bitmap
            Bitmap scanBitmap = base64ToBitmap(scanBitmapString);


            // read the received scanInfo file json string and make unique name, put the new name in json and save json file
            JSONObject scanInfo = new JSONObject(scanInfoString);
            // The incoming name is taken from the JSON; the unique variant is checked against the
            // existing scans under the files directory.
            String scanOriginalName = scanInfo.getString("scan_name");
            scanInfo.put("modify_millis", System.currentTimeMillis());
            String uniqueScanName = uniqueScanName(context, scanOriginalName);
            // Rejects names that would not land directly inside the target folders, such as "../x"
            // or "a/b", before anything is written.
            if (!isDirectChild(new File(cacheFile + "/Scans"), uniqueScanName)
                    || !isDirectChild(new File(cacheFileString), uniqueScanName + ".png"))
                throw new IOException("Invalid scan name: " + scanOriginalName);
            // The stored JSON carries the unique name, so it matches the folder it is saved in.
            scanInfo.put("scan_name", uniqueScanName);
            FileManager.writeEncryptedFile(cacheFile + "/Scans", uniqueScanName, "scanInfo.json", scanInfo.toString(), false);

            // save gb data and sensor data
            FileManager.writeEncryptedFile(cacheFile + "/Scans", uniqueScanName, "gbData.txt", gbDataString, true);
            FileManager.writeEncryptedFile(cacheFile + "/Scans", uniqueScanName, "sensorData.txt", sensorDataString, true);

            // save bitmap
            saveBitmapPng(cacheFileString, scanBitmap, uniqueScanName, true);


            // save euler result if there is any
            if (eulerResultString.length() > 5)
                FileManager.writeEncryptedFile(cacheFile + "/Scans", uniqueScanName, "eulerResult.txt", eulerResultString, true);


            // Returns the name actually used, which may differ from the one in the package by a
            // "(n)" suffix.
            return uniqueScanName;
        }
        catch (Exception e)
        {
            throw rethrow(e);
        }
    }




    /**
     * Resamples one row to exactly resolution points along an Akima spline through the values at x
     * = 0, 1, 2 and so on. A single-value row is repeated resolution times. The Akima interpolator
     * needs at least five points, so rows of two to four values throw.
     */
    public static ArrayList<Float> resampleRow(int resolution, ArrayList<Float> row)
    {
        ArrayList<Float> result = new ArrayList<>();

        if(row.size() == 1)
        {
            for(int i=0; i<resolution; i++)
                result.add(row.get(0));

            return result;
        }

        // The sample index serves as the x coordinate, so knots are evenly spaced one unit apart.
        double x[] = new double[row.size()];
        double y[] = new double[row.size()];
        for(int i=0; i<row.size(); i++)
        {
            x[i] = i;
            y[i] = row.get(i);
        }
        UnivariateInterpolator interpolator = new AkimaSplineInterpolator();
        UnivariateFunction function = interpolator.interpolate(x, y);

        // convert to float array with resolution number of steps
        float sizeOfEachStep = (float)(row.size() - 1.02)/((float)resolution - 1.0f);
        // The step covers size - 1.02 rather than size - 1, so the last sample sits 0.02 short of
        // the final knot and float rounding cannot carry it outside the spline's range. With 11
        // values and resolution 101, the step is about 0.0998 and the last x is 9.98.
        int i=0;
        while (i<resolution)
        {
            float xPos = sizeOfEachStep * i;
            // The loop advances only through the index that addFloatAndSum returns.
            i = ListAccumulator.addFloatAndSum((float) function.value(xPos), result, i, 1);
        }

        return result;
    }



    /**
     * Upsamples each row by a whole factor with a natural cubic spline, then forces the outputs
     * around samples equal to looModeType back to that value so the curve does not swing across
     * it. The width of the first row sets the output width for every row.
     */
    public static ArrayList<ArrayList<Float>> interpolateScanRows(int resolution, ArrayList<ArrayList<Float>> rows, float looModeType)
    {

        ArrayList<ArrayList<Float>> interpolatedRows = new ArrayList<>();
        // The cubic spline needs at least three points, so grids with two or fewer rows or columns
        // are returned as they are.
        if (rows.size() <= 2 || rows.get(0).size() <= 2)
            return rows;

        // Integer division: width 50 at resolution 200 gives ratio 4 and 200 outputs, but width 60
        // gives ratio 3 and only 180. A resolution below the width gives ratio 0 and empty rows.
        int ratio = resolution / rows.get(0).size();
        double[][] rawValues = new double[rows.size()][rows.get(0).size() * ratio];

        // x and y are sized from the first row and reused for every row, so all rows are expected
        // to be that same length.
        double x[] = new double[rows.get(0).size()];
        double y[] = new double[rows.get(0).size()];
        for (int i = 0; i < rows.size(); i++)
        {
            for (int j = 0; j < rows.get(i).size(); j++)
            {
                x[j] = j;
                y[j] = rows.get(i).get(j);
            }
            SplineInterpolator interpolator = new SplineInterpolator();
            UnivariateFunction function = interpolator.interpolate(x, y);

            // convert to float array with resolution number of steps
            double sizeOfEachStep = (double) (rows.get(0).size() - 1) / (rows.get(0).size() * ratio);
            // The step is (width - 1) / (width * ratio); for width 50 and ratio 4 it is 0.245, so
            // the last of the 200 samples falls at 48.755, inside the last knot at 49.
            for (int j = 0; j < rows.get(0).size() * ratio; j++)
            {
                double xPos = sizeOfEachStep * j;
                rawValues[i][j] = function.value(xPos);
            }

            // control with loo mode type
            for(int j=0; j< rows.get(i).size(); j++)
            {
                // Sample j owns the output block from j * ratio to j * ratio + ratio - 1, and the
                // checks below only ever change that block.
                ArrayList<Float> row = rows.get(i);
                if(j == 0)  // first item
                {
                    // At the row's ends only the one neighbour exists; if it and the end value
                    // both equal looModeType, the whole block is flattened to that value.
                    if(row.get(j) == looModeType && rows.get(i).get(j + 1) == looModeType )
                    {
                        for(int k=0; k<ratio; k++)
                            rawValues[i][j * ratio + k] = looModeType;
                    }
                }
                else if(j == row.size() - 1)    //last item
                {
                    if(rows.get(i).get(j) == looModeType && rows.get(i).get(j - 1) == looModeType )
                    {
                        for(int k=0; k<ratio; k++)
                            rawValues[i][j * ratio + k] = looModeType;
                    }
                }
                else
                {
                    // An interior block is flattened when the value and both neighbours equal
                    // looModeType.
                    if(rows.get(i).get(j) == looModeType &&rows.get(i).get(j + 1) == looModeType &&rows.get(i).get(j - 1) == looModeType)
                    {
                        // not on edge
                        for(int k=0; k<ratio; k++)
                            rawValues[i][j * ratio + k] = looModeType;
                    }

                    // At the right edge of a looModeType run that rises to the right, outputs that
                    // dipped below the value are raised to it; the block at 512 does the same for
                    // a run whose left neighbour rises.
                    if(rows.get(i).get(j) == looModeType &&rows.get(i).get(j - 1) == looModeType && rows.get(i).get(j + 1) >= looModeType)
                    {
                        // don't calculate data after loo
                        for(int k=0; k<ratio; k++)
                            if(rawValues[i][j * ratio + k] < looModeType)
                                rawValues[i][j * ratio + k] = looModeType;
                    }

                    if(rows.get(i).get(j) == looModeType &&rows.get(i).get(j + 1) == looModeType &&rows.get(i).get(j - 1) >= looModeType)
                    {
                        // don't calculate data before loo
                        for(int k=0; k<ratio; k++)
                        if(rawValues[i][j * ratio + k] < looModeType)
                            rawValues[i][j * ratio + k] = looModeType;
                    }

                    // The mirror case: where the neighbour falls, outputs that overshot above
                    // looModeType are lowered to it, and 528 handles the other side.
                    if(rows.get(i).get(j) == looModeType &&rows.get(i).get(j - 1) == looModeType && rows.get(i).get(j + 1) <= looModeType)
                    {
                        // don't calculate data after loo
                        for(int k=0; k<ratio; k++)
                            if(rawValues[i][j * ratio + k] > looModeType)
                                rawValues[i][j * ratio + k] = looModeType;
                    }

                    if(rows.get(i).get(j) == looModeType &&rows.get(i).get(j + 1) == looModeType &&rows.get(i).get(j - 1) <= looModeType)
                    {
                        // don't calculate data before loo
                        for(int k=0; k<ratio; k++)
                        if(rawValues[i][j * ratio + k] > looModeType)
                            rawValues[i][j * ratio + k] = looModeType;
                    }
                }
            }
        }

        // Converts each double row into a Float list through addFloatAndSum, in the same way
        // resampleRow builds its output.
        for(double[] row : rawValues)
        {
            ArrayList<Float> newRow = new ArrayList<>();
            int index = 0;
            for(double value : row)
                index = ListAccumulator.addFloatAndSum((float)value, newRow, index, 1);

            interpolatedRows.add(newRow);
        }

        return interpolatedRows;
    }



    /**
     * Reads a scan's decrypted sensorData.txt as one Float list per line, each split on commas. A
     * value that is not a number throws NumberFormatException.
     */
    public static ArrayList<ArrayList<Float>> readSensorData(Context context, String scanFolderName) throws Exception
    {

        File sensorDataFile = new File(context.getFilesDir() + "/Scans/" + scanFolderName, "sensorData.txt");
        if(sensorDataFile.exists())
        {
            ArrayList<ArrayList<Float>> fullDataSet = new ArrayList<>();
            String fullSensorDataString = FileManager.readDecryptedFile(sensorDataFile);
            String[] rowsStrings = fullSensorDataString.split("\n");
            for(String row : rowsStrings)
            {
                String[] itemStrings =row.split(",");
                ArrayList<Float> floatItems = new ArrayList<>();
                for(String item : itemStrings)
                {
                    Float itemFloat = Float.valueOf(item);
                    floatItems.add(itemFloat);
                }
                fullDataSet.add(floatItems);
            }

            return fullDataSet;
        }
        else
        {
            // A missing file shows a toast and then throws; the toast needs a thread that has a
            // Looper, usually the main thread.
            Toast.makeText(context, "Scan is not valid! I will remove it for you :))", Toast.LENGTH_LONG).show();
            throw new Exception();
        }
    }


    /**
     * Reduces items to sampleCount values, each a weighted mean over a window of neighbouring
     * points. If items has no more values than sampleCount a copy is returned; otherwise a
     * sampleCount of zero throws ArithmeticException.
     */
    public static ArrayList<Float> gaussianDownsample(ArrayList<Float> items, int sampleCount)
    {
        if(items.size() <= sampleCount)
            return new ArrayList<>(items);

        ArrayList<Float> output = new ArrayList<>();

        // The leftover points are spread over the first windows, one each. With 25 items and 10
        // samples the step is 2 with 5 left over, so five windows take 3 items and five take 2,
        // which uses all 25.
        int baseStepSize = items.size()/ sampleCount;
        int ingnoredPoints = items.size() - baseStepSize * sampleCount;

        ArrayList<Float> weigths = new ArrayList<>();
        // Weights are the standard normal density at index / 10, divided by the density at 0 and
        // raised to the fifth power, so the centre weighs 1 and an offset of 1 weighs about 0.975.
        int gaussianSigma = 10;
        NormalDistribution gaussianDistribution = new NormalDistribution();
        // The weights start at -step / 2, so weights.get(0) belongs to the left end of each
        // window.
        int index = -baseStepSize/2;
        while(index <= baseStepSize/2 + 1)
        {
            double xPos = (float)index/(double)gaussianSigma;
            index = ListAccumulator.addFloatAndSum((float) Math.pow(gaussianDistribution.density(xPos)/gaussianDistribution.density(0), 5), weigths, index, 1);
        }

        int lastIndex = 0;
        for(int i=0; i<sampleCount; i++)
        {
            float sumValue = 0;
            float sumWeigths = 0;
            // The window takes one extra point while leftovers remain, and lastIndex moves by the
            // same amount, so windows never overlap or skip points.
            for(int j=0; j<baseStepSize + (ingnoredPoints > 0? 1:0); j++)
            {
                float weigth = weigths.get(j);
                sumValue += items.get(lastIndex + j) * weigth;
                sumWeigths += weigths.get(j);
            }
            lastIndex += baseStepSize + (ingnoredPoints > 0? 1:0);
            output.add(sumValue/sumWeigths);

            if(ingnoredPoints > 0)
                ingnoredPoints--;
        }

        return output;
    }


    /**
     * Writes content to <fileName>.encbackup in path; unless createDuplicate is set, an existing
     * file is kept and the first free "(n)" name is used instead.
     */
    public static void writeBackupFile(String path, String content, String fileName, boolean createDuplicate)
    {
        File targetFile = new File(path, fileName + ".encbackup");
        String postfix = "";
        int counter = 0;
        while (!createDuplicate && targetFile.exists())
        {
            counter++;
            postfix = "(" + counter + ")";
            targetFile = new File(path, fileName + postfix + ".encbackup");
        }

        try
        {
            // getBytes uses the platform's default charset; any failure is rethrown unchanged.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(targetFile));
            bos.write(content.getBytes());
            bos.close();
        }
        catch (Exception e)
        {
            throw rethrow(e);
        }
    }



    /**
     * Saves the bitmap as a PNG named after the scan. With createDuplicate true an existing file
     * is overwritten; otherwise a "(n)" suffix is added.
     */
    public static void saveBitmapPng(String path, Bitmap bitmap, String originScanFileName, boolean createDuplicate)
    {
        File scanBitmapFile = new File(path, originScanFileName + ".png");
        String postfix = "";
        int counter = 0;
        while (!createDuplicate && scanBitmapFile.exists())
        {
            counter++;
            postfix = "(" + counter + ")";
            scanBitmapFile = new File(path, originScanFileName + postfix + ".png");
        }

        BufferedOutputStream out = null;
        try
        {
            try
            {
                // The finally block closes the stream as well, so it is released even when
                // compress or flush throws.
                out = new BufferedOutputStream(new FileOutputStream(scanBitmapFile.toString()));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            }
            finally {
                if(out != null)
                    out.close();
            }
        }
        catch(IOException e)
        {
            throw rethrow(e);
        }
    }



    /**
     * Same naming rule as saveBitmapPng, but writes a JPEG at quality 100; try-with-resources
     * closes the stream.
     */
    public static void saveImage(String path, Bitmap bitmap, String originScanFileName, boolean createDuplicate)
    {
        File imageFile = new File(path, originScanFileName + ".jpg");
        int counter = 0;
        while (!createDuplicate && imageFile.exists())
        {
            counter++;
            imageFile = new File(path, originScanFileName + "(" + counter + ").jpg");
        }

        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(imageFile)))
        {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        catch (IOException e)
        {
            throw rethrow(e);
        }
    }



    /**
     * Shows a dialog asking the user to grant a permission, with a button that opens this app's
     * system settings page.
     */
    public static void showSettingsDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.allow_permission));
        builder.setMessage(context.getString(R.string.dialog_permission_message));
        builder.setPositiveButton(context.getString(R.string.go_to_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings(context);
            }
        });
        builder.setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    //navigating user to app settings
    private static void openSettings(Context context) {
        // The context must be an Activity, since it is cast to one below; request code 101 comes
        // back to that activity's onActivityResult.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        ((Activity) context).startActivityForResult(intent, 101);
    }




    /**
     * Decodes Base64 text into a bitmap; text that does not decode gives null instead of an
     * exception.
     */
    public static Bitmap base64ToBitmap(String b64)
    {
        try
        {
            byte[] imageAsBytes = Base64.decode(b64, Base64.DEFAULT);
            // decodeByteArray also returns null when the bytes are not a supported image format.
            return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        }
        catch(Exception e)
        {
            e.getMessage();
            return null;
        }
    }



    /**
     * Writes the data transposed: output line i holds element i of every inner list, separated by
     * commas. [[1,2],[3,4]] becomes "1.0,3.0" and "2.0,4.0". The first list's length sets the line
     * count, and an empty dataSet throws.
     */
    public static void writeSensorCsv(Context context, String subFolderPath, String scanFolderName, String fileName, ArrayList<ArrayList<Float>> dataSet)
    {
        StringBuilder sensorDataText = new StringBuilder();
        for (int i = 0; i < dataSet.get(0).size(); i++) {
            for (int j = 0; j < dataSet.size(); j++) {
                sensorDataText.append(dataSet.get(j).get(i));
                if (j < dataSet.size() - 1)
                    sensorDataText.append(",");
            }
            sensorDataText.append("\n");
        }

        // Passing true as the last argument is how the other callers ask for sensor and gb files
        // to be encrypted.
        FileManager.writeEncryptedFile(context.getFilesDir() + "/" + subFolderPath, scanFolderName, fileName, sensorDataText.toString(), true);
    }


    // tells whether the given name denotes an entry directly inside the base folder
    private static boolean isDirectChild(File base, String name) throws IOException
    {
        // Both paths are resolved to canonical form, which removes "." and ".." segments and
        // follows symbolic links before the parent is compared.
        File child = new File(base, name);
        return base.getCanonicalFile().equals(child.getCanonicalFile().getParentFile());
    }


    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // T is inferred as RuntimeException at each call site, and the erased cast lets the
        // original checked exception pass out unchanged. The RuntimeException return type lets
        // callers write "throw rethrow(e)" so the compiler sees that the path ends there.
        throw (T) thrown;
    }

}
