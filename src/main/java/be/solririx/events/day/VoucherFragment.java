/*
 * Lets the user enter a voucher code, checks it through VoucherManager and lists the vouchers
 * already held. onCreate initialises VoucherManager, onCreateView binds the views and shows the
 * idle state, and ActivateClickListener calls activate. activate either sets an error state at
 * once or disables input and starts an asynchronous check. That check's VoucherSuccessTask or
 * VoucherFailureTask later sets the final state and refreshes the list. setState maps a numbered
 * state onto the message text, the button and the input field.
 */
package be.solririx.events.day;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import be.solririx.events.AppUtils;
import be.solririx.events.LayoutIds;
import be.solririx.events.StringResources;
import be.solririx.events.VoucherManager;
import be.solririx.events.ViewIds;

public class VoucherFragment extends Fragment {
    /**
     * These views are looked up in onCreateView and are null before it runs, so activate and
     * setState require the view to exist.
     */
    private EditText voucherInput;
    private Button activateButton;
    private TextView waitText;
    private TextView activeVouchersLabel;
    private TextView activeVouchers;

    /**
     * Checks the entered code if the edit text is set and there is network connectivity.
     */
    final void activate() {
        final String voucherCode = this.voucherInput.getText().toString();
        // A blank or whitespace-only code is rejected as invalid without a network call; for
        // example, "  " trims to empty and gives state 3.
        if ("".equals(voucherCode.trim())) {
            this.setState(3);
        } else if (!AppUtils.isOnline(this.getActivity())) {
            this.setState(4);
        } else {
            // State 1 disables the button and the field, so the button cannot be pressed again
            // while the check runs.
            this.setState(1);
            // allows it to run asynchronously
            final Handler handler = this.getActivity().getWindow().getDecorView().getHandler();
            // The success and failure tasks are handed over with the handler. Each one sets the
            // final state and then refreshes the voucher list.
            VoucherManager.checkVoucherAsync(this.getActivity(), voucherCode, handler,
                    new VoucherSuccessTask(this), new VoucherFailureTask(this)
            );
        }
    }

    /**
     * @param sateFlag integer indicates the state to update to.
     */
    final void setState(int sateFlag) {
        // 0 (idle) and 2 (success) enable input and hide the message, and 2 also clears the
        // entered code. 1 (checking) disables both controls. 3 (invalid) and 4 (no network) show
        // their message with input enabled. Any other number changes nothing.
        switch (sateFlag) {
            case 0:
                this.waitText.setVisibility(View.GONE);
                this.activateButton.setEnabled(true);
                this.voucherInput.setEnabled(true);
                break;
            case 1:
                this.waitText.setVisibility(View.GONE);
                this.activateButton.setEnabled(false);
                this.voucherInput.setEnabled(false);
                break;
            case 2:
                this.waitText.setVisibility(View.GONE);
                this.activateButton.setEnabled(true);
                this.voucherInput.setEnabled(true);
                this.voucherInput.setText("");
                break;
            case 3:
                this.waitText.setText(StringResources.voucher_is_invalid);
                this.waitText.setVisibility(View.VISIBLE);
                this.activateButton.setEnabled(true);
                this.voucherInput.setEnabled(true);
                break;
            case 4:
                this.waitText.setText(StringResources.voucher_no_network);
                this.waitText.setVisibility(View.VISIBLE);
                this.activateButton.setEnabled(true);
                this.voucherInput.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * Display all voucher codes in the txt_active_vouchers list.
     */

    private void showActiveVouchers() {
        // The list is left alone while the fragment is being removed or is detached, or before the
        // list view has been bound.
        if (!this.isRemoving() && !this.isDetached() && (this.activeVouchers != null)) {
            final String[] activeCodes = VoucherManager.getVouchers();
            // don't display the actual voucher code, obfuscate on the list of vouchers
            if (!VoucherManager.hasVoucher(this.getActivity(), "ME")) {
                for (int i = 0; i < activeCodes.length; i++) {
                    final String code = activeCodes[i];
                    if (code.length() > 2) {
                        // The whole code is masked first and then cut, so characters such as
                        // dashes stay in their places.
                        final String asterisks = code.replaceAll("[A-Za-z0-9]", "*");
                        activeCodes[i] = code.substring(0, 2) + asterisks.substring(2);
                    }
                }
            }
            // An empty array joins to an empty string, which hides both the list and its label.
            final String vouchers = TextUtils.join(" - ", activeCodes);

            // has content?
            if ("".equals(vouchers)) {
                this.activeVouchers.setVisibility(View.GONE);
                this.activeVouchersLabel.setVisibility(View.GONE);
            } else {
                this.activeVouchers.setText(vouchers);
                this.activeVouchers.setVisibility(View.VISIBLE);
                this.activeVouchersLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    final void refreshVouchers() {
        this.showActiveVouchers();  // refresh list on voucher entry page
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // VoucherManager is set up before super.onCreate, so it is ready before the view is built
        // and before any check starts.
        VoucherManager.initialize(this.getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View alertView = inflater.inflate(LayoutIds.enter_voucher, container, false);
        this.voucherInput = (EditText) alertView.findViewById(ViewIds.edit_voucher);
        this.activateButton = (Button) alertView.findViewById(ViewIds.btn_activate);
        this.waitText = (TextView) alertView.findViewById(ViewIds.wait_text);
        this.activeVouchersLabel = (TextView) alertView.findViewById(ViewIds.active_vouchers_label);
        this.activeVouchers = (TextView) alertView.findViewById(ViewIds.active_vouchers);
        this.activateButton.setOnClickListener(new ActivateClickListener(this));

        // The fragment starts in the idle state, and the list is then filled from the vouchers
        // already stored.
        this.setState(0);
        this.showActiveVouchers(); // show vouchers on the last line of the voucher entry fragment

        return alertView;
    }
}
