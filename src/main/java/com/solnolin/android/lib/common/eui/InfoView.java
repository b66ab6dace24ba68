/*
 * A view that keeps the InfoContent last given to setContent in a package-visible field.
 */
package com.solnolin.android.lib.common.eui;

import android.content.Context;
import android.view.View;

public class InfoView extends View {
	InfoContent content;

	public InfoView(Context context) {
		super(context);
	}

	public void setContent(InfoContent content) {
		this.content = content;
	}
}
