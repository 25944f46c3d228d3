/*
 * Replacement for the maker's ConfigurationDataLibrary, written for this project from the app's calls.
 * Named data sets numbered 1..n (0 means none) in the app's private SharedPreferences file named by
 * storeName: "count", and for record N "name_N" plus "<field>_N" for each public int or String field
 * of the data object, read and written by reflection so the object handed in is filled in place.
 */
package jp.co.ralsafen.nsdev.ConfigurationDataLibrary;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

public class NSDEV_ConfigurationDataList {
	// Extras read by NSDEV_ConfigurationDataList_Activity
	static final String EXTRA_STORE_NAME = "cdl_store_name";
	static final String EXTRA_MESSAGES = "cdl_messages";
	static final String EXTRA_FIELD_COUNT = "cdl_field_count";
	static final String EXTRA_FIELD_NAME = "cdl_field_name";
	static final String EXTRA_FIELD_VALUE_NAME = "cdl_field_value_name";
	static final String EXTRA_2LINE_DISP = "cdl_2line_disp";

	/** What the list screen shows of each record. */
	public static class DataDispInfo {
		public int iFieldCount;
		public String[] sDispFiledName;			// field names of the data object
		public boolean b2LineDisp;				// second line with the fields
		public String[] sDispFiledValueName;	// labels for the fields (null: the field name)
	}

	interface NameListener {
		void name(String name);
	}

	private Context context;
	private String sStoreName;
	String sMsg_ActivityTitle = "";
	String sMsg_TitleReadData = "";
	String sMsg_TitleWriteData = "";
	String sMsg_TitleNewDataName = "";
	String sMsg_AddNewData = "";
	String sMsg_OverWrite = "";
	String sMsg_NewDataName = "";
	String sMsg_EqualName = "";
	String sMsg_InputDataName = "";
	String sMsg_Yes = "";
	String sMsg_No = "";
	String sMsg_OK = "";
	String sMsg_Cancel = "";

	// appName is not needed by this replacement
	public NSDEV_ConfigurationDataList(Context context, String storeName, String appName) {
		this.context = context;
		sStoreName = storeName;
	}

	public void setMsg_ActivityTitle(String s) { sMsg_ActivityTitle = s; }
	public void setMsg_TitleReadData(String s) { sMsg_TitleReadData = s; }
	public void setMsg_TitleWriteData(String s) { sMsg_TitleWriteData = s; }
	public void setMsg_TitleNewDataName(String s) { sMsg_TitleNewDataName = s; }
	public void setMsg_AddNewData(String s) { sMsg_AddNewData = s; }
	public void setMsg_OverWrite(String s) { sMsg_OverWrite = s; }
	public void setMsg_NewDataName(String s) { sMsg_NewDataName = s; }
	public void setMsg_EqualName(String s) { sMsg_EqualName = s; }
	public void setMsg_InputDataName(String s) { sMsg_InputDataName = s; }
	public void setMsg_Yes(String s) { sMsg_Yes = s; }
	public void setMsg_No(String s) { sMsg_No = s; }
	public void setMsg_OK(String s) { sMsg_OK = s; }
	public void setMsg_Cancel(String s) { sMsg_Cancel = s; }

	// The texts in one array, to pass them to the list screen
	String[] getMessages() {
		return new String[] { sMsg_ActivityTitle, sMsg_TitleReadData, sMsg_TitleWriteData, sMsg_TitleNewDataName,
				sMsg_AddNewData, sMsg_OverWrite, sMsg_NewDataName, sMsg_EqualName, sMsg_InputDataName,
				sMsg_Yes, sMsg_No, sMsg_OK, sMsg_Cancel };
	}

	void setMessages(String[] s) {
		setMsg_ActivityTitle(s[0]);
		setMsg_TitleReadData(s[1]);
		setMsg_TitleWriteData(s[2]);
		setMsg_TitleNewDataName(s[3]);
		setMsg_AddNewData(s[4]);
		setMsg_OverWrite(s[5]);
		setMsg_NewDataName(s[6]);
		setMsg_EqualName(s[7]);
		setMsg_InputDataName(s[8]);
		setMsg_Yes(s[9]);
		setMsg_No(s[10]);
		setMsg_OK(s[11]);
		setMsg_Cancel(s[12]);
	}

	private SharedPreferences getPrefs() {
		return context.getSharedPreferences(sStoreName, Context.MODE_PRIVATE);
	}

	public int readDataCount() {
		return getPrefs().getInt("count", 0);
	}

	String readName(int number) {
		return getPrefs().getString("name_" + number, "");
	}

	// Number of the record with this name, 0 if none
	private int findName(String name) {
		int count = readDataCount();
		for (int i = 1; i <= count; i++) {
			if (name.equals(readName(i))) return i;
		}
		return 0;
	}

	// A stored field of a record as text, "" if absent
	String readFieldText(int number, String fieldName) {
		Object value = getPrefs().getAll().get(fieldName + "_" + number);
		return value == null ? "" : String.valueOf(value);
	}

