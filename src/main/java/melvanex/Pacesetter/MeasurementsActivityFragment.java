/*
 * Inflates the main layout and wires its blood pressure button to open MeasurementsActivity.
 */
package melvanex.Pacesetter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

/**
 * A placeholder fragment containing a simple view.
 */
public class MeasurementsActivityFragment extends Fragment {

    /**
     * Android re-creates fragments through a public no-argument constructor, so this must stay.
     */
    public MeasurementsActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        Button bloodPressureButton = (Button)rootView.findViewById(R.id.btnBloodPressure);
        bloodPressureButton.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent bloodPressureIntent = new Intent(getActivity(), MeasurementsActivity.class);
                startActivity(bloodPressureIntent);
            }
        });

        return rootView;
    }
}
