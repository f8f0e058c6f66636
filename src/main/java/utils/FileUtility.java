/*
 * Static helpers that read and write files under a private app directory named "themes", one
 * subfolder level deep. The directory is obtained from the application context. Each method
 * rebuilds the themes/folder/name path on its own, so the methods share no state and need no call
 * order. A file saved by either save method can be found again by getFilePath, checkIfFileExist,
 * loadImageFromStorage2 or loadInputStreamFromStorage2 when given the same folder and name. Most
 * failures are caught and logged, and callers get an empty string, null or false instead of an
 * exception.
 */
package utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtility {


    /**
     * Only builds the path string. It neither checks that the file exists nor creates the
     * subfolder. If an exception occurs while the path is being built, the result is "".
     */
    public static String getFilePath(String folder, String name, Context ctx){
        try {
            ContextWrapper cw = new ContextWrapper(ctx.getApplicationContext());
            // getDir creates the themes directory when it is absent, so the path always has an
            // existing root.
            File directory = cw.getDir("themes", Context.MODE_PRIVATE);
            File dir = new File(directory, folder);
            File f = new File(dir, name);
            return f.getPath();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Decodes the whole file first. It then stretches the result to exactly width x height,
     * ignoring the aspect ratio, but only when both values are non-zero. For example, 512 x 0
     * keeps the decoded size, while 512 x 256 forces a 512 x 256 bitmap. A missing file, an
     * undecodable file or any other exception returns null.
     */
    public static Bitmap loadImageFromStorage2(String imagefolder, String imagename, Context ctx,int width,int height) {
        try {
            ContextWrapper cw = new ContextWrapper(ctx.getApplicationContext());
            File directory = cw.getDir("themes", Context.MODE_PRIVATE);
            File dir = new File(directory, imagefolder);
            File f = new File(dir, imagename);
            FileInputStream in = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(in);
            in.close();
            // decodeStream returns null for data it cannot decode, and this check keeps the
            // scaling step from receiving null.
            if (b==null)
                return null;
            if (width!=0 && height!=0)
                b = Bitmap.createScaledBitmap(b, width, height, false);
            Log.e("bmpg loaded width", b.getWidth() + "");
            return b;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * Writes the bitmap as PNG and replaces any existing file of the same name. The quality value
     * is ignored for the lossless PNG format. The return value is the themes directory path, not
     * the file path, and it is returned even when the write failed.
     */
    public static String saveToInternalStorage(Bitmap bitmapImage, String directoryName, String imagename, Context ctx) {
        ContextWrapper cw = new ContextWrapper(ctx.getApplicationContext());
        File directory = cw.getDir("themes", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            // mkdir creates a single level only. If directoryName holds several segments whose
            // parents are missing, the folder is not made and the FileOutputStream below throws,
            // which the catch handles.
            directory.mkdir();
        }
        File mydir = new File(directory, directoryName);
        if (!mydir.exists()) {
            mydir.mkdir();
        }
        File mypath = new File(mydir, imagename);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("error saving file", e.getMessage());
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Reads the entire stream into memory before opening the target file. A read failure therefore
     * leaves any existing file untouched. The caller's stream is closed in finally on every path,
     * so it cannot be reused afterwards. The return value is the themes directory path, whatever
     * the outcome.
     */
    public static String saveInputStreamToInternalStorage(InputStream inStream, String directoryName, String imagename, Context ctx) {
        ContextWrapper cw = new ContextWrapper(ctx.getApplicationContext());
        File directory = cw.getDir("themes", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdir();
        }
        File mydir = new File(directory, directoryName);
        if (!mydir.exists()) {
            mydir.mkdir();
        }
        File mypath = new File(mydir, imagename);

        FileOutputStream fos = null;


        try {
            BufferedInputStream bis = new BufferedInputStream(inStream);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // read() yields one byte as 0 to 255, or -1 at end of stream. The BufferedInputStream
            // keeps these single-byte reads from reaching the source stream each time.
            for (int result = bis.read(); result != -1; result = bis.read()) {
                buf.write((byte) result);
            }
            // The output file is opened only after the read loop completes, so a partial input
            // never truncates a file that already exists.
            fos = new FileOutputStream(mypath);
            fos.write(buf.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("error saving file", e.getMessage());
            }

            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("error saving file", e.getMessage());
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Returns an open FileInputStream that the caller must close. When the file is missing, it
     * logs the FileNotFoundException and returns null.
     */
    public static InputStream loadInputStreamFromStorage2(String imagefolder, String imagename, Context ctx) {
        InputStream in = null;
        try {
            ContextWrapper cw = new ContextWrapper(ctx.getApplicationContext());
            File directory = cw.getDir("themes", Context.MODE_PRIVATE);
            File dir = new File(directory, imagefolder);
            File f = new File(dir, imagename);

            in = new FileInputStream(f);
        } catch (FileNotFoundException ex) {
            Log.e("exception ", "while loading stream, maybe it's not exist , : " + ex.getMessage());
        }
        return in;
    }

    /**
     * Reports whether themes/imagefolder/imagename exists. Any exception while building the path
     * gives false.
     */
    public static boolean checkIfFileExist(String imagefolder, String imagename, Context ctx) {
        try {
            ContextWrapper cw = new ContextWrapper(ctx.getApplicationContext());
            File directory = cw.getDir("themes", Context.MODE_PRIVATE);
            File dir = new File(directory, imagefolder);
            File f = new File(dir, imagename);
            return f.exists();
        } catch (Exception ex) {
            Log.e("tag1 ", "while checkIfFileExist , maybe it's not exist , : " + ex.getMessage());
            return false;
        }
    }

}
