package com.fenranor.android.mmlapps.emofont;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

/**
 * The launcher screen: one row per font package, with its image in the R.raw order of the packages.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Integer[] imageId = { R.drawable.dejavu_sans, R.drawable.dejavu_serif };
		ListView list = findViewById(R.id.list);
		list.setAdapter(new ListAdapter(this, R.layout.row_item, new Util().getAllFile(this), imageId, false));
	}
}
