/*
 * Lets the user pick a method on the first page of a wizard hosted by MiteVikDialogActivity. The
 * page has four checkable buttons that act as a single-choice group: pill, patch, ring and turn
 * off. Each button has its own ThreadLoader, built with this fragment and a distinct code from 0
 * to 3. onCreateView reads the shared wizard data and the host's deactivated flag, then calls
 * selectPillType once to check the starting button. selectPillType also updates the host's
 * deactivated flag and the label of its next button.
 */
package mitevik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrelix.period.R;
import com.zenrelix.period.pill.MiteVikData;
import com.zenrelix.period.pill.MiteVikDialogActivity;
import com.zenrelix.period.view.CheckableLinearLayout;

import app.period.ui.CardProvider;

import base.BaseFragment;

import strings.StringUtils;

public class MiteVikPage1Fragment extends BaseFragment implements CardProvider {

    public CheckableLinearLayout patchButton;
    public CheckableLinearLayout pillButton;
    public CheckableLinearLayout ringButton;
    public CheckableLinearLayout turnOffButton;
    public MiteVikData wizardData;

    /**
     * Codes 0 to 3 tell the four listeners apart; each is handed the same fragment instance.
     */
    public final ThreadLoader turnOffListener = new ThreadLoader(this, 0);
    public final ThreadLoader pillListener = new ThreadLoader(this, 1);
    public final ThreadLoader patchListener = new ThreadLoader(this, 2);
    public final ThreadLoader ringListener = new ThreadLoader(this, 3);

    public MiteVikPage1Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pill_wizard_page_1, container, false);
        turnOffButton = (CheckableLinearLayout) v.findViewById(R.id.turn_off_button);
        pillButton = (CheckableLinearLayout) v.findViewById(R.id.pill_button);
        patchButton = (CheckableLinearLayout) v.findViewById(R.id.patch_button);
        ringButton = (CheckableLinearLayout) v.findViewById(R.id.ring_button);

        turnOffButton.setOnClickListener(turnOffListener);
        pillButton.setOnClickListener(pillListener);
        patchButton.setOnClickListener(patchListener);
        ringButton.setOnClickListener(ringListener);

        // The host must be a MiteVikDialogActivity. The wizard data is shared with it, so
        // choices made here are seen by the later pages.
        wizardData = ((MiteVikDialogActivity) getActivity()).wizardData;

        // This stays false when the fragment is detached, so the starting choice then comes from
        // the wizard data alone.
        boolean isTurnedOff = false;
        MiteVikDialogActivity activity = (MiteVikDialogActivity) getActivity();
        if (activity != null) {
            isTurnedOff = ((MiteVikDialogActivity) getActivity()).deactivated;
        }

        // The turn-off choice is offered only when the stored data is active or the host is
        // already deactivated.
        if (!wizardData.active && !isTurnedOff) {
            turnOffButton.setVisibility(View.GONE);
        }

        int initialSelection = wizardData.contraception;
        // A deactivated host overrides the stored choice: -1 is passed to selectPillType in place
        // of wizardData.contraception.
        if (isTurnedOff) {
            initialSelection = -1;
        }
        selectPillType(initialSelection);
        return v;
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    /**
     * Maps type through StringUtils.toPillType, then keeps the choice exclusive. Results 1 to 4
     * check the turn-off, pill, patch or ring button and uncheck the other three. Any other result
     * leaves every button as it was.
     */
    public void selectPillType(int type) {
        int contraception = StringUtils.toPillType(type);
        // A result of 0 is handled as the pill (2), and 1 is written to wizardData.contraception;
        // no other branch writes the wizard data.
        if (contraception == 0) {
            contraception = 2;
            wizardData.contraception = 1;
        }

        MiteVikDialogActivity activity = (MiteVikDialogActivity) getActivity();
        if (activity != null) {
            // Only the turn-off result (1) marks the host deactivated and gives its button the
            // done label; every other result sets the next label again.
            boolean turnOff = contraception == 1;
            activity.deactivated = turnOff;
            if (!turnOff) {
                activity.nextButton.setText(R.string.next);
            } else {
                activity.nextButton.setText(R.string.done_label);
            }
        }
        if (contraception == 1) {
            turnOffButton.setChecked(true);
            // Each other button is unchecked only if it is currently checked, so setChecked is not
            // called on buttons that are already off.
            if (patchButton.checked) {
                patchButton.setChecked(false);
            }
            if (ringButton.checked) {
                ringButton.setChecked(false);
            }
            if (pillButton.checked) {
                pillButton.setChecked(false);
            }

        } else if (contraception == 2) {
            pillButton.setChecked(true);
            if (patchButton.checked) {
                patchButton.setChecked(false);
            }
            if (ringButton.checked) {
                ringButton.setChecked(false);
            }
            if (turnOffButton.checked) {
                turnOffButton.setChecked(false);
            }
        } else if (contraception == 3) {
            patchButton.setChecked(true);
            if (pillButton.checked) {
                pillButton.setChecked(false);
            }
            if (ringButton.checked) {
                ringButton.setChecked(false);
            }
            if (turnOffButton.checked) {
                turnOffButton.setChecked(false);
            }
        }
        // This is not chained with else, but 4 cannot match an earlier branch, so at most one
        // button ends up checked.
        if (contraception == 4) {
            ringButton.setChecked(true);
            if (patchButton.checked) {
                patchButton.setChecked(false);
            }
            if (pillButton.checked) {
                pillButton.setChecked(false);
            }
            if (turnOffButton.checked) {
                turnOffButton.setChecked(false);
            }
        }
    }

    @Override
    public boolean saveInput() {
        return true;
    }

    @Override
    public String getCardTag() {
        return "SettingsBasicFragment";
    }

    @Override
    public int[] getCardIndices() {
        return new int[]{0};
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
