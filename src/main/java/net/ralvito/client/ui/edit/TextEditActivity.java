/*
 * Shows one text input with a title, an optional hint and an optional description line, all read
 * from the launch intent; TextEditConfirmListener returns the typed text. RoleItemClickListener
 * opens it under request 1 for a custom family role.
 */
package net.ralvito.client.ui.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.ralvito.client.R;
import net.talrolor.client.ui.BaseActivity;

public class TextEditActivity extends BaseActivity {
    /**
     * Package-visible so TextEditConfirmListener can read the text.
     */
    EditText inputEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_editor);
        Intent intent = getIntent();
        String hint = intent.getStringExtra("hint");
        String title = intent.getStringExtra("title");
        String description = intent.getStringExtra("description");
        setTitle(title);
        inputEdit = (EditText) findViewById(R.id.text_editor_input);
        // An empty or absent "hint" keeps the layout's own hint.
        if (!TextUtils.isEmpty(hint)) {
            inputEdit.setHint(hint);
        }
        // The description view is made visible only for a non-empty "description" extra.
        if (!TextUtils.isEmpty(description)) {
            TextView descriptionView = (TextView) findViewById(R.id.hint);
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(description);
        }
        findViewById(R.id.confirm).setOnClickListener(new TextEditConfirmListener(this));
    }
}
