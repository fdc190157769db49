/*
 * A TextView subclass that adds no behaviour of its own. Its three constructors pass straight to
 * the matching TextView constructors, so it can be built in code or inflated from XML.
 */
package com.telrovo.yixiubrother.fg.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.Serializable;

public class ApplicationSizeTextView extends TextView implements Serializable {

	private static final long serialVersionUID = -7426522375140786579L;

	public ApplicationSizeTextView(Context context) {
		super(context);
	}

	public ApplicationSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ApplicationSizeTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

}
