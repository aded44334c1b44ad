/*
 * Stand-in for appcompat 21's android.support.v7.internal.widget.TintRadioButton (that appcompat is not
 * served here); appcompat 25.3.1's AppCompatRadioButton does its work, in the platform's radio button style.
 */
package android.support.v7.internal.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class TintRadioButton extends AppCompatRadioButton {

	public TintRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.radioButtonStyle);
	}
}
