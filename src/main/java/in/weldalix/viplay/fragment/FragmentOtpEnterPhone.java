/*
 * Hosts the phone-number entry screen: onCreateView inflates the layout and binds the mobile
 * EditText and continue Button through ButterKnife, and onAttach keeps the host context and casts
 * it to PositionListener. The lifecycle overrides after onCreateView only call through to
 * Fragment.
 */
package in.weldalix.viplay.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.weldalix.viplay.R;
import in.weldalix.viplay.listener.PositionListener;

public class FragmentOtpEnterPhone extends Fragment {

    Context context;
    PositionListener listener;

    @BindView(R.id.edt_mobile)
    EditText edt_mobile;
    @BindView(R.id.btn_continue)
    Button btn_continue;

    public FragmentOtpEnterPhone() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // context is assigned before the cast, so a host that is not a PositionListener still
        // leaves context set; the ClassCastException is logged and listener stays null.
        try {
            this.context = context;
            listener = (PositionListener) context;
        } catch (Exception e) {
            Log.e("FragmentOtpEnterPhone", "onAttach: ", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_otp_enter_phone, container, false);
        // edt_mobile and btn_continue are filled from view only by this call, so they are null
        // before onCreateView runs.
        ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
