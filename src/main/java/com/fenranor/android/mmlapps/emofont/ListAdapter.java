/*
 * Binds FileManager entries to list rows, each showing an image, a name and a button, and attaches
 * the install and delete actions to each row. The button first checks whether one theme-manager
 * package can be launched. If it cannot, a help dialog offers to open system settings. If it can,
 * a confirm dialog copies the entry's raw resource into the theme folder and starts a ToolTask,
 * which opens that package. Tapping the row checks a second package and offers to delete the
 * installed file. A set of asset-copying helpers mirrors the assets tree under TARGET_BASE_PATH,
 * and closeQuietly releases streams after a copy fails.
 */
package com.fenranor.android.mmlapps.emofont;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ListAdapter extends ArrayAdapter<FileManager>{
	 String ab,abPath;
	 private Intent intentDisplaySetting;
	 static final String TAG = "LOG";
	 
	/**
	 * Fixed absolute root that the asset copiers join with asset-relative paths; unlike
	 * copyFile(Context, int, FileManager), it does not check the storage state.
	 */
	static final String TARGET_BASE_PATH = "/sdcard/MIUI/theme/";
	 private Context context;
	 /**
	  * The same list handed to the ArrayAdapter superclass; getView reads entries from it by
	  * position.
	  */
	 private ArrayList<FileManager> items;
	 /**
	  * Holds one image resource per row, indexed by the same position as items, so it must be at
	  * least as long as items or getView throws ArrayIndexOutOfBoundsException.
	  */
	 private final Integer[] imageId;
	 private ArrayList<ViewHolder> listHolder = new ArrayList<ViewHolder>();

	 /**
	  * resourceID goes only to the superclass; getView inflates R.layout.row_item itself.
	  */
	 public ListAdapter(Context context, int resourceID, ArrayList<FileManager> items, Integer[] imageId, boolean mfix) {
	  super(context, resourceID, items);
	  this.context = context;
	  this.items = items;
	  this.imageId = imageId;
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	  // A recycled row is reused when the ListView offers one, and only a fresh inflation creates
	  // a ViewHolder, so later binds depend on the tag set below.
	  View view = convertView;
	  
	  if (view == null) {
	   LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   view = inflater.inflate(R.layout.row_item, null);
	   
	   ViewHolder holder = new ViewHolder();
	   holder.txtName = view.findViewById(R.id.txtName);
	   holder.imgFont = view.findViewById(R.id.imge);
	   holder.btnc = view.findViewById(R.id.button1);
	   // Caching the looked-up views in the tag avoids calling findViewById on every rebind of a
	   // recycled row.
	   view.setTag(holder);
	   
	  } 
	  // For a null entry, the view is returned without being rebound and without new listeners.
	  final FileManager item = items.get(position);	  
	  if (item != null) {
	   ViewHolder holder = (ViewHolder) view.getTag();
	   
	   holder.imgFont.setImageResource(imageId[position]); 
	   holder.txtName.setText(item.getName());				
	  
	   // Listeners are replaced on every bind, so each closure captures the item at the current
	   // position rather than the one a recycled view last showed.
	   holder.btnc.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		      // getLaunchIntentForPackage returns null when the package is not installed or has no
		      // launcher activity, and that result chooses between the help dialog and the install
		      // dialog.
		      if(context.getPackageManager().getLaunchIntentForPackage("com.huawei.android.thememanager")==null)
		      {
		    	  opnhelp();
		      }
		      else
		      {
			    	  opndia();
		      }
		}
	
		// Shows a fixed title and message; Close only dismisses the dialog, and Settings opens the
		// system settings screen.
		private void opnhelp(){
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			alertDialogBuilder.setTitle("\u101e\u1004\u1039\u1037\u1016\u102f\u1014\u1039\u1038\u1010\u103c\u1004\u1039\u1031\u103b\u1015\u102c\u1004\u1039\u1038\u1019\u101b\u1015\u102b!");
			alertDialogBuilder.setMessage("\u1024\u1031\u1006\u102c\u1037\u101d\u1032\u101c\u1039\u101e\u100a\u1039 huawei \u1016\u102f\u1014\u1039\u1038\u1019\u103a\u102c\u1038\u1019\u103d Emotion UI version \u1015\u102b\u1031\u101e\u102c\u1016\u102f\u1014\u1039\u1038\u1019\u103a\u102c\u1038\u1021\u1010\u103c\u1000\u1039\u101e\u102c\u103b\u1016\u1005\u1039\u101e\u100a\u1039\u104b\u1019\u102d\u1019\u102d\u1016\u102f\u1014\u1039\u1038\u104f Settings >> About phone \u1019\u103d\u102c Emotion UI version \u1005\u102c\u101e\u102c\u1038\u1015\u102b\u1019\u103d\u1021\u101e\u102f\u1036\u1038\u103b\u1015\u1033\u101c\u102f\u102d\u1094\u101b\u1015\u102b\u1019\u100a\u1039\u104b\u1019\u1015\u102b\u101b\u1004\u1039\u1031\u103b\u1015\u102c\u1004\u1039\u1038\u101c\u102f\u102d\u1094\u1019\u101b\u1015\u102b\u1018\u1030\u1038\u104b");
    			alertDialogBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.cancel();
    				}
    			});
    			alertDialogBuilder.setNegativeButton("Settings", new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					Intent j = new Intent(Settings.ACTION_SETTINGS);
                        // NEW_TASK lets startActivity succeed when context is not an Activity.
                        j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(j);
    				}
    			});
			alertDialogBuilder.show();
		}
		// In this confirm dialog, the positive button only cancels and the negative button
		// performs the install.
		private void opndia(){
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			alertDialogBuilder.setTitle("\u1024\u1031\u1016\u102c\u1004\u1039\u1037\u1000\u102f\u102d\u1031\u103b\u1015\u102c\u1004\u1039\u1038\u1001\u103a\u1004\u1039\u1015\u102b\u101e\u101c\u102c\u1038?");
			alertDialogBuilder.setMessage("\u1031\u1016\u102c\u1004\u1039\u1037\u1031\u103b\u1015\u102c\u1004\u1039\u1038\u101b\u1014\u1039\u1031\u1014\u102c\u1000\u1039\u1011\u1015\u1039\u1031\u1015\u105a\u101c\u102c\u1019\u101a\u1039\u1037\u1019\u103a\u1000\u1039\u108f\u103d\u102c\u103b\u1015\u1004\u1039\u1019\u103d  ( CUSTOMIZE >> Font style ) \u1001\u101c\u102f\u1010\u1039\u1019\u103a\u102c\u1038\u1000\u102f\u102d\u108f\u103d\u102d\u1015\u1039\u101b\u1004\u1039\u1031\u1016\u102c\u1004\u1039\u1037\u1014\u102c\u1019\u100a\u1039\u1019\u103a\u102c\u1038\u1000\u102f\u102d\u1031\u1010\u103c\u1095\u1015\u102b\u1019\u100a\u1039\u104b\u1019\u102d\u1019\u102d\u1031\u103b\u1015\u102c\u1004\u1039\u1038\u101c\u102f\u102d\u1031\u101e\u102c\u1031\u1016\u102c\u1004\u1039\u1037\u1014\u102c\u1019\u100a\u1039\u1031\u1018\u1038\u1000\u102f\u102d\u1021\u1005\u1000\u1039\u1000\u1031\u101c\u1038\u101c\u102f\u1015\u1039\u107f\u1015\u102e\u1038\u1031\u1021\u102c\u1000\u1039\u1019\u103dAPPLY\u1001\u101c\u102f\u1010\u1039\u1000\u102f\u102d\u108f\u103d\u102d\u1015\u1039\u107f\u1015\u102e\u1038Apply\u101c\u102f\u1015\u1039\u103b\u1001\u1004\u1039\u1038\u103b\u1016\u1004\u1039\u1037\u1031\u1016\u102c\u1004\u1039\u1037\u1031\u103b\u1015\u102c\u1004\u1039\u1038\u101c\u1032\u101c\u102f\u102d\u1000\u1039\u1015\u102b\u107f\u1015\u102e\u104b");
			alertDialogBuilder.setPositiveButton("\u1019\u1031\u103b\u1015\u102c\u1004\u1039\u1038", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			alertDialogBuilder.setNegativeButton("\u1031\u103b\u1015\u102c\u1004\u1039\u1038", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
			    	  // The copy runs synchronously on the UI thread before ToolTask starts, so
			    	  // the task opens the theme manager only after the file has been written or
			    	  // the copy has failed.
			    	  copyFile(context, item.getFileResource(), item);
		    	      new ToolTask(context).execute();
				}
			});
			alertDialogBuilder.show();
		}
	   });
	   
	   // Every bind of a non-null item appends that row's holder here.
	   listHolder.add(holder);
	   view.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
	      // The row action checks a different package than the button does; when that package is
	      // absent, only a toast is shown.
	      if(context.getPackageManager().getLaunchIntentForPackage("com.android.thememanager")==null)
	      {
	    	  Toast.makeText(context,"\u101e\u1004\u1039\u1037\u1016\u102f\u1014\u1039\u1038\u1010\u103c\u1004\u1039\u1021\u101e\u102f\u1036\u1038\u103b\u1015\u1033\u104d\u1019\u101b\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
	      }
	      else
	      {
		    	  opndel();
	      }
		}
		// Same dialog shape as opndia: positive cancels, and negative deletes and then shows a
		// toast whatever the delete's outcome.
		private void opndel(){
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			alertDialogBuilder.setTitle("\u1024\u1031\u1016\u102c\u1004\u1039\u1037\u1000\u102f\u102d\u1016\u103a\u1000\u1039\u1001\u103a\u1004\u1039\u1015\u102b\u101e\u101c\u102c\u1038?");
			alertDialogBuilder.setMessage("\u1019\u102d\u1019\u102d\u1019\u101e\u102f\u1036\u1038\u1031\u101e\u102c\u1031\u1016\u102c\u1004\u1039\u1037\u1000\u102f\u102d\u1016\u103a\u1000\u1039\u1011\u102c\u1038\u103b\u1001\u1004\u1039\u1038\u103b\u1016\u1004\u1039\u1037\u1016\u102f\u1014\u1039\u1038\u1019\u1014\u1039\u1019\u102f\u102d\u101b\u102e\u1000\u102f\u102d\u1031\u1014\u101b\u102c\u1015\u102f\u102d\u101c\u103c\u1010\u1039\u1031\u1005\u1015\u102b\u101e\u100a\u1039\u104b");
			alertDialogBuilder.setPositiveButton("\u1019\u1016\u103a\u1000\u1039", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			alertDialogBuilder.setNegativeButton("\u1016\u103a\u1000\u1039", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
			    	  deleteFile(context, item.getFileResource(), item);
			    	  Toast.makeText(context,"\u1031\u1021\u102c\u1004\u1039\u103b\u1019\u1004\u1039\u1005\u103c\u102c\u1016\u103a\u1000\u1039\u107f\u1015\u102e\u1038\u1015\u102b\u107f\u1015\u102e", Toast.LENGTH_LONG).show();
				}
			});
			alertDialogBuilder.show();
		}
	   });
	  }

	  return view;
	 }
	 //copy assets to the theme folder
	 private void copyFilesfop() {
		 copyFileaaaOrDir("");
	 }
	 /**
	  * Walks the assets recursively: AssetManager.list returns an empty array for a file, which is
	  * then copied, while a directory gets a matching folder under TARGET_BASE_PATH and each child
	  * is visited. mkdir creates only one level, which works because the recursion creates each
	  * parent before its children, but TARGET_BASE_PATH itself must already exist.
	  */
	 public void copyFileaaaOrDir(String path) {
		    AssetManager assetManager = context.getAssets();
		    String assets[] = null;
		    try {
		        assets = assetManager.list(path);
		        if (assets.length == 0) {
		            copyFiletwo(path);
		        } else {
		            String fullPath = TARGET_BASE_PATH + path;
		            File dir = new File(fullPath);
		            if (!dir.exists())
		                dir.mkdir();
		            for (int i = 0; i < assets.length; ++i) {
		                // At the root no slash is prefixed, so child paths stay relative: child
		                // "x" of "" becomes "x", and its child "y" becomes "x/y".
		                copyFileaaaOrDir(path.equals("") ? assets[i] : path + "/" + assets[i]);
		            }
		        }
		    } catch (IOException ex) {
		        // An IOException from list stops only the current subtree; sibling calls higher up
		        // continue.
		        Log.e("tag", "I/O Exception", ex);
		    }
		}
	 
	 /**
	  * Streams one asset in 1024-byte chunks to TARGET_BASE_PATH plus its relative path,
	  * overwriting any existing file there.
	  */
	 private void copyFiletwo(String filename) {
		    AssetManager assetManager = context.getAssets();

		    InputStream in = null;
		    OutputStream out = null;
		    String newFileName = null;
		    try {
		        Log.i("tag", "copyFiletwo() "+filename);
		        in = assetManager.open(filename);
		        // a trailing ".jpg" is stripped from the target name
		        if (filename.endsWith(".jpg"))
		            newFileName = TARGET_BASE_PATH + filename.substring(0, filename.length()-4);
		        else
		            newFileName = TARGET_BASE_PATH + filename;
		        // Under the suffix rule above, "a/b.jpg" is written to TARGET_BASE_PATH + "a/b"
		        // while "a/b.png" keeps its name; FileOutputStream throws if the parent folder is
		        // missing.
		        out = new FileOutputStream(newFileName);

		        byte[] buffer = new byte[1024];
		        int read;
		        while ((read = in.read(buffer)) != -1) {
		            out.write(buffer, 0, read);
		        }
		        // Each stream is set to null right after it is closed, so if a later step throws,
		        // closeQuietly in the catch skips it.
		        in.close();
		        in = null;
		        out.flush();
		        out.close();
		        out = null;
		    } catch (Exception e) {
		        // Errors are logged and swallowed, so a caller cannot tell that the copy failed.
		        Log.e("tag", "Exception in copyFile() of "+newFileName);
		        Log.e("tag", "Exception in copyFile() "+e.toString());
		        closeQuietly(in);
		        closeQuietly(out);
		    }

		}
 
	 /**
	  * Same root-level entry point as copyFilesfop, but it goes through copyFileOrDir, which skips
	  * subtrees under "ttf".
	  */
	 private void copyFilesToSdCard() {
		    copyFileOrDir(""); // copy all files in the assets folder
		}
	/**
	 * Same walk as copyFileaaaOrDir, except that it uses mkdirs and neither creates nor enters any
	 * directory whose path starts with "ttf".
	 */
	private void copyFileOrDir(String path) {
	    AssetManager assetManager = context.getAssets();
	    String assets[] = null;
	    try {
	        Log.i("tag", "copyFileOrDir() "+path);
	        assets = assetManager.list(path);
	        if (assets.length == 0) {
	            copyFile(path);
	        } else {
	            String fullPath = TARGET_BASE_PATH + path;
	            Log.i("tag", "path="+fullPath);
	            File dir = new File(fullPath);
	            // ttf directories are neither created nor descended into
	            if (!dir.exists() && !(path.startsWith("ttf") || path.startsWith("ttf") || path.startsWith("ttf"))) {
	                // mkdirs also creates missing parents; a failure is only logged, and copyFile
	                // then logs each file it cannot write there.
	                if (!dir.mkdirs()) {
	                    Log.i("tag", "could not create dir " + fullPath);
	                }
	            }
	            // Example: under path "" a child "ttf" is still visited, and that call lists its
	            // children but, because its own path starts with "ttf", recurses into none of
	            // them.
	            for (int i = 0; i < assets.length; ++i) {
	                String p;
	                 if (path.equals(""))
	                    p = "";
	                else
	                    p = path + "/";

	                if (!(path.startsWith("ttf") || path.startsWith("ttf") || path.startsWith("ttf"))) {
	                    copyFileOrDir( p + assets[i]);
	                }
	            }
	        }
	    } catch (IOException ex) {
	        Log.e("tag", "I/O Exception", ex);
	    }
	}

	/**
	 * Leaf step of copyFileOrDir; it does the same stream copy and ".jpg" renaming as copyFiletwo.
	 */
	private void copyFile(String filename) {
	    AssetManager assetManager = context.getAssets();

	    InputStream in = null;
	    OutputStream out = null;
	    String newFileName = null;
	    try {
	        Log.i("tag", "copyFile() "+filename);
	        in = assetManager.open(filename);
	        // a trailing ".jpg" is stripped from the target name
	        if (filename.endsWith(".jpg"))
	            newFileName = TARGET_BASE_PATH + filename.substring(0, filename.length()-4);
	        else
	            newFileName = TARGET_BASE_PATH + filename;
	        out = new FileOutputStream(newFileName);

	        byte[] buffer = new byte[1024];
	        int read;
	        while ((read = in.read(buffer)) != -1) {
	            out.write(buffer, 0, read);
	        }
	        in.close();
	        in = null;
	        out.flush();
	        out.close();
	        out = null;
	    } catch (Exception e) {
	        Log.e("tag", "Exception in copyFile() of "+newFileName);
	        Log.e("tag", "Exception in copyFile() "+e.toString());
	        closeQuietly(in);
	        closeQuietly(out);
	    }

	}
	//copy file to sdcard
	 private void copyFile(Context context, int fileResource, FileManager item) {

	  File folder = null;
	  if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	   folder = new File(Environment.getExternalStorageDirectory(), "MIUI/theme");
	  } else {
	   folder = context.getCacheDir();
	  }

	  if (!folder.exists()) {
	   folder.mkdirs();
	  }

	  File fontFile = new File(folder, item.getFileName());

	  // An existing file is left untouched, so installing the same entry again never refreshes it;
	  // deleting it first forces a fresh copy.
	  if (!fontFile.exists()) {
	   try {
	    // A failed createNewFile is only printed; FileOutputStream below then tries to create the
	    // file itself.
	    fontFile.createNewFile();
	   } catch (IOException e) {
	    e.printStackTrace();
	   }
	   InputStream inputStream = null;
	   OutputStream outputStream = null;
	   try {
	    inputStream = context.getResources().openRawResource(item.getFileResource());
	    outputStream = new FileOutputStream(fontFile);

	    int byteCount;
	    byte[] buffer = new byte[1024];
	    // read returns -1 at end of stream, which ends the loop; a read that fills no bytes would
	    // also end it.
	    while ((byteCount = inputStream.read(buffer)) > 0) {
	     outputStream.write(buffer, 0, byteCount);
	    }

	    outputStream.flush();
	    outputStream.close();
	    inputStream.close();
	   } catch (Exception e) {
	    e.printStackTrace();
	    closeQuietly(outputStream);
	    closeQuietly(inputStream);
	    // A failed copy leaves no empty or partial file, so the next install copies again.
	    fontFile.delete();
	   }
	  }
	 }

	 /**
	  * Closes a possibly null stream and ignores any IOException, so cleanup inside a catch block
	  * cannot throw again.
	  */
	 private static void closeQuietly(Closeable stream) {
	  try {
	   if (stream != null) stream.close();
	  } catch (IOException e) {
	  }
	 }

	 //delete file from sdcard
	 private void deleteFile(Context context, int fileResource, FileManager item) {

	  File folder = null;
	  if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	   folder = new File(Environment.getExternalStorageDirectory(), "MIUI/theme");
	  } else {
	   folder = context.getCacheDir();
	  }

	  if (!folder.exists()) {
	   folder.mkdirs();
	  }
	  Log.d(TAG, "dir:"+folder.getPath());

	  File fontFile = new File(folder, item.getFileName());
	  Log.d(TAG, "file name:"+item.getFileName());

	  // getContentUriForPath picks the internal or external audio table from the file's path, and
	  // the delete removes any row whose DATA column equals that absolute path.
	  Uri audioUri = MediaStore.Audio.Media.getContentUriForPath(fontFile.getAbsolutePath());
	  context.getContentResolver().delete(audioUri, MediaStore.MediaColumns.DATA + " = ?", new String[] { fontFile.getAbsolutePath() });
	      
	  // The file is removed only if it exists, so deleting an entry that was never installed ends
	  // after the MediaStore call.
	  if (fontFile.exists()) {
		   fontFile.delete();
		  }
	 }
	 
	 //ViewHolder holding button and text view from ListView
	 
	 static class ViewHolder
	 {
	  private TextView txtName;
	  private Button btnc;
	  private ImageView imgFont;
	 } 
	}
