// Stand-in for the Android support library v7 (appcompat) Toolbar: the framework Toolbar under the
// support name, so that AppCompatActivity.setSupportActionBar can make it the window's action bar.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
