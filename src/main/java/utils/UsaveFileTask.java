/*
 * Saves one bitmap in the background under themes/ydata through ImageUtils.saveToInternalStorage.
 * The constructor calls execute itself, so creating the object starts the save. A name that
 * already exists is left unchanged.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

public class UsaveFileTask extends AsyncTask<String,String,String> {
    public String fileName;
    public Bitmap image;
    Context ctx;


    public UsaveFileTask(Bitmap image,String fileName,Context ctx){
        this.fileName=fileName;
        this.image=image;
        this.ctx=ctx;
        this.execute();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }

    @Override
    protected String doInBackground(String... params) {
        ImageUtils.saveToInternalStorage(image,"ydata",fileName,ctx);
        return null;
    }



}
