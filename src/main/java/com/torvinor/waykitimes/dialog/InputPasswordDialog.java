/*
 * The DApp dialogs keep a reference to this dialog and read getPassword after verfifySuccess
 * fires. Confirm checks the typed text with WaykiUtils.verifyPassword, while cancel closes the
 * dialog without calling the checker.
 */
package com.torvinor.waykitimes.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.torvinor.waykitimes.R;
import com.torvinor.waykitimes.WaykiUtils;

/**
 * Asks for the wallet password when none is remembered; a password that opens the stored wallet
 * closes it and goes on through checker.verfifySuccess, a wrong one is refused with a toast.
 */
public class InputPasswordDialog extends Dialog {

    /**
     * Called only for a password that verifyPassword accepted, and only after the dialog has been
     * dismissed.
     */
    public interface CheckPassword {
        void verfifySuccess();
    }

    private final CheckPassword checker;
    /**
     * Null until onCreate inflates the layout.
     */
    private EditText passwordView;

    public InputPasswordDialog(Context context, CheckPassword checker) {
        super(context);
        this.checker = checker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_password);
        passwordView = findViewById(R.id.et_password);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (WaykiUtils.verifyPassword(getPassword())) {
                dismiss();
                // Dismiss runs before the callback, so the checker's follow-up runs with this
                // dialog already closed. getPassword still reads the EditText after that.
                checker.verfifySuccess();
            } else {
                WaykiUtils.showToastRes(R.string.wallet_password_wrong);
            }
        });
    }

    /**
     * The typed password, "" before the dialog is shown.
     */
    public String getPassword() {
        return passwordView == null ? "" : passwordView.getText().toString();
    }
}