	// The public, non-static, non-final int and String fields of the data object
	private static ArrayList<Field> getDataFields(Object data) {
		ArrayList<Field> fields = new ArrayList<Field>();
		for (Field field : data.getClass().getFields()) {
			int mod = field.getModifiers();
			if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) continue;
			if (field.getType() == int.class || field.getType() == String.class) fields.add(field);
		}
		return fields;
	}

	void readData(int number, Object data) {
		SharedPreferences prefs = getPrefs();
		try {
			for (Field field : getDataFields(data)) {
				String key = field.getName() + "_" + number;
				if (field.getType() == int.class) {
					field.setInt(data, prefs.getInt(key, 0));
				} else {
					field.set(data, prefs.getString(key, null));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	// Writes the fields of data to record number; an empty name keeps the stored one
	void writeRecord(int number, Object data, String name) {
		SharedPreferences.Editor editor = getPrefs().edit();
		try {
			for (Field field : getDataFields(data)) {
				String key = field.getName() + "_" + number;
				if (field.getType() == int.class) {
					editor.putInt(key, field.getInt(data));
				} else {
					editor.putString(key, (String)field.get(data));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		if (name != null && name.length() > 0) editor.putString("name_" + number, name);
		if (number > readDataCount()) editor.putInt("count", number);
		editor.commit();
	}

	void renameData(int number, String name) {
		getPrefs().edit().putString("name_" + number, name).commit();
	}

	// Deletes record number; the later records move down one so the numbers stay 1..n
	void deleteData(int number) {
		SharedPreferences prefs = getPrefs();
		int count = readDataCount();
		Map<String, ?> all = prefs.getAll();
		SharedPreferences.Editor editor = prefs.edit();
		// Removes first, then puts, so a moved record is not removed again
		for (String key : all.keySet()) {
			if (getKeyNumber(key) >= number) editor.remove(key);
		}
		for (String key : all.keySet()) {
			int n = getKeyNumber(key);
			if (n <= number) continue;
			String newKey = key.substring(0, key.lastIndexOf('_') + 1) + (n - 1);
			Object value = all.get(key);
			if (value instanceof Integer) {
				editor.putInt(newKey, (Integer)value);
			} else {
				editor.putString(newKey, (String)value);
			}
		}
		editor.putInt("count", count - 1);
		editor.commit();
	}

	// Record number at the end of a key "<name>_N", 0 for other keys
	private static int getKeyNumber(String key) {
		int iPos = key.lastIndexOf('_');
		if (iPos < 0) return 0;
		try {
			return Integer.parseInt(key.substring(iPos + 1));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private String[] getNames() {
		int count = readDataCount();
		String[] names = new String[count];
		for (int i = 0; i < count; i++) names[i] = readName(i + 1);
		return names;
	}

	public void readDataDialog(Activity activity, final Object data, final NSDEV_CDL_OkClickListener ok) {
		new AlertDialog.Builder(activity)
			.setTitle(sMsg_TitleReadData)
			.setItems(getNames(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					readData(which + 1, data);
					ok.click(which + 1, data);
				}
			})
			.setNegativeButton(sMsg_Cancel, null)
			.show();
	}

	public void writeData(final Activity activity, int number, final Object data, final String name, final NSDEV_CDL_WriteDataListener listener) {
		final int count = readDataCount();
		if (number >= 1 && number <= count) {
			overWriteDialog(activity, number, data, name, listener);
			return;
		}
		// The records, then the entry for a new one
		String[] items = new String[count + 1];
		System.arraycopy(getNames(), 0, items, 0, count);
		items[count] = sMsg_AddNewData;
		new AlertDialog.Builder(activity)
			.setTitle(sMsg_TitleWriteData)
			.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which < count) {
						overWriteDialog(activity, which + 1, data, name, listener);
					} else {
						writeDataDialog(activity, data, name, listener);
					}
				}
			})
			.setNegativeButton(sMsg_Cancel, null)
			.show();
	}

	private void overWriteDialog(Activity activity, final int number, final Object data, final String name, final NSDEV_CDL_WriteDataListener listener) {
		new AlertDialog.Builder(activity)
			.setTitle(readName(number))
			.setMessage(sMsg_OverWrite)
			.setPositiveButton(sMsg_Yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					writeRecord(number, data, name);
					listener.writeData(number);
				}
			})
			.setNegativeButton(sMsg_No, null)
			.show();
	}

	public void writeDataDialog(Activity activity, final Object data, String defaultName, final NSDEV_CDL_WriteDataListener listener) {
		nameDialog(activity, defaultName, 0, new NameListener() {
			@Override
			public void name(String name) {
				int number = readDataCount() + 1;
				writeRecord(number, data, name);
				listener.writeData(number);
			}
		});
	}

	// Asks for a name; an empty name or one used by another record than ownNumber gives a toast
	void nameDialog(final Activity activity, String defaultName, final int ownNumber, final NameListener nameListener) {
		final EditText editText = new EditText(activity);
		editText.setSingleLine();
		editText.setHint(sMsg_NewDataName);
		editText.setText(defaultName);
		new AlertDialog.Builder(activity)
			.setTitle(sMsg_TitleNewDataName)
			.setView(editText)
			.setPositiveButton(sMsg_OK, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String name = editText.getText().toString();
					int iFound = findName(name);
					if (name.length() == 0) {
						Toast.makeText(activity, sMsg_InputDataName, Toast.LENGTH_SHORT).show();
					} else if (iFound != 0 && iFound != ownNumber) {
						Toast.makeText(activity, sMsg_EqualName, Toast.LENGTH_SHORT).show();
					} else {
						nameListener.name(name);
					}
				}
			})
			.setNegativeButton(sMsg_Cancel, null)
			.show();
	}

	// data is not needed: the list screen reads the records from the store by field name
	public void setFieldInfo(Intent intent, Object data, DataDispInfo dispInfo) {
		intent.putExtra(EXTRA_STORE_NAME, sStoreName);
		intent.putExtra(EXTRA_MESSAGES, getMessages());
		intent.putExtra(EXTRA_FIELD_COUNT, dispInfo.iFieldCount);
		intent.putExtra(EXTRA_FIELD_NAME, dispInfo.sDispFiledName);
		intent.putExtra(EXTRA_FIELD_VALUE_NAME, dispInfo.sDispFiledValueName);
		intent.putExtra(EXTRA_2LINE_DISP, dispInfo.b2LineDisp);
	}
}
