/*
 * Replacement for the maker's ConfigurationDataLibrary, written for this project from the app's calls:
 * called when a record is picked in readDataDialog, with its number and the filled data object.
 */
package jp.co.ralsafen.nsdev.ConfigurationDataLibrary;

public interface NSDEV_CDL_OkClickListener {
	void click(int number, Object data);
}
