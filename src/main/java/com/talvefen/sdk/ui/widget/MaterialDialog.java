/*
 * A dialog built from a sdk_material_dialog layout through a Builder. The Builder collects the
 * title, message, button texts, listeners and an optional custom view. create() then inflates the
 * layout, shows or hides each part depending on what was set, and wires the buttons and an
 * optional input field. show2 is a shortcut that builds and shows the dialog in one call.
 */
package com.talvefen.sdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvefen.sdk.R;
import com.talvefen.sdk.util.AppUtils;

/**
 * Material Design Dialog.
 * 
 */
public class MaterialDialog extends Dialog {

	public MaterialDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private CharSequence title;
		private CharSequence message;
		private int iconRes = 0;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private boolean cancelable = true;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		/**
		 * Stays 0 unless assigned, and TextView treats gravity 0 as top-start.
		 */
		private int messageGravity;
		private EditText et;
		private boolean check = false;
		private View cView;
		private String hintString;

		private TextView positiveButton;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		/**
		 * The string resource is parsed as HTML, so markup in it is turned into styled text on the
		 * button.
		 */
		public Builder setPositiveButtonRes(int resId, final DialogInterface.OnClickListener listener) {
			return setPositiveButton(Html.fromHtml(context.getString(resId)), listener);
		}

		public void show2() {
			create().show();
		}

		public MaterialDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final MaterialDialog dialog = new MaterialDialog(context, R.style.DialogTheme);
			View layout = inflater.inflate(R.layout.sdk_material_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			TextView dialog_title = (TextView) layout.findViewById(R.id.dialog_title);
			TextView dialog_content = (TextView) layout.findViewById(R.id.dialog_content);
			// The positive button is also kept in a field so the input field's TextWatcher can
			// enable or disable it.
			TextView dialog_positive = positiveButton = (TextView) layout.findViewById(R.id.dialog_positive);
			TextView dialog_negative = (TextView) layout.findViewById(R.id.dialog_negative);
			LinearLayout content_layout = (LinearLayout) layout.findViewById(R.id.dialog_content_layout);
			ViewGroup.LayoutParams layoutParams = content_layout.getLayoutParams();
			ImageView dialog_image_positive = (ImageView) layout.findViewById(R.id.dialog_image_positive);
			View dialog_line = layout.findViewById(R.id.dialog_line);
			et = (EditText) layout.findViewById(R.id.input);

			// A null or empty title hides the title view entirely.
			if (!TextUtils.isEmpty(title))
				dialog_title.setText(title);
			else {
				dialog_title.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(message)) {
				dialog_content.setText(message);
				dialog_content.setGravity(messageGravity);
			} else {
				// With no message, the title is centered in the full height and the content area
				// is given a fixed height of 71 through AppUtils.toPixels.
				dialog_content.setVisibility(View.GONE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
				params.gravity = Gravity.CENTER;
				dialog_title.setLayoutParams(params);
				layoutParams.height = AppUtils.toPixels(context, 71);
				content_layout.setLayoutParams(layoutParams);
			}
			
			// A button is shown only if it has a listener. Its background is the single-button
			// drawable when it is alone, or the left or right drawable when both are shown.
			if (positiveListener != null) {
				if (negativeListener == null) {
					dialog_positive.setBackgroundResource(R.drawable.sdk_selector_background_dialog_btn_single);
				} else {
					dialog_positive.setBackgroundResource(R.drawable.sdk_selector_background_dialog_btn_left);
				}
				dialog_positive.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						// Positive clicks run the listener and then cancel, which also fires any
						// cancel listener on the dialog; negative clicks below only dismiss.
						dialog.cancel();
					}
				});
			} else {
				dialog_positive.setVisibility(View.GONE);
				// The divider is hidden whenever either button is missing, so it appears only when
				// both buttons are present.
				dialog_line.setVisibility(View.GONE);
			}

			// Button text is replaced only when text was supplied; otherwise the layout's own text
			// stays.
			if (!TextUtils.isEmpty(positiveText)) {
				dialog_positive.setText(positiveText);
			}

			if (negativeListener != null) {
				if (positiveListener == null) {
					dialog_negative.setBackgroundResource(R.drawable.sdk_selector_background_dialog_btn_single);
				} else {
					dialog_negative.setBackgroundResource(R.drawable.sdk_selector_background_dialog_btn_right);
				}
				dialog_negative.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						dialog.dismiss();
					}
				});
			} else {
				dialog_negative.setVisibility(View.GONE);
				dialog_line.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(negativeText)) {
				dialog_negative.setText(negativeText);
			}

			// An icon replaces the positive text button only if there is a positive listener; a
			// click on the icon runs that listener and dismisses the dialog instead of cancelling
			// it.
			if (iconRes != 0 && positiveListener != null) {
				dialog_image_positive.setImageResource(iconRes);
				dialog_image_positive.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						dialog.dismiss();
					}
				});
				dialog_positive.setVisibility(View.GONE);
				dialog_image_positive.setVisibility(View.VISIBLE);
			} else {
				dialog_image_positive.setVisibility(View.GONE);
			}

			// When check is set, the input field is shown and the positive button stays disabled
			// while the field is empty: typing one character enables it, and deleting it disables
			// it again.
			if (check) {
				et.setVisibility(View.VISIBLE);
				et.requestFocus();
				
				if(!TextUtils.isEmpty(hintString)){
					et.setHint(hintString);
				}
				
				if(et.getText().length() == 0){
					dialog_positive.setEnabled(false);
				}
				et.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						if (s.length() == 0) {
							positiveButton.setEnabled(false);
						} else {
							positiveButton.setEnabled(true);
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
			}

			// cancelable defaults to true, so tapping outside closes the dialog.
			dialog.setCanceledOnTouchOutside(cancelable);
			// A custom view replaces the whole inflated content, so everything configured above is
			// no longer shown.
			if (cView != null) {
				dialog.setContentView(cView);
			}
			return dialog;
		}

		public Builder setContentView(View v) {
			this.cView = v;
			return this;
		}
	}
}
