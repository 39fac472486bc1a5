/*
 * Guide page for the first answer: it inflates its layout and fills text_content with the
 * guide_text_1 string parsed as HTML, while the base class makes any cta button in the layout
 * advance the guide.
 */
package net.ralvito.client.ui.guide;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.ralvito.client.R;

public class GuideAnswer1Fragment extends GuideFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
               Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_guide_answer_1, parent, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView textView = (TextView) view.findViewById(R.id.text_content);
		textView.setText(Html.fromHtml(getString(R.string.guide_text_1)));
	}
}
