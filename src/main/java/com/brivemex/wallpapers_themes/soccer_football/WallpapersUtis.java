/*
 * Static helpers that fetch text lists and files over the network, read lists and bitmaps back
 * from app-private storage, check connectivity and compute a percentage. Failures are caught and
 * printed, not thrown. The list loaders return whatever lines were read, possibly none; the bitmap
 * loaders return null; and a failed save can leave a partial file. The network methods block, and
 * Android throws if they run on the main thread.
 */
package com.brivemex.wallpapers_themes.soccer_football;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class WallpapersUtis {
    /**
     * The resource is read line by line without line terminators, using the platform default
     * charset. An I/O error midway returns the lines read so far, so the caller gets a shorter
     * list and no error.
     */
    public static ArrayList<String> loadListFilesFromURL(String link){
        ArrayList<String> output = new ArrayList<>();
        try {
            URL url = new URL(link);
            try (InputStream in = url.openStream();
                 InputStreamReader isr = new InputStreamReader(in);
                 BufferedReader reader = new BufferedReader(isr)) {
                String text;
                while ((text = reader.readLine()) != null) {
                    output.add(text);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Reads the named file from the app's private files directory. A missing file throws
     * FileNotFoundException, an IOException, so the result is then an empty list.
     */
    public static ArrayList<String> loadListFilesFromInternalStorage(Context context, String fileName) {
        ArrayList<String> output = new ArrayList<>();
        try {
            FileInputStream in = context.openFileInput(fileName);
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader reader = new BufferedReader(isr);
            String text;
            while ((text = reader.readLine()) != null) {
                output.add(text);
            }
            reader.close();
            isr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Returns null when the file is missing or when BitmapFactory cannot decode its contents.
     */
    public static Bitmap loadImageFromInternalStorage( Context context, String name){
        Bitmap bitmap = null;
        try {
            FileInputStream stream = context.openFileInput(name);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * An inSampleSize of 4 decodes a 4000x3000 image to 1000x750, about 1/16 of the memory. Values
     * of 1 or less decode at full size, and other values are rounded down to a power of two.
     */
    public static Bitmap loadImageSampleSizeFromInternalStorage( Context context, String name, int sampleSize){
        Bitmap bitmap = null;
        try {
            FileInputStream stream = context.openFileInput(name);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;

            bitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Copies the raw bytes in 1 KB chunks into a private file, and MODE_PRIVATE overwrites any
     * existing file with that name. read returns -1 at the end of the stream, which ends the loop.
     */
    public static void saveFileFromURLToInternalStorage( Context context, String link, String fileName){
        try {
            final int BUFFER_SIZE = 1024;
            byte[] bufferBytes = new byte[BUFFER_SIZE];

            URL url = new URL(link);
            try (InputStream in = url.openStream();
                 FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                int bytesRead;
                while ((bytesRead = in.read(bufferBytes)) > 0) {
                    out.write(bufferBytes, 0, bytesRead);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a GET connection with a 5-second connect timeout and returns true only when the
     * response code is 200. A malformed URL, an I/O error or any other status returns false.
     */
    public static boolean isSiteAvailable(String link) {
        try {
            final URL url = new URL(link);
            final HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            // Asking the server to close the connection stops it from being kept alive, so
            // disconnect() releases the socket.
            urlConn.setRequestProperty("Connection", "close");
            urlConn.setConnectTimeout(5000);
            try {
                urlConn.connect();
                if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    return true;
                }
            } finally {
                urlConn.disconnect();
            }
        } catch (MalformedURLException e1) {
            return false;
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /**
     * A HEAD request gets the status without downloading the body. No timeouts are set here, so
     * the defaults apply, and any status other than 200, for example 204, gives false.
     */
    public static boolean isSiteAvailable2(String link) {
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(link).openConnection();
            urlConnection.setRequestMethod("HEAD");
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return true;
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /**
     * getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission and returns null when no
     * network is active, which gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * For example, 30 of 120 gives 25.0. Because this is float arithmetic, a wholeValue of 0 gives
     * Infinity, or NaN for 0/0, instead of throwing.
     */
    public static float toPercent(float percentValue, float wholeValue) {
        return percentValue / wholeValue * 100;
    }
}
