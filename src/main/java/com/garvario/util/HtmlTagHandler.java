/*
 * Html.fromHtml calls handleTag for tags it does not render itself. Only opening li tags produce
 * output; closing tags and all other tags are ignored.
 */
package com.garvario.util;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * List items in deal descriptions, which Html.fromHtml leaves to the tag handler: each starts
 * a new line with a bullet.
 */
public class HtmlTagHandler implements Html.TagHandler {

	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if (opening && tag.equalsIgnoreCase("li")) {
			// A bullet starts a new line unless it is the first text or the text already ends in a
			// newline, so no empty line appears between items.
			if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
				output.append("\n");
			}
			output.append("• ");
		}
	}
}
