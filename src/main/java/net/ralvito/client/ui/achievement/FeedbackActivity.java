/*
 * Offers five feedback phrases for a student's achievement. The tapped button's position maps to a
 * stored feedback value, which is sent to the server with PUT unless the achievement is local, and
 * returned to the caller as the result. The static tables also serve feedbackTextFor, which
 * AchievementItemView uses to turn a stored value back into its phrase.
 */
package net.ralvito.client.ui.achievement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.ralvito.client.R;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiRequest;
import net.talrolor.client.ui.BaseActivity;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * These are parallel arrays: feedbackValues[i] is the stored value for phrase
	 * feedbackTexts[i]. So value 2 maps to the first phrase and value 1 to the last.
	 */
	private static int[]    feedbackValues = { 2, 3, 4, 5, 6, 1 };
	private static String[] feedbackTexts  = { "我还要继续！", "我喜欢这个挑战！", "我学到了有趣的东西！", "我要做得更好！", "我非常开心！", "我非常用心的！" }; 
	
	/**
	 * Searches the table in order. Any value not in it, including 0 for no feedback, returns an
	 * empty string.
	 */
	public static String feedbackTextFor(int feedbackValue) {
		for (int i = 0; i < feedbackValues.length; ++i) {
			if (feedbackValue == feedbackValues[i]) {
				return feedbackTexts[i];
			}
		}
		
		return "";
	}
	
	/**
	 * The index must be 0 to 5; anything else throws ArrayIndexOutOfBoundsException.
	 */
	public static int feedbackValueAt(int index) {
		return feedbackValues[index];
	}
	
	/**
	 * The button at position i submits feedbackValues[i], so button1 sends 2 and button5 sends 6.
	 * The sixth value has no button.
	 */
	private int[] buttonIds = { R.id.button1, R.id.button2,
			R.id.button3, R.id.button4, R.id.button5 };
	
	private Child   student;
	private int     achievementId;
	private boolean isLocal;
	
	/**
	 * Local achievements skip the server, and others get a PUT with the feedback value. The result
	 * is set and the screen finishes without waiting for the request. The "index" extra holds the
	 * feedback value, not the button position.
	 */
	private void submitFeedback(final int index) {
		if (!isLocal) {
			String path = String.format("students/%d/achievements/%d",
					student.getId(), achievementId);
			ApiRequest request = new ApiRequest(path);
			request.addParam("feedback", feedbackValueAt(index)).put(new FeedbackSubmitCallback(this));
		}
		
		Intent feedback = new Intent();
		feedback.putExtra("index", feedbackValueAt(index));
		setResult(RESULT_OK, feedback);
		finish();
	}
	
	/**
	 * student_id and achievement must both be non-zero, and the student must be one of the current
	 * user's children. is_local defaults to false.
	 */
	private boolean loadArguments() {
		Intent i = getIntent();
		
		int childId = i.getIntExtra("student_id", 0);
		if (childId == 0) {
			return false;
		}
		
		student = User.getCurrent().findChild(childId);
		if (student == null) {
			return false;
		}
		
		achievementId = i.getIntExtra("achievement", 0);
		if (achievementId == 0) {
			return false;
		}
		isLocal = i.getBooleanExtra("is_local", false);
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		for (int i = 0; i < buttonIds.length; ++i) {
			if (buttonIds[i] == id) {
				submitFeedback(i);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!loadArguments()) {
			finish();
			return;
		}
		setContentView(R.layout.activity_feedback);
		for (int i = 0; i < buttonIds.length; ++i) {
			findViewById(buttonIds[i]).setOnClickListener(this);
		}
		
		findViewById(R.id.back).setOnClickListener(new FeedbackBackClickListener(this));
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(String.format("%s说说，谢谢鼓励", student.getName()));
	}
}
