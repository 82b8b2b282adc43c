/*
 * Handles the two clickable rows of MiteVikPage3Fragment, chosen by code: 0 opens a dialog with a
 * grid of reminder icons, and any other code opens a sound chooser. Both paths write back into the
 * fragment. The icon goes directly into its wizardData and iconImage. The sound goes through the
 * fragment's ringtonePicker launcher, whose callback reads the result. The sound path opens the
 * system settings of channel "channel_03" from API 26, and RingtonePickerActivity below that.
 */
package mitevik;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;


import com.zenrelix.period.R;
import com.zenrelix.period.RingtonePickerActivity;
import com.zenrelix.period.pill.MiteVikData;

import app.billing.PeriodUtils;
import app.util.AppUtils;

import java.util.List;

public final class ReminderClickListener implements View.OnClickListener {
   public final int code;
   public final MiteVikPage3Fragment fragment;

   public ReminderClickListener(MiteVikPage3Fragment fragment, int code) {
      this.code = code;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      switch(this.code) {
      case 0: {
         List icons = MiteVikData.getReminderIcons();
         final MiteVikPage3Fragment page = this.fragment;
         Context context = page.getActivity();
         IconGridAdapter iconAdapter = new IconGridAdapter(0, context, icons);
         // The adapter's inflater is set through its field before the adapter is given to the
         // grid.
         iconAdapter.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
         View gridLayout = ((LayoutInflater) page.getActivity().getSystemService("layout_inflater"))
               .inflate(R.layout.pill_notif_icon_grid, null);
         GridView iconGrid = (GridView) gridLayout.findViewById(R.id.grid_icon);
         iconGrid.setAdapter(iconAdapter);
         FragmentActivity activity = page.getActivity();
         // Theme indexes 1 to 8 pick a matching dialog style; 0 and any other index keep the
         // default PeriodTheme style.
         int themeIndex = PeriodUtils.getAppThemeIndex();
         int themeResId = R.style.PeriodTheme_AlertDialog;
         if (themeIndex != 0) {
            switch(themeIndex) {
            case 1:
               themeResId = R.style.BirdTheme_AlertDialog;
               break;
            case 2:
               themeResId = R.style.RedTheme_AlertDialog;
               break;
            case 3:
               themeResId = R.style.TealTheme_AlertDialog;
               break;
            case 4:
               themeResId = R.style.BlueTheme_AlertDialog;
               break;
            case 5:
               themeResId = R.style.OrangeTheme_AlertDialog;
               break;
            case 6:
               themeResId = R.style.IndigoTheme_AlertDialog;
               break;
            case 7:
               themeResId = R.style.BlackTheme_AlertDialog;
               break;
            case 8:
               themeResId = R.style.YellowTheme_AlertDialog;
               break;
            default:
               break;
            }
         }

         AlertDialog.Builder builder = new AlertDialog.Builder(activity, themeResId);
         builder.setView(gridLayout);
         final Dialog dialog = builder.create();
         // The item listener is added after show, because it needs the created dialog in order to
         // dismiss it.
         dialog.show();
         // A picked icon becomes the reminder icon, is shown on the page and closes the dialog.
         iconGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
               // The grid position is stored as the reminder icon, and the page image is then
               // reset from getReminderIconResId.
               page.wizardData.reminderIcon = position;
               page.iconImage.setImageResource(page.wizardData.getReminderIconResId());
               dialog.dismiss();
            }
         });
         break;
      }
      default: {
         MiteVikPage3Fragment page = this.fragment;
         ActivityResultLauncher launcher = page.ringtonePicker;
         if (Build.VERSION.SDK_INT >= 26) {
            // This channel id matches the one MiteVikPage3Fragment reads the sound name from, so
            // the name refreshed on return reflects any change made here.
            Intent intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.CHANNEL_ID", "channel_03");
            intent.putExtra("android.provider.extra.APP_PACKAGE", page.getContext().getPackageName());
            launcher.launch(intent);
         } else {
            Context context = page.getContext();
            Intent intent = new Intent(context, RingtonePickerActivity.class);
            // The current sound is passed along as a string only when AppUtils.getSoundUri returns
            // one; otherwise the extra is left out.
            Uri soundUri = AppUtils.getSoundUri(page.wizardData);
            if (soundUri != null) {
               intent.putExtra("RingtoneExistingURI", soundUri.toString());
            }

            launcher.launch(intent);
         }
         break;
      }
      }

   }
}
