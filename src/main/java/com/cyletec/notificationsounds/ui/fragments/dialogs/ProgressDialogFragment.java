/*
 * Shows a wait dialog that cannot be cancelled and whose text comes from newInstance. The message
 * is kept in a static field, which build reads after inflating the layout and injecting its view.
 */
package com.cyletec.notificationsounds.ui.fragments.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.avast.android.dialogs.core.BaseDialogFragment;
import com.cyletec.notificationsounds.R;

public class ProgressDialogFragment extends BaseDialogFragment {

    private static final String TAG = ProgressDialogFragment.class.getSimpleName();
    @InjectView(R.id.loadingMessageTextView)
    TextView loadingMessageTextView;

    /**
     * Static, so calling newInstance again before an earlier dialog builds changes the text that
     * earlier dialog will show.
     */
    private static String mMessage;

    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment f = new ProgressDialogFragment();
        mMessage = message;
        // Back presses and outside taps cannot close this dialog; the caller has to dismiss it.
        f.setCancelable(false);
        return f;
    }

    @Override
    protected Builder build(Builder builder) {

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_progress, null);
        builder.setView(view);
        builder.setTitle(R.string.wait);
        ButterKnife.inject(this, view);

        loadingMessageTextView.setText(mMessage);

        return builder;
    }


}
