package mitevik;

import android.view.View;

/**
 * The method buttons of the wizard's first page: kind 0 turns the reminder off, kinds 1 to 3
 * choose the pill, the patch or the ring (stored as the method code 1 to 3).
 */
public final class ThreadLoader implements View.OnClickListener {
    public final MiteVikPage1Fragment page;
    public final int kind;

    public ThreadLoader(MiteVikPage1Fragment page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            page.selectPillType(-1);
        } else {
            page.wizardData.contraception = kind;
            page.selectPillType(kind);
        }
    }
}
