/*
 * Shows an indeterminate progress dialog, waits about half a second on a background thread and
 * then starts the theme-manager package's launch intent. The dialog is dismissed in
 * doInBackground, and onPostExecute runs on the UI thread afterwards.
 */
package com.fenranor.android.mmlapps.emofont;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class ToolTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private ProgressDialog pd;

    public ToolTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        pd = new ProgressDialog(context);
        // The setCancelable(false) two lines down overrides this, so the dialog cannot be
        // cancelled.
        pd.setCancelable(true);
        pd.setMessage("\u1001\u100f\u1031\u1005\u102c\u1004\u1039\u1037\u1015\u102b...");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();
    }

    @Override
    protected Boolean doInBackground(Void... parms) {

        try {
          Thread.sleep(500);
      }
      catch(InterruptedException e)
      {
      }
      pd.dismiss();

    return true;
    }

    @Override
    protected void onPostExecute(final Boolean success) {
    	context.startActivity(context.getPackageManager().getLaunchIntentForPackage("com.huawei.android.thememanager"));
    }
}
