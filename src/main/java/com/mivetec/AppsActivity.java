/*
 * Shows the apps held in the static AppListLoader.apps as a list, each row with its label and
 * bitmap. Tapping a row opens that entry's URL with a VIEW intent. The exit button finishes the
 * instance returned by MainActivity.getInstance(), when there is one, and then this screen, so the
 * app closes. A null list is shown as an empty list, so the exit button still works with no feed.
 */
package com.mivetec;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AppsActivity extends Activity {

	private ListView appList = null;
	private Button exitButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(com.valentinesdayphotoframesnew.R.layout.activity_apps);
			appList = (ListView) findViewById(com.valentinesdayphotoframesnew.R.id.applist);
			exitButton = (Button) findViewById(com.valentinesdayphotoframesnew.R.id.exit);
			// The adapter and the click handler share this one list object, so a row's position
			// indexes the entry that row shows. Assigning a new list to AppListLoader.apps later
			// does not change this screen.
			final List<PhotoInfo> apps = AppListLoader.apps != null ? AppListLoader.apps : new ArrayList<PhotoInfo>();

			appList.setAdapter(new ArrayAdapter<PhotoInfo>(this, android.R.layout.activity_list_item, android.R.id.text1, apps) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// The stock row layout supplies the text1 and icon views. The text is then
					// overwritten, because the base adapter would show the item's toString.
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setText(getItem(position).getLabel());
					((ImageView) v.findViewById(android.R.id.icon)).setImageBitmap(getItem(position).getBitmap());
					return v;
				}
			});

			appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getUrl())));
					} catch (Exception e) {
					}
				}
			});

			exitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (MainActivity.getInstance() != null) {
							MainActivity.getInstance().finish();
						}
					} catch (Exception e) {
					}
					finish();
				}
			});
		} catch (Exception e) {
		}
	}
}
