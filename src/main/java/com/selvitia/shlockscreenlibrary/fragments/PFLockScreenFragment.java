package com.selvitia.shlockscreenlibrary.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.selvitia.shlockscreenlibrary.PFFLockScreenConfiguration;
import com.selvitia.shlockscreenlibrary.R;
import com.selvitia.shlockscreenlibrary.security.PFResult;
import com.selvitia.shlockscreenlibrary.viewmodels.PFPinCodeViewModel;
import com.selvitia.shlockscreenlibrary.views.PFCodeView;
import com.selvitia.shlockscreenlibrary.views.PFKeyButton;

/**
 * Keypad with a PFCodeView. In MODE_CREATE it hands a new code on, encoded, to codeCreateListener;
 * in MODE_AUTH it checks the entered code against encodedPinCode and reports to loginListener.
 * The fields are set before the fragment is added.
 */
public class PFLockScreenFragment extends Fragment {

    public PFFLockScreenConfiguration configuration;
    public String encodedPinCode;
    public OnPFLockScreenLoginListener loginListener;
    public OnPFLockScreenCodeCreateListener codeCreateListener;
    /** Called after the left key has emptied the entered code. */
    public View.OnClickListener onLeftButtonClickListener;

    private final PFPinCodeViewModel viewModel = new PFPinCodeViewModel();
    private TextView titleView;
    private TextView leftButton;
    private PFCodeView codeView;
    /** First entry of a new code while new code validation waits for it to be repeated. */
    private String codeToConfirm;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pf_lock_screen, container, false);
        titleView = view.findViewById(R.id.pf_title);
        leftButton = view.findViewById(R.id.pf_left_button);
        codeView = view.findViewById(R.id.pf_code_view);

        ViewGroup keypad = view.findViewById(R.id.pf_keypad);
        for (int i = 0; i < keypad.getChildCount(); i++) {
            View key = keypad.getChildAt(i);
            if (key instanceof PFKeyButton) {
                key.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        codeView.input(((PFKeyButton) v).getText().toString());
                    }
                });
            }
        }
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeView.clearCode();
                if (onLeftButtonClickListener != null) {
                    onLeftButtonClickListener.onClick(v);
                }
            }
        });
        codeView.setListener(new PFCodeView.OnPFCodeListener() {
            @Override
            public void onCodeChanged(String code) {
            }

            @Override
            public void onCodeComplete(String code) {
                if (configuration.mode == PFFLockScreenConfiguration.MODE_CREATE) {
                    createCode(code);
                } else {
                    checkCode(code);
                }
            }
        });

        applyConfiguration(configuration);
        return view;
    }

    /**
     * Shows the title, the left key and codeLength boxes; before the view exists onCreateView
     * applies the configuration field instead.
     */
    public void applyConfiguration(PFFLockScreenConfiguration configuration) {
        if (configuration == null || codeView == null) {
            return;
        }
        titleView.setText(configuration.title);
        leftButton.setText(configuration.leftButton);
        leftButton.setVisibility(configuration.useLeftButton ? View.VISIBLE : View.INVISIBLE);
        codeView.setCodeLength(configuration.codeLength);
    }

    private void createCode(String code) {
        if (configuration.newCodeValidation && codeToConfirm == null) {
            codeToConfirm = code;
            codeView.clearCode();
            titleView.setText(R.string.pf_repeat_code);
            return;
        }
        boolean matches = codeToConfirm == null || codeToConfirm.equals(code);
        codeToConfirm = null;
        if (!matches) {
            codeView.clearCode();
            titleView.setText(configuration.title);
            codeCreateListener.onNewCodeValidationFailed();
            return;
        }
        viewModel.resetPin(getContext(), code).observe(getViewLifecycleOwner(), new Observer<PFResult<String>>() {
            @Override
            public void onChanged(PFResult<String> result) {
                if (result.error != null) {
                    codeView.clearCode();
                    codeCreateListener.onNewCodeValidationFailed();
                } else {
                    codeCreateListener.onCodeCreated(result.result);
                }
            }
        });
    }

    private void checkCode(String code) {
        viewModel.verifyPin(getContext(), code, encodedPinCode).observe(getViewLifecycleOwner(), new Observer<PFResult<Boolean>>() {
            @Override
            public void onChanged(PFResult<Boolean> result) {
                if (result.error == null && result.result) {
                    loginListener.onCodeInputSuccessful();
                } else {
                    if (configuration.clearCodeOnError) {
                        codeView.clearCode();
                    }
                    loginListener.onPinLoginFailed();
                }
            }
        });
    }

    public interface OnPFLockScreenCodeCreateListener {
        /** A new code was entered (and repeated, with new code validation); encodedCode is its encoded form. */
        void onCodeCreated(String encodedCode);

        /** The repeated new code did not match the first entry, or it could not be encoded. */
        void onNewCodeValidationFailed();
    }

    /**
     * The fragment reports onCodeInputSuccessful and onPinLoginFailed; onRecoverSuccessful and
     * onLocked are the callbacks of access recovery and lock-out, which this fragment does not offer.
     */
    public interface OnPFLockScreenLoginListener {
        void onCodeInputSuccessful();

        void onPinLoginFailed();

        void onRecoverSuccessful();

        void onLocked();
    }

}
