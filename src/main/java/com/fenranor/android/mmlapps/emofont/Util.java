/*
 * Builds the entry list from the app's raw resources: reflection over R.raw yields one FileManager
 * per visited field, then each line of the listtext resource names the entry at the same index.
 */
package com.fenranor.android.mmlapps.emofont;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class Util {
	public ArrayList<FileManager> getAllFile(final Context context){
		ArrayList<FileManager> fileManagerItems = new ArrayList<FileManager >(); 
	 	FileManager groupItem = null;
	 
		Field[] fields=R.raw.class.getFields();
	   
		// Stops one short of the last field; a field named "files" still adds an entry, with
		// default values.
		for(int i=0; i < fields.length-1; i++){			
			groupItem = new FileManager();
		    try {
		    String str = fields[i].getName();
		     if (!str.equals("files")) {
		      groupItem.setFileName(str+".mtz");
	          // getInt reads a static field, so its argument is ignored; any failure leaves the
	          // entry with default values.
	          groupItem.setFileResource(R.raw.class.getField(str).getInt(str));
		     }
	        } catch (Exception e){
	        }
			fileManagerItems.add(groupItem);
	    }

		
	    
        InputStream in =  context.getResources().openRawResource(R.raw.listtext);
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String strLine;

        try {
            int i = 0;
            while ((strLine = br.readLine()) != null)   {
            	// Line i names entry i; if there are more lines than entries, get throws and the
            	// empty catch ends the reading.
            	fileManagerItems.get(i).setName(strLine);
            	i++;
            }
        } catch (Exception ex) {
        } finally {
        	try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }	    
		return fileManagerItems;

	}

}
