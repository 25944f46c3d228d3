/*
 * Replacement for the maker's ConfigurationDataLibrary, written for this project from the app's calls:
 * the edit screen for the saved records (extras from NSDEV_ConfigurationDataList.setFieldInfo). Lists
 * each record's name and, with b2LineDisp, "field: value" for the fields named; tapping a record offers
 * Rename and Delete. Views are built in code.
 */
package jp.co.ralsafen.nsdev.ConfigurationDataLibrary;

import java.util.ArrayList;
import java.util.HashMap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

public class NSDEV_ConfigurationDataList_Activity extends Activity {
	// The app gives no texts for these two actions
	private static final String S_RENAME = "Rename";
	private static final String S_DELETE = "Delete";
	private NSDEV_ConfigurationDataList cdl;
	private int iFieldCount;
	private String[] sFieldName;
	private String[] sFieldValueName;
	private boolean b2LineDisp;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		cdl = new NSDEV_ConfigurationDataList(this, intent.getStringExtra(NSDEV_ConfigurationDataList.EXTRA_STORE_NAME), null);
		cdl.setMessages(intent.getStringArrayExtra(NSDEV_ConfigurationDataList.EXTRA_MESSAGES));
		iFieldCount = intent.getIntExtra(NSDEV_ConfigurationDataList.EXTRA_FIELD_COUNT, 0);
		sFieldName = intent.getStringArrayExtra(NSDEV_ConfigurationDataList.EXTRA_FIELD_NAME);
		sFieldValueName = intent.getStringArrayExtra(NSDEV_ConfigurationDataList.EXTRA_FIELD_VALUE_NAME);
		b2LineDisp = intent.getBooleanExtra(NSDEV_ConfigurationDataList.EXTRA_2LINE_DISP, false);
		setTitle(cdl.sMsg_ActivityTitle);

		LinearLayout llRoot = new LinearLayout(this);
		llRoot.setOrientation(LinearLayout.VERTICAL);
		TextView tvTitle = new TextView(this);
		tvTitle.setText(cdl.sMsg_ActivityTitle);
		tvTitle.setTextSize(20);
		int iPad = (int)(8 * getResources().getDisplayMetrics().density + 0.5f);
		tvTitle.setPadding(iPad, iPad, iPad, iPad);
		llRoot.addView(tvTitle);
		listView = new ListView(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showRecordMenu(position + 1);
			}
		});
		llRoot.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(llRoot);
		dispList();
	}

	private void dispList() {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		int count = cdl.readDataCount();
		for (int n = 1; n <= count; n++) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("name", cdl.readName(n));
			if (b2LineDisp) {
				String sInfo = "";
				for (int i = 0; i < iFieldCount; i++) {
					String sLabel = (sFieldValueName != null && sFieldValueName[i] != null) ? sFieldValueName[i] : sFieldName[i];
					if (i > 0) sInfo += ", ";
					sInfo += sLabel + ": " + cdl.readFieldText(n, sFieldName[i]);
				}
				row.put("info", sInfo);
			}
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(this, rows,
				b2LineDisp ? android.R.layout.simple_list_item_2 : android.R.layout.simple_list_item_1,
				new String[] { "name", "info" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	private void showRecordMenu(final int number) {
		new AlertDialog.Builder(this)
			.setTitle(cdl.readName(number))
			.setItems(new String[] { S_RENAME, S_DELETE }, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						cdl.nameDialog(NSDEV_ConfigurationDataList_Activity.this, cdl.readName(number), number, new NSDEV_ConfigurationDataList.NameListener() {
							@Override
							public void name(String name) {
								cdl.renameData(number, name);
								dispList();
							}
						});
					} else {
						deleteDialog(number);
					}
				}
			})
			.setNegativeButton(cdl.sMsg_Cancel, null)
			.show();
	}

	private void deleteDialog(final int number) {
		new AlertDialog.Builder(this)
			.setTitle(cdl.readName(number))
			.setMessage(S_DELETE + "?")
			.setPositiveButton(cdl.sMsg_Yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					cdl.deleteData(number);
					dispList();
				}
			})
			.setNegativeButton(cdl.sMsg_No, null)
			.show();
	}
}
