/*
 * Shows the onevsone_main_online layout and notifies its host activity after the view is created.
 * onAttach keeps the host as listener only if it implements OnlineListener, and onViewCreated,
 * which the lifecycle runs after attach, calls onOnlineSelected.
 */
package alvodor.googlemail.com.watten.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import alvodor.googlemail.com.watten.R;

public class OnlineOneVsOneFragment extends Fragment {
    // interface for communication
    private OnlineListener listener;

    public interface OnlineListener {
        void onOnlineSelected();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so the host is told again whenever this view is rebuilt.
        if (listener != null) listener.onOnlineSelected();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the cast fails the exception is swallowed and listener keeps its previous value.
            listener = (OnlineListener) context;
        } catch (ClassCastException e) {
            // context is not our interface ;)
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.onevsone_main_online, container, false);
    }
}
