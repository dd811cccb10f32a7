/*
 * Dialog in the popup-list theme that shows one message, whose string resource comes from the
 * MarketController, and an OK button. Views are looked up and wired in onCreate; a tap on OK calls
 * the optional positive listener with BUTTON_POSITIVE and then dismisses the dialog.
 */
package com.quabevik.homepack.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quabevik.homepack.lib.R;
import com.quabevik.homepackutil.android.MarketController;

public class HomepackDialog extends Dialog {

	private View okButton;
	private TextView messageView;
	
	private final MarketController marketController;
	private DialogInterface.OnClickListener positiveButtonListener;
	
	public HomepackDialog(Context context, MarketController marketController) {
		super(context, R.style.Theme_Dialog_PopupList);
		this.marketController = marketController;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepack_dialog);
		
		setupView();
	}
	
	/**
	 * May be set before or after the dialog is shown, since the click handler reads the field at
	 * tap time.
	 */
	public void setOnPositiveButtonClickListener(DialogInterface.OnClickListener listener) {
		this.positiveButtonListener = listener;
	}
	
	public void setupView() {
		this.messageView = (TextView) findViewById(R.id.dialog_message);
		this.messageView.setText(this.marketController.getDownloadBuzzLauncherMessageResId());
		this.okButton = findViewById(R.id.dialog_ok_button);
		this.okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, OK only dismisses.
				if (HomepackDialog.this.positiveButtonListener != null)
					HomepackDialog.this.positiveButtonListener.onClick(HomepackDialog.this, DialogInterface.BUTTON_POSITIVE);
				HomepackDialog.this.dismiss();
			}
		});
	}
}
