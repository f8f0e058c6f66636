/*
 * Static helpers for the same private "themes" directory. They load and save bitmaps, measure,
 * list and delete subfolders, and keep two JSON arrays in files directly under themes. The JSON
 * helpers form a round trip. saveDownloaded and saveLiked serialise through saveFile, and
 * getDownloaded and getLiked read back through readFile. A missing or empty file is read as an
 * empty array. Every method recomputes its path from the application context, so there is no
 * shared state. Errors are logged and turned into empty values, null or false.
 */
package utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;

public class ImageUtils {

    /**
     * Returns null for a missing or unreadable file. decodeStream also yields null for undecodable
     * data.
     */
    public static Bitmap loadImageFromStorage(String path) {
        try {
            File f = new File(path);
            FileInputStream in = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(in);
            // The stream is closed only after decoding succeeds. The null result for undecodable
            // data passes straight through to the caller.
            in.close();
            return b;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Always scales to 1024x1024 whatever the source aspect ratio. A missing, unreadable or
     * undecodable file gives null.
     */
    public static Bitmap loadImageFromStorage2(String imagefolder, String imagename, Context ctx) {
        Log.e("tag1", "themes/" + imagefolder + "/" + imagename);
        try {
            ContextWrapper cw = new ContextWrapper(ctx.getApplicationContext());
            File directory = cw.getDir("themes", Context.MODE_PRIVATE);
            File dir = new File(directory, imagefolder);
            File f = new File(dir, imagename);
            FileInputStream in = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(in);
            in.close();
            // Returns before scaling, because createScaledBitmap cannot take a null source.
            if (b == null)
                return null;
            int newW = 1024;
            int newH = 1024;
            // With filter set to false, scaling samples the nearest pixels without smoothing. For
            // example, a 2048x512 source is halved in width and doubled in height.
            b = Bitmap.createScaledBitmap(b, newW, newH, false);
            Log.e("tag1", "image loaded " + imagefolder + "/" + imagename);
            return b;
        } catch (IOException ex) {
            Log.e("tag1", "image not loaded storage " + imagefolder + "/" + imagename);
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Checks themes, then the folder, then the file, and returns false at the first level that is
     * missing. Unlike the save helpers, it never creates the subfolder.
     */
    public static boolean fileExist(String fileName, String directoryName, Context ctx) {
        ContextWrapper cw = new ContextWrapper(ctx.getApplicationContext());
        File directory = cw.getDir("themes", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            return false;
        }

        File mydir = new File(directory, directoryName);
        if (!mydir.exists()) {
            return false;
        }

        File mypath = new File(mydir, fileName);
        return mypath.exists();
    }


    /**
     * Adds up file lengths recursively over every descendant. A plain file counts its own length,
     * and directories add nothing themselves. For example, a.png of 100 bytes plus sub/b.png of 50
     * bytes gives 150.
     */
    static long getFolderSize(File f) {
        long size = 0;
        if (f.isDirectory()) {
            for (File file : f.listFiles()) {
                size += getFolderSize(file);
            }
        } else {
            size = f.length();
        }
        return size;
    }

    /**
     * Creates themes/directoryName when it is absent, so a folder that does not exist yet reports
     * a size of 0 instead of failing.
     */
    public static long getFolderSize(Context ctx, String directoryName) {
        ContextWrapper cw = new ContextWrapper(ctx.getApplicationContext());
        File directory = cw.getDir("themes", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdir();
        }
        File mydir = new File(directory, directoryName);
        if (!mydir.exists()) {
            mydir.mkdir();
        }
        return getFolderSize(mydir);
    }

    /**
     * Returns bare entry names, not paths. The caller must join each name with getFolderPath to
     * open it. A missing themes directory or subfolder gives an empty array.
     */
    public static String[] getFilesInDir(String directoryName, Context ctx) {
        ContextWrapper cw = new ContextWrapper(ctx.getApplicationContext());
        File directory = cw.getDir("themes", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            return new String[0];
        }
        File mydir = new File(directory, directoryName);
        if (!mydir.exists()) {
            return new String[0];
        }
        return mydir.list();
    }

    /**
     * Unlike getFilePath in FileUtility, this creates the subfolder before returning its absolute
     * path, so the path can be written to at once.
     */
    public static String getFolderPath(String directoryName, Context ctx) {
        ContextWrapper cw = new ContextWrapper(ctx.getApplicationContext());
        File directory = cw.getDir("themes", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdir();
        }
        File mydir = new File(directory, directoryName);
        if (!mydir.exists()) {
            mydir.mkdir();
        }
        return mydir.getAbsolutePath();
    }

    /**
     * Never overwrites a file. When themes/directoryName/imagename already exists, it writes
     * nothing and returns "". Otherwise it returns the themes directory path, even when compress
     * failed. Callers can use this to tell "already present" apart from "write attempted".
     */
    public static String saveToInternalStorage(Bitmap bitmapImage, String directoryName, String imagename, Context ctx) {
        Log.e("tag1", "saving image :" + directoryName + "/" + imagename);
        ContextWrapper cw = new ContextWrapper(ctx.getApplicationContext());
        File directory = cw.getDir("themes", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdir();
        }

        File mydir = new File(directory, directoryName);
        if (!mydir.exists()) {
            mydir.mkdir();
        }
        Log.e("tag4", "saving file at path " + mydir.getAbsolutePath() + "/" + imagename);
        File mypath = new File(mydir, imagename);
        if (mypath.exists()) {
            return "";
        }
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);

        } catch (Exception e) {
            Log.e("tag13", "error 1 saving file " + e.getMessage());
            e.printStackTrace();
            // A failed compress can leave a partial PNG behind. Deleting it keeps the exists check
            // above from treating a broken file as already saved on the next call.
            if (mypath.exists()) {
                mypath.delete();
            }
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Log.e("tag12", "error 2 saving file " + e.getMessage());
                e.printStackTrace();
            }
        }

        return directory.getAbsolutePath();
    }

    /**
     * Deletes themes/directoryName recursively through an external rm process, and waits for it to
     * finish. Creates the themes directory when absent.
     */
    public static void deleteFolderInternalStorage(String directoryName, Context ctx) {
        Log.e("tag1", "deleting folder : themes/" + directoryName);
        ContextWrapper cw = new ContextWrapper(ctx.getApplicationContext());
        File directory = cw.getDir("themes", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdir();
        }

        File mydir = new File(directory, directoryName);
        if (mydir.exists()) {
            // The command is passed as an argument array, so the path is given to rm as one
            // argument without shell parsing.
            String[] rmCommand = {"rm", "-r", mydir.getPath()};
            Runtime runtime = Runtime.getRuntime();
            try {
                Process rm = runtime.exec(rmCommand);
                // Blocks the calling thread until rm exits. Calling this from the main thread
                // stalls the UI while large folders are removed.
                rm.waitFor();
                // The process has already ended at this point, and destroy only releases its
                // handle.
                rm.destroy();
                Log.e("tag1", "folder exist deliting now : ");
            } catch (IOException | InterruptedException ex) {
                Log.e("tag1", "folder not deleted " + ex.getMessage());
                ex.printStackTrace();
            }
        } else
            Log.e("tag1", "folder does not exist");
    }


    /**
     * Writes directly into themes with no subfolder and replaces any previous content. getBytes
     * uses the platform default charset, and readFile decodes with the same charset. Returns the
     * themes path whether or not the write succeeded.
     */
    public static String saveFile(String content, String fileName, Context ctx) {
        Log.e("tag1", "saving file  themes/" + fileName);
        ContextWrapper cw = new ContextWrapper(ctx.getApplicationContext());
        File directory = cw.getDir("themes", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdir();
        }

        File myfile = new File(directory, fileName);

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(myfile);
            fos.write(content.getBytes());
        } catch (Exception e) {
            Log.e("tag1", "error write file : " + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Log.e("tag1", "error saving file :" + e.getMessage());
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Three outcomes are possible. A missing or empty downloaded.json gives an empty array. Valid
     * JSON array text gives the parsed array. Any other content gives null, so callers must check
     * for null separately from an empty array.
     */
    public static JSONArray getDownloaded(Context ctx) {
        String content = readFile(ctx, "downloaded.json");
        Log.e("tag6", "getDownloaded content : " + content);
        try {
            if (content.length() == 0) {
                return new JSONArray();
            }
            return new JSONArray(content);
        } catch (Exception e) {
            Log.e("tag1", "getDownloaded exception : " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows the same rules as getDownloaded for liked.json. Missing or empty content gives [],
     * and malformed content gives null.
     */
    public static JSONArray getLiked(Context ctx) {
        String content = readFile(ctx, "liked.json");
        Log.e("tag1", "getLiked content : " + content);
        try {
            if (content.length() == 0) {
                return new JSONArray();
            }
            return new JSONArray(content);
        } catch (Exception e) {
            Log.e("tag1", "getLiked exception : " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Replaces the whole file with arr's text and does no merging. To add one entry, first read
     * with getDownloaded, then append, then save the full array.
     */
    public static void saveDownloaded(JSONArray arr, Context ctx) {
        String str = arr.toString();
        saveFile(str, "downloaded.json", ctx);
        Log.e("tag1", "save file downloaded.json content : " + str);
    }

    public static void saveLiked(JSONArray arr, Context ctx) {
        String str = arr.toString();
        saveFile(str, "liked.json", ctx);
        Log.e("tag1", "save file liked.json content : " + str);
    }

    /**
     * Reads a file placed directly under themes, such as the ones saveFile writes. A missing file
     * gives "". The buffer is sized from file.length(), and the bytes are decoded with the default
     * charset.
     */
    public static String readFile(Context ctx, String fileName) {
        Log.e("tag1", "read file :themes/" + fileName);
        ContextWrapper cw = new ContextWrapper(ctx.getApplicationContext());
        File directory = cw.getDir("themes", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdir();
        }
        try {
            File file = new File(directory, fileName);
            if (!file.exists()) {
                return "";
            }

            FileInputStream fis = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            try {
                // An exception from read is swallowed, and the buffer is decoded as it stands,
                // zero-filled wherever nothing was read.
                fis.read(data);
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }

            return new String(data);
        } catch (Exception e) {
            Log.e("tag1", "read file exception" + fileName + "/" + e.getMessage());
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Returns true when the file existed at the check, whatever the result of delete. A missing
     * themes directory, folder or file gives false.
     */
    public static boolean removeFile(Context ctx, String folder, String fileName) {
        ContextWrapper cw = new ContextWrapper(ctx.getApplicationContext());
        File directory = cw.getDir("themes", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            return false;
        }

        File mydir = new File(directory, folder);
        if (!mydir.exists()) {
            return false;
        }
        File file = new File(mydir, fileName);

        if (file.exists()) {
            file.delete();
            return true;
        } else
            return false;
    }
}
