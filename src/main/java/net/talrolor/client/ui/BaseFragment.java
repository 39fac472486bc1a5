/*
 * Shared fragment base that hands loading dialogs to its BaseActivity host and swaps fragments
 * into the activity's container with slide animations. When resumed, it pushes a stored title onto
 * the activity. The title starts as a not-detected string resource in onCreate, so a subclass must
 * set its own after super.onCreate for it to stick. An empty title hides the toolbar instead.
 */
package net.talrolor.client.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import net.ralvito.client.R;

public class BaseFragment extends Fragment {

    private CharSequence title;

    /**
     * Casts the host, so a fragment using this must sit in a BaseActivity; any other host throws
     * ClassCastException.
     */
    public void showLoading() {
        ((BaseActivity) getActivity()).showLoading();
    }

    public void hideLoading() {
        ((BaseActivity) getActivity()).hideLoading();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getString(R.string.title_not_detected);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void showFragment(BaseFragment fragment) {
        showFragment(fragment, false);
    }

    public void showFragment(BaseFragment fragment, boolean clearBackStack) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // With clearBackStack true, the whole back stack is popped (a null name, inclusive) before
        // the new fragment is shown.
        if (clearBackStack) manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The four animations cover enter and exit for the forward replace and again for the
        // reverse pop. Each transaction goes on the back stack, so back returns to the prior
        // fragment.
        manager.beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                R.anim.slide_left_in, R.anim.slide_right_out)
                .replace(R.id.container, fragment).addToBackStack(null).commit();
        // After a clear, the new fragment is the only back stack entry, and the up arrow is not
        // turned on here.
        if (!clearBackStack) {
            Activity activity = getActivity();
            if (activity instanceof android.support.v7.app.AppCompatActivity) {
                android.support.v7.app.ActionBar ab = ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar();
                if (ab != null) ab.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    public void setToolbarVisible(boolean visible) {
        Activity activity = getActivity();
        View bar = activity.findViewById(R.id.toolbar);
        if (bar != null) {
            bar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleRes(int resId) {
        this.title = getString(resId);
    }

    public void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A child fragment leaves the toolbar and title to its parent.
        if (getParentFragment() != null) return;
        if (TextUtils.isEmpty(title)) {
            setToolbarVisible(false);
        } else {
            setToolbarVisible(true);
            Activity activity = getActivity();
            activity.setTitle(title);
        }
    }

}
