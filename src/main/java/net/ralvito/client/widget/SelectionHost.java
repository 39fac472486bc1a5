package net.ralvito.client.widget;

/**
 * Receives the item picked in a SpinnerDialog.
 */
public interface SelectionHost {
	/**
	 * options is the dialog's whole item array, and index is the entry that was picked.
	 */
	void onOptionSelected(String[] options, int index);
}
