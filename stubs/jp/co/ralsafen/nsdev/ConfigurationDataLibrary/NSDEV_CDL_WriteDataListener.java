/*
 * Replacement for the maker's ConfigurationDataLibrary, written for this project from the app's calls:
 * called with the number of the record just written.
 */
package jp.co.ralsafen.nsdev.ConfigurationDataLibrary;

public interface NSDEV_CDL_WriteDataListener {
	void writeData(int number);
}
