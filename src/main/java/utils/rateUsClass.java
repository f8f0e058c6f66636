/*
 * Shows a rate-us dialog on a throttled schedule and opens the app's store page when the user
 * agrees. A "rateShowTime" counter in prefloader counts the calls. A "rateClicked" flag stops
 * further prompts once the post button has been pressed. force bypasses both checks. The Context
 * must be an Activity, because the cancel handler and openAppFromStore cast it.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talsaro.R;
import com.talsaro.ReviewTutorialActivity;

public class rateUsClass {
    public static boolean showRating(Context ctx,boolean force,final boolean finishActivity)
    {
        // Uses a showTill of 2, so at most every second unforced call displays the dialog.
        return showRating(ctx,force,finishActivity,2);
    }
    public static boolean showRating(final Context ctx, final boolean force,final boolean finishActivity, int showTill){
        Log.e("tag8","showRating called");
        if(prefloader.LoadPref("rateClicked",ctx)!=0 && !force)
        {
            Log.e("tag8","showRating already clicked");
            return false;
        }
        // Counting is traced with showTill 2 as follows. The first call stores 1 and returns
        // false. The second call stores 2, and since 2 < 2 is false, the dialog is shown. The
        // counter is incremented even on forced calls.
        int showingNumber=prefloader.LoadPref("rateShowTime",ctx)+1;
        prefloader.SavePref("rateShowTime",showingNumber+"",ctx);
        if(showingNumber<showTill && !force)
            return false;
        // Resets the counter before showing, so the next showTill - 1 calls are skipped again.
        prefloader.SavePref("rateShowTime","0",ctx);
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setContentView(R.layout.rate_us_layout);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Runs only on a cancel, such as back or an outside tap. dismiss from the close or
                // post button does not fire onCancel, so those buttons leave the activity open.
                if(finishActivity)
                    ((Activity)ctx).finish();
            }
        });
        dialog.show();
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Uscreen.Init(ctx);
        ViewGroup.LayoutParams param = dialog.findViewById(R.id.bg).getLayoutParams();
        //change width
        param.width = (int) (Uscreen.width*0.9);
        dialog.findViewById(R.id.post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the flag before leaving for the store, so unforced calls return false
                // from now on.
                prefloader.SavePref("rateClicked","1",ctx);
                openAppFromStore(ctx,ctx.getPackageName());
                dialog.dismiss();
            }
        });
        return true;

    }


    /**
     * Tries the market: scheme first and falls back to the web URL when no activity handles it.
     * Results come back with request code 5 to the calling Activity. For this app's own package,
     * it also opens ReviewTutorialActivity after the store intent.
     */
    public static void openAppFromStore(Context ctx, String appPackageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Activity)ctx).startActivityForResult(intent,5);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Activity)ctx).startActivityForResult(intent,5);
        }
        if (appPackageName.equals(ctx.getPackageName()))
            ctx.startActivity(new Intent(ctx, ReviewTutorialActivity.class));
    }
}
