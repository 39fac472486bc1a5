/*
 * A text view that acts as a drop-down: it shows the selected item's text and, when clicked, opens
 * a SpinnerDialog listing the items with an optional create-new entry. The dialog reports a choice
 * back through onOptionSelected. setSelections and setSelection update the text and a color that
 * alternates with the index. items must be set before any selection call, since each of them reads
 * items at the chosen index.
 */
package net.ralvito.client.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import net.ralvito.client.R;

/**
 * 自定义的下拉框，点击时以对话框显示可选项
 */
public class MySpinner extends FontTextView implements DialogInterface.OnDismissListener, View.OnClickListener, SelectionHost {
	private SpinnerDialog dialog;
	private String title;
	private String[] items;
	private int selectedIndex;

	private boolean canCreateNew;
	private String createNewTitle;
	private OnClickListener createNewListener;

	@Override
	public void onOptionSelected(String[] items, int selectedIndex) {
		// The dialog passes its own items array back, and it replaces the one held here.
		this.items = items;
		setSelection(selectedIndex);
	}

	/**
	 * 获取当前选择的项目的视图文字
	 */
	public String getSelection() {
		return items[selectedIndex];
	}

	/**
	 * 获取当前选择的项目在数组中的位置
	 */
	public int getSelectionIndex() {
		return selectedIndex;
	}

	/**
	 * 显示选择对话框
	 */
	@Override
	public void onClick(View v) {
		// Clicks before setSelections do nothing.
		if (items != null) {
			dialog = new SpinnerDialog(getContext(), title, items, selectedIndex, canCreateNew, createNewTitle);
			dialog.setSelectionHost(this);
			dialog.setOnDismissListener(this);
			dialog.setCreateNewListener(createNewListener);
			dialog.show();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Drops the reference once the dialog closes.
		this.dialog = null;
	}

	/**
	 * Set whether this widget should show "create new" menu item.
	 * 
	 * @param visible
	 * @see #setCreateNewTitle(String)
	 */
	public void setCanCreateNew(boolean visible) {
		this.canCreateNew = visible;
	}

	/**
	 * 设置“新建”菜单项的标题
	 */
	public void setCreateNewTitle(String createNewTitle) {
		this.createNewTitle = createNewTitle;
	}

	public void setOnCreateNewItemClickListener(OnClickListener listener) {
		this.createNewListener = listener;
	}

	/**
	 * Set display text by selection position.
	 * 
	 * @param selection
	 */
	public void setSelection(int selection) {
		// The color alternates with the index: for example index 0 gets item_bg2 and index 3 gets
		// item_bg1.
		selectedIndex = selection;
		setText(items[selection]);

		// 按选中位置交替文字颜色
		setTextColor(getResources().getColor(selection % 2 == 0 ? R.color.item_bg2 : R.color.item_bg1));
	}

	/**
	 * Set display text by view title
	 * 
	 * @param selectedTitle
	 */
	public void setSelection(String selectedTitle) {
		// Only the first equal title is selected; an unknown title leaves the selection unchanged.
		for (int i = 0, len = items.length; i < len; i++) {
			if (items[i].equals(selectedTitle)) {
				setSelection(i);
				break;
			}
		}
	}

	/**
	 * 更新下拉框的显示文字
	 */
	public void setSelections(String[] items) {
		// The current selectedIndex is applied to the new array, which is 0 on a fresh spinner.
		this.items = items;
		// 更新TextView显示的文字
		setSelection(selectedIndex);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupClick();
	}

	public MySpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupClick();
	}

	/**
	 * Every constructor ends here, so the spinner handles its own clicks; a listener set from
	 * outside replaces this one.
	 */
	private void setupClick() {
		setClickable(true);
		setOnClickListener(this);
	}
}
