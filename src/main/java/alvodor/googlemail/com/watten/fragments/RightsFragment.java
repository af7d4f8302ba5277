/*
 * Inflates the rights_fragment layout as this fragment's view, with no further logic.
 */
package alvodor.googlemail.com.watten.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import alvodor.googlemail.com.watten.R;

public class RightsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false lets the fragment manager attach the view itself, while the container
        // still supplies layout parameters.
        return inflater.inflate(R.layout.rights_fragment, container, false);
    }
}
