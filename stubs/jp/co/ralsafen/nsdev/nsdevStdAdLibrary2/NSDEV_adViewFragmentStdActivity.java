/*
 * Stand-in for the maker's standard ad library, written for this project: the app names this type
 * but never creates one, so it only carries the same configuration methods.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

public class NSDEV_adViewFragmentStdActivity extends NSDEV_adViewStdActivity {
}
